package veldalor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An editor as AppletFrame builds it (a JDsp hosted by AppletHost, its EditorFrame and GraphPanel),
 * not shown, for tests that place and link blocks the way the program does. A watcher closes every
 * modal dialog (ErrorDialog, WarningDialog, ...) that a block shows, so that its show() returns, and
 * keeps the text of its labels in messages.
 */
class EditorFixture {

  /**
   * The watcher thread adds to this list while tests read and clear it, so it has to be
   * synchronized.
   */
  static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

  static {
    // This runs once per JVM, so one watcher serves every fixture and test class.
    Thread watcher = new Thread() {
      public void run() {
        List<Window> closed = new ArrayList<Window>();
        while (true) {
          // A dialog closed before its show() began to wait would block that show(): closing it
          // once more on the next round releases it.
          for (Window w : closed) w.dispose();
          closed.clear();
          for (Window w : Window.getWindows())
            if (w instanceof Dialog && ((Dialog) w).isModal() && w.isShowing()) {
              messages.add(labels(w).trim());
              w.dispose();
              closed.add(w);
            }
          // The list is polled every 100 ms, so a dialog stays up for at most about that long. An
          // interrupt ends the watcher.
          try { Thread.sleep(100); } catch (InterruptedException e) { return; }
        }
      }
    };
    // As a daemon, the endless loop does not keep the JVM running after the last test.
    watcher.setDaemon(true);
    watcher.start();
  }

  /**
   * Collects label texts depth first, each followed by a space, including those in nested
   * containers. A container without labels gives "".
   */
  static String labels(Container c) {
    String text = "";
    for (Component k : c.getComponents()) {
      if (k instanceof Label) text += ((Label) k).getText() + " ";
      if (k instanceof Container) text += labels((Container) k);
    }
    return text;
  }

  /** True when a closed modal dialog showed the given text; the list is emptied. */
  static boolean shown(String text) {
    // Iterating a synchronized list needs its lock, because otherwise the watcher could add an
    // entry during the loop.
    synchronized (messages) {
      boolean found = false;
      // shown("") is true whenever any message is held, so tests call it to empty the list as
      // well.
      for (String m : messages) found |= m.contains(text);
      messages.clear();
      return found;
    }
  }

  final JDsp jd = new JDsp();
  final EditorFrame ef;
  final GraphPanel gp;

  EditorFixture() {
    jd.setStub(new AppletHost(jd, null));
    ef = new EditorFrame(jd, "test");
    jd.editorFrame = ef;
    gp = ef.graphpanel;
    // pack() gave the frame a window of its own: the resize reaches that window and comes back
    // through the event queue, after which the layout gives the canvas its room.
    ef.resize(1400, 900);
    try {
      // Three rounds of sync, an empty event and a short sleep give the resize time to travel
      // through the event queue before validate().
      for (int i = 0; i < 3; i++) {
        Toolkit.getDefaultToolkit().sync();
        EventQueue.invokeAndWait(new Runnable() { public void run() { } });
        Thread.sleep(20);
      }
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    ef.validate();
    // Drops any dialog text from the construction, so a test sees only its own.
    messages.clear();
  }

  /** Places a block of the given type as a script does and returns its number. */
  int place(int type) {
    // Parts are numbered from 1, so the next part's number is one past the count.
    int n = gp.numparts + 1;
    // Nine blocks per row, 86 apart from x 80, with rows 108 apart from y 40. For example, n 1
    // lands at (80, 40) and n 10 at (80, 148).
    ef.makePart(n, type, 80 + 86 * ((n - 1) % 9), 40 + 54 * ((n - 1) / 9) * 2);
    return n;
  }

  /** Links output pin pin1 of part1 to input pin pin2 of part2, one link at each end. */
  void link(int part1, int pin1, int part2, int pin2) {
    link(part1, pin1, part2, pin2, 1, 1);
  }

  /** As above, where outs links leave part1 and ins links enter part2 (as a script counts them). */
  void link(int part1, int pin1, int part2, int pin2, int outs, int ins) {
    ef.connectParts(part1, pin1, part2, pin2, outs, ins);
  }

  Part part(int i) {
    return gp.network.obj[i];
  }

  /** The showing window of the given class, or null. */
  static Window showing(Class<?> type) {
    for (Window w : Window.getWindows())
      if (type.isInstance(w) && w.isShowing()) return w;
    return null;
  }

  /** Closes the editor and every window it opened. */
  void close() {
    gp.clear();
    // Disposes every window in the JVM, including those not opened by this editor.
    for (Window w : Window.getWindows()) w.dispose();
  }
}
