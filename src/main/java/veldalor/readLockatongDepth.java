package veldalor;

/**
 * The Lockatong record depths (Earth Sig input 10; values in readLockatong), read from
 * records/LockatongDepth.txt.
 */
public class readLockatongDepth {
	public double[] LockatongDepth;

	public readLockatongDepth(){
		// Single-column file, so column 0 holds the depths; each construction rereads it.
		LockatongDepth = readEarthRecord.columns("LockatongDepth")[0];
	}
}
