package veldalor;

/**
 * The Newark record depths (Earth Sig input 11; values in readNewark), read from
 * records/NewarkDepth.txt.
 */
public class readNewarkDepth {
	public double[] NewarkDepth;

	public readNewarkDepth(){
		// Single-column file, so column 0 holds the depths; each construction rereads it.
		NewarkDepth = readEarthRecord.columns("NewarkDepth")[0];
	}
}
