package veldalor;

/**
 * The obliquity series (Earth Sig input 5): its values and their times, read from
 * records/Obliquity.txt.
 */
public class readObliquity {
	public double[] Obliquity, ObliquityTime;

	public readObliquity(){
		// Column 0 is the time axis, column 1 the values; each construction rereads the file.
		double[][] rec = readEarthRecord.columns("Obliquity");
		ObliquityTime = rec[0];
		Obliquity = rec[1];
	}
}
