package veldalor;

/**
 * The Lockatong record values (Earth Sig input 10; depths in readLockatongDepth), read from
 * records/Lockatong.txt.
 */
public class readLockatong {
	public double[] Lockatong;

	public readLockatong(){
		// Single-column file, so column 0 holds the values; each construction rereads it.
		Lockatong = readEarthRecord.columns("Lockatong")[0];
	}
}
