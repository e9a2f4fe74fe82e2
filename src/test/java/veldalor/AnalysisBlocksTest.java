/*
 * Tests the Math, Periodogram, Coherency, Spectrogram and Zero Pad blocks through their dialogs.
 * Each test places blocks with the EditorFixture f, joins Sig Gens to the block and the block to a
 * Plot with the helpers, sets dialog fields, and then calls setPartPara() or presses Update. It
 * then checks the Plot's values or the part's own fields. The block types used here, going by the
 * casts, are 1 for Sig Gen, 178 for Plot, 194 for Math, 192 for Periodogram, 196 for Coherency,
 * 187 for Spectrogram and 179 for Zero Pad.
 */
package veldalor;

import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Event;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Random;
import javax.swing.DebugGraphics;
import org.junit.After;
import org.junit.Test;

/**
 * The Math, Periodogram, Coherency, Spectrogram and Zero Pad blocks, fed by Sig Gens and read by
 * Plots in an editor joined as a script joins it, set through their own dialogs.
 */
public class AnalysisBlocksTest {

	/**
	 * JUnit makes a new test instance for each test method, so every test starts with its own
	 * editor fixture, and close() releases it afterwards.
	 */
	EditorFixture f = new EditorFixture();

	@After
	public void close() {
		f.close();
	}

	/** Places a Sig Gen making the given signal, samples 0 .. n-1 every dt. */
	int sigGen(String type, double freq, double gain, double dt, int n) {
		int s = f.place(1);
		InputPart p = (InputPart) f.part(s);
		p.signalType = type;
		p.freqKyr = freq;
		p.amplitude = gain;
		p.sampleInt = dt;
		// The last time is set so that the signal has exactly n samples starting at 0; for
		// example, n = 256 and dt = 1 give an endTime of 255.
		p.endTime = (n - 1) * dt;
		return s;
	}

	/** A block with two inputs fed by the two Sig Gens. */
	int twoIn(int type, int top, int bottom) {
		int b = f.place(type);
		// The top Sig Gen feeds input 0 and the bottom one feeds input 1; Math's one-signal
		// operations read only input 0.
		f.link(top, 4, b, 0, 1, 2);
		f.link(bottom, 4, b, 1, 1, 2);
		return b;
	}

	PlotPart plot(int from) {
		int p = f.place(178);
		f.link(from, 4, p, 0);
		return (PlotPart) f.part(p);
	}

	/**
	 * Returns the index of the largest value in [from, to); because the comparison is strict, a
	 * tie keeps the earliest index.
	 */
	static int peak(double[] v, int from, int to) {
		int k = from;
		for (int i = from; i < to; i++) if (v[i] > v[k]) k = i;
		return k;
	}

	@Test
	public void mathDoesEachOperationOnTwoSigGens() {
		// Two constant signals of 2 and 3 over 256 samples; each row below pairs an operation
		// checkbox with the value expected from them.
		int m = twoIn(194, sigGen("Rectangular", 0, 2, 1, 256), sigGen("Rectangular", 0, 3, 1, 256));
		PlotPart plot = plot(m);
		MathFunPart part = (MathFunPart) f.part(m);
		part.openDialog(f.gp);
		MathFunDialog d = part.d;
		String box = f.gp.boxname[m];
		Object[][] ops = {{d.add2SigC, 5.0}, {d.sub2SigC, 1.0}, {d.mul2SigC, 6.0},
				{d.log1SigC, Math.log(2)}, {d.logdec1SigC, Math.log10(2)}, {d.add1SigC, 3.0}};
		for (Object[] op : ops) {
			((java.awt.Checkbox) op[0]).setState(true);
			d.setPartPara();
			assertEquals(256, plot.getSize());
			// Checking the last sample, 255, also shows that the whole length went through the
			// block.
			assertEquals((Double) op[1], plot.values[255], 1e-12);
		}
		// The constant as typed, kept through later Updates (not cut to two decimals).
		d.constField.setText("0.005");
		d.setPartPara();
		d.setPartPara();
		// add1SigC is still selected from the last row of the loop, so the result is 2 + 0.005.
		assertEquals(2.005, plot.values[0], 1e-12);
		d.mul1SigC.setState(true);
		d.constField.setText("2.5");
		d.setPartPara();
		// The top signal 2 multiplied by the constant 2.5 gives 5.
		assertEquals(5.0, plot.values[0], 1e-12);
		// Update keeps the block's name.
		assertEquals(box, part.partname);
		assertEquals(box, f.gp.boxname[m]);
	}

	@Test
	public void mathRefusesUnequalLengthsAndLogsOfNonPositiveSignals() {
		// The top input is -2 over 256 samples and the bottom is 3 over 512, so the lengths differ
		// and the top is not positive.
		int top = sigGen("Rectangular", 0, -2, 1, 256), bottom = sigGen("Rectangular", 0, 3, 1, 512);
		int m = twoIn(194, top, bottom);
		assertTrue(EditorFixture.shown("same length"));
		PlotPart plot = plot(m);
		// A maximum of 0 on the Plot shows that the refused block sent nothing on.
		assertEquals(0, plot.maxV, 0);
		MathFunPart part = (MathFunPart) f.part(m);
		part.openDialog(f.gp);
		part.d.log1SigC.setState(true);
		// The logarithm of the top signal, which is -2, must be refused with its own message.
		part.d.setPartPara();
		assertTrue(EditorFixture.shown("above zero"));
		assertEquals(0, plot.maxV, 0);
		// A one-signal operation needs only the top input; the others wait for both.
		int lone = f.place(194);
		f.link(sigGen("Rectangular", 0, 2, 1, 256), 4, lone, 0, 1, 2);
		PlotPart p2 = plot(lone);
		assertEquals(0, p2.values[10], 0);
		MathFunPart lp = (MathFunPart) f.part(lone);
		lp.openDialog(f.gp);
		lp.d.mul1SigC.setState(true);
		lp.d.constField.setText("-1");
		lp.d.setPartPara();
		// The constant -1 applied to the top signal 2 gives -2.
		assertEquals(-2.0, p2.values[10], 0);
	}

	@Test
	public void periodogramPeaksAtTheSineInEveryWindowAndItsFieldsFollowUpdate() {
		// A sine at 0.1 cycles per unit, sampled every 0.5.
		double dt = 0.5, f0 = 0.1;
		int pg = f.place(192);
		f.link(sigGen("Sine", f0, 1, dt, 1024), 4, pg, 0);
		PlotPart plot = plot(pg);
		PeriodogramPart part = (PeriodogramPart) f.part(pg);
		part.openDialog(f.gp);
		PeriodogramDialog d = part.d;
		// 300 is not a power of two; the fields asserted after the loop show that it becomes 512,
		// which gives 256 plotted bins.
		d.fftsizeField.setText("300");
		for (String w : new String[] {"Rectangular", "Bartlett", "Hamming", "Hann", "Gaussian"}) {
			d.winchoice.select(w);
			d.setPartPara();
			assertSame(w, part.window);
			int n = plot.getSize(), k = peak(plot.values, 0, n);
			assertEquals(256, n);
			// The tolerance 1/(2*256*0.5) = 1/256 equals one bin spacing, 1/(512*0.5).
			assertEquals(w, f0, plot.xvalues[k], 1 / (2 * n * dt));
			// The window spans the frame, so each window gives the sine's power, 1/2.
			double power = 0;
			// This is the mean over the 256 bins; a unit-amplitude sine has power 1/2.
			for (int i = 0; i < n; i++) power += plot.values[i] / n;
			assertEquals(w, 0.5, power, 0.01);
			// Each window is symmetric over the frame.
			for (int i = 0; i < part.framesize; i++)
				assertEquals(w + " " + i, part.win[i], part.win[part.framesize - 1 - i], 1e-6);
		}
		assertEquals("512", d.fftsizeField.getText());
		// The frame in samples, with 113.5 in the next field being that frame of 227 samples times
		// 0.5.
		assertEquals("227", d.frameField.getText());
		assertEquals("113.5", d.framekyrField.getText());
		// Text that is not a number is refused, and fft_size keeps its earlier value of 512.
		d.fftsizeField.setText("abc");
		d.setPartPara();
		assertTrue(EditorFixture.shown("Please verify input"));
		assertEquals(512, part.fft_size);
	}

	@Test
	public void periodogramSmoothingAveragesTwoPPlusOneBins() {
		int pg = f.place(192);
		f.link(sigGen("Sine", 0.1, 1, 1, 1024), 4, pg, 0);
		PlotPart plot = plot(pg);
		PeriodogramPart part = (PeriodogramPart) f.part(pg);
		part.openDialog(f.gp);
		part.d.fftsizeField.setText("512");
		part.d.setPartPara();
		// The unsmoothed spectrum, kept to compare against each smoothed run.
		double[] raw = Arrays.copyOf(plot.values, 256);
		part.d.smoothBox.setState(true);
		for (int p : new int[] {2, 5}) {
			part.d.daniellField.setText("" + p);
			part.d.setPartPara();
			for (int k : new int[] {p, 51, 200}) {
				double sum = 0;
				// These are the 2p+1 bins centred on k; starting at k = p puts bin 0 at the
				// window's lower edge.
				for (int j = k - p; j <= k + p; j++) sum += raw[j];
				assertEquals(sum / (2 * p + 1), plot.values[k], 1e-9);
			}
			// Bin p-1 has no complete window of 2p+1 bins, so it is expected to be 0.
			assertEquals(0, plot.values[p - 1], 0);
		}
		part.d.smoothBox.setState(false);
		part.d.setPartPara();
		// Turning smoothing off must give back exactly the raw bins.
		assertArrayEquals(raw, Arrays.copyOf(plot.values, 256), 0);
	}

	@Test
	public void coherencyOfTwoSinesIsOneWithTheirPhaseDifferenceAndNotForNoise() {
		double dt = 0.5;
		// The second sine has twice the gain and, from the next line, a 60 degree phase shift;
		// coherency should ignore the gain.
		int x = sigGen("Sine", 0.1, 1, dt, 1024), y = sigGen("Sine", 0.1, 2, dt, 1024);
		((InputPart) f.part(y)).phase = 60;
		int co = twoIn(196, x, y);
		PlotPart plot = plot(co);
		CrossCohPhPart part = (CrossCohPhPart) f.part(co);
		part.openDialog(f.gp);
		CrossCohPhDialog d = part.d;
		// Bins are 1/(fft_size*dt) apart, so the frequency 0.1 falls at bin 0.1*fft_size*dt,
		// rounded to the nearest whole bin.
		int k = (int) Math.round(0.1 * part.fft_size * dt);
		for (String w : new String[] {"Rectangular", "Bartlett", "Hamming", "Hann", "Gaussian"}) {
			d.winchoice.select(w);
			d.setPartPara();
			assertEquals(w, part.fft_size / 2, plot.getSize());
			assertEquals(w, 1, plot.values[k], 0.01);
		}
		plot.setPlotParam("Phase");
		plot.calcValues();
		// In the Phase view, the same bin reads the 60 degree shift set on y, to within 1 degree.
		assertEquals(60, plot.values[k], 1);
		// The frame is given in the signal's units: 50 units of 0.5 are about 100 samples.
		d.framekyrField.setText("50");
		d.setPartPara();
		assertEquals(100, part.framesize, 3);
		// The field is rewritten as the frame actually used, framesize samples times dt.
		assertEquals(part.framesize * dt, Double.valueOf(d.framekyrField.getText()), 1e-9);
		// A frame longer than the series gives one frame over it, and still finite numbers.
		d.framekyrField.setText("5000");
		d.setPartPara();
		assertEquals(1024, part.framesize);
		for (int i = 0; i < part.fft_size / 2; i++)
			assertTrue(part.coh[i] >= 0 && part.coh[i] <= 1 && !Double.isNaN(part.cph[i]));
		// Against independent noise the sine is not coherent.
		d.framekyrField.setText("113.5");
		d.setPartPara();
		InputPart noise = (InputPart) f.part(y);
		noise.signalType = "Random";
		// A seeded Random makes the noise, and so this check, the same on every run.
		noise.random = new Random(7);
		// Running the Sig Gen again pushes its new output on to the Coherency block and then to
		// the Plot.
		noise.executeBlock();
		plot.setPlotParam("Amplitude");
		plot.calcValues();
		assertTrue(plot.values[k] < 0.5);
	}

	@Test
	public void coherencyWithoutInputGivesFiniteNumbers() {
		CrossCohPhPart part = (CrossCohPhPart) f.part(f.place(196));
		part.openDialog(f.gp);
		part.d.setPartPara();
		// Even with no input, the block chooses a positive frame and an FFT at least that long.
		assertTrue(part.framesize > 0 && part.fft_size >= part.framesize);
		for (int i = 0; i < part.fft_size / 2; i++)
			assertFalse(Double.isNaN(part.coh[i]) || Double.isNaN(part.cph[i]));
	}

	static void update(SpectrogramDialog d) {
		// Sends the event that the Update button would send, with the label as its argument.
		d.action(new Event(new Button("Update"), Event.ACTION_EVENT, "Update"), "Update");
	}

	/** The bins, within 0 .. fftpoint/2, of the two largest local peaks of a column. */
	static int[] twoPeaks(double[][] fx, int col, int half) {
		int a = -1, b = -1;
		for (int i = 1; i < half; i++) {
			// Only local maxima are counted, meaning bins not lower than either neighbour; fx must
			// therefore have at least half+1 rows.
			if (fx[i][col] < fx[i - 1][col] || fx[i][col] < fx[i + 1][col]) continue;
			// a holds the highest peak so far and b the next; if fewer than two peaks exist, -1 is
			// left in the result.
			if (a < 0 || fx[i][col] > fx[a][col]) { b = a; a = i; }
			else if (b < 0 || fx[i][col] > fx[b][col]) b = i;
		}
		int[] r = {a, b};
		// After sorting, p[0] is the lower-frequency peak and p[1] the higher.
		Arrays.sort(r);
		return r;
	}

	@Test
	public void spectrogramOfTwoTonesAddedWithMathShowsBothInEveryViewAndWindow() {
		// Math adds a 0.1 tone and a 0.3 tone, each 400 samples long at 0.5 per sample.
		int m = twoIn(194, sigGen("Sine", 0.1, 1, 0.5, 400), sigGen("Sine", 0.3, 1, 0.5, 400));
		int sg = f.place(187);
		SpectrogramPart part = (SpectrogramPart) f.part(sg);
		// Opened before the input arrives, so the dialog must show the part's interval.
		part.openDialog(f.gp);
		f.link(m, 4, sg, 0);
		SpectrogramDialog d = part.d;
		d.fftc.select("256");
		// A 32-unit window is 64 samples at 0.5 per sample.
		d.winlengthkyrField.setText("32");
		for (int w = 0; w < d.winc.getItemCount(); w++)
			for (boolean linear : new boolean[] {false, true}) {
				d.winc.select(w);
				d.linear.setState(linear);
				// Both scale boxes are set so that exactly one of linear and dB is chosen.
				d.dB.setState(!linear);
				update(d);
				assertEquals("0.5", d.sampleIntField.getText());
				// 0.1 and 0.3 cycles a unit at 0.5 a sample: bins 12.8 and 38.4 of 256.
				String view = d.winc.getItem(w) + (linear ? " linear" : " dB");
				// Columns whose 64-sample window lies within the 400 samples.
				for (int c = 0; c < part.ElementsToPlot; c += 10) {
					// Maps column c to the input sample at its centre; columns are spread evenly
					// over extsiglen.
					int centre = c * part.extsiglen / part.ElementsToPlot;
					if (centre < 32 || centre > 400 - 32) continue;
					int[] p = twoPeaks(part.fx, c, 128);
					assertEquals(view + " column " + c, 13, p[0], 1);
					assertEquals(view + " column " + c, 38, p[1], 1);
				}
			}
		// Drawn whole once, the plot takes its colour scale (the readout's 1) from every column.
		SpectrogramGraphPanel sp = d.inpanel;
		// The readout text is not checked here; the call only makes the panel draw the full plot
		// once.
		readout(sp, 0, 0);
		// A manual axis, then Auto: the whole signal again, as before any zoom.
		AxisWindow1 aw = new AxisWindow1(f.ef, f.gp, part, d.inpanel);
		aw.XminField.setText("50");
		aw.XmaxField.setText("150");
		aw.YminField.setText("0.05");
		aw.YmaxField.setText("0.15");
		aw.setNewAxisLim();
		update(d);
		// The zoom starts at sample 100, which is 50 units divided by the 0.5 step.
		assertEquals(100, part.iLoopStart);
		// The cursor at the zoomed plot's left edge, half way up, reads the zoom's first sample and
		// the 0.1 tone at its peak.
		String[] r = readout(sp, sp.ini_x, sp.ini_y + sp.pheight / 2).split(",");
		// substring(5) strips the "mag: " prefix from the first part of the readout.
		assertTrue(r[0], Double.valueOf(r[0].substring(5)) > 0.5);
		assertEquals("x: 50.0", r[1]);
		assertEquals("y: 0.1", r[2]);
		d.action(new Event(d.axisChoice, Event.ACTION_EVENT, "Auto"), "Auto");
		update(d);
		assertFalse(part.zoomed);
		assertEquals(0, part.iLoopStart);
		// After Auto the loop spans the whole extended signal again, from 0 to extsiglen-1.
		assertEquals(part.extsiglen - 1, part.iLoopEnd);
	}

	/** Moves the cursor over the Spectrogram plot, draws it and returns its readout, if any. */
	static String readout(SpectrogramGraphPanel p, int x, int y) {
		final String[] text = {null};
		// Stores the cursor position; the next drawing uses it to compose the readout.
		p.mouseMove(null, x, y);
		BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		// The overriding DebugGraphics keeps the "mag: " string that the panel draws and discards
		// every other string, so the method returns null if no readout is drawn.
		p.update(new DebugGraphics(image.getGraphics()) {
			public void drawString(String s, int sx, int sy) {
				if (s.startsWith("mag: ")) text[0] = s;
			}
		});
		return text[0];
	}

	@Test
	public void spectrogramCoversTheWholeSignalAndAWindowLongerThanIt() {
		int sg = f.place(187);
		f.link(sigGen("Sine", 0.1, 1, 1, 300), 4, sg, 0);
		SpectrogramPart part = (SpectrogramPart) f.part(sg);
		// The extended length must cover the whole 300-sample input.
		assertTrue(part.extsiglen >= 300);
		int sg2 = f.place(187);
		f.link(sigGen("Sine", 0.1, 1, 1, 100), 4, sg2, 0);
		SpectrogramPart p2 = (SpectrogramPart) f.part(sg2);
		assertEquals(100, p2.length);
		assertTrue(p2.extsiglen >= 100);
		// With half of the spectrum searched as bins 0 to 127, a 0.1 tone at one sample per unit
		// peaks near bin 26, about 0.1 times 256.
		assertEquals(26, peak(column(p2.fx, p2.ElementsToPlot / 2), 0, 128), 1);
		// Whole frames of 100 samples over 8150 samples reach past 8192.
		int sg3 = f.place(187);
		f.link(sigGen("Sine", 0.1, 1, 1, 8150), 4, sg3, 0);
		SpectrogramPart p3 = (SpectrogramPart) f.part(sg3);
		p3.openDialog(f.gp);
		p3.d.winlengthkyrField.setText("100");
		update(p3.d);
		// 8150 samples need 82 frames of 100, which makes 8200 samples.
		assertEquals(8200, p3.extsiglen);
	}

	static double[] column(double[][] fx, int c) {
		// Copies one column of fx, one value from each row.
		double[] v = new double[fx.length];
		for (int i = 0; i < fx.length; i++) v[i] = fx[i][c];
		return v;
	}

	@Test
	public void scriptExportAndImportBringTheBlocksBackAsTheyWere() {
		double dt = 0.5;
		int m = twoIn(194, sigGen("Sine", 0.1, 1, dt, 1024), sigGen("Sine", 0.3, 1, dt, 1024));
		int pg = f.place(192);
		f.link(m, 4, pg, 0);
		int co = twoIn(196, sigGen("Sine", 0.1, 1, dt, 1024), sigGen("Cosine", 0.1, 1, dt, 1024));
		int sg = f.place(187);
		f.link(sigGen("Sine", 0.1, 1, dt, 300), 4, sg, 0);
		int zp = f.place(179);
		f.link(sigGen("Sine", 0.1, 1, dt, 300), 4, zp, 0);
		MathFunPart math = (MathFunPart) f.part(m);
		math.openDialog(f.gp);
		math.d.mul1SigC.setState(true);
		math.d.constField.setText("0.005");
		math.d.nameField.setText("mm");
		math.d.setPartPara();
		PeriodogramPart per = (PeriodogramPart) f.part(pg);
		per.openDialog(f.gp);
		per.d.winchoice.select("Hann");
		per.d.smoothBox.setState(true);
		per.d.fftsizeField.setText("512");
		per.d.setPartPara();
		CrossCohPhPart coh = (CrossCohPhPart) f.part(co);
		coh.openDialog(f.gp);
		coh.d.winchoice.select("Hamming");
		coh.d.framekyrField.setText("50");
		coh.d.setPartPara();
		SpectrogramPart spec = (SpectrogramPart) f.part(sg);
		spec.openDialog(f.gp);
		spec.d.winc.select("Hanning");
		spec.d.linear.setState(true);
		update(spec.d);
		ZeroPadPart pad = (ZeroPadPart) f.part(zp);
		pad.openDialog(f.gp);
		pad.d.padLengthField.setText("1024");
		pad.d.setPartPara();
		// The script text describes every block with the settings chosen above.
		String script = new ExportScriptDialog(f.ef, f.jd, "Script Export", true, f.gp).textArea.getText();
		// Emptying the editor ensures that everything checked below comes from the imported
		// script.
		f.gp.clear();
		ImportScriptDialog in = new ImportScriptDialog(f.ef, f.jd, "Import", true, f.gp);
		in.textArea.setText(script);
		// Nothing here needs the event, so null is passed with the Import label.
		in.action(null, "Import");

		// After import, each block is expected to be found at the same index it had before.
		MathFunPart math2 = (MathFunPart) f.part(m);
		assertEquals("mm", math2.partname);
		// The operation chosen above is restored as optype 6, along with its exact constant.
		assertEquals(6, math2.optype);
		assertEquals(0.005, math2.opconst, 0);
		assertArrayEquals(math.y, math2.y, 0);
		PeriodogramPart per2 = (PeriodogramPart) f.part(pg);
		// assertSame requires the restored window name to be the same String object as the
		// literal, not just an equal string.
		assertSame("Hann", per2.window);
		assertTrue(per2.smooth);
		assertEquals(512, per2.fft_size);
		assertArrayEquals(per.y, per2.y, 1e-12);
		CrossCohPhPart coh2 = (CrossCohPhPart) f.part(co);
		assertSame("Hamming", coh2.window);
		assertEquals(coh.framesize, coh2.framesize);
		assertEquals(coh.framesizeKyr, coh2.framesizeKyr, 0);
		assertArrayEquals(coh.coh, coh2.coh, 1e-12);
		assertArrayEquals(coh.cph, coh2.cph, 1e-9);
		SpectrogramPart spec2 = (SpectrogramPart) f.part(sg);
		assertSame("Hanning", spec2.winType);
		assertSame("Linear", spec2.plot_scale);
		assertEquals(spec.winlengthkyr, spec2.winlengthkyr, 0);
		assertEquals(spec.ElementsToPlot, spec2.ElementsToPlot);
		// The spectrogram is compared row by row because fx is two-dimensional.
		for (int i = 0; i < spec.fx.length; i++) assertArrayEquals(spec.fx[i], spec2.fx[i], 1e-9);
		ZeroPadPart pad2 = (ZeroPadPart) f.part(zp);
		assertEquals(1024, pad2.padlength);
		assertArrayEquals(pad.y, pad2.y, 0);
	}
}
