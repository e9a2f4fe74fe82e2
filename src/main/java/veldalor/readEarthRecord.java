package veldalor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Shared reader of the earth records shipped in the jar as records/<name>.txt: one sample a
 * line, blank separated numbers (axis then value, or a single column); lines starting with '#'
 * and empty lines are skipped. The read* classes take their arrays from here.
 */
class readEarthRecord {

	/**
	 * Returns the columns of records/<name>.txt, column k in [k], one entry a sample.
	 */
	static double[][] columns(String name){
		ArrayList<double[]> rows = new ArrayList<double[]>();
		try{
			// A missing resource gives a null stream, so this throws NullPointerException rather
			// than an IOException.
			BufferedReader br = new BufferedReader(new InputStreamReader(
					readEarthRecord.class.getClassLoader().getResourceAsStream("records/"+name+".txt"), "US-ASCII"));
			String line;
			while((line = br.readLine()) != null){
				line = line.trim();
				if(line.length() == 0 || line.startsWith("#")) continue;
				StringTokenizer st = new StringTokenizer(line);
				// Each row's length comes from its own line; the column count is taken from the
				// first row.
				double[] row = new double[st.countTokens()];
				// A token that is not a number throws NumberFormatException.
				for(int k=0; k<row.length; k++) row[k] = Double.parseDouble(st.nextToken());
				rows.add(row);
			}
			br.close();
		}catch(IOException e){
			throw new UncheckedIOException(e);
		}
		// An empty record makes rows.get(0) throw. A row shorter than the first throws
		// ArrayIndexOutOfBounds; extra tokens of longer rows are dropped.
		double[][] cols = new double[rows.get(0).length][rows.size()];
		for(int i=0; i<rows.size(); i++)
			for(int k=0; k<cols.length; k++) cols[k][i] = rows.get(i)[k];
		return cols;
	}
}
