package veldalor;

/**
 * Helpers shared by blocks: the uniform-sampling test of FilterPart and ZeroPadPart.
 */
public class UtilityFunctions {

	/**
	 * Returns the mean step of t[0..n-1] when the mean absolute deviation of the steps is below
	 * tol (the rule of FilterPart.checkSampling), else 0.0.
	 */
	public double checkSampling(double[] t, int n, double tol) {
		// Needs n >= 2; with n = 1 both quotients are NaN, so 0.0 is returned. E.g. t = {0, 1,
		// 2.5}: step 1.25, mean deviation 0.25.
		double meanStep = (t[n - 1] - t[0]) / (n - 1);
		double meanDiff = 0.0;
		for (int i = 0; i < n - 1; i++)
			meanDiff += Math.abs(t[i + 1] - t[i] - meanStep);
		return (meanDiff / (n - 1) < tol) ? meanStep : 0.0;
	}
}
