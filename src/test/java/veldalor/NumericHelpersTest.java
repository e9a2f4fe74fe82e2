/*
 * Checks the numeric helpers against slow or hand-worked references: FFT1d and IFFT1d transform
 * float arrays in place, while DiscreteFourier and FastFourier take magnitudes and phases in
 * degrees and report them per bin. polar makes seeded random inputs, and re and im turn each
 * magnitude and phase pair into Cartesian parts so both results can be compared. Sizes mix powers
 * of two with 360 and 2*3*47; any size with a factor of 53 must be refused by FFT1d and IFFT1d but
 * still be handled by FastFourier.
 */
package veldalor;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Random;
import org.junit.Test;

/**
 * Checks FFT1d, IFFT1d and FastFourier against DiscreteFourier or hand-known transforms, and
 * UtilityFunctions.checkSampling.
 */
public class NumericHelpersTest {

	/**
	 * Magnitudes fall in [0, 1) and phases in [-180, 180) degrees, repeatable for a given seed.
	 */
	static double[][] polar(int n, long seed) {
		Random rnd = new Random(seed);
		double[][] p = new double[2][n];
		for (int k = 0; k < n; k++) {
			p[0][k] = rnd.nextDouble();
			p[1][k] = 360 * rnd.nextDouble() - 180;
		}
		return p;
	}

	static double re(double mag, double deg) { return mag * Math.cos(Math.toRadians(deg)); }
	static double im(double mag, double deg) { return mag * Math.sin(Math.toRadians(deg)); }

	@Test
	public void fft1dMatchesDiscreteFourier() throws Exception {
		for (int n : new int[] {256, 360, 2 * 3 * 47}) {
			// Seeding with n gives each size its own repeatable data.
			double[][] p = polar(n, n);
			float[] r = new float[n], i = new float[n];
			for (int k = 0; k < n; k++) {
				r[k] = (float) re(p[0][k], p[1][k]);
				i[k] = (float) im(p[0][k], p[1][k]);
			}
			new FFT1d(n).fft(r, i);
			DiscreteFourier d = new DiscreteFourier(p[0], p[1], n, 1);
			for (int k = 0; k < n; k++) {
				// The 1e-4 tolerance allows for FFT1d working in float.
				assertEquals("n=" + n + " re " + k, re(d.getMagnitude(k), d.getPhase(k)), r[k], 1e-4);
				assertEquals("n=" + n + " im " + k, im(d.getMagnitude(k), d.getPhase(k)), i[k], 1e-4);
			}
		}
	}

	@Test
	public void ifft1dOfOneBinIsScaledPositiveExponential() throws Exception {
		for (int n : new int[] {256, 360}) {
			float[] r = new float[n], i = new float[n];
			// One unit bin at k=3 must come back as exp(+2 pi i 3m/n)/n: a positive exponent
			// scaled by 1/n, so m=0 with n=256 gives 1/256 real and 0 imaginary.
			r[3] = 1;
			new IFFT1d(n).ifft(r, i);
			for (int m = 0; m < n; m++) {
				assertEquals(Math.cos(2 * Math.PI * 3 * m / n) / n, r[m], 1e-6);
				assertEquals(Math.sin(2 * Math.PI * 3 * m / n) / n, i[m], 1e-6);
			}
		}
	}

	@Test
	public void fftThenIfftGivesTheInputBack() throws Exception {
		for (int n : new int[] {8192, 360, 2 * 3 * 47}) {
			double[][] p = polar(n, 7);
			float[] r = new float[n], i = new float[n];
			for (int k = 0; k < n; k++) {
				r[k] = (float) p[0][k];
				// Dividing by 180 keeps the imaginary parts in [-1, 1).
				i[k] = (float) p[1][k] / 180;
			}
			// The copies are needed because fft and ifft overwrite r and i.
			float[] r0 = r.clone(), i0 = i.clone();
			new FFT1d(n).fft(r, i);
			new IFFT1d(n).ifft(r, i);
			for (int k = 0; k < n; k++) {
				assertEquals(r0[k], r[k], 1e-4);
				assertEquals(i0[k], i[k], 1e-4);
			}
		}
	}

	@Test
	public void primeFactor53IsRefusedWithArraysUntouched() {
		// 53, 106 and 2597 all have 53 as a factor; the arrays must still be all 1 and 2
		// afterwards, so the refusal has to come before any write.
		for (int n : new int[] {53, 2 * 53, 49 * 53}) {
			float[] r = new float[n], i = new float[n];
			Arrays.fill(r, 1f);
			Arrays.fill(i, 2f);
			try {
				new FFT1d(n).fft(r, i);
				fail("FFT1d accepted " + n);
			} catch (Exception e) { }
			try {
				new IFFT1d(n).ifft(r, i);
				fail("IFFT1d accepted " + n);
			} catch (Exception e) { }
			for (int k = 0; k < n; k++) {
				assertEquals(1f, r[k], 0f);
				assertEquals(2f, i[k], 0f);
			}
		}
	}

	@Test
	public void fastFourierMatchesDiscreteFourierAndKeepsItsInput() {
		// 106 = 2*53 is beyond FFT1d's rule; FastFourier still has to transform it.
		for (int n : new int[] {256, 360, 2 * 3 * 47, 2 * 53}) {
			for (int dir : new int[] {1, -1}) {
				double[][] p = polar(n, n + dir);
				// FastFourier gets p's own arrays and must leave them unchanged, as the last two
				// asserts check.
				double[] x0 = p[0].clone(), ph0 = p[1].clone();
				FastFourier f = new FastFourier(p[0], p[1], n, dir);
				DiscreteFourier d = new DiscreteFourier(x0, ph0, n, dir);
				for (int k = 0; k < n; k++) {
					String at = "n=" + n + " dir=" + dir + " k=" + k;
					// Both sides work in double, so 1e-9 holds.
					assertEquals(at, re(d.getMagnitude(k), d.getPhase(k)), re(f.getMagnitude(k), f.getPhase(k)), 1e-9);
					assertEquals(at, im(d.getMagnitude(k), d.getPhase(k)), im(f.getMagnitude(k), f.getPhase(k)), 1e-9);
				}
				assertArrayEquals(x0, p[0], 0.0);
				assertArrayEquals(ph0, p[1], 0.0);
			}
		}
	}

	@Test
	public void checkSamplingGivesTheStepOfAUniformAxisAndZeroOtherwise() {
		UtilityFunctions u = new UtilityFunctions();
		double[] t = new double[100];
		for (int k = 0; k < 100; k++) t[k] = 0.5 + 0.01 * k;
		assertEquals(0.01, u.checkSampling(t, 100, 0.0001), 1e-12);
		// Moving one point by 0.05, far past the 0.0001 tolerance, makes the axis non-uniform, so
		// 0 is expected.
		t[50] += 0.05;
		assertEquals(0.0, u.checkSampling(t, 100, 0.0001), 0.0);
	}
}
