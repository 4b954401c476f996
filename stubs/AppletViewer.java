//////////////////////////////////////////////////////////////////////////////
// Stand-in for the browser's applet host (no browser or appletviewer runs
// here). Reads the page's <applet> tag and its <param>s, puts the applet in a
// Frame, gives it its AppletStub and AppletContext and starts it.
// Usage: java -cp target/classes stubs/AppletViewer.java target/classes/Pyramids.html
//////////////////////////////////////////////////////////////////////////////
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("removal")
public class AppletViewer
    implements AppletStub, AppletContext {

  private URL page;
  private URL codeBase;
  private Map<String, String> params = new HashMap<>();

  public static void main(String[] args) throws Exception {
    open(args[0]);
  }

  /**
   * Open the page at the given path and start its applet.
   */
  public static Applet open(String path) throws Exception {
    AppletViewer host = new AppletViewer();
    File file = new File(path);
    host.page = file.toURI().toURL();
    host.codeBase = new URL(host.page, ".");

    Map<String, String> tag = null;
    Matcher m = Pattern.compile("<(applet|param)\\s([^>]*)>", Pattern.CASE_INSENSITIVE)
        .matcher(Files.readString(file.toPath()));
    while (m.find()) {
      Map<String, String> attrs = new HashMap<>();
      Matcher a = Pattern.compile("(\\w+)\\s*=\\s*\"([^\"]*)\"").matcher(m.group(2));
      while (a.find()) {
        attrs.put(a.group(1).toLowerCase(), a.group(2));
      }
      if (m.group(1).equalsIgnoreCase("applet")) {
        tag = attrs;
      }
      else {
        host.params.put(attrs.get("name").toLowerCase(), attrs.get("value"));
      }
    }

    Applet applet = (Applet) Class.forName(tag.get("code").replaceAll("\\.class$", ""))
        .getDeclaredConstructor().newInstance();
    applet.setStub(host);
    applet.setPreferredSize(new Dimension(Integer.parseInt(tag.get("width")),
                                          Integer.parseInt(tag.get("height"))));
    Frame frame = new Frame(file.getName());
    frame.add(applet);
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        applet.stop();
        applet.destroy();
        System.exit(0);
      }
    });
    frame.pack(); //displayable, as init needs for createImage
    applet.init();
    applet.start();
    frame.setVisible(true);
    return applet;
  }

  /////// AppletStub ///////////////////////////////////////////////////////////
  public boolean isActive() { return true; }

  public URL getDocumentBase() { return page; }

  public URL getCodeBase() { return codeBase; }

  public String getParameter(String name) { return params.get(name.toLowerCase()); }

  public AppletContext getAppletContext() { return this; }

  /**
   * The requested size is ignored here, whereas a browser host would resize the applet.
   */
  public void appletResize(int width, int height) {}

  /////// AppletContext ////////////////////////////////////////////////////////
  public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }

  /** No browser here: print the address the applet asks to open. */
  public void showDocument(URL url) { System.out.println(url); }

  public void showDocument(URL url, String target) { showDocument(url); }

  /**
   * Gives no clip, unlike a real AppletContext, which loads the audio at that URL.
   */
  public AudioClip getAudioClip(URL url) { return null; }

  public Applet getApplet(String name) { return null; }

  /**
   * Lists no applets, not even this one, which a real context would include.
   */
  public Enumeration<Applet> getApplets() { return Collections.emptyEnumeration(); }

  public void showStatus(String status) {}

  public void setStream(String key, InputStream stream) {}

  public InputStream getStream(String key) { return null; }

  public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
