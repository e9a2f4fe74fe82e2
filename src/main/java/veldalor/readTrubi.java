package veldalor;

/**
 * The Trubi Marls record (Earth Sig input 3): its values and their depths, read from
 * records/Trubi.txt.
 */
public class readTrubi {
	public double[] Trubi, TrubiDepth;

	public readTrubi(){
		// Column 0 is the depth axis, column 1 the values; each construction rereads the file.
		double[][] rec = readEarthRecord.columns("Trubi");
		TrubiDepth = rec[0];
		Trubi = rec[1];
	}
}
