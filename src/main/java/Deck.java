import java.util.Arrays;

//////////////////////////////////////////////////////////////////////////////
// Class Deck: shuffle and draw cards
//////////////////////////////////////////////////////////////////////////////
public class Deck {

  /**
   * inner class to represent a draw.
   */
  private class Draw
      implements Comparable {

    double order = 0;
    int idx;

    public Draw(double o, int i) {
      order = o;
      idx = i;
    }

    public int compareTo(Object obj) {
      if (order < ( (Draw) obj).order) {
        return -1;
      }
      else if (order > ( (Draw) obj).order) {
        return 1;
      }
      else {
        return 0;
      }
    }
  }

  boolean autoShuffle = true;

  /** The card set to shuffle and draw.*/
  Cards cardsSet;

  /** the actual card index*/
  int actCard = 0;

  /** The draws.*/
  Draw[] cards;

  /**
   * Create a new deck.
   * @param cs The given card set.
   * @param nbPaquet the number of pack of the deck.
   */
  public Deck(Cards cs, int nbPaquet) {
    cardsSet = cs;
    cards = new Draw[cs.getTotalNumCards() * nbPaquet];
    for (int i = 0; i < cards.length; i++) {
      int idx = i % cs.getTotalNumCards(); //the index of the card
      // The card value is only a placeholder order, so until shuffle() runs, cards are drawn in
      // index order. With two packs, i % 52 repeats each index twice.
      cards[i] = new Draw(cs.getValue(idx), idx);
    }
  }

  /**
   * Shuffle the deck.
   */
  public void shuffle() {

    for (int i = 0; i < cards.length; i++) {
      // Each shuffle assigns fresh random keys, and sorting by them permutes the draws.
      cards[i].order = Math.random();
    }

    Arrays.sort(cards);
    actCard = 0;
  }

  /**
   *Set the autoshuffle. If true, the deck id shuffle when all the cards are drawned.
   */
  public void setAutoShuffle(boolean b) {
    autoShuffle = b;
  }

  /**
   *@return true if all cards have been drawned and autoshuffle in false.
   */
  public boolean isEnd() {
    // actCard is -1 only after the deck ran out with autoshuffle off. shuffle() resets it to 0.
    return (actCard < 0);
  }

  /**
   * Draw the next card.
   * @return the card idx or -1 if all card are drawned and there is
   * no autoshuffle.
   */
  public int drawCard() {
    if (actCard < 0) {
      return -1;
    }
    else if (actCard < cards.length) {
      return cards[actCard++].idx;
    }
    else {
      if (autoShuffle) {
        shuffle();
        // After the reshuffle actCard is 0, so this call returns the first card.
        return drawCard();
      }
      else {
        actCard = -1;
        return -1;
      }
    }
  }

  /**
   * Draw "n" card from the deck.
   */
  public int[] drawHand(int n) {
    // Entries become -1 once the deck is exhausted without autoshuffle.
    int[] hand = new int[n];
    for (int i = 0; i < n; i++) {
      hand[i] = drawCard();
    }
    return hand;
  }
}
