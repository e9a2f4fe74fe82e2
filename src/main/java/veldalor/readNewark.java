package veldalor;

/**
 * The Newark record values (Earth Sig input 11; depths in readNewarkDepth), read from
 * records/Newark.txt.
 */
public class readNewark {
	public double[] Newark;

	public readNewark(){
		// Single-column file, so column 0 holds the values; each construction rereads it.
		Newark = readEarthRecord.columns("Newark")[0];
	}
}
