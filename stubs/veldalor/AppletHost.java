package veldalor;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the web browser that hosts the JDsp applet. No browser here runs applets, so this
 * class hands the applet what a browser would: the document base (the program's own resources, where
 * its images resolve), the <param> tags of an HTML page given to it, images, and an applet context
 * whose showDocument and showStatus print what a browser would open or show.
 * Its main does the host's part for the start screen: java veldalor.AppletHost [page.html]
 */
public class AppletHost implements AppletStub, AppletContext {

  final Applet applet;
  final Map<String, String> params = new HashMap<String, String>();
  int width = 400, height = 250;

  /** The host of the given applet; page is the text of an HTML page holding the applet, or null. */
  public AppletHost(Applet applet, String page) {
    this.applet = applet;
    if (page == null) return;
    Matcher m = ImportScriptDialog.PARAM.matcher(page);
    while (m.find()) params.put(m.group(1), m.group(2));
    Matcher w = Pattern.compile("<applet[^>]*\\swidth\\s*=\\s*\"?(\\d+)", Pattern.CASE_INSENSITIVE).matcher(page);
    Matcher h = Pattern.compile("<applet[^>]*\\sheight\\s*=\\s*\"?(\\d+)", Pattern.CASE_INSENSITIVE).matcher(page);
    if (w.find()) width = Integer.parseInt(w.group(1));
    if (h.find()) height = Integer.parseInt(h.group(1));
  }

  public static void main(String[] args) throws IOException {
    String page = args.length > 0 ? new String(Files.readAllBytes(Paths.get(args[0])), "UTF-8") : null;
    JDsp jd = new JDsp();
    AppletHost host = new AppletHost(jd, page);
    jd.setStub(host);
    Frame frame = new Frame("J-DSP");
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) { System.exit(0); }
    });
    frame.add(jd);
    frame.addNotify();
    Insets in = frame.getInsets();
    frame.setSize(host.width + in.left + in.right, host.height + in.top + in.bottom);
    frame.validate();
    jd.init();
    jd.start();
    frame.show();
  }

  // AppletStub

  public boolean isActive() { return true; }

  public URL getDocumentBase() {
    // The folder that holds the program's resources (Images/...), in the class folder or the jar.
    URL res = AppletHost.class.getResource("/Images/alert2.gif");
    try {
      return new URL(res, "..");
    } catch (IOException e) {
      return res;
    }
  }

  public URL getCodeBase() { return getDocumentBase(); }

  public String getParameter(String name) { return params.get(name); }

  public AppletContext getAppletContext() { return this; }

  public void appletResize(int width, int height) { applet.resize(width, height); }

  // AppletContext

  public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }

  public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }

  /** The pages JDsp writes give their applet no name, so no name finds it. */
  public Applet getApplet(String name) { return null; }

  public Enumeration<Applet> getApplets() {
    return Collections.enumeration(Collections.singletonList(applet));
  }

  public void showDocument(URL url) { showDocument(url, "_self"); }

  public void showDocument(URL url, String target) {
    System.out.println("No browser: would open " + url + " in " + target);
  }

  public void showStatus(String status) { System.out.println(status); }

  /**
   * This stub keeps no streams: setStream drops the stream and getStream always gives null,
   * whereas a browser's applet context keeps each stream under its key for later getStream calls.
   */
  public void setStream(String key, InputStream stream) { }

  public InputStream getStream(String key) { return null; }

  public Iterator<String> getStreamKeys() { return Collections.<String>emptyIterator(); }
}
