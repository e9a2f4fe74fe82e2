/*
 * Entry point that gives a new JDsp its AppletHost stub before construct runs.
 */
package veldalor;

public class AppletFrame {
	public static void main(String[] args) {
		JDsp myJDsp = new JDsp();
		myJDsp.setStub(new AppletHost(myJDsp, null));
		myJDsp.construct();
	}
}
