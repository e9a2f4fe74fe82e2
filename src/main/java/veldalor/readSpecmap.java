package veldalor;

/**
 * The RC11-120 d18O record (Earth Sig input 1): its values and their depths, read from
 * records/Specmap.txt.
 */
public class readSpecmap {
	public double[] specmap, specmapDepth;

	public readSpecmap(){
		// Column 0 is the depth axis, column 1 the values; each construction rereads the file.
		double[][] rec = readEarthRecord.columns("Specmap");
		specmapDepth = rec[0];
		specmap = rec[1];
	}
}
