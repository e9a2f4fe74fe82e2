/*
 * Tests the Earth Sig block, the Read Sig block and the Write Sig block. record(k) gathers the
 * values and the axis of Earth Sig input k straight from the reader classes, so that the Plot's
 * arrays can be compared with them. Read Sig and Write Sig work on small files made in a
 * TemporaryFolder, with their calls run on the event thread because their error dialogs are modal.
 * The block types used, going by the casts, are 176 for Earth Sig, 3 for Read Sig, 184 for Write
 * Sig, 192 for Periodogram and 178 for Plot.
 */
package veldalor;

import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.EventQueue;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Issue 8: the records of Earth Sig, and the files of Read Sig and Write Sig. */
public class EarthSignalsTest {

  EditorFixture f = new EditorFixture();

  /**
   * Gives each test a fresh directory for its files, which JUnit deletes after the test.
   */
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @After
  public void close() {
    f.close();
  }

  /** The values and the axis of Earth Sig input k, from its record classes. */
  static double[][] record(int k) {
    // Inputs 10 to 13 take their values and axis from two separate classes, with 12 and 13 sharing
    // one time axis. Any k not in 1 to 13 gives input 14.
    switch (k) {
      case 1: readSpecmap a = new readSpecmap(); return new double[][] {a.specmap, a.specmapDepth};
      case 2: readLakeBaikal b = new readLakeBaikal();
        return new double[][] {b.lakeBaikal, b.lakeBaikalDepth};
      case 3: readTrubi c = new readTrubi(); return new double[][] {c.Trubi, c.TrubiDepth};
      case 4: readEccentricity d = new readEccentricity();
        return new double[][] {d.Eccentricity, d.EccentricityTime};
      case 5: readObliquity e = new readObliquity();
        return new double[][] {e.Obliquity, e.ObliquityTime};
      case 6: readPrecession g = new readPrecession();
        return new double[][] {g.Precession, g.PrecessionTime};
      case 7: readETP h = new readETP(); return new double[][] {h.ETP, h.ETPTime};
      case 8: readInsol30N i = new readInsol30N();
        return new double[][] {i.insol30N, i.insol30NTime};
      case 9: readInsol60N j = new readInsol60N();
        return new double[][] {j.insol60N, j.insol60NTime};
      case 10: return new double[][] {new readLockatong().Lockatong,
                                      new readLockatongDepth().LockatongDepth};
      case 11: return new double[][] {new readNewark().Newark, new readNewarkDepth().NewarkDepth};
      case 12: return new double[][] {new readGlobalT().GlobalT,
                                      new readglobalT_CO2Time().globalT_CO2Time};
      case 13: return new double[][] {new readCO2().CO2,
                                      new readglobalT_CO2Time().globalT_CO2Time};
      default: readSpecmap_davisiana l = new readSpecmap_davisiana();
        return new double[][] {l.specmap_davisiana, l.specmap_davisianaDepth};
    }
  }

  static void press(Dialog d, String label) {
    // Sends the event that the labelled button would send to the dialog.
    d.action(new Event(new Button(label), Event.ACTION_EVENT, label), label);
  }

  /** Picks item i (input i+1) in the Earth Sig dialog's list and presses Update, as a user does. */
  static void choose(EarthSigGenDialog d, int i) {
    // Selecting an item from code sends no event, so the action that a user's pick would cause is
    // sent by hand on the next lines.
    d.signalfile.select(i);
    String item = d.signalfile.getSelectedItem();
    d.action(new Event(d.signalfile, Event.ACTION_EVENT, item), item);
    press(d, "Update");
  }

  File file(String name, String text) throws IOException {
    File file = new File(tmp.getRoot(), name);
    // Written as ASCII text into the test's temporary directory.
    Files.write(file.toPath(), text.getBytes("US-ASCII"));
    return file;
  }

  /** Runs r on the event thread, as the dialogs' buttons do (their error dialogs are modal). */
  static void onEdt(Runnable r) throws Exception {
    // invokeAndWait waits for r to finish; an exception thrown in r comes back wrapped in an
    // InvocationTargetException.
    EventQueue.invokeAndWait(r);
  }

  /** What Read Sig's dialog does with the file its chooser returns. */
  void open(EarthSigReadPart r, String name) throws Exception {
    // Sets the file name and directory as the dialog would, then reads the file and runs the block
    // on the event thread.
    r.filename = name;
    r.dirname = tmp.getRoot().getPath() + File.separator;
    onEdt(() -> { r.readData(); r.executeBlock(); });
  }

  @Test
  public void earthSigSendsEachRecordOfItsListToThePlotWithItsAxisAndStep() {
    int es = f.place(176), plot = f.place(178);
    f.link(es, 4, plot, 0);
    EarthSigGenPart part = (EarthSigGenPart) f.part(es);
    PlotPart p = (PlotPart) f.part(plot);
    part.openDialog(f.gp);
    // The list offers one item for each of the 14 records.
    assertEquals(14, part.d.signalfile.getItemCount());
    for (int i = 0; i < 14; i++) {
      choose(part.d, i);
      String item = part.d.signalfile.getSelectedItem();
      double[][] rec = record(i + 1);
      int n = rec[0].length;
      assertEquals(item, n, p.getSize());
      // data1 carries the values and data3 the axis; both can be longer than n, so only their
      // first n entries are compared.
      assertArrayEquals(item, rec[0], Arrays.copyOf(p.data1[0], n), 0);
      assertArrayEquals(item, Arrays.copyOf(rec[1], n), Arrays.copyOf(p.data3[0], n), 0);
      // The sampling interval the analysis blocks use is the record's own axis step, whatever
      // record was chosen before (Davisiana follows CO2 here).
      assertEquals(item, rec[1][1] - rec[1][0], p.getSampleInt(), 1e-5);
      // The control word marks depth records (inputs 1 to 3, 10, 11, 14) 0 and time records 1.
      boolean depth = i < 3 || i == 9 || i == 10 || i == 13;
      assertEquals(item, depth ? 0 : 1, p.data6[0][2], 0);
    }
    press(part.d, "Help");
    // Help opens a HelpDialog.
    assertNotNull(EditorFixture.showing(HelpDialog.class));
  }

  @Test
  public void readSigSendsATwoColumnFileToThePlotAndRefusesOthers() throws Exception {
    int rs = f.place(3), plot = f.place(178);
    f.link(rs, 4, plot, 0);
    EarthSigReadPart r = (EarthSigReadPart) f.part(rs);
    PlotPart p = (PlotPart) f.part(plot);

    // Each line is an axis value followed by a sample value, so the first column goes to data3 and
    // the second to data1.
    file("two.txt", "0.5 1.5\n1.0 -2.25\n1.5 3\n");
    open(r, "two.txt");
    assertEquals(3, p.getSize());
    assertArrayEquals(new double[] {0.5, 1.0, 1.5}, Arrays.copyOf(p.data3[0], 3), 0);
    assertArrayEquals(new double[] {1.5, -2.25, 3}, Arrays.copyOf(p.data1[0], 3), 0);

    file("three.txt", "0 1 2\n1 2 3\n");
    open(r, "three.txt");
    assertTrue(EditorFixture.shown("Exactly 2 columns needed in the input file"));
    // A refused file also resets the name to the text "null".
    assertEquals("null", r.filename);
    // After a refusal the Plot holds 1000 samples that are all zero, not the 3 samples from the
    // earlier file.
    assertEquals(1000, p.getSize());
    assertEquals(0, p.getMaxV(), 0);

    // A blank line ending the file is no sample; a later short line and a token that is no
    // number are refused like a wrong column count.
    file("blank.txt", "0 1\n1 2\n\n");
    open(r, "blank.txt");
    assertEquals(2, p.getSize());
    assertArrayEquals(new double[] {1, 2}, Arrays.copyOf(p.data1[0], 2), 0);
    file("short.txt", "0 1\n1\n");
    open(r, "short.txt");
    assertTrue(EditorFixture.shown("Exactly 2 columns needed in the input file"));
    assertEquals(1000, p.getSize());
    file("header.txt", "time value\n0 1\n");
    open(r, "header.txt");
    // The message quotes the token that could not be read as a number.
    assertTrue(EditorFixture.shown("\"time\""));
    assertEquals(1000, p.getSize());

    open(r, "missing.txt");
    // A file that does not exist is reported by its name.
    assertTrue(EditorFixture.shown("missing.txt"));
    assertEquals(1000, p.getSize());

    StringBuilder lines = new StringBuilder();
    // 8300 lines, more than the limit; the last one kept has the axis value 8191.
    for (int i = 0; i < 8300; i++) lines.append(i).append(' ').append(i % 7).append('\n');
    file("long.txt", lines.toString());
    open(r, "long.txt");
    assertTrue(EditorFixture.shown("Signal truncated to max length 8192"));
    assertEquals(8192, p.getSize());
    assertEquals(8191, p.data3[0][8191], 0);
  }

  @Test
  public void writeSigWritesTheSignalThatReadSigReadsBackAndAsksBeforeReplacing()
      throws Exception {
    int gen = f.place(1), ws = f.place(184), rs = f.place(3), plot = f.place(178);
    f.link(gen, 4, ws, 0);
    f.link(rs, 4, plot, 0);
    EarthSigWritePart w = (EarthSigWritePart) f.part(ws);
    PlotPart p = (PlotPart) f.part(plot);
    // Linking the Sig Gen already sent its output to Write Sig, so the size is known before any
    // file is written.
    int n = w.sig_size[0];
    assertTrue(n > 0);

    w.filename = "sig.txt";
    w.dirname = tmp.getRoot().getPath() + File.separator;
    onEdt(w::writeData);
    List<String> lines = Files.readAllLines(new File(tmp.getRoot(), "sig.txt").toPath());
    assertEquals(n, lines.size());
    // One line per sample, holding the axis and the value as Java prints them, separated by one
    // space.
    assertEquals(w.data3[0][1] + " " + w.data1[0][1], lines.get(1));

    open((EarthSigReadPart) f.part(rs), "sig.txt");
    assertEquals(n, p.getSize());
    // Reading the written file back must give the same values and axis.
    assertArrayEquals(Arrays.copyOf(w.data1[0], n), Arrays.copyOf(p.data1[0], n), 0);
    assertArrayEquals(Arrays.copyOf(w.data3[0], n), Arrays.copyOf(p.data3[0], n), 0);

    // An existing file: the fixture closes the question (Swing labels, so no text is kept)
    // without a yes, and the old file stays.
    File old = file("old.txt", "kept\n");
    w.filename = "old.txt";
    onEdt(w::writeData);
    // shown("") matches any message, as the question has no text to check.
    assertTrue(EditorFixture.shown(""));
    assertEquals("kept\n", new String(Files.readAllBytes(old.toPath()), "US-ASCII"));

    // What the dialog hands on when its chooser is cancelled.
    w.filename = "null";
    onEdt(w::writeData);
    assertTrue(EditorFixture.shown("Please specify a valid filename"));
  }

  @Test
  public void earthSigAndReadSigFeedThePeriodogram() throws Exception {
    int es = f.place(176), prd = f.place(192), plot = f.place(178);
    f.link(es, 4, prd, 0);
    f.link(prd, 4, plot, 0);
    EarthSigGenPart part = (EarthSigGenPart) f.part(es);
    PlotPart p = (PlotPart) f.part(plot);
    part.openDialog(f.gp);
    choose(part.d, 10);   // Newark, 2.8 apart
    choose(part.d, 13);   // RC11-120 Davisiana, 5 apart
    // The Plot fed by the Periodogram receives a frequency signal.
    assertEquals(p.FREQSIG, p.getSigType());
    // The step follows the last record chosen, Davisiana with 5, not Newark chosen before it.
    assertEquals(5, p.getSampleInt(), 0);
    assertTrue(p.getSize() > 0 && p.getMaxV() > 0);

    int rs = f.place(3), prd2 = f.place(192), plot2 = f.place(178);
    f.link(rs, 4, prd2, 0);
    f.link(prd2, 4, plot2, 0);
    StringBuilder lines = new StringBuilder();
    for (int i = 0; i < 400; i++)
      lines.append(i).append(' ').append(Math.sin(i * 0.3)).append('\n');
    file("sine.txt", lines.toString());
    open((EarthSigReadPart) f.part(rs), "sine.txt");
    PlotPart q = (PlotPart) f.part(plot2);
    assertEquals(q.FREQSIG, q.getSigType());
    assertTrue(q.getSize() > 0 && q.getMaxV() > 0);
  }

  @Test
  public void everyRecordHasOneAxisSampleForEachValueWithinTheSlotSize() {
    for (int k = 1; k <= 14; k++) {
      double[][] rec = record(k);
      // Each record has more than one sample and no more than the 8192 that a signal can hold.
      assertTrue("input " + k, rec[0].length > 1 && rec[0].length <= 8192);
      assertEquals("input " + k, rec[0].length, rec[1].length);
      // Compares record k with every earlier record, so no two of the 14 have the same values.
      for (int j = 1; j < k; j++)
        assertFalse(k + " and " + j, Arrays.equals(rec[0], record(j)[0]));
    }
  }
}
