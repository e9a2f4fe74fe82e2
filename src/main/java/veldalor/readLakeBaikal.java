package veldalor;

/**
 * The Lake Baikal record (Earth Sig input 2): its values and their depths, read from
 * records/LakeBaikal.txt.
 */
public class readLakeBaikal {
	public double[] lakeBaikal, lakeBaikalDepth;

	public readLakeBaikal(){
		// Column 0 is the depth axis, column 1 the values; each construction rereads the file.
		double[][] rec = readEarthRecord.columns("LakeBaikal");
		lakeBaikalDepth = rec[0];
		lakeBaikal = rec[1];
	}
}
