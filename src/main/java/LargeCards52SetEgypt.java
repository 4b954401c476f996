import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.util.Locale;

/**
 * Bigger 52 card set representation.
 *
 */
public class LargeCards52SetEgypt
    extends Cards52Set {

  Image imgColorsFaces;
  Locale locale = Locale.ENGLISH;

  /**
   * Create a card set decribed by the various Images.
   * @see Cards52Set
   */
  public LargeCards52SetEgypt(Image imgBack, Image imgBackground,
                              Image imgValues, Image imgColors,
                              Image imgColorsFaces, Image imgFaces) {
    super(imgBack, imgBackground, imgValues, imgColors, imgFaces);
    this.imgColorsFaces = imgColorsFaces;
  }

  /**
   * The context below is clipped to one card at pt, so all coordinates are relative to the card's
   * top-left corner.
   */
  public void paint(Point pt, Graphics g, int card) {
    int s_w;
    int c_w;

    //The absolute graphics context of the card.
    Graphics gcard = g.create(pt.x, pt.y, getWidth(), getHeight());

    //special case: no card
    if (card == -2) {
      // -2 (FREE in the game) draws nothing at all.
      return;
    }
    //special case: back
    if (card == -1) {
      // -1 draws only the card back.
      gcard.drawImage(imgBack, 0, 0, null);
      return;
    }

    //getting the value index(0,1,...,10,J,Q,K)
    final int value = getValueIdx(card);
    //getting the color index(pique, coeur, carreau, trefle)
    final int color = getColor(card);

    //Drawing the card background
    gcard.drawImage(imgBackground, 0, 0, null);

    //Drawing the value
    //==================
    //graphics context of the value
    Graphics gface = gcard.create(1, getHeight() - getWidth() - 2, getWidth(),
                                  getWidth());

    //The value is not a face (not J,Q,K)
    if (value < 10) {
      // The value picture is a square of card width, 2 px above the bottom edge; on a 100×140 card
      // it spans y 38..137. Values 0..9 show their color's tile from a strip with one tile per
      // color. J, Q and K (indices 10..12) show tile value-10 of a three-tile face strip. In both
      // strips, shifting left by index × tile width brings the wanted tile to x 0.
      s_w = imgColorsFaces.getWidth(null) / getNumColors();

      //Drawing the picture of the card's color
      gface.drawImage(imgColorsFaces, -color * s_w, 0, null);
    }
    else {
      //The value is a face
      s_w = imgFaces.getWidth(null) / 3;

      //Drawing a face
      gface.drawImage(imgFaces, - (value - 10) * s_w, 0, null);
    }

    //drawing the string corresponding to the value
    gcard.setFont(new Font(null, Font.BOLD, 15));
    String s;
    // Only the language is compared, so any French locale, whatever its country, gets V, D and R.
    if (locale.getLanguage().equals(Locale.FRENCH.getLanguage())) {
      if (value == 10) {
        s = "V"; //11 = Valet
      }
      else if (value == 11) {
        s = "D"; //12 = Dame
      }
      else if (value == 12) {
        s = "R"; //13 = Roi
      }
      else {
        // Index 0 prints "1" for the ace.
        s = (value + 1) + "";
      }
    }
    else {
      if (value == 10) {
        s = "J"; //11 = Jack
      }
      else if (value == 11) {
        s = "Q"; //12 = Queen
      }
      else if (value == 12) {
        s = "K"; //13 = King
      }
      else {
        s = (value + 1) + "";
      }
    }
    // A shadow 1 px right and down is drawn first so the dark text sits on top of it. The
    // single-int Color constructor ignores the top byte, so this grey is opaque.
    gcard.setColor(new Color(0xf0808080));
    gcard.drawString(s, 6, 18);
    gcard.setColor(new Color(0x202020));
    gcard.drawString(s, 5, 17);

    //Drawing the colors
    //======================
    //width of one element in imgColors
    c_w = imgColors.getWidth(null) / getNumColors();
    // This is the color tile, placed 5 px from the right edge and 3 px from the top.
    gcard = gcard.create(getWidth() - 5 - c_w, 3, c_w, imgColors.getHeight(null));
    gcard.drawImage(imgColors, -color * c_w, 0, null);

    //finished, clear the graphics contexts.
    gcard.dispose();
    gface.dispose();
  }

  public void setLanguage(Locale locale) {
    this.locale = locale;
  }
}
