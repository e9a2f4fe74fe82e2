/*
 * Tests the editor by calling the frame's action and keyDown and the panel's mouse handlers
 * directly with hand-built Events, not through the AWT event queue. Each test gets a fresh
 * EditorFixture, which is closed afterwards. Button presses and menu picks both become
 * ACTION_EVENTs whose argument is the label. The fixture's watcher closes the modal dialogs that
 * blocks raise, so calls that open them return. The messages it collects can be checked with
 * EditorFixture.shown.
 */
package veldalor;

import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Event;
import java.awt.Frame;
import java.awt.MenuItem;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Test;

/** The editor's own jobs: placing, linking, moving and deleting blocks, its menus and dialogs. */
public class EditorTest {

  /**
   * JUnit 4 makes a new test instance for each test method, so every test builds its own editor
   * here.
   */
  EditorFixture f = new EditorFixture();

  @After
  public void close() {
    // Disposing every window matters because EditorFixture.showing returns the first showing
    // match, and a leftover dialog would be found in the next test.
    f.close();
  }

  /**
   * clickCount 2 stands for a double click, which aBlockWithoutImplementationShowsTheAlertAndGoes
   * uses on a placed block.
   */
  Event mouse(int clicks) {
    Event e = new Event(f.gp, Event.MOUSE_DOWN, null);
    e.clickCount = clicks;
    return e;
  }

  void press(String label) {
    // A throwaway Button is the event's target, so the frame receives what looks like a press of
    // that button.
    f.ef.action(new Event(new Button(label), Event.ACTION_EVENT, label), label);
  }

  void menu(String label) {
    f.ef.action(new Event(new MenuItem(label), Event.ACTION_EVENT, label), label);
  }

  /** Places the block of a button at (x, y) with a click, as the user does. */
  int click(String label, int x, int y) {
    // The button only arms a block type; the following mouse-down on the canvas places it.
    press(label);
    f.gp.mouseDown(mouse(1), x, y);
    // This returns numparts as the new block's number, so a refused placement returns the previous
    // block's number unchanged.
    return f.gp.numparts;
  }

  void drag(int x1, int y1, int x2, int y2) {
    // A single drag step between the press and the release is enough for these tests.
    f.gp.mouseDown(mouse(1), x1, y1);
    f.gp.mouseDrag(mouse(1), x2, y2);
    f.gp.mouseUp(mouse(1), x2, y2);
  }

  @Test
  public void everyButtonPlacesItsBlockAndOverlapIsRefused() {
    PartList pl = f.ef.partlist;
    // Entry 0 is skipped. Blocks go in rows of 9, 90 px apart, with rows 60 px apart: i = 10 lands
    // at (190, 120).
    for (int i = 1; i < pl.BlockSets[0].length; i++) {
      int n = click(pl.BlockSets[0][i], 100 + 90 * (i % 9), 60 + 60 * (i / 9));
      int type = f.gp.parttype[n];
      assertEquals(pl.BlockSets[0][i], pl.buttonLabel[type]);
      assertArrayEquals(pl.partconn[type], f.gp.partconn[n]);
      assertEquals(type == 185 ? "Rect." : f.part(n).partname, f.gp.boxname[n]);
    }
    int before = f.gp.numparts;
    // (200, 70) falls on the first row's blocks (i = 1 sits at (190, 60)), so this placement is
    // refused.
    click("Plot", 200, 70);
    assertEquals(before, f.gp.numparts);
    assertEquals("Part placement not allowed: Parts overlap!", f.ef.helpfield.getText());
  }

  @Test
  public void draggingALinkRunsTheSourceIntoItsChildAndRefusesWrongKinds() {
    int gen = click("Sig Gen", 100, 100), plot = click("Plot", 300, 100);
    // The press is 35 px right of the Sig Gen's position and the release 35 px left of the Plot's,
    // which joins the two blocks.
    drag(135, 100, 265, 100);
    assertSame(f.part(plot), f.part(gen).child[0]);
    // A length of 256 and a non-zero sample show that linking already ran the generator into the
    // Plot.
    assertEquals(256, f.part(plot).sig_size[0]);
    assertTrue(f.part(plot).data1[0][10] != 0);

    int prd = click("Periodogram", 100, 300), pad = click("Zero Pad", 300, 300);
    drag(135, 300, 265, 300);
    assertEquals("Connection not allowed!", f.ef.helpfield.getText());
    assertNull(f.part(prd).child[0]);
    // Column 4 of partconn holds the output link and column 0 the input link; -1 marks a pin with
    // no link.
    assertEquals(-1, f.gp.partconn[prd][4]);
    assertEquals(-1, f.gp.partconn[pad][0]);
  }

  @Test
  public void movingAndDeletingBlocksAndLinks() {
    int gen = f.place(1), plot = f.place(178), pad = f.place(179);
    f.link(gen, 4, plot, 0);
    int conn = f.gp.partconn[gen][4];
    // This event carries no key; the key code 127 (ASCII DEL) is what keyDown acts on.
    Event none = new Event(f.ef, Event.KEY_PRESS, null);

    // select, then drag: the block and the start of its link follow
    f.gp.mouseDown(mouse(1), f.gp.partpos[gen].x, f.gp.partpos[gen].y);
    drag(f.gp.partpos[gen].x, f.gp.partpos[gen].y, 150, 400);
    assertEquals(150, f.gp.partpos[gen].x);
    // The link's start keeps the same 35 px offset from the block: 150 + 35 = 185.
    assertEquals(185, f.gp.connpos[conn][0].x);

    // a click in the column above the link's end, away from the line, selects nothing
    f.gp.mouseDown(mouse(1), f.gp.connpos[conn][5].x, f.gp.connpos[conn][5].y - 30);
    // A selectConn of 0 means that no link is selected.
    assertEquals(0, f.gp.selectConn);

    // a selected link goes, the block stays and its output is free to link again
    f.gp.mouseDown(mouse(1), f.gp.connpos[conn][1].x, f.gp.connpos[conn][1].y + 1);
    assertEquals(conn, f.gp.selectConn);
    // Deleting the link also clears the Plot's data, as the zero at sample 10 shows.
    f.ef.keyDown(none, 127);
    assertNull(f.part(gen).child[0]);
    assertEquals(-1, f.gp.partconn[gen][4]);
    assertEquals(0, f.part(plot).data1[0][10], 0);

    // a selected block goes with its links
    f.link(gen, 4, pad, 0);
    // The block is selected by setting the field directly rather than by clicking it.
    f.gp.selectPart = pad;
    f.ef.keyDown(none, 127);
    // An x of -100 is where a deleted block's position is left.
    assertEquals(-100, f.gp.partpos[pad].x);
    assertNull(f.part(gen).child[0]);
    assertEquals(-1, f.gp.partconn[gen][4]);

    // After the deletion nothing is selected, so a second Delete gives only the message.
    f.ef.keyDown(none, 127);
    assertEquals("No Part or Connection selected!", f.ef.helpfield.getText());
  }

  /**
   * Part.updateBlock sends each output to the input linked to it, also when outputs share a child.
   * No block has three outputs, so the parts are linked as Network.connectParts links them.
   */
  @Test
  public void updateBlockSendsEachOutputToItsLinkedInput() {
    // These parts stand alone, outside any network. Output k of p carries the value k + 1 and is
    // linked to input k of a.
    Part p = new Part(), a = new Part(), b = new Part(), c = new Part();
    double[] x = new double[256];
    for (int k = 0; k <= 2; k++) {
      java.util.Arrays.fill(x, k + 1);
      p.setSigSize(256, k);
      p.setData1(x, k);
      p.addChild(a, k);
      a.addParent(p, k);
    }
    p.updateBlock();
    for (int j = 0; j <= 2; j++) {
      assertEquals(256, a.sig_size[j]);
      assertEquals(j + 1, a.data1[j][200], 0);
    }

    // outputs 0 and 2 to the lower inputs of one child, output 1 to another child
    p.addChild(c, 0);
    c.addParent(p, 1);
    p.addChild(b, 1);
    b.addParent(p, 1);
    p.addChild(c, 2);
    c.addParent(p, 2);
    p.updateBlock();
    // Output 1 carries 2, and it reaches input 1 of b.
    assertEquals(2, b.data1[1][200], 0);

    // only output 1 linked, to a child's lower input: that child runs once per update
    int[] runs = {0};
    // runs is a one-element array so that the anonymous subclass can count executeBlock calls.
    Part q = new Part(), d = new Part() { public void executeBlock() { runs[0]++; } };
    q.setSigSize(256, 1);
    q.setData1(x, 1);
    q.addChild(d, 1);
    d.addParent(q, 1);
    q.updateBlock();
    assertEquals(1, runs[0]);
    // x still holds the last fill, k + 1 = 3.
    assertEquals(3, d.data1[1][200], 0);
  }

  @Test
  public void gridTogglesAndNewClears() {
    f.place(1);
    f.ef.keyDown(new Event(f.ef, Event.KEY_PRESS, null), 'G');
    assertTrue(f.gp.gflag);
    menu("Grid On/Off");
    assertFalse(f.gp.gflag);
    menu("New");
    assertEquals(0, f.gp.numparts);
  }

  @Test
  public void helpMenusButtonsAndEveryBlockHelpOpen() {
    menu("About");
    assertNotNull(EditorFixture.showing(AboutDialog.class));
    menu("Disclaimer");
    press("DISCLAIMER");
    assertNotNull(EditorFixture.showing(DisclaimerDialog.class));

    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // The help and demo pages appear as text on standard output, which is captured here and
    // restored in the finally block.
    System.setOut(new PrintStream(printed));
    try {
      menu("Intro to JDSP");
      for (String demo : f.ef.partlist.BlockSets[1]) press(demo);
    } finally {
      System.setOut(out);
    }
    assertTrue(printed.toString().contains("jdsp.html"));
    assertTrue(printed.toString().contains("convolution_demo"));
    assertTrue(printed.toString().contains("MIDI1.avi"));

    // Windows are cleared first, so that showing(Dialog.class) finds only the block's own dialog.
    for (Window w : Window.getWindows()) w.dispose();
    for (int type = 1; type < PartList.NUMTYPES; type++) {
      // Because of short-circuit evaluation, a type with no button label is never placed.
      if (f.ef.partlist.buttonLabel[type].equals("") || f.part(f.place(type)) instanceof DummyPart)
        continue;
      Part part = f.part(f.gp.numparts);
      part.openDialog(f.gp);
      Window dialog = EditorFixture.showing(java.awt.Dialog.class);
      if (!(dialog instanceof JunctionDialog))    // the Junction's dialog is its help
        dialog.action(new Event(new Button("Help"), Event.ACTION_EVENT, "Help"), "Help");
      // The button label is the failure message, so a failing block type is named.
      assertNotNull(f.ef.partlist.buttonLabel[type],
                    EditorFixture.showing(dialog instanceof JunctionDialog ? JunctionDialog.class : HelpDialog.class));
      part.deletePart();
      for (Window w : Window.getWindows()) w.dispose();
    }
  }

  @Test
  public void closeAsksThenClosesTheEditorAndShowsTheExitLinks() {
    // The editor is shown first, so the check that it is no longer displayable after Yes means
    // something.
    f.ef.show();
    menu("Close...");
    QuitDialog quit = (QuitDialog) EditorFixture.showing(QuitDialog.class);
    quit.action(new Event(new Button("Yes"), Event.ACTION_EVENT, "Yes"), "Yes");
    assertFalse(f.ef.isDisplayable());
    assertTrue(f.jd.exitLinksDialog.isShowing());
  }

  @Test
  public void aBlockWithoutImplementationShowsTheAlertAndGoes() {
    // The block of type 180 is a bystander; the test checks that it stays while the type-197 block
    // goes.
    int gen = f.place(1), coeff = f.place(180), trend = f.place(197);
    f.link(gen, 4, trend, 0);
    f.gp.mouseDown(mouse(2), f.gp.partpos[trend].x, f.gp.partpos[trend].y);
    assertNotNull(EditorFixture.showing(DummyDialog.class));
    assertEquals(-100, f.gp.partpos[trend].x);
    assertTrue(f.gp.partpos[coeff].x > 0);
    assertNull(f.part(gen).child[0]);
    assertEquals(-1, f.gp.partconn[gen][4]);
  }

  @Test
  public void theStartScreenDrawsTheLogoAndTheEditorOpensOnlyBehindTheDisclaimer() {
    Frame frame = new Frame();
    JDsp jd = new JDsp();
    jd.setStub(new AppletHost(jd, null));
    frame.add(jd);
    jd.setSize(400, 250);
    jd.init();
    BufferedImage screen = new BufferedImage(400, 250, BufferedImage.TYPE_INT_RGB);
    // update paints the start screen into the image's graphics rather than onto a screen.
    jd.update(screen.getGraphics());
    // getRGB returns ARGB, so the alpha byte is masked off before comparing.
    assertEquals(0xff0000, screen.getRGB(5, 100) & 0xffffff);     // red head
    assertEquals(jd.col, screen.getRGB(jd.positionX + 5, jd.positionY + 5) & 0xffffff);  // blue logo
    assertEquals(0xff0000, screen.getRGB(390, 100) & 0xffffff);    // the head runs the full width

    jd.construct();   // the fixture's watcher closes the disclaimer without accepting it
    assertFalse(jd.editorFrame.isShowing());
    frame.dispose();
  }
}
