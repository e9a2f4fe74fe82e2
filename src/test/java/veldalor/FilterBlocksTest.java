package veldalor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Event;
import java.io.File;
import java.io.FileWriter;

import org.junit.After;
import org.junit.Test;

/**
 * The filter blocks as the editor joins them: FIR Design, Freq Resp, Filter, Filter Design
 * (Taner and Parks-McClellan) and the Parks-McC block, with the Export/Import round trip.
 */
public class FilterBlocksTest {

  EditorFixture f = new EditorFixture();

  @After
  public void close() {
    f.close();
  }

  /** |H(f)| of taps h at f cycles per sample. */
  static double gain(double[] h, int n, double fr) {
    // Sums h[k]·e^(-j2πfk). For example, h {1, 1} at f 0.5 gives re 1 + cos π = 0, so the gain is
    // 0.
    double re = 0, im = 0;
    for (int k = 0; k < n; k++) {
      re += h[k] * Math.cos(2 * Math.PI * fr * k);
      im -= h[k] * Math.sin(2 * Math.PI * fr * k);
    }
    return Math.hypot(re, im);
  }

  /** Amplitude of the tone of frequency fr (cycles per sample) in y[40..240). */
  static double tone(double[] y, double fr) {
    // Uses samples 40 to 239, skipping the start-up transient. The 0.025 and 0.3 tones make 5 and
    // 60 whole cycles over these 200 samples, so a unit sine gives about 1 and the two do not leak
    // into each other.
    double re = 0, im = 0;
    for (int n = 40; n < 240; n++) {
      re += y[n] * Math.cos(2 * Math.PI * fr * n);
      im += y[n] * Math.sin(2 * Math.PI * fr * n);
    }
    return 2 * Math.hypot(re, im) / 200;
  }

  /** Two Sig Gens (sines of 0.025 and 0.3 cycles per unit) added by Math; returns the Math. */
  int twoTone() {
    // The first Sig Gen keeps its default frequency. Type 194 is the Math block.
    int a = f.place(1), b = f.place(1), m = f.place(194);
    ((InputPart) f.part(b)).setFreqKyr(0.3);
    // outs 1, ins 2: the Math block counts two incoming links.
    f.link(a, 4, m, 0, 1, 2);
    f.link(b, 4, m, 1, 1, 2);
    return m;
  }

  @Test
  public void firDesignToFreqRespToPlot() {
    int fir = f.place(189), fr = f.place(182), pl = f.place(178);
    f.link(fir, 3, fr, 2);
    f.link(fr, 4, pl, 0);
    FIRFiltersPart p = (FIRFiltersPart) f.part(fir);
    PlotPart plot = (PlotPart) f.part(pl);
    // The response reaches the Plot without the Freq Resp dialog ever being opened: the default
    // low-pass (edge 0.1) passes near 0 dB below its edge and attenuates above it.
    assertEquals(1.0, plot.data1[0][0], 1e-9);
    assertEquals(1.0, plot.data1[0][5], 0.02);
    // Point 64 is 64/256 = 0.25 cycles per sample, well above the 0.1 edge.
    assertTrue(plot.data1[0][64] < 0.01);

    p.openDialog(f.gp);
    FIRFiltersDialog d = p.d;
    // Order 64 is set first, so that the check after order 10 shows nothing of the larger design
    // is left.
    d.OrderField.setText("64");
    d.setPartPara();
    d.OrderField.setText("10");
    d.setPartPara();
    // Point i of the response is at i/256 cycles per sample, 0 to Nyquist on the Plot's axis;
    // nothing of the order-64 design stays.
    FIRDesign expected = new FIRDesign("Hamming", 10, 1.0, 0.0, 0.1, 0.5, 0);
    // 128 points: half of a 256-point response, 0 up to Nyquist.
    assertEquals(128, plot.getSize());
    for (int i = 0; i < 128; i++) {
      // Order 10 means 11 taps.
      assertEquals(gain(expected.bCoeff, 11, i / 256.0), plot.data1[0][i], 1e-9);
      assertEquals(i / 256.0, plot.getXaxisValues()[i], 1e-12);
    }
    // The dialog lists the Order + 1 coefficients.
    assertEquals(11, d.coeftxt.getText().trim().split("\n").length - 2);
    // The upper half of the part's response is the conjugate of the lower half.
    FreqRespPart resp = (FreqRespPart) f.part(fr);
    for (int i = 1; i < 128; i++) {
      // The mirror of point i is 256 - i, and point 128 sits at Nyquist.
      assertEquals(resp.amp[i], resp.amp[256 - i], 0.0);
      assertEquals(-resp.ang[i], resp.ang[256 - i], 0.0);
    }
  }

  @Test
  public void firDialogHandlesOrderEdgesAndNyquist() {
    FIRFiltersPart p = (FIRFiltersPart) f.part(f.place(189));
    p.openDialog(f.gp);
    FIRFiltersDialog d = p.d;
    // High-pass chosen at interval 1, then the interval halved: the upper edge follows Nyquist.
    d.ftypec.select(1);
    d.action(new Event(d.ftypec, Event.ACTION_EVENT, "High-Pass"), "High-Pass");
    d.sampleIntField.setText("0.5");
    d.W1Field.setText("0.2");
    d.OrderField.setText("21");
    d.setPartPara();
    // The odd order 21 is raised to 22, and the field shows the new value.
    assertEquals(22, p.Order);
    assertEquals("22", d.OrderField.getText());
    // Nyquist at interval 0.5 is 1 / (2 · 0.5) = 1.0.
    assertEquals(1.0, p.W2, 0.0);
    // 0.5 cycles per sample is Nyquist. Order 22 gives 23 taps.
    assertEquals(1.0, gain(p.bCoeff, 23, 0.5), 1e-9);
    assertTrue(gain(p.bCoeff, 23, 0.025) < 0.01);
    // An order above 64 is cut to 64; band edges out of order are swapped.
    d.ftypec.select(2);
    d.sampleIntField.setText("1.0");
    d.OrderField.setText("70");
    d.W1Field.setText("0.3");
    d.W2Field.setText("0.1");
    d.setPartPara();
    assertEquals(64, p.Order);
    assertEquals(0.1, p.W1, 0.0);
    assertEquals(0.3, p.W2, 0.0);
    // A low-pass edge above Nyquist is cut to Nyquist: the filter passes everything.
    d.ftypec.select(0);
    d.action(new Event(d.ftypec, Event.ACTION_EVENT, "Low-Pass"), "Low-Pass");
    d.W2Field.setText("0.7");
    d.OrderField.setText("20");
    d.setPartPara();
    assertEquals(0.5, p.W2, 0.0);
    // Checks unit gain at 0, 0.1, ..., 0.5 cycles per sample.
    for (int i = 0; i <= 5; i++) assertEquals(1.0, gain(p.bCoeff, 21, i / 10.0), 1e-9);
  }

  @Test
  public void firDesignsEveryTypeWithEveryWindow() {
    String[] windows = {"Hamming", "Hanning", "Rect.", "Blackman", "Bartlett", "Kaiser", "Tukey",
                        "Gauss"};
    // Types 0 to 3, with pass and stop test points at band centres. For example, 0.225 is midway
    // between 0.15 and 0.3.
    double[][] edges = {{0.0, 0.1}, {0.3, 0.5}, {0.15, 0.3}, {0.15, 0.3}};
    double[] passCentre = {0.05, 0.4, 0.225, 0.05}, stopCentre = {0.3, 0.05, 0.05, 0.225};
    for (String w : windows)
      for (int type = 0; type < 4; type++) {
        FIRFiltersPart p = new FIRFiltersPart("B1fir");
        p.winType = w;
        p.ftype = type;
        p.W1 = edges[type][0];
        p.W2 = edges[type][1];
        p.Order = 40;
        p.FilterDesign();
        String at = w + " type " + type;
        assertEquals(at, 1.0, gain(p.bCoeff, 41, passCentre[type]), 0.02);
        assertTrue(at, gain(p.bCoeff, 41, stopCentre[type]) < 0.1);
      }
    // A high-pass of odd order (an even tap count, zero at Nyquist) is scaled in its pass band.
    FIRFiltersPart p = new FIRFiltersPart("B1fir");
    p.ftype = 1;
    p.W1 = 0.3;
    p.W2 = 0.5;
    p.Order = 41;
    p.FilterDesign();
    // Order 41 gives 42 taps.
    assertEquals(1.0, gain(p.bCoeff, 42, 0.4), 1e-9);
    assertTrue(gain(p.bCoeff, 42, 0.05) < 0.1);
    // The six-argument form takes its edges in cycles per unit as the seven-argument one does;
    // 0 to Nyquist passes everything.
    FIRDesign bp = new FIRDesign("Hamming", 40, 2.0, 0.05, 0.1, 0.5, 2);
    assertArrayEquals(bp.bCoeff, new FIRDesign("Hamming", 40, 2.0, 0.05, 0.1, 0.5).bCoeff, 1e-12);
    FIRDesign all = new FIRDesign("Hamming", 40, 2.0, 0.0, 0.25, 0.5);
    for (int i = 0; i <= 5; i++) assertEquals(1.0, gain(all.bCoeff, 41, i / 10.0), 1e-9);
  }

  @Test
  public void filterBlockWithInitialConditionsAndReset() {
    int m = twoTone(), fir = f.place(189), flt = f.place(181), pl = f.place(178);
    f.link(m, 4, flt, 0);
    f.link(fir, 3, flt, 2);
    f.link(flt, 4, pl, 0);
    FilterPart1 p = (FilterPart1) f.part(flt);
    // x is cloned because the Math block's array can be rewritten on later runs. b is read live
    // from the FIR part.
    double[] x = ((MathFunPart) f.part(m)).y.clone(), b = ((FIRFiltersPart) f.part(fir)).bCoeff;
    double[] y = ((PlotPart) f.part(pl)).data1[0];
    // Zero IC: the stop-band tone goes, the pass-band one stays, and the output starts at rest.
    assertEquals(1.0, tone(y, 0.025), 0.02);
    assertTrue(tone(y, 0.3) < 0.01);
    // At rest, the first output is the first tap times the first input.
    assertEquals(b[0] * x[0], y[0], 1e-12);
    double[] zeroIC = y.clone();

    p.openDialog(f.gp);
    FilterDialog1 d = p.d;
    d.W_mem.setState(true);
    // The null argument is what a check box's own event carries.
    d.action(new Event(d.W_mem, Event.ACTION_EVENT, null), null);
    // Non-zero IC: the run starts from the previous run's last samples.
    y = ((PlotPart) f.part(pl)).data1[0];
    // The previous run fed the same input, so its tail wraps around. For example, n 0 and j 1 read
    // x[255]. Order 20 gives 21 taps.
    for (int n = 0; n < 21; n++) {
      double s = 0;
      for (int j = 0; j <= 20; j++) s += b[j] * x[(n - j + 256) % 256];
      assertEquals(s, y[n], 1e-9);
    }
    assertTrue(Math.abs(y[0] - zeroIC[0]) > 0.1);
    // RESET FILTER MEMORY runs the block again from rest.
    d.action(new Event(d, Event.ACTION_EVENT, "RESET FILTER MEMORY"), "RESET FILTER MEMORY");
    y = ((PlotPart) f.part(pl)).data1[0];
    assertArrayEquals(zeroIC, y, 1e-12);
    // With a denominator (a pole at 0.5) the recursion goes on from the last run's last output.
    ((FIRFiltersPart) f.part(fir)).aCoeff[1] = -0.5;
    f.part(fir).executeBlock();
    // Taken before the rerun: this is the previous output's last sample.
    double last = y[255];
    d.setPartPara();
    for (int n = 0; n < 21; n++) {
      double s = 0.5 * (n == 0 ? last : y[n - 1]);
      for (int j = 0; j <= 20; j++) s += b[j] * x[(n - j + 256) % 256];
      assertEquals(s, y[n], 1e-9);
    }
  }

  @Test
  public void tanerLowPassAndBandPassByFrequencyAndPeriod() {
    int m = twoTone(), fd = f.place(190), pl = f.place(178);
    f.link(m, 4, fd, 0);
    f.link(fd, 4, pl, 0);
    FilterPart p = (FilterPart) f.part(fd);
    p.openDialog(f.gp);
    // The columns are type, parameter kind, low, centre and high. Periods are reciprocals of the
    // frequencies, for example 10 = 1/0.1 and 5 = 1/0.2.
    String[][] cases = {{"Low-Pass", "Frequency", "", "", "0.1"},
                        {"Low-Pass", "Time-Period", "", "", "10"},
                        {"Band-Pass", "Frequency", "0.2", "0.3", "0.4"},
                        {"Band-Pass", "Time-Period", "5", "3.3333", "2.5"}};
    for (String[] c : cases) {
      // The owner's Update rebuilds the Taner dialog, so it is fetched anew each time.
      TanerFilterDialog t = p.d.tanerd;
      t.filterTypec.select(c[0]);
      t.filterParamTypec.select(c[1]);
      boolean byFreq = c[1].equals("Frequency");
      (byFreq ? t.flField : t.TlField).setText(c[2]);
      (byFreq ? t.fcField : t.TcField).setText(c[3]);
      (byFreq ? t.fhField : t.ThField).setText(c[4]);
      t.setPartPara();
      p.d.setPartPara();
      double[] y = ((PlotPart) f.part(pl)).data1[0];
      boolean low = c[0].equals("Low-Pass");
      String at = c[0] + " by " + c[1];
      // 0.707 is the -3 dB level.
      assertEquals(at, 0.707, tone(y, low ? 0.025 : 0.3), 0.03);
      assertTrue(at, tone(y, low ? 0.3 : 0.025) < 0.01);
    }
  }

  @Test
  public void tanerPassesOnASignalLengthItCannotTransform() {
    int sg = f.place(1), fd = f.place(190), pl = f.place(178);
    ((InputPart) f.part(sg)).endTime = 52.0;   // 53 samples, a prime factor above 49
    f.link(sg, 4, fd, 0);
    f.link(fd, 4, pl, 0);
    // Empties the message list so that only this run's messages are counted.
    EditorFixture.shown("");
    f.part(sg).executeBlock();
    // One message: the run stops at the forward transform and passes the input on.
    assertEquals(1, EditorFixture.messages.size());
    assertTrue(EditorFixture.shown("Please change the signal length"));
    PlotPart plot = (PlotPart) f.part(pl);
    assertEquals(53, plot.getSize());
    double[] x = ((InputPart) f.part(sg)).y;
    for (int n = 0; n < 53; n++) assertEquals(x[n], plot.data1[0][n], 0.0);
  }

  static void write(File file, double[] t) throws Exception {
    FileWriter w = new FileWriter(file);
    // Each line holds a time and a sample, separated by a space.
    for (int n = 0; n < t.length; n++) w.write(t[n] + " " + Math.sin(2 * Math.PI * 0.3 * n) + "\n");
    w.close();
  }

  @Test
  public void nonUniformInputIsRefusedAndLeavesTheDesign() throws Exception {
    File file = File.createTempFile("nonuniform", ".txt");
    file.deleteOnExit();
    double[] t = new double[256];
    // A uniform spacing of 0.5.
    for (int n = 0; n < 256; n++) t[n] = 0.5 * n;
    write(file, t);
    int rs = f.place(3), fd = f.place(190), pl = f.place(178);
    EarthSigReadPart r = (EarthSigReadPart) f.part(rs);
    r.dirname = file.getParent() + File.separator;
    r.filename = file.getName();
    r.readData();
    f.link(rs, 4, fd, 0);
    f.link(fd, 4, pl, 0);
    FilterPart p = (FilterPart) f.part(fd);
    double[] out = ((PlotPart) f.part(pl)).data1[0];
    assertEquals(0.5, p.dt, 1e-12);

    // Moving one time by 0.3 breaks the uniform spacing.
    t[10] += 0.3;
    write(file, t);
    r.readData();
    r.executeBlock();
    assertTrue(EditorFixture.shown("The input signal is not uniformly sampled"));
    // out still equals the block's own output, so the refused run left it as before.
    assertArrayEquals(p.data1[0], out, 0.0);
    // An Update of the Taner dialog meanwhile keeps the design in the last uniform interval.
    p.openDialog(f.gp);
    p.d.tanerd.fhField.setText("0.4");
    p.d.tanerd.setPartPara();
    // 0.4 cycles per unit times the last uniform interval 0.5 gives 0.2.
    assertEquals(0.2, p.fhn, 1e-12);

    t[10] -= 0.3;
    write(file, t);
    r.readData();
    r.executeBlock();
    // The 0.6 cycles/unit tone lies above the 0.4 edge.
    assertTrue(tone(out, 0.3) < 0.01);
  }

  /** Sets the Parks-McClellan dialog of p and runs the block; returns the block's output. */
  static double[] parks(FilterPart p, String type, String fs2, String fp2, String fp1, String fs1) {
    MiniMaxDialog m = p.d.parksd;
    m.filterTypec.select(type);
    m.setFields(type);
    m.fs2Field.setText(fs2);
    m.fp2Field.setText(fp2);
    m.fp1Field.setText(fp1);
    m.fs1Field.setText(fs1);
    // 1 dB of pass-band ripple and 40 dB of stop-band attenuation.
    m.rpField.setText("1");
    m.rsField.setText("40");
    m.setPartPara();
    p.d.setPartPara();
    return p.y;
  }

  @Test
  public void parksMcClellanFromFilterDesignAndParksBlock() {
    int m = twoTone(), jn = f.place(183), fd = f.place(190), pm = f.place(193);
    f.link(m, 4, jn, 0);
    // outs 2: the Junction counts two outgoing links.
    f.link(jn, 4, fd, 0, 2, 1);
    f.link(jn, 5, pm, 0, 2, 1);
    // Filter Design switched to Parks-McClellan in its dialog.
    FilterPart p = (FilterPart) f.part(fd);
    p.openDialog(f.gp);
    p.d.parksCheck.setState(true);
    p.d.action(new Event(p.d.parksCheck, Event.ACTION_EVENT, null), Boolean.TRUE);
    assertEquals("Parks", p.filterName);
    double[] y = parks(p, "Low-Pass", "", "", "0.1", "0.2");
    // 1 dB of ripple allows up to 10^(1/20) ≈ 1.122, hence the 0.13 tolerance.
    assertEquals(1.0, tone(y, 0.025), 0.13);
    // 40 dB is a gain of 0.01. The bound leaves room for leakage in tone().
    assertTrue(tone(y, 0.3) < 0.02);
    // The Parks-McC block: high-pass and band-pass keep 0.3 and remove 0.025.
    FilterPart q = (FilterPart) f.part(pm);
    q.openDialog(f.gp);
    for (String[] c : new String[][] {{"High-Pass", "0.1", "0.2", "", ""},
                                      {"Band-Pass", "0.1", "0.2", "0.35", "0.45"}}) {
      y = parks(q, c[0], c[1], c[2], c[3], c[4]);
      assertEquals(c[0], 1.0, tone(y, 0.3), 0.13);
      assertTrue(c[0], tone(y, 0.025) < 0.02);
    }
  }

  @Test
  public void miniMaxMeetsItsSpecificationAndKeepsTheTimeAxis() {
    MiniMaxFilter mm = new MiniMaxFilter();
    Object[][] specs = {{"Low-Pass", 0.1, 0.15, 0.0, 0.0, 1.0, 40.0},
                        {"High-Pass", 0.0, 0.0, 0.2, 0.15, 1.0, 40.0},
                        {"Band-Pass", 0.3, 0.35, 0.15, 0.1, 0.5, 50.0}};
    for (Object[] s : specs) {
      String type = (String) s[0];
      double fp1 = (Double) s[1], fs1 = (Double) s[2], fp2 = (Double) s[3], fs2 = (Double) s[4];
      double rp = (Double) s[5], rs = (Double) s[6];
      double[] h = mm.design(type, fp1, fs1, fp2, fs2, rp, rs, 64);
      // The length is odd and at most 64 + 1.
      assertTrue(type, h.length % 2 == 1 && h.length <= 65);
      double pmax = 0, pmin = 1e9, smax = 0;
      // 1001 points from 0 to 0.5 cycles per sample.
      for (int i = 0; i <= 1000; i++) {
        double fr = 0.5 * i / 1000, g = gain(h, h.length, fr);
        boolean pass = type.equals("Low-Pass") ? fr <= fp1
            : type.equals("High-Pass") ? fr >= fp2 : fr >= fp2 && fr <= fp1;
        boolean stop = type.equals("Low-Pass") ? fr >= fs1
            : type.equals("High-Pass") ? fr <= fs2 : fr <= fs2 || fr >= fs1;
        if (pass) { pmax = Math.max(pmax, g); pmin = Math.min(pmin, g); }
        if (stop) smax = Math.max(smax, g);
      }
      // The ripple, in dB, may exceed rp by 0.05 at most.
      assertTrue(type, 20 * Math.log10(pmax / pmin) <= rp + 0.05);
      assertEquals(type, rs, -20 * Math.log10(smax), 5.0);
    }
    // A spec beyond 65 taps is made with 65.
    assertEquals(65, mm.design("Low-Pass", 0.2, 0.21, 0, 0, 0.1, 80, 64).length);

    // Filtering keeps the input's time axis (the delay taken out); a failed design keeps the input.
    FilterPart p = new FilterPart("B1pm");
    // The fields are set directly, so no dialog is needed.
    p.L = 256;
    p.maxorder = 64;
    p.dt = 2.0;
    p.inputMag = new double[256];
    p.inputPh = new double[256];
    for (int n = 0; n < 256; n++) p.inputMag[n] = Math.sin(2 * Math.PI * 0.02 * n);
    p.filterType = "Low-Pass";
    p.fp1 = 0.05;
    p.fs1 = 0.1;
    p.rp = 0.5;
    p.rs = 40;
    mm.filtering(p);
    // The ends are skipped. The 0.02 tone lies inside the 0.05 pass band.
    for (int n = 40; n < 216; n++) assertEquals(p.inputMag[n], p.y[n], 0.07);
    // A stop edge below the pass edge cannot be designed.
    p.fs1 = 0.04;
    mm.filtering(p);
    assertTrue(EditorFixture.shown("The Parks-McClellan design failed"));
    assertArrayEquals(p.inputMag, p.y, 0.0);
  }

  @Test
  public void miniMaxDialogRefusesBadEdgesAndStoresNormalisedOnes() {
    int sg = f.place(1), pm = f.place(193);
    ((InputPart) f.part(sg)).sampleInt = 0.5;
    ((InputPart) f.part(sg)).endTime = 127.5;
    f.link(sg, 4, pm, 0);
    FilterPart p = (FilterPart) f.part(pm);
    p.openDialog(f.gp);
    // The columns are type, fs2, fp2, fp1, fs1, rp and the expected message. 1.2 lies above
    // Nyquist.
    String[][] bad = {{"Low-Pass", "", "", "0.3", "0.2", "1", "Band edges must rise"},
                      {"Low-Pass", "", "", "0.3", "1.2", "1", "Band edges must rise"},
                      {"High-Pass", "0.3", "0.2", "", "", "1", "Band edges must rise"},
                      {"Band-Pass", "0.1", "0.4", "0.3", "0.6", "1", "Band edges must rise"},
                      {"Low-Pass", "", "", "0.2", "0.4", "0", "rp and rs must be above 0"}};
    for (String[] c : bad) {
      MiniMaxDialog m = p.d.parksd;
      m.filterTypec.select(c[0]);
      m.fs2Field.setText(c[1]);
      m.fp2Field.setText(c[2]);
      m.fp1Field.setText(c[3]);
      m.fs1Field.setText(c[4]);
      m.rpField.setText(c[5]);
      m.setPartPara();
      assertTrue(c[6], EditorFixture.shown(c[6]));
      // Each refused entry leaves the earlier settings as they were.
      assertEquals("Low-Pass", p.filterType);
      assertEquals(0.1, p.fpn1, 0.0);
      assertEquals(3.0, p.rp, 0.0);
    }
    // Nyquist is 1.0 at interval 0.5; edges are kept in the signal's units and normalised.
    parks(p, "Low-Pass", "", "", "0.4", "0.6");
    assertFalse(EditorFixture.shown(""));
    // The normalised edges are the entered edges times the interval: 0.4 · 0.5 and 0.6 · 0.5.
    assertEquals(0.2, p.fpn1, 1e-12);
    assertEquals(0.3, p.fsn1, 1e-12);
    assertEquals(0.4, p.fp1, 1e-12);
  }

  static String saved(Part p) {
    // Clearing first makes the saved text hold only this save's parameters.
    p.clearParameters();
    return p.getClass().getName() + p.saveScriptParameters();
  }

  @Test
  public void exportImportRoundTrip() {
    int m = twoTone(), ta = f.place(190), pm = f.place(193), fd = f.place(190);
    int flt = f.place(181), fir = f.place(189), pl = f.place(178);
    int fir2 = f.place(189), fr = f.place(182), pl2 = f.place(178);
    f.link(m, 4, ta, 0);
    f.link(ta, 4, pm, 0);
    f.link(pm, 4, fd, 0);
    f.link(fd, 4, flt, 0);
    f.link(fir, 3, flt, 2);
    f.link(flt, 4, pl, 0);
    f.link(fir2, 3, fr, 2);
    f.link(fr, 4, pl2, 0);
    FilterPart t = (FilterPart) f.part(ta), q = (FilterPart) f.part(fd);
    t.filterType = "Band-Pass";
    t.filterParamType = "Time-Period";
    t.fln = 0.2;
    t.fcn = 0.3;
    t.fhn = 0.4;
    ((FilterPart) f.part(pm)).filterType = "High-Pass";
    q.filterName = "Parks";
    q.filterType = "Band-Pass";
    q.fsn2 = 0.15;
    q.fpn2 = 0.25;
    q.fpn1 = 0.35;
    q.fsn1 = 0.45;
    q.rs = 40;
    ((FilterPart1) f.part(flt)).memory_option = 1;
    FIRFiltersPart h = (FIRFiltersPart) f.part(fir);
    h.winType = "Blackman";
    h.ftype = 1;
    h.W1 = 0.2;
    h.W2 = 0.5;
    h.Order = 30;
    h.FilterDesign();
    h.executeBlock();
    ((FIRFiltersPart) f.part(fir2)).winType = "Rect.";
    ((FIRFiltersPart) f.part(fir2)).FilterDesign();
    f.part(fir2).executeBlock();
    f.part(fr).partname = "resp";
    // Twice, so that the filter's non-zero IC hold the tail of this same input.
    f.part(1).executeBlock();
    f.part(1).executeBlock();
    // Indexed by part number, from 1 up to the last part placed.
    String[] before = new String[pl2 + 1];
    for (int i = 1; i <= pl2; i++) before[i] = saved(f.part(i));
    double[] y = ((PlotPart) f.part(pl)).data1[0].clone();
    double[] r = ((PlotPart) f.part(pl2)).data1[0].clone();
    assertTrue(tone(y, 0.3) > 0.5);

    String script =
        new ExportScriptDialog(f.ef, f.jd, "Script Export", true, f.gp).textArea.getText();
    ImportScriptDialog im = new ImportScriptDialog(f.ef, f.jd, "Script Import", true, f.gp);
    im.textArea.setText(script);
    im.action(null, "Import");
    f.part(1).executeBlock();
    f.part(1).executeBlock();
    // Every part's saved parameters read the same after the import.
    for (int i = 1; i <= pl2; i++) assertEquals(before[i], saved(f.part(i)));
    assertEquals("resp", f.part(fr).partname);
    assertArrayEquals(y, ((PlotPart) f.part(pl)).data1[0], 1e-12);
    assertArrayEquals(r, ((PlotPart) f.part(pl2)).data1[0], 1e-12);
  }
}
