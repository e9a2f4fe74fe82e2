package veldalor;

/**
 * The summer insolation series listed as Summer insol. 65N (Earth Sig input 9): its values and
 * their times, read from records/Insol60N.txt.
 */
public class readInsol60N {
	public double[] insol60N, insol60NTime;

	public readInsol60N(){
		// Column 0 is the time axis, column 1 the values; each construction rereads the file.
		double[][] rec = readEarthRecord.columns("Insol60N");
		insol60NTime = rec[0];
		insol60N = rec[1];
	}
}
