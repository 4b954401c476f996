/*
 * Checks the card set against the built resources: a card number's colour and value, painting a
 * back, a blank or a face whose letter follows the language, and a deck that deals all 52 cards
 * once, then stops or reshuffles.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Image;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;

public class CardsTest {

  @Test
  public void cardGivesColourValueAndValueIndex() {
    Cards cards = new Cards52();
    // Card 25 is colour 1 with value 13, and its value index is one less, 12.
    assertEquals(1, cards.getColor(25));
    assertEquals(13, cards.getValue(25));
    assertEquals(12, cards.getValueIdx(25));
  }

  @Test
  public void paintsBackNothingOrFaceWithLetterByLanguage() throws Exception {
    Image[] img = new Image[6];
    String[] names = {"cback", "cbackground", "cvalues", "ccolors", "ccolorsfaces", "cfaces"};
    for (int i = 0; i < img.length; i++) {
      // The images are read from target/classes, so the resources must be built before this test
      // runs.
      img[i] = ImageIO.read(new File("target/classes/" + names[i] + ".png"));
    }
    LargeCards52SetEgypt cards = new LargeCards52SetEgypt(img[0], img[1], img[2], img[3], img[4], img[5]);
    BufferedImage card = new BufferedImage(71, 96, BufferedImage.TYPE_INT_RGB);

    cards.paint(new Point(0, 0), card.getGraphics(), -2);
    assertEquals(0, card.getRGB(30, 50) & 0xffffff);
    cards.paint(new Point(0, 0), card.getGraphics(), -1);
    assertEquals(((BufferedImage) img[0]).getRGB(30, 50), card.getRGB(30, 50));

    List<String> text = new ArrayList<>();
    // Each face paint here records its value string twice: card 25 gives K before any language is
    // set, card 12 gives R in French, and card 9 gives 10.
    cards.paint(new Point(0, 0), new Recorder(card.getGraphics(), text), 25);
    cards.setLanguage(Locale.FRENCH);
    cards.paint(new Point(0, 0), new Recorder(card.getGraphics(), text), 12);
    cards.setLanguage(Locale.ENGLISH);
    cards.paint(new Point(0, 0), new Recorder(card.getGraphics(), text), 25);
    cards.paint(new Point(0, 0), new Recorder(card.getGraphics(), text), 9);
    assertEquals(List.of("K", "K", "R", "R", "K", "K", "10", "10"), text);
    assertEquals(0xffffff, card.getRGB(30, 10) & 0xffffff);
  }

  @Test
  public void deckDealsEachCardOnceThenEndsOrShufflesAgain() {
    Deck deck = new Deck(new Cards52(), 1);
    deck.setAutoShuffle(false);
    deck.shuffle();
    int[] hand = deck.drawHand(52);
    Arrays.sort(hand);
    for (int i = 0; i < 52; i++) {
      assertEquals(i, hand[i]);
    }
    // With auto-shuffle off, an exhausted deck answers -1 and reports its end.
    assertEquals(-1, deck.drawCard());
    assertTrue(deck.isEnd());

    deck = new Deck(new Cards52(), 1);
    deck.shuffle();
    deck.drawHand(52);
    // With the default settings the exhausted deck shuffles again and deals its first card, which
    // moves actCard to 1.
    assertTrue(deck.drawCard() >= 0);
    assertFalse(deck.isEnd());
    assertEquals(1, deck.actCard);
  }
}
