package veldalor;

/**
 * The time axis shared by the GlobalT and CO2 records (Earth Sig inputs 12 and 13), read from
 * records/globalT_CO2Time.txt.
 */
public class readglobalT_CO2Time {
	public double[] globalT_CO2Time;

	public readglobalT_CO2Time(){
		// Single-column file, so column 0 holds the times; each construction rereads it.
		globalT_CO2Time = readEarthRecord.columns("globalT_CO2Time")[0];
	}
}
