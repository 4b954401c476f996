import java.awt.Graphics;
import java.util.List;
import javax.swing.DebugGraphics;

/**
 * Graphics that keeps the strings drawn on it, and on the contexts created from it.
 */
class Recorder
    extends DebugGraphics {

  List<String> text;

  Recorder(Graphics g, List<String> text) {
    super(g);
    this.text = text;
  }

  /**
   * Created contexts are wrapped too, so strings drawn through them are still kept.
   */
  public Graphics create(int x, int y, int w, int h) {
    return new Recorder(super.create(x, y, w, h), text);
  }

  public void drawString(String s, int x, int y) {
    text.add(s);
    super.drawString(s, x, y);
  }
}
