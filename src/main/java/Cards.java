import java.awt.Graphics;
import java.awt.Point;

/**
 * Card Game Library (java version)
 * Cards are represented by an integer from 0 to N-1 (N = total number of cards of the deck).
 * ValueIdx 0 to M-1 (M = Number of cards of the same color, ex: 13 if a deck of 52 cards).
 * Color 0 to 3.
 * Value 1 to M = ValueIdx + 1;
 *
 * This class is abstract an must provide an implementation with:
 * - getNumCardsByColor the number of cards of the same color (ex 13);
 * - paint(param...) to paint the card using its Image(s).
 * getNumColors (default 4) and getTotalNumCards may be overridden.
 *
 */
public abstract class Cards {

  //For clubs, spades, hearts and diamonds Cards.
  static final int COLOR_PIQUE=0;
  static final int COLOR_COEUR=1;
  static final int COLOR_CARREAU=2;
  static final int COLOR_TREFLE=3;

  /**
   * The English aliases share the same indices, so either set of names selects the same color.
   */
  static final int COLOR_SPADE=COLOR_PIQUE;
  static final int COLOR_HEART=COLOR_COEUR;
  static final int COLOR_DIAMOND=COLOR_CARREAU;
  static final int COLOR_CLUB=COLOR_TREFLE;

  /**
   * Return the total number of cards of the same colour (13 in a deck of 52)
   */
  public abstract int getNumCardsByColor();
  public int getNumColors(){return 4;}
  /**
   * 4 colors of 13 give 52. A subclass overriding either factor must keep this product consistent.
   */
  public int getTotalNumCards(){return getNumColors()*getNumCardsByColor();}

  /**
   * return the color index (0..3) of the given card.
   */
  public int getColor(int card){
    // Cards are numbered color by color. With 13 per color, card 27 gives color 27 / 13 = 2.
    return card / getNumCardsByColor();
  }

  /**
   * return the value of the card (1(ace)..10..J,Q,K
   */
  public int getValue(int card){
    // Card 27 gives 27 % 13 + 1 = 2. The result ranges from 1 to getNumCardsByColor().
    return (card % getNumCardsByColor())+1;
  }

  /**
   * return the value index (0..9,10,11,12 for ace..10..J,Q,K) of the card.
   */
  public int getValueIdx(int card){
    return card % getNumCardsByColor();
  }

  /**
   * The function to draw a card; does nothing by default.
   * Provide an implementaion. The card is drawned with its top-left at the given point in the
   * given graphics context.
   *@param pt the top-left point where the card must be drawned.
   *@param g the graphics context.
   *@param card the card index
   */
  public void paint(Point pt, Graphics g, int card){
  }

  /**
   *The function to draw a card. It is the same function of paint(pt,g,card)
   * but the card is drawned at point (0,0) in the given graphics context.
   *@param g the graphics context.
   *@param card the card index.
   */
  public void paint(Graphics g, int card){
    // This form goes through paint(pt, g, card), so any override of that method applies here too.
    paint(new Point(0,0), g, card);
  }

}
