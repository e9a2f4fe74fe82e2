package veldalor;

/**
 * The orbital eccentricity series (Earth Sig input 4): its values and their times, read from
 * records/Eccentricity.txt.
 */
public class readEccentricity {
	public double[] Eccentricity, EccentricityTime;

	public readEccentricity(){
		// Column 0 is the time axis, column 1 the values; each construction rereads the file.
		double[][] rec = readEarthRecord.columns("Eccentricity");
		EccentricityTime = rec[0];
		Eccentricity = rec[1];
	}
}
