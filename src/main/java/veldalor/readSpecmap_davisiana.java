package veldalor;

/**
 * The RC11-120 Davisiana record (Earth Sig input 14): its values and their depths, read from
 * records/Specmap_davisiana.txt.
 */
public class readSpecmap_davisiana {
	public double[] specmap_davisiana, specmap_davisianaDepth;

	public readSpecmap_davisiana(){
		// Column 0 is the depth axis, column 1 the values; each construction rereads the file
		// again.
		double[][] rec = readEarthRecord.columns("Specmap_davisiana");
		specmap_davisianaDepth = rec[0];
		specmap_davisiana = rec[1];
	}
}
