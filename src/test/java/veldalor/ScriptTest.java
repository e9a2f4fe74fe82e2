/*
 * Builds a diagram through EditorFixture and turns it into script text with ExportScriptDialog.
 * The text is then fed back through ImportScriptDialog, or served as an applet page to a new JDsp.
 * The tests compare box names, links, open dialogs and plot values with the original. They also
 * check that empty or unreadable scripts are refused and leave the diagram as it was.
 */
package veldalor;

import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Event;
import java.awt.Frame;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;

/** Export as Script, Import from Script and the page params that the applet's host serves. */
public class ScriptTest {

  /**
   * JUnit makes a new instance for each test, so every test starts with its own fixture; close
   * disposes it afterwards.
   */
  EditorFixture f = new EditorFixture();

  @After
  public void close() {
    f.close();
  }

  String export() {
    ExportScriptDialog d = new ExportScriptDialog(f.ef, f.jd, "Script Export", true, f.gp);
    d.dispose();
    // The constructor fills the text area, so the text can still be read after dispose.
    return d.textArea.getText();
  }

  void importScript(String text) {
    ImportScriptDialog d = new ImportScriptDialog(f.ef, f.jd, "Script Import", true, f.gp);
    d.textArea.setText(text);
    // Sends the same action event that a click on Import sends.
    d.action(new Event(new Button("Import"), Event.ACTION_EVENT, "Import"), "Import");
    d.dispose();
  }

  /** Sig Gen -> Junction -> Plot and -> Periodogram -> Plot, six unlinked Plots between them. */
  void diagram() {
    InputPart gen = (InputPart) f.part(f.place(1));
    f.place(183);
    PlotPart plot = (PlotPart) f.part(f.place(178));
    PeriodogramPart prd = (PeriodogramPart) f.part(f.place(192));
    while (f.gp.numparts < 12) f.place(178);
    f.link(1, 4, 2, 0);
    // Junction output 4 feeds the Plot (part 3) and output 5 feeds the Periodogram (part 4).
    f.link(2, 4, 3, 0, 2, 1);
    f.link(2, 5, 4, 0, 2, 1);
    f.link(4, 4, 12, 0);
    plot.setScale("dB");
    prd.window = "Hann";
    gen.setFreqKyr(0.05);
    gen.setAmplitude("2");
    // Running the generator fills the Plots before the export.
    gen.executeBlock();
    // The open dialog of part 12 must come back open after the import.
    f.part(12).openDialog(f.gp);
    f.gp.hitpart = 3;
    // changePartName acts on the part in hitpart, so hitpart is set first.
    f.gp.changePartName(f.gp.boxname[3], "sig");
    plot.partname = "sig";
  }

  @Test
  public void importRebuildsWhatExportWrote() {
    diagram();
    String script = export();
    String[] boxes = f.gp.boxname.clone();
    double[] spectrum = ((PlotPart) f.part(12)).getValues().clone();
    double[] signal = ((PlotPart) f.part(3)).getValues().clone();
    // Importing again over the existing diagram must give the same export as importing after a
    // clear, so a repeat import replaces the diagram rather than adding to it.
    for (int round = 0; round < 2; round++) {   // after File > New, then a second import in a row
      if (round == 0) f.gp.clear();
      importScript(script);
      assertEquals(script, export());
      assertArrayEquals(boxes, f.gp.boxname);
      assertTrue(f.part(12).dialog_open);
      assertArrayEquals(signal, ((PlotPart) f.part(3)).getValues(), 0);
      assertArrayEquals(spectrum, ((PlotPart) f.part(12)).getValues(), 0);
    }
  }

  @Test
  public void aPageServedByTheHostOpensWithItsDiagramAndDemoHelp() throws Exception {
    diagram();
    String script = export();
    Matcher base = Pattern.compile("CodeBase=\"(.*?)\"").matcher(script);
    assertTrue(base.find());
    assertEquals("jdsp.example", new URL(base.group(1)).getHost());   // where a browser finds the classes
    Matcher count = Pattern.compile("name=\"numCommand\" value=\"(\\d+)\"").matcher(script);
    count.find();
    int n = Integer.parseInt(count.group(1));
    // Raises numCommand by one and adds a parameter named with the old count, whose value starts
    // with "*"; the test expects the page to open this as one demo help text, shown without the
    // star.
    String page = "<html><body>" + script.replace(count.group(), "name=\"numCommand\" value=\"" + (n + 1) + "\"")
        .replace("</applet>", "<param name=\"" + n + "\" value=\"*Look at the two plots.\">\n</applet>")
        + "</body></html>";

    Frame frame = new Frame();
    JDsp jd = new JDsp();
    jd.setStub(new AppletHost(jd, page));
    frame.add(jd);
    jd.init();
    // The counts match the diagram's 12 parts and 4 link calls.
    assertEquals(12, jd.countP);
    assertEquals(4, jd.countC);
    assertEquals(1, jd.countH);

    jd.editorFrame = new EditorFrame(jd, "page");
    jd.editorFrame.scripts_init();
    GraphPanel gp = jd.editorFrame.graphpanel;
    assertEquals(12, gp.numparts);
    assertSame(gp.network.obj[12], gp.network.obj[4].child[0]);
    assertEquals(((PlotPart) f.part(12)).getValues()[5], ((PlotPart) gp.network.obj[12]).getValues()[5], 0);
    DemoHelpDialog help = (DemoHelpDialog) EditorFixture.showing(DemoHelpDialog.class);
    assertEquals("Look at the two plots.", help.helptxt.getText().trim());
    frame.dispose();
  }

  @Test
  public void anImportWithoutCommandsOrThatCannotBeReadIsRefusedAndKeepsTheDiagram() {
    diagram();
    String script = export();
    importScript("");
    assertTrue(EditorFixture.shown("No script command found!"));
    // Dropping the "(" after the generator's command makes the script unreadable.
    importScript(script.replace("B0-siggen(", "B0-siggen"));
    assertTrue(EditorFixture.shown("The script could not be read!"));
    // An unchanged export shows that neither refused import touched the diagram.
    assertEquals(script, export());
  }
}
