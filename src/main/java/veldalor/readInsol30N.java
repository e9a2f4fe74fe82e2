package veldalor;

/**
 * The summer insolation series at 30N (Earth Sig input 8): its values and their times, read from
 * records/Insol30N.txt.
 */
public class readInsol30N {
	public double[] insol30N, insol30NTime;

	public readInsol30N(){
		// Column 0 is the time axis, column 1 the values; each construction rereads the file.
		double[][] rec = readEarthRecord.columns("Insol30N");
		insol30NTime = rec[0];
		insol30N = rec[1];
	}
}
