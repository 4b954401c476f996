import java.applet.Applet;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;
import java.util.Locale;
import java.util.Random;
import java.util.ResourceBundle;

//////////////////////////////////////////////////////////////////////////////
// Main application class TriPeaks (Pyramid Solitaire)
//////////////////////////////////////////////////////////////////////////////
public class Pyramids
    extends Applet
    implements KeyListener, MouseListener {

  /////// Resources /////////////////////////////////////////////////////////////
  private URL codeBase;
  private MediaTracker mediaTracker;

  //The web site link
  private Rectangle linkInterjeux;

  ResourceBundle bundle;
  Locale locale;
  ///////////////////////////////////////////////////////////////////////////////

  /////// Images for double buffering ///////////////////////////////////////////
  private Image bufImg;
  private Graphics bufG;

  /////// Images ///////
  private static Random rnd = new Random();

  private Image imgBackground; //The background image
  private Image imgTitle;

  //Card images
  protected Image imgCBack;
  protected Image imgCBackground;
  protected Image imgCValues;
  protected Image imgCColors;
  protected Image imgCColorsFaces;
  protected Image imgCFaces;

  //Values of cards:
  static final int FREE = -2;
  /**
   * These are the same codes LargeCards52SetEgypt.paint treats as an empty spot and as a card
   * back.
   */
  static final int BACK = -1;

  //Saves the card positions
  private int bW, bH;
  /**
   * The board is indexed board[col][row], with row 0 holding the peak tops. Each cell holds a card
   * index or FREE.
   */
  private int[][] board;
  private int offX;
  private int offY;
  private int cardW;
  private int cardH;
  private int xMenu; //X coord of the menubar
  private int yMenu; //Y coord of the menubar
  private int cW; //the width of card inside the pyramid.
  private int cH; //the height of card shown in the pyramid. (the shown part);

  /**
   * Only level 0 is played, so clearing the board ends the game (see nextLevel).
   */
  private int maxLevel=0;

  private Rectangle recBoard; //the rect of the board (stack)
  private Rectangle recDeck; //the rect of the first cards.

  //The current top of the score pile.
  private int nbPlay;
  /**
   * This is the face-up card that board cards are matched against.
   */
  private int topCard=0;
  private int[] val;
  private int longuestRun; //the longest run of the game.
  private int longRun; //to keep the actual run
  private int bonusTop = 0;

  //Maximum number of cards drawn from the deck
  private final int MAX_CARDS = 25;
  LargeCards52SetEgypt cards;
  Deck deck;

  ///////////////////////////////////////////////////////////////////////////////

  ///////////////////////////////////////////////////////////////////////////////
  private int bestScore = 0;
  private int score = 0;

  private int level = -1;

  private boolean isPlaying = false;
  private boolean isSoundOn = false;
  private boolean isHelpShowing = false;
  ///////////////////////////////////////////////////////////////////////////////


//The game configuration
private int[][] conf = new int[][] {
                      {1, 0, 0, 1, 0, 0, 1, 0, 0, 0},
                      {1, 1, 0, 1, 1, 0, 1, 1, 0, 0},
                      {1, 1, 1, 1, 1, 1, 1, 1, 1, 0},
                      {1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
};

  /**
   * Functions to wait the given time
   * @param ms the time to wait in millisec.
   */
  private void delay(long ms) {
    try {
      Thread.sleep(ms);
    }
    catch (Exception e) {}
  }

  /**
   * Open the web site page in a new window.
   */
  private void goInterjeux() {
    // Any failure to open the page is ignored.
    try {
      this.getAppletContext().showDocument
          (new URL(
          "http://www.cardgames.example/php/refout.php3?name=Pyramid&url=" +
          this.getDocumentBase()), "_blank");
    }
    catch (Exception e) {}
  }

  /**
   * Returns the text's bounding box with its top at y minus the text height, matching the drawn
   * text, for hit-testing clicks.
   */
  private Rectangle drawLink(Graphics g, String s, int x, int y) {
    FontMetrics fm = g.getFontMetrics();
    Rectangle rect = fm.getStringBounds(s, g).getBounds();
    rect.setLocation(x, y - (int) rect.getHeight());

    g.setColor(new Color(0x101010));
    g.drawString(s, x, y);
    int xend = x + fm.stringWidth(s);
    // The underline sits one pixel above the descent line.
    int yend = y + fm.getDescent() - 1;
    g.drawLine(x, yend, xend, yend);
    return rect;
  }

  /**
   * Load an image from the given image URL
   */
  private Image loadImage(String url) {
    Image img = getImage(codeBase, url);
    // Card images use tracker id 1, while the background and title use id 0. waitForAll covers
    // both.
    mediaTracker.addImage(img, 1);
    return img;
  }

  /**
   * Return true if there is no card at pos (x, y).
   */
  private boolean isFree(int x, int y) {
    //free when out of board.
    if (x < 0 || x >= bW || y < 0 || y >= bH) {
      // Positions outside the board count as free, so bottom-row and rightmost cards are never
      // covered.
      return true;
    }
    else {
      return board[x][y] == FREE;
    }
  }

  /**
   * Row y+1 is shifted half a card left, so the card at (x, y) overlaps (x, y+1) and (x+1, y+1).
   */
  private boolean isNotCover(int x, int y) {
    //picks card that are not coud by neighbors
    return isFree(x, y + 1) && isFree(x + 1, y + 1);
  }

  private boolean cardUpDown(int cardA, int cardB) {
	  // card+1 is the next value of the same color, or, for a king, the next color's ace: 12+1 =
	  // 13 and 51+1 = 52 both have index 0. So values must be adjacent, with K and A adjacent, and
	  // color is ignored.
	  return (cards.getValueIdx(cardA)==cards.getValueIdx(cardB+1)
	       || cards.getValueIdx(cardB)==cards.getValueIdx(cardA+1));
  }

  /**
   * The coordonate where to draw the card at the Pyramid position
   */
  private int getCardX(int col, int row) {
    // Each row up is shifted right by half a column. With cW = 76, row 0 starts at offX + 3*76/2 =
    // offX + 114, and row 3 starts at offX.
    return offX + col * cW + (3 - row) * cW / 2;
  }

  private int getCardY(int col, int row) {
    // cH is half a card height, so each row hides the lower half of the row above it.
    return offY + row * cH;
  }

  /**
   * Returns true if the last card is played.
   */
  private boolean isAllClear() {
    // Only the three peak tops are checked. Through the rows below, each top is covered by every
    // other board card, so the tops are gone only when the board is empty.
    for (int col = 0; col < bW; col++) {
      if (board[col][0] != FREE) {
        return false;
      }
    }
    return true;
  }

  /**
   * return true if a move is possible.
   */
  private boolean canPlay() {
    for (int row = 0; row < bH; row++) {
      for (int col = 0; col < bW; col++) {
        if (isMoveValid(col, row)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Return true if a card can be draw.
   */
  private boolean canDraw() {
    // nbPlay counts draws since the deal; the first face-up card is not counted.
    return nbPlay < MAX_CARDS;
  }

  /**
   * Init the game (called at the beginning only).
   */
  private void initGame() {
    // All cells start FREE, so the board paints empty before the first game.
    board = new int[bW][bH];

    cards=new LargeCards52SetEgypt(imgCBack, imgCBackground,
                             imgCValues, imgCColors, imgCColorsFaces,  imgCFaces);
    // The deck uses one pack, with autoshuffle on by default.
    deck=new Deck(cards,1);
    cards.setLanguage(locale);

    for (int col = 0; col < bW; col++) {
      for (int row = 0; row < bH; row++) {
        board[col][row] = FREE;
      }
    }
    // The best score persists across games and is reset only here.
    bestScore = 0;
  }


  /**
   * Deal the next level, or end the game after the last level.
   */
  private void nextLevel() {
    level++;
    if (level <= maxLevel) {
      nbPlay = 0;
      // The first peak top earns 1000, then 2000, then 4000, since doMove doubles this bonus.
      bonusTop = 1000;
      longuestRun = 0;
      longRun = 0;
      // Shuffling resets the draw position, so each deal starts from a fresh order.
      deck.shuffle();

      for (int col = 0; col < bW; col++) {
        for (int row = 0; row < bH; row++) {
          // conf is laid out [row][col], the reverse of board. Its 28 ones take 28 cards; one more
          // goes to topCard, leaving 23 of the 52 in the deck.
          board[col][row] = conf[row][col]==1?deck.drawCard():FREE;
        }
      }
      topCard = deck.drawCard();
    }
    else {
      // This keeps level at maxLevel when there is no further level.
      level--;
      endGame();
    }
  }

  /**
   * Start a new game.
   */
  private void newGame() {
    score = 0;
    level = -1;
    nextLevel();
    isPlaying = true;
    repaint();
  }

  /**
   * End the game. Not playing.
   */
  private void endGame() {
    isPlaying = false;
    // Unused draws and the longest run add to the score: 15 unused draws and a run of 7 give 300 +
    // 700.
    score += (MAX_CARDS - nbPlay) * 20;
    score += longuestRun * 100;
    if (score > bestScore) {
      bestScore = score;
    }
    repaint();
  }

  /**
   * Tries to draw the next card.
   * Checks before if this move is possible, play the card
   * and checks if a move is still possible after
   * the play.
   */
  private void doDraw() {
    if (!canDraw()) {
      // With no draws left, the game ends only if no board move remains either.
      if (!canPlay()) {
        endGame();
      }
      return;
    }

    // Drawing a card breaks the current run.
    longRun = 0;
    topCard=deck.drawCard();
    nbPlay++;
    repaint();

    if (!isMovePossible()) {
      endGame();
    }
  }

  /**
   * Play the card at pos (x,y) if this move is valid.
   */
  private boolean playMove(int x, int y) {
    boolean b;
    if (isMoveValid(x, y)) {
      doMove(x, y);
      b = true;
      if (isAllClear()) {
        nextLevel();
      }
      else {
        if (!isMovePossible()) {
          endGame();
        }
      }
    }
    else {
      doInvalidMove(x, y);
      b = false;
    }
    return b;
  }

  /**
   * Performs the move at pos (x, y).
   */
  private void doMove(int x, int y) {
    // The played card becomes the new top card to match next.
    topCard = board[x][y];
    board[x][y] = FREE;
    longRun++;
    if (longRun > longuestRun) {
      longuestRun = longRun;
    }
    // A run of 3 adds 100 + 200 + 300 = 600 in total.
    score += longRun * 100;
    if (y == 0) {
      // Clearing a peak top with nbPlay 3 adds 1000 + 47*50 = 3350 on the first peak.
      score += bonusTop + (50 - nbPlay) * 50;
      bonusTop *= 2;
    }
    repaint();
  }

  /**
   * Do nothing at a invalid move.
   */
  private void doInvalidMove(int x, int y) {
  }

  /**
   * return true if the move at pos(x, y) is valid.
   */
  private boolean isMoveValid(int x, int y) {
    // A move needs an occupied cell, nothing covering it, and a value adjacent to the top card.
    return board[x][y] != FREE && isNotCover(x, y)
        && cardUpDown(topCard, board[x][y]);
  }

  /**
   * Return true if a valid move is possible.
   */
  private boolean isMovePossible() {
    return canPlay() || canDraw();
  }

  ///////////////////////////////////////////////////////////////////////////
  // Implementing MouseListener: mouseClicked & co...
  public void mouseClicked(MouseEvent e) {
    if (linkInterjeux.contains(e.getPoint())) {
      goInterjeux();
    }
    else if (isPlaying) {
      if (recDeck.contains(e.getPoint())) {
        doDraw();
      }
      else if (recBoard.contains(e.getPoint())) {
        boolean ok = false;
        // Only uncovered cards are hit-tested, so a click on overlapping cards picks the exposed
        // one. The scan stops after the first successful play.
        for (int row = bH - 1; row >= 0 && !ok; row--) {
          for (int col = 0; col < bW && !ok; col++) {
            if (isNotCover(col, row)) {
              if (new Rectangle(getCardX(col, row), getCardY(col, row), cardW,
                                cardH).contains(e.getPoint())) {
                ok = playMove(col, row);
              }
            }
          }
        }
      }
    }
  }

  public void mouseEntered(MouseEvent e) {}

  public void mouseExited(MouseEvent e) {}

  public void mousePressed(MouseEvent e) {}

  public void mouseReleased(MouseEvent e) {}

  ///////////////////////////////////////////////////////////////////////////
  // Implementing KeyListener: keyTyped & co...
  public void keyTyped(KeyEvent e) {}

  /**
   * While playing, keys only toggle help and sound. G or Space starts a new game only when no game
   * is running.
   */
  public void keyPressed(KeyEvent e) {
    if (isPlaying) {
      switch (e.getKeyCode()) {
        case KeyEvent.VK_H:
          isHelpShowing = !isHelpShowing;
          repaint();
          break;
        case KeyEvent.VK_S:
          isSoundOn = !isSoundOn;
          break;
      }
    }
    else {
      switch (e.getKeyCode()) {
        case KeyEvent.VK_SPACE:
        case KeyEvent.VK_G:
          newGame();
          break;
        case KeyEvent.VK_H:
          isHelpShowing = !isHelpShowing;
          repaint();
          break;
        case KeyEvent.VK_S:
          isSoundOn = !isSoundOn;
          break;
      }
    }
  }

  public void keyReleased(KeyEvent e) {}

  public void showHelp(Graphics g) {
    int w = Integer.parseInt(bundle.getString("HelpWidth"));
    int h = Integer.parseInt(bundle.getString("HelpHeight"));
    int l = Integer.parseInt(bundle.getString("HelpLines"));
    int x = (getBounds().width - w) / 2;
    // The box is centered vertically in the area below offY.
    int y = (getBounds().height - h - offY) / 2 + offY;
    // The value is parsed as a long because colors with an alpha of 0x80 or more overflow
    // Integer.parseInt. The int cast keeps the low 32 bits, alpha included.
    long val = Long.parseLong(bundle.getString("HelpBackColor"), 16);
    g.setColor(new Color( (int) val, true));
    g.fillRoundRect(x, y, w, h, 10, 10);

    val = Long.parseLong(bundle.getString("HelpForeColor"), 16);
    g.setColor(new Color( (int) val, true));

    for (int i = 0; i < l; i++) {
      // Lines come from the keys HelpMsg0.str to HelpMsg(l-1).str, spaced 16 px apart.
      g.drawString(bundle.getString("HelpMsg" + i + ".str"), x + 10, (y + 16) + i * 16);
    }
  }

  /**
   * Paint the game screen.
   */
  public void paint(Graphics g) {
    // paint delegates to update, which draws everything into bufImg and copies it to the screen in
    // one call.
    update(g);
  }

  public void update(Graphics g) {
    Rectangle rect = this.getBounds();
    // The buffer is cleared each frame because everything is redrawn.
    bufG.clearRect(rect.x, rect.y, rect.width, rect.height);

    bufG.drawImage(imgBackground, 0, 0, this);
    bufG.drawImage(imgTitle, 0, 0, this);

    if (isPlaying) {
      // The deck back shows only while draws remain; the top card sits 10 px to its right.
      if ( canDraw()) {
        cards.paint(new Point(recDeck.x, recDeck.y), bufG, BACK);
      }
      cards.paint(new Point(recDeck.x + 10 + cardW, recDeck.y),
                  bufG, topCard);
    }

    for (int col = 0; col < bW; col++) {
      for (int row = 0; row < bH; row++) {
        if (board[col][row]!=FREE)
          cards.paint(new Point(getCardX(col, row), getCardY(col, row)),bufG,board[col][row]);
      }
    }

    // With true, the top byte 0xe0 is taken as alpha, so the bar is translucent.
    bufG.setColor(new Color(0xe0debe64, true));
    bufG.fillRect(0, yMenu - 16, rect.width, 22);
    bufG.setColor(new Color(0x000000));
    bufG.drawString(bundle.getString("BestScore.str") + bestScore, xMenu, yMenu);
    bufG.drawString(bundle.getString("Score.str") + score, xMenu + 150, yMenu);
    bufG.drawString(nbPlay+ "/" + MAX_CARDS, xMenu + 250, yMenu);
    bufG.drawString(bundle.getString("ActRun.str") + longRun, xMenu + 325, yMenu);
    bufG.drawString(bundle.getString("LongRun.str") + longuestRun, xMenu + 450, yMenu);

    bufG.setColor(new Color(0xe0debe64, true));
    bufG.fillRect(0, rect.height - 22, rect.width, 22);

    if (!isPlaying) {
      bufG.setColor(new Color(0x101010));
      bufG.drawString(bundle.getString("StartMsg.str"), xMenu, rect.height - 8);
    }

    if (isHelpShowing) {
      showHelp(bufG);
    }

    //Draw the web site hyperlink
    linkInterjeux = drawLink(bufG, "(c) www.cardgames.example",
                             rect.width - 130, rect.height - 8);
    g.drawImage(bufImg, 0, 0, this);
  }

  ///////////////////////////////////////////////////////////////////////////
  // Implementing of Applet interface
  ///////////////////////////////////////////////////////////////////////////

  /**
   * Return the info about this applet.
   */
  public String getAppletInfo() {
    return "Copyright (c) 2002 Alex Sample \n" +
        "http://www.cardgames.example";
  }

  /**
   * Init the applet's parameters
   */
  public void init() {
    codeBase = this.getCodeBase();
    mediaTracker = new MediaTracker(this);

    String lang[]=new String[3];
    lang[0]=getParameter("language");
    lang[1]=getParameter("country");
    lang[2]=getParameter("variant");

    // French is the default when no language parameter is given.
    if(lang[0]==null) lang[0]="fr";
    if(lang[1]==null) lang[1]="";

    if(lang[2]==null)
        locale=new Locale(lang[0],lang[1]);
    else
      locale=new Locale(lang[0],lang[1],lang[2]);

    bundle = ResourceBundle.getBundle("Pyramids", locale);


    this.requestFocus();

    bufImg = this.createImage(this.getWidth(), this.getHeight());
    bufG = bufImg.getGraphics();

    imgBackground = getImage(codeBase, getParameter("IMG_BACK"));
    mediaTracker.addImage(imgBackground, 0);

    imgTitle = getImage(codeBase, getParameter("IMG_TITLE"));
    mediaTracker.addImage(imgTitle, 0);

    /////// Loading the card images ///////////////////////////////////////
    imgCBack = loadImage(getParameter("img_CBack")); //Back image
    imgCBackground = loadImage(getParameter("img_CBackground")); //Background
    imgCValues = loadImage(getParameter("img_CValues")); //Value image
    imgCColors = loadImage(getParameter("img_CColors")); //Color image
    imgCColorsFaces = loadImage(getParameter("img_CColorsFaces")); //Color pictures of numbered cards

    imgCFaces = loadImage(getParameter("img_CFaces")); //Faces images

    try {
      // This blocks until all images load, so the sizes read below are real. On interruption,
      // setup continues with whatever has loaded.
      mediaTracker.waitForAll();
    }
    catch (InterruptedException e) {
      System.err.println("Error while loading images." + e);
    }

    //init the board

    cardW=imgCBack.getWidth(this);
    cardH=imgCBack.getHeight(this);
    //offset of the initial pos.
    bW=conf[0].length;
    bH=conf.length;
    // This centers bW cards with 5 px gaps: 10 cards of width 71 span 76*10-5 = 755 px.
    offX=(getWidth() - ( (cardW + 5) * bW - 5)) / 2;
    offY=128;
    xMenu=24;
    yMenu=96;

    cW = cardW + 5; //width of a card
    cH = cardH / 2; //Y shift for each row

    recBoard=new Rectangle(offX, offY, bW * cW, bH * cH + cardH);
    // The deck and the top card (drawn at x + cardW + 10) straddle the center with 10 px between
    // them, two card heights from the bottom.
    recDeck=new Rectangle(getWidth()/2-cardW-5,getHeight()-cardH*2,cardW,cardH);

    /////// Init the game /////////////////////////////////////////////////////
    initGame();
    ///////////////////////////////////////////////////////////////////////////

    this.addKeyListener(this);
    this.addMouseListener(this);
    repaint();
  }

  public void start() {}

  public void stop() {}

  public void destroy() {}
}
