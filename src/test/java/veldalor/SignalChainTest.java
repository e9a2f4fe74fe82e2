package veldalor;

import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.EventQueue;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import org.junit.After;
import org.junit.Test;

/**
 * The Signal Generator, the Plot and the chain blocks between them (Junction, Zero Pad, Taper, FFT,
 * FFT/IFFT), joined and set as the editor does: EditorFrame.makePart / connectParts and the
 * dialogs' setPartPara.
 */
public class SignalChainTest {

  /**
   * These are the menu numbers f.place takes to add each block.
   */
  static final int SIGGEN = 1, FFTIFFT = 177, PLOT = 178, ZEROPAD = 179, JUNCTION = 183,
      TAPER = 185, FFT = 191;

  EditorFixture f = new EditorFixture();

  @After
  public void close() {
    f.close();
  }

  /** Opens the Signal Generator's dialog on the given signal type, times and interval. */
  InputDialog gen(int n, String type, String start, String end, String dt) {
    InputPart p = (InputPart) f.part(n);
    p.openDialog(f.gp);
    p.d.signal.select(type);
    p.d.startTimeField.setText(start);
    p.d.endTimeField.setText(end);
    p.d.sampleIntField.setText(dt);
    return p.d;
  }

  /** A Signal Generator linked to a new Plot; returns the Plot. */
  PlotPart genToPlot(int g) {
    int p = f.place(PLOT);
    f.link(g, 4, p, 0);
    return (PlotPart) f.part(p);
  }

  static void press(java.awt.Component dialog, String label) {
    dialog.action(new Event(new Button(label), Event.ACTION_EVENT, label), label);
  }

  @Test
  public void sigGenToPlotShowsEachTypeAndRefusesBadInput() {
    int g = f.place(SIGGEN);
    PlotPart pl = genToPlot(g);
    assertEquals(256, pl.getSize());  // the default signal arrives as soon as it is linked

    InputDialog d = gen(g, "Sine", "1", "100", "0.5");
    d.amplitudeField[3].setText("2");
    d.freqKyrField.setText("0.05");
    d.phaseField1.setText("30");
    d.setPartPara();
    // (100 − 1)/0.5 + 1 = 199 samples, the last at x = 100.
    assertEquals("199", d.numSamplesField.getText());
    assertEquals(199, pl.getSize());
    assertEquals(100.0, pl.getXaxisValues()[198], 1e-9);
    assertEquals(1.0, pl.getValues()[198], 1e-9);  // 2 sin(2 pi 0.05 100 + 30 deg)
    // At t = 1 the phase is 360·0.05 + 30 = 48 degrees. A sine of amplitude 2 has mean 0 and
    // variance 2²/2 = 2.
    assertEquals(2 * Math.sin(Math.toRadians(48)), pl.getValues()[0], 1e-9);
    assertEquals(2, pl.getMaxV(), 0.01);
    assertEquals(0, pl.getMean(), 0.01);
    assertEquals(2, pl.getVar(), 0.02);

    d = gen(g, "Cosine", "0", "3", "1");
    d.amplitudeField[4].setText("1");
    d.freq2KyrField.setText("0.25");
    d.phaseField2.setText("0");
    d.setPartPara();
    // At 0.25 cycles a sample the phase steps by 90 degrees, giving 1, 0, −1, 0.
    assertArrayEquals(new double[] {1, 0, -1, 0}, java.util.Arrays.copyOf(pl.getValues(), 4), 1e-9);

    d = gen(g, "Rectangular", "0", "9", "1");
    d.amplitudeField[0].setText("3");
    d.setPartPara();
    assertArrayEquals(new double[] {3, 3, 3, 3, 3, 3, 3, 3, 3, 3},
        java.util.Arrays.copyOf(pl.getValues(), 10), 0);
    // A period of 4 holds the gain for two samples and zero for two.
    d.periodic.setState(true);
    d.pertField.setText("4");
    d.setPartPara();
    assertArrayEquals(new double[] {3, 3, 0, 0, 3, 3, 0, 0, 3, 3},
        java.util.Arrays.copyOf(pl.getValues(), 10), 0);

    d = gen(g, "Exponential", "0", "7", "1");
    d.amplitudeField[2].setText("2");
    d.expbaseField.setText("0.5");
    d.periodic.setState(false);
    d.setPartPara();
    // 2·0.5^3 = 0.25.
    assertEquals(0.25, pl.getValues()[3], 1e-12);
    d.periodic.setState(true);
    d.pertField.setText("4");
    d.setPartPara();
    // Sample 5 is one step into the second period: 2·0.5 = 1.
    assertEquals(1.0, pl.getValues()[5], 1e-12);  // the second period starts again at the gain

    d = gen(g, "Triangular", "0", "10", "1");
    d.amplitudeField[1].setText("2");
    d.periodic.setState(false);
    d.setPartPara();
    assertEquals(0, pl.getValues()[0], 1e-12);
    // The signal rises 2/5 = 0.4 a sample to the gain at t = 5 and is back to 0 at t = 10.
    assertEquals(0.8, pl.getValues()[2], 1e-12);
    assertEquals(2, pl.getValues()[5], 1e-12);
    assertEquals(0, pl.getValues()[10], 1e-12);

    d = gen(g, "Sinc", "0", "20", "1");
    d.amplitudeField[5].setText("1");
    d.freq1KyrField.setText("0.1");
    d.setPartPara();
    assertEquals(1, pl.getValues()[10], 1e-12);  // the gain at the middle of the span
    // Two samples from the centre: sin(2π·0.1·2)/(2π·0.1·2) = sin(0.4π)/(0.4π).
    assertEquals(Math.sin(0.4 * Math.PI) / (0.4 * Math.PI), pl.getValues()[12], 1e-12);

    d = gen(g, "Sine", "0", "10000", "1");
    d.setPartPara();
    // 0..10000 at 1 asks for 10001 samples, and the count is held at 8192.
    assertEquals("8192", d.numSamplesField.getText());
    assertEquals(8192, pl.getSize());

    // Refused: the stored times and interval stay, with the dialog's message.
    d = gen(g, "Sine", "50", "20", "1");
    d.setPartPara();
    assertTrue(EditorFixture.shown("Check the start and end time values"));
    assertEquals(8192, pl.getSize());
    // The start of 0.0 is from the last accepted setting, not the refused 50.
    assertEquals("0.0", d.startTimeField.getText());
    d = gen(g, "Sine", "0", "255", "-1");
    d.setPartPara();
    assertTrue(EditorFixture.shown("Check the sample interval"));
    // The refused −1 leaves the interval of the last accepted setting.
    assertEquals(1.0, ((InputPart) f.part(g)).sampleInt, 0);
    d = gen(g, "Sine", "0", "255", "1");
    d.freqKyrField.setText("fast");
    d.setPartPara();
    assertTrue(EditorFixture.shown("Please verify input"));
  }

  @Test
  public void randomKeepsItsDistributionWhenTheDialogIsReopened() {
    int g = f.place(SIGGEN);
    PlotPart pl = genToPlot(g);
    InputDialog d = gen(g, "Random", "0", "7999", "1");
    d.distrib.select("Gaussian");
    d.varField.setText("4");
    d.meanField.setText("3");
    d.setPartPara();
    assertEquals(3, pl.getMean(), 0.1);
    assertEquals(4, pl.getVar(), 0.3);
    // A uniform of variance 4 spans the mean ± √12, since its width w has w²/12 = 4. 8000 Gaussian
    // samples go past that.
    assertTrue(pl.getMaxV() > 3 + Math.sqrt(12));  // beyond a uniform's reach

    // The distribution must persist through Close and a reopen.
    press(d, "Close");
    d = gen(g, "Random", "0", "7999", "1");
    assertEquals("Gaussian", d.distrib.getSelectedItem());
    d.setPartPara();
    assertTrue(pl.getMaxV() > 3 + Math.sqrt(12));

    d.distrib.select("Uniform");
    d.setPartPara();
    assertTrue(pl.getMaxV() <= 3 + Math.sqrt(12) && pl.getMinV() >= 3 - Math.sqrt(12));
    assertEquals(4, pl.getVar(), 0.3);
    d.distrib.select("Rayleigh");
    d.setPartPara();
    assertEquals(3, pl.getMean(), 0.1);
    // Rayleigh is held to the same mean and variance.
    assertEquals(4, pl.getVar(), 0.3);
  }

  @Test
  public void plotViewsOfASpectrum() {
    // A 4-sample pulse through an 8-point FFT: bin 1 is 1 - 2.4142j, bin 2 is 0.
    int g = f.place(SIGGEN), t = f.place(FFT);
    f.link(g, 4, t, 0);
    InputDialog d = gen(g, "Rectangular", "0", "3", "1");
    d.amplitudeField[0].setText("1");
    d.setPartPara();
    FFTPart fft = (FFTPart) f.part(t);
    fft.openDialog(f.gp);
    fft.d.FFTSizeField.setText("8");
    fft.d.setPartPara();
    int p = f.place(PLOT);
    f.link(t, 4, p, 0);
    PlotPart pl = (PlotPart) f.part(p);
    pl.openDialog(f.gp);
    PlotDialog pd = pl.d;
    assertEquals(2, pl.getSigType());
    assertEquals(4, pl.getSize());
    assertEquals(0.125, pl.getXaxisValues()[1], 1e-12);  // bin 1 of 8 at a sample interval of 1

    // |1 − 2.4142j| = √(1 + (1 + √2)²) ≈ 2.613, and the phase is atan2(−2.4142, 1) = −67.5
    // degrees.
    double mag = Math.hypot(1, 1 + Math.sqrt(2));
    // Amplitude^2 in dB equals Amplitude in dB, since 10·log10(m²) = 20·log10(m).
    Object[][] views = {
      {"Amplitude", "linear", mag}, {"Amplitude", "dB", 20 * Math.log10(mag)},
      {"Amplitude^2", "linear", mag * mag}, {"Amplitude^2", "dB", 20 * Math.log10(mag)},
      {"Real", "linear", 1.0}, {"Imag.", "linear", -1 - Math.sqrt(2)},
      {"Phase", "degrees", -67.5}, {"Phase", "rads", -67.5 * Math.PI / 180}};
    for (Object[] v : views) {
      pd.plotChoice.select((String) v[0]);
      // Scale labels are compared by reference, so getScale must return the same String instance
      // as these literals, as assertSame requires.
      pd.dBb.setState(v[1] == "dB");
      pd.linearb.setState(v[1] != "dB");
      pd.radsb.setState(v[1] == "rads");
      pd.degreesb.setState(v[1] != "rads");
      pd.setPartPara();
      assertSame(v[1], pl.getScale());
      assertEquals(v[0] + " " + v[1], (Double) v[2], pl.getValues()[1], 1e-5);
    }
    pd.plotChoice.select("Amplitude");
    pd.dBb.setState(true);
    pd.setPartPara();
    assertTrue(pl.getValues()[2] < -100);  // an empty bin is far down, not -Infinity
    // Bin 0 sums the four ones: 20·log10(4) ≈ 12.04 dB.
    assertEquals(12.04, pl.getValues()[0], 0.01);
    assertEquals(12.04, pl.getMaxV(), 0.01);
  }

  @Test
  public void junctionFeedsPlotsOnBothOutputs() {
    int g = f.place(SIGGEN), j = f.place(JUNCTION), lower = f.place(PLOT), upper = f.place(PLOT);
    f.link(g, 4, j, 0);
    f.link(j, 5, lower, 0, 2, 1);  // the lower output alone first
    PlotPart lo = (PlotPart) f.part(lower), up = (PlotPart) f.part(upper);
    assertEquals(256, lo.getSize());
    // The default sine at 0.025 cycles a sample peaks at t = 10, since sin(2π·0.025·10) =
    // sin(π/2).
    assertEquals(Math.sin(2 * Math.PI * 0.025 * 10), lo.getValues()[10], 1e-12);
    // The upper output is linked after the lower already carries a signal. Both must take the next
    // update.
    f.link(j, 4, upper, 0, 2, 1);
    InputDialog d = gen(g, "Rectangular", "0", "9", "1");
    d.amplitudeField[0].setText("5");
    d.setPartPara();
    assertEquals(10, lo.getSize());
    assertEquals(10, up.getSize());
    assertEquals(5, lo.getValues()[9], 0);
    assertEquals(5, up.getValues()[9], 0);
  }

  @Test
  public void zeroPadLengthensOrCuts() {
    int g = f.place(SIGGEN), z = f.place(ZEROPAD);
    f.link(g, 4, z, 0);
    PlotPart pl = genToPlot(z);
    // 2..4 at 0.5 gives five samples at the default gain of 1.
    InputDialog d = gen(g, "Rectangular", "2", "4", "0.5");
    d.setPartPara();
    ZeroPadPart zp = (ZeroPadPart) f.part(z);
    zp.openDialog(f.gp);
    zp.d.padLengthField.setText("8");
    zp.d.setPartPara();
    assertEquals(8, pl.getSize());
    assertArrayEquals(new double[] {1, 1, 1, 1, 1, 0, 0, 0},
        java.util.Arrays.copyOf(pl.getValues(), 8), 0);
    // Padding keeps the spacing: 2 + 7·0.5 = 5.5.
    assertEquals(5.5, pl.getXaxisValues()[7], 1e-12);
    zp.d.padLengthField.setText("3");
    zp.d.setPartPara();
    // A length below the signal's five samples cuts it.
    assertEquals(3, pl.getSize());
  }

  @Test
  public void taperShowsEachNewTaperAndShapesTheSignal() {
    int g = f.place(SIGGEN), t = f.place(TAPER);
    f.link(g, 4, t, 0);
    PlotPart pl = genToPlot(t);
    InputDialog d = gen(g, "Rectangular", "0", "20", "0.5");
    d.amplitudeField[0].setText("2");
    d.setPartPara();
    WindowPart w = (WindowPart) f.part(t);
    w.openDialog(f.gp);
    WindowDialog wd = w.d;
    // Each type differs from the one before, so a panel that drew the previous taper would fail.
    for (String type : new String[] {"Hanning", "Rect.", "Bartlett", "Hamming", "Blackman",
        "Kaiser", "Tukey", "Gauss"}) {
      wd.wintype.select(type);
      wd.lengthField.setText("8");  // 8 time units at 0.5 a sample
      wd.betaField.setText("0.5");
      wd.setPartPara();
      // 8/0.5 = 16 samples. The 41-sample input is cut to the taper's length and scaled by it,
      // giving 2·w[i].
      assertEquals(type, "16", wd.lengthsField.getText());
      assertEquals(type, 16, pl.getSize());
      assertEquals(type, 16, wd.winpanel.win.length);
      for (int i = 0; i < 16; i++) {
        assertEquals(type, w.win[i], wd.winpanel.win[i], 0);
        assertEquals(type, 2 * w.win[i], pl.getValues()[i], 1e-12);
      }
    }
    assertEquals(1, w.win[8], 0.01);  // Gauss peaks at the middle
  }

  @Test
  public void fftOfASignalAndItsLengthWarning() {
    int g = f.place(SIGGEN), t = f.place(FFT);
    f.link(g, 4, t, 0);
    PlotPart pl = genToPlot(t);
    assertEquals(256, pl.getSize());  // the default 512-point FFT, half of its bins
    // 0..127 gives 128 samples. At 0.125 cycles a sample the cosine falls in bin 0.125·128 = 16.
    InputDialog d = gen(g, "Cosine", "0", "127", "1");
    d.freq2KyrField.setText("0.125");
    d.phaseField2.setText("0");
    d.setPartPara();
    FFTPart fft = (FFTPart) f.part(t);
    fft.openDialog(f.gp);
    fft.d.fft_sig.setState(true);
    fft.d.setPartPara();
    // With Signal Size the transform is 128 points and the Plot gets half, 64 bins.
    assertEquals(64, pl.getSize());
    assertEquals(64, pl.getValues()[16], 1e-3);  // N/2 at 0.125 cycles a sample
    assertEquals(0.125, pl.getXaxisValues()[16], 1e-12);
    assertFalse(EditorFixture.shown("FFT/IFFT length"));

    // A change upstream runs through the FFT to the Plot.
    d.amplitudeField[4].setText("3");
    d.setPartPara();
    // Amplitude 3 gives 3·128/2 = 192.
    assertEquals(192, pl.getValues()[16], 1e-3);

    fft.d.fft_custom.setState(true);
    fft.d.FFTSizeField.setText("106");  // 2 x 53
    fft.d.setPartPara();
    assertTrue(EditorFixture.shown("Please change the FFT/IFFT length"));
  }

  /** A unit sine of 0.1 cycles a sample over samples 0..49: bin 5 of a 50-point transform. */
  InputPart sine(int g) {
    InputDialog d = gen(g, "Sine", "0", "49", "1");
    d.amplitudeField[3].setText("1");
    d.freqKyrField.setText("0.1");
    d.phaseField1.setText("0");
    d.setPartPara();
    return (InputPart) f.part(g);
  }

  /** Sets an FFT/IFFT block's direction and a custom size, as its dialog's Update does. */
  static void fftIfft(FFTIFFTPart p, boolean inverse, String size) {
    (inverse ? p.d.cifft : p.d.cfft).setState(true);
    p.d.fft_custom.setState(true);
    p.d.FFTSizeField.setText(size);
    p.d.setPartPara();
  }

  @Test
  public void fftIfftShowsASineAtItsFrequency() {
    int g = f.place(SIGGEN), t = f.place(FFTIFFT);
    f.link(g, 4, t, 0);
    PlotPart pl = genToPlot(t);
    sine(g);
    FFTIFFTPart fwd = (FFTIFFTPart) f.part(t);
    fwd.openDialog(f.gp);
    fwd.d.fft_sig.setState(true);  // Signal Size: a 50-point transform
    fwd.d.setPartPara();
    assertEquals(25, pl.getSize());  // the lower half of the bins
    // A unit sine puts 50/2 = 25 in bin 5, which sits at 5/50 = 0.1.
    assertEquals(25, pl.getValues()[5], 1e-4);
    assertEquals(25, pl.getMaxV(), 1e-4);
    assertEquals(0.1, pl.getXaxisValues()[5], 1e-12);
  }

  @Test
  public void fftThenIfftReturnsTheInverseOfTheHalfSpectrum() {
    int g = f.place(SIGGEN), fw = f.place(FFTIFFT), inv = f.place(FFTIFFT);
    f.link(g, 4, fw, 0);
    f.link(fw, 4, inv, 0);  // the second block runs once in its default FFT mode
    PlotPart pl = genToPlot(inv);
    InputPart in = sine(g);
    FFTIFFTPart fwd = (FFTIFFTPart) f.part(fw), back = (FFTIFFTPart) f.part(inv);
    fwd.openDialog(f.gp);
    fftIfft(fwd, false, "50");
    back.openDialog(f.gp);
    fftIfft(back, true, "50");
    assertEquals(1, pl.getSigType());
    assertEquals(50, pl.getSize());
    // Half the sine: the bin at -0.1 is not sent. The samples are real, so the phase is zero.
    pl.openDialog(f.gp);
    pl.d.plotChoice.select("Real");
    pl.d.setPartPara();
    for (int i = 0; i < 50; i++)
      assertEquals(in.y[i] / 2, pl.getValues()[i], 1e-5);
    // 50 = 2·5² passes the length rule, and 53 then fails it.
    assertFalse(EditorFixture.shown("length"));

    fftIfft(fwd, false, "53");
    assertTrue(EditorFixture.shown("Please change the FFT/IFFT length"));
  }

  @Test
  public void plotManualAxisLabelsTheChosenWindow() {
    int g = f.place(SIGGEN);
    PlotPart pl = genToPlot(g);
    gen(g, "Sine", "0", "15", "1").setPartPara();
    pl.openDialog(f.gp);
    Graph graph = pl.d.graph;
    // As Axis -> Manual opens it; Set Axis applies the fields.
    AxisWindow aw = new AxisWindow(f.ef, graph, pl.getSigType(), pl.getSampleInt(), pl.getMinXVal());
    aw.XminField.setText("4");
    aw.XmaxField.setText("12");
    aw.YminField.setText("-1");
    aw.YmaxField.setText("3");
    press(aw, "Set Axis");
    assertEquals(4, graph.minX);
    assertEquals(4.0, graph.minXval, 0);
    assertEquals(11.0, graph.maxXval, 0);
    // Limits past the samples held stop at their ends.
    aw = new AxisWindow(f.ef, graph, pl.getSigType(), pl.getSampleInt(), pl.getMinXVal());
    aw.XminField.setText("-3");
    aw.XmaxField.setText("20000");
    press(aw, "Set Axis");
    assertEquals(0, graph.minX);
    // maxX is one past the last index, which is the count of samples.
    assertEquals(pl.getXaxisValues().length, graph.maxX);
  }

  /** Paints the graph onto an image of its size, on the event thread as the canvas paints. */
  static BufferedImage painted(Graph gr) throws Exception {
    BufferedImage im = new BufferedImage(gr.size().width, gr.size().height,
        BufferedImage.TYPE_INT_RGB);
    // invokeAndWait blocks until the paint finishes, so the image is complete on return.
    EventQueue.invokeAndWait(() -> gr.paint(im.getGraphics()));
    return im;
  }

  static void mouse(Graph gr, int id, int x, int y) {
    // The AWT 1.0 Event arguments are target, time, id, x, y, key and modifiers.
    gr.handleEvent(new Event(gr, 0, id, x, y, 0, 0));
  }

  static int[] rows(BufferedImage im, int y, int h) {
    return im.getRGB(0, y, im.getWidth(), h, null, 0, im.getWidth());
  }

  @Test
  public void plotDialogListsLargeValuesReadsTheCursorAndZoomsInsideTheFrame() throws Exception {
    int g = f.place(SIGGEN);
    PlotPart pl = genToPlot(g);
    InputDialog d = gen(g, "Rectangular", "1", "16", "1");
    // A gain of 1e15 makes the values list print in exponent form.
    d.amplitudeField[0].setText("1e15");
    d.setPartPara();
    pl.openDialog(f.gp);

    // The pointer on the last sample's column and on the right frame line both read x = 16, in
    // the strip above the frame.
    Graph gr = pl.d.graph;
    // right is the column of the frame's right line, and y is mid-height inside the frame.
    int right = gr.size().width - gr.xb2, y = gr.size().height / 2;
    painted(gr);  // paint takes the size that the mouse handlers read
    mouse(gr, Event.MOUSE_MOVE, right - 1, y);
    BufferedImage last = painted(gr);
    mouse(gr, Event.MOUSE_MOVE, right, y);
    // Only the strip above the frame, where the cursor reading is drawn, is compared.
    assertArrayEquals(rows(last, 0, gr.yb1), rows(painted(gr), 0, gr.yb1));

    // A drag pressed left of the frame and released inside it zooms nothing.
    mouse(gr, Event.MOUSE_DOWN, gr.xb1 - 10, y);
    mouse(gr, Event.MOUSE_DRAG, right - 10, y);
    mouse(gr, Event.MOUSE_UP, right - 10, y);
    assertEquals(0, gr.minX);
    painted(gr);  // and the graph still paints
    // A drag inside zooms, and the x labels follow the window (x is the index + 1 here).
    mouse(gr, Event.MOUSE_DOWN, gr.xb1 + 30, y - 5);
    mouse(gr, Event.MOUSE_DRAG, right - 10, y + 5);
    mouse(gr, Event.MOUSE_UP, right - 10, y + 5);
    assertTrue(gr.zoomed && gr.minX > 0);
    // The signal starts at 1 with a step of 1, so the value at index i is i + 1.
    assertEquals(gr.minX + 1, gr.minXval, 0);
    assertEquals(gr.maxX, gr.maxXval, 0);

    press(pl.d, "Graph/Values/Stats");
    assertTrue(pl.d.valuesTxt.getText().contains("16\t\t16.0\t\t1.0E15\n"));
  }

  /** Draws page 0 of a print onto a white image, the printable area's corner at 0,0. */
  static BufferedImage page(Printable p) throws Exception {
    BufferedImage im = new BufferedImage(700, 800, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = im.createGraphics();
    g.setColor(Color.white);
    g.fillRect(0, 0, 700, 800);
    PageFormat pf = new PageFormat();
    Paper paper = new Paper();
    // The imageable area covers the whole paper, so the printable draws from the image's corner.
    paper.setImageableArea(0, 0, paper.getWidth(), paper.getHeight());
    pf.setPaper(paper);
    assertEquals(Printable.PAGE_EXISTS, p.print(g, pf, 0));
    return im;
  }

  /** True when the page shows a red scale label text at (20, row), left of the plot frame. */
  static boolean label(BufferedImage page, String text, int row) {
    BufferedImage want = new BufferedImage(700, 800, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = want.createGraphics();
    g.setColor(Color.white);
    g.fillRect(0, 0, 700, 800);
    g.setColor(Color.red);
    g.drawString(text, 20, row);
    // A 45 by 18 patch around the label must match the text drawn alone on white, so any other
    // mark there fails.
    return java.util.Arrays.equals(page.getRGB(14, row - 14, 45, 18, null, 0, 45),
        want.getRGB(14, row - 14, 45, 18, null, 0, 45));
  }

  @Test
  public void printedPlotsKeepTheirRangeSamplesAndStyle() throws Exception {
    // With no print service the constructors print nothing; the page is drawn here instead.
    double[] ramp = {0.5, 1, 1.5, 2}, longer = {1, 2, 3, 4, 3, 2, 1, 0};
    GrabbingPlot one = new GrabbingPlot("Sig", 1, 4, ramp, "cont.", false, "Time", "linear",
        "Amplitude", 1, 2, 0, 256, 0, 2);  // landscape; 256 samples asked of 4
    BufferedImage a = page(one);
    assertEquals(one.yt - one.yb2, one.zero);  // a range above zero has its zero row at the bottom
    // An equal style string in a new instance must print the same page, so the style is read by
    // content.
    GrabbingPlot same = new GrabbingPlot("Sig", 1, 4, ramp, new String("cont."), false, "Time",
        "linear", "Amplitude", 1, 2, 0, 256, 0, 2);
    assertArrayEquals(rows(a, 0, 800), rows(page(same), 0, 800));

    // Landscape, 0..5: a quarter up from the bottom (row 440) is 1.25.
    GrabbingPlot2D over = new GrabbingPlot2D("Sig1", "Sig2", 1, 1, 4, 8, ramp, longer, "cont.",
        false, "Time", "Time", "linear", "Amplitude", "Amplitude", 1, 2, 2, 0, 4, 0, 5, 0, 8, 0, 3);
    assertTrue(label(page(over), "1.25E0", 335));
    // Portrait, the first plot 2..5: a quarter up from the bottom (row 293) is 2.75. The first
    // plot asks 6 samples of 4, the second is longer, and a page drawn twice comes out the same.
    GrabbingPlot2D stacked = new GrabbingPlot2D("Sig1", "Sig2", 1, 1, 4, 8, ramp, longer,
        "cont.", false, "Time", "Time", "linear", "Amplitude", "Amplitude", 1, 2, 1, 0, 6, 2, 5,
        0, 8, 0, 5);
    BufferedImage first = page(stacked);
    assertTrue(label(first, "2.75E0", 225));
    // The page drawn twice must not differ, so printing keeps no state between calls.
    assertArrayEquals(rows(first, 0, 800), rows(page(stacked), 0, 800));
  }
}
