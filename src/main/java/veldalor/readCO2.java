package veldalor;

/**
 * The CO2 record values (Earth Sig input 13; times in readglobalT_CO2Time), read from
 * records/CO2.txt.
 */
public class readCO2 {
	public double[] CO2;

	public readCO2(){
		// Single-column file, so column 0 holds the values; each construction rereads it.
		CO2 = readEarthRecord.columns("CO2")[0];
	}
}
