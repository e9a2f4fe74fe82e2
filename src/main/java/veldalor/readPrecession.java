package veldalor;

/**
 * The precession series (Earth Sig input 6): its values and their times, read from
 * records/Precession.txt.
 */
public class readPrecession {
	public double[] Precession, PrecessionTime;

	public readPrecession(){
		// Column 0 is the time axis, column 1 the values; each construction rereads the file.
		double[][] rec = readEarthRecord.columns("Precession");
		PrecessionTime = rec[0];
		Precession = rec[1];
	}
}
