package veldalor;

/**
 * The global temperature record values (Earth Sig input 12; times in readglobalT_CO2Time), read
 * from records/GlobalT.txt.
 */
public class readGlobalT {
	public double[] GlobalT;

	public readGlobalT(){
		// Single-column file, so column 0 holds the values; each construction rereads it.
		GlobalT = readEarthRecord.columns("GlobalT")[0];
	}
}
