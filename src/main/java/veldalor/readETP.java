package veldalor;

/**
 * The standardized ETP series (Earth Sig input 7): its values and their times, read from
 * records/ETP.txt.
 */
public class readETP {
	public double[] ETP, ETPTime;

	public readETP(){
		// Column 0 is the time axis, column 1 the values; each construction rereads the file.
		double[][] rec = readEarthRecord.columns("ETP");
		ETPTime = rec[0];
		ETP = rec[1];
	}
}
