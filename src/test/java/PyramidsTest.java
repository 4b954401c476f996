/*
 * Drives the Pyramids applet as a player would, opening the shipped page through the AppletViewer
 * stub and sending keys and clicks straight to its listener methods on the AWT event thread.
 * Private state such as board, topCard and score is read and set by reflection, so a test can
 * stage a board and then check what moves, scoring, drawing and ending do. Painting is checked by
 * swapping the off-screen Graphics for a Recorder and collecting the strings that one update
 * draws.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Plays the game as the README starts it: the shipped page in stubs/AppletViewer.
 */
public class PyramidsTest {

  static final String PAGE = "target/classes/Pyramids.html";
  Pyramids game;

  @BeforeEach
  public void open() throws Exception {
    // open builds, initialises, starts and shows the applet inside a Frame, and close later
    // disposes that Frame as the applet's parent.
    game = (Pyramids) AppletViewer.open(PAGE);
    painted(); //the first paint, before any click
  }

  @AfterEach
  public void close() {
    ((Window) game.getParent()).dispose();
  }

  Field field(String name) throws Exception {
    Field f = Pyramids.class.getDeclaredField(name);
    f.setAccessible(true);
    return f;
  }

  Object get(String name) throws Exception {
    return field(name).get(game);
  }

  void set(String name, Object value) throws Exception {
    field(name).set(game, value);
  }

  void onEvents(Runnable r) throws Exception {
    // invokeAndWait blocks until the handler has run on the event thread, so later reads see its
    // effect.
    EventQueue.invokeAndWait(r);
  }

  void key(int code) throws Exception {
    onEvents(() -> game.keyPressed(new KeyEvent(game, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED)));
  }

  void click(int x, int y) throws Exception {
    onEvents(() -> game.mouseClicked(new MouseEvent(game, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false)));
  }

  void clickCard(int col, int row) throws Exception {
    Method x = Pyramids.class.getDeclaredMethod("getCardX", int.class, int.class);
    Method y = Pyramids.class.getDeclaredMethod("getCardY", int.class, int.class);
    x.setAccessible(true);
    y.setAccessible(true);
    // Aims 30 right and 10 down from the card's origin, as the game itself computes that origin.
    click((Integer) x.invoke(game, col, row) + 30, (Integer) y.invoke(game, col, row) + 10);
  }

  void clickDeck() throws Exception {
    Rectangle deck = (Rectangle) get("recDeck");
    click(deck.x + 30, deck.y + 30);
  }

  /** The strings the next paint draws. */
  List<String> painted() throws Exception {
    List<String> text = new ArrayList<>();
    set("bufG", new Recorder((Graphics) get("bufG"), text));
    onEvents(() -> game.update(game.getGraphics()));
    return text;
  }

  /** A new game (G) on an empty board but a 7 on the right peak, with the given open card. */
  int[][] deal(int top) throws Exception {
    key(KeyEvent.VK_G);
    // board is indexed column first, then row; FREE marks an empty slot.
    int[][] board = (int[][]) get("board");
    for (int[] col : board) {
      Arrays.fill(col, Pyramids.FREE);
    }
    board[6][0] = 45;
    set("topCard", top);
    return board;
  }

  /** Plays 2, 3 and 4 on the three peaks from an ace, a run of 3. */
  void clearPeaks() throws Exception {
    int[][] board = deal(0);
    // Cards 1, 2 and 3 are a 2, a 3 and a 4, each one above the card opened before it, so the
    // three clicks form one run.
    board[0][0] = 1;
    board[3][0] = 2;
    board[6][0] = 3;
    clickCard(0, 0);
    clickCard(3, 0);
    clickCard(6, 0);
  }

  @Test
  public void startShowsScoreBarInFrenchOrEnglish() throws Exception {
    assertTrue(painted().containsAll(List.of("Meilleur score : 0", "Score : 0", "0/25", "Série : 0",
        "Plus longue série : 0", "Appuyez sur G ou espace pour jouer, H pour l'aide.")));
    close();

    Path page = Path.of("target/classes/english.html");
    // A copy of the page with language set to en is written beside it and opened instead.
    Files.writeString(page, Files.readString(Path.of(PAGE))
        .replace("</applet>", "<param name=\"language\" value=\"en\"></applet>"));
    game = (Pyramids) AppletViewer.open(page.toString());
    assertTrue(painted().containsAll(List.of("Best score: 0", "Score: 0", "0/25", "Run: 0",
        "Longest run: 0", "Press G or space to start a game, H for help.")));
  }

  @Test
  public void spaceDealsThreePeaksAndOpensOneCard() throws Exception {
    key(KeyEvent.VK_SPACE);
    int[][] board = (int[][]) get("board");
    int[][] conf = (int[][]) get("conf");
    boolean[] seen = new boolean[52];
    seen[(Integer) get("topCard")] = true;
    int dealt = 0;
    for (int row = 0; row < 4; row++) {
      for (int col = 0; col < 10; col++) {
        // A slot holds a card exactly where conf has 1, and every dealt card and the open card are
        // distinct.
        assertEquals(conf[row][col] == 1, board[col][row] != Pyramids.FREE);
        if (board[col][row] != Pyramids.FREE) {
          assertFalse(seen[board[col][row]]);
          seen[board[col][row]] = true;
          dealt++;
        }
      }
    }
    assertEquals(28, dealt);
    assertTrue((Boolean) get("isPlaying"));
  }

  @Test
  public void playMovesAnUncoveredCardOneValueAboveOrBelow() throws Exception {
    int[][] board = deal(12); //king
    board[0][3] = 13; //ace
    board[1][3] = 14; //2
    board[0][2] = 11; //queen, covered

    // A 2 does not play on a king, and neither does the queen, which the ace and the 2 still
    // cover.
    clickCard(1, 3);
    clickCard(0, 2);
    assertEquals(12, get("topCard"));
    assertEquals(0, get("score"));

    // The ace plays on the king, so values wrap round; the 2 then plays on the ace, making a run
    // of 2 that scores 100 and 200.
    clickCard(0, 3);
    clickCard(1, 3);
    assertEquals(14, get("topCard"));
    assertEquals(Pyramids.FREE, board[0][3]);
    assertEquals(Pyramids.FREE, board[1][3]);
    assertEquals(2, get("longRun"));
    assertEquals(100 + 200, get("score"));
  }

  @Test
  public void drawTurnsCardsUpTo25ThenEndsWithNoMoveLeft() throws Exception {
    int[][] board = deal(30);
    board[0][3] = 10; //jack
    game.deck = new Deck(new Cards52(), 1); //not shuffled: draws 0, 1, 2...
    set("longRun", 3);

    // A draw opens the next deck card, counts in nbPlay and ends the run.
    clickDeck();
    assertEquals(0, get("topCard"));
    assertEquals(0, get("longRun"));
    assertEquals(1, get("nbPlay"));

    for (int i = 1; i < 25; i++) {
      clickDeck();
    }
    assertEquals(24, get("topCard")); //queen: the jack still plays
    // A 26th click draws nothing and leaves nbPlay at 25.
    clickDeck();
    assertEquals(24, get("topCard"));
    assertEquals(25, get("nbPlay"));
    assertTrue((Boolean) get("isPlaying"));

    // Card 2 is a 3, so with no draw and no move left, the next click on the deck ends the game.
    board[0][3] = 2;
    clickDeck();
    assertFalse((Boolean) get("isPlaying"));
  }

  @Test
  public void clearingThePeaksEndsWithBonusAndKeepsBestScore() throws Exception {
    clearPeaks();
    //runs 100+200+300, peak tops 1000+2000+4000 and 3 x 2500, unused draws 25x20, longest run 3x100
    assertEquals(15900, get("score"));
    assertEquals(15900, get("bestScore"));
    assertFalse((Boolean) get("isPlaying"));

    deal(30);
    assertEquals(0, get("score"));
    set("nbPlay", 25);
    clickDeck();
    assertFalse((Boolean) get("isPlaying"));
    assertEquals(15900, get("bestScore"));
  }

  @Test
  public void newGameStartsWithNoRun() throws Exception {
    clearPeaks();
    int[][] board = deal(0);
    board[0][3] = 1;
    // One card scores 100 and a run of 1, not a continuation of the cleared game's run of 3.
    clickCard(0, 3);
    assertEquals(1, get("longRun"));
    assertEquals(100, get("score"));
  }

  @Test
  public void hShowsAndHidesHelp() throws Exception {
    key(KeyEvent.VK_H);
    assertTrue(painted().containsAll(List.of("Videz les trois pyramides.", "H montre ou cache cette aide.")));
    key(KeyEvent.VK_H);
    assertFalse(painted().contains("Videz les trois pyramides."));
  }

  @Test
  public void linkAsksHostToOpenRefoutAddress() throws Exception {
    Rectangle link = (Rectangle) get("linkInterjeux");
    // The stub's showDocument prints the address, so stdout is captured, and the finally block
    // restores it even if the click fails.
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed));
    try {
      click(link.x + 5, link.y + link.height / 2);
    }
    finally {
      System.setOut(out);
    }
    // The address carries the page's own document base as its url parameter.
    assertEquals("http://www.cardgames.example/php/refout.php3?name=Pyramid&url="
        + game.getDocumentBase(), printed.toString().trim());
  }
}
