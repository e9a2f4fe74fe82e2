/*
 * Modal dialog that reads four axis limits from text fields and applies them to one or several
 * graphs. Either constructor stores the graphs in an array, prefills the fields from the first
 * graph's current limits and builds the layout in init. Pressing Set Axis parses and corrects the
 * values, shows the corrected numbers, sets them on every stored graph and closes; closing the
 * window applies nothing.
 */
package veldalor;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

class PlotAxisWindow extends Dialog {
 	Graph graph[];
	final int TIMESIG = 1;
	final int FREQSIG = 2;
	int sigtype;
	TextField YminField;
	TextField YmaxField;
	TextField XminField;
	TextField XmaxField;
	Frame frame;
	
	public PlotAxisWindow(Frame frame, Graph graph, int sigtype)	{
        super(frame, "Axis Limits", true);
		this.graph = new Graph[1];
        this.graph[0] = graph;
		this.sigtype = sigtype;	
		// (long)(1000*v)/1000. truncates toward zero to three decimals: 3.14159 shows as 3.141.
		XminField=new TextField(""+(long)(1000*graph.getXmin())/1000.,3);
		XmaxField=new TextField(""+(long)(1000*graph.getXmax())/1000.,3);
		YminField=new TextField(""+(long)(1000*graph.getYmin())/1000.,3);
		YmaxField=new TextField(""+(long)(1000*graph.getYmax())/1000.,3);
	    init();
	}
	
	//Constructor when many signals are plotted at the same panel
	public PlotAxisWindow(Frame frame, Graph[] graph, int sigtype)	{
        super(frame, "Axis Limits", true);
		this.frame = frame;
		this.graph = new Graph[graph.length];
		for (int i = 0; i<graph.length; i++) this.graph[i] = graph[i];
		this.sigtype = sigtype;
        XminField=new TextField(""+(long)(1000*graph[0].getXmin())/1000.,3);
        XmaxField=new TextField(""+(long)(1000*graph[0].getXmax())/1000.,3);
        YminField=new TextField(""+(long)(1000*graph[0].getYmin())/1000.,3);
		YmaxField=new TextField(""+(long)(1000*graph[0].getYmax())/1000.,3);
		init();
	}
	
	private void init()	{
		Panel axisp=new Panel();
		axisp.setLayout(new GridLayout(3,5));
		axisp.add(new Label("X-axis:"));
		axisp.add(new Label("Min:"));
		axisp.add(XminField);
		axisp.add(new Label("Max:"));
		axisp.add(XmaxField);
		axisp.add(new Label("Y-axis:"));
		axisp.add(new Label("Min:"));
		axisp.add(YminField);
		axisp.add(new Label("Max:"));
		axisp.add(YmaxField);
		axisp.add(new Label(""));
		axisp.add(new Label(""));
		axisp.add(new Button("Set Axis"));
		axisp.add(new Label(""));
		axisp.add(new Label(""));

		
		setLayout(new BorderLayout());
		add("North",axisp);
		setResizable(false);
		pack();
	}
	
	public boolean handleEvent(Event evt)	{
		if (evt.id==Event.WINDOW_DESTROY) {
			dispose();	
			return true;
		} else return super.handleEvent(evt);
	}
	
	public boolean action(Event evt, Object arg)	{
		if (evt.target instanceof Button)	{
			if (arg.equals("Set Axis")) {
				setNewAxisLim();
				dispose();
			} 
		}
		return true;
	}
	
	private void setNewAxisLim()	{
		// Text that is not a number makes Double.valueOf throw NumberFormatException, which leaves
		// this method before any graph changes and skips the dispose in action.
		double Xmin = Double.valueOf(XminField.getText()).doubleValue();
		double Xmax = Double.valueOf(XmaxField.getText()).doubleValue();
		double Ymin = Double.valueOf(YminField.getText()).doubleValue();
		double Ymax = Double.valueOf(YmaxField.getText()).doubleValue();
		
 		// An empty or reversed X range keeps Xmax and starts at 0: 5..3 becomes 0..3.
 		if (Xmin>=Xmax)	{
			Xmin=0.;
		}
		// A bad Y range is closed toward zero on the side given by Ymax's sign: 2..1 becomes 0..1
		// and -1..-3 becomes -1..0; a Ymax of exactly 0 leaves both as typed.
		if (Ymin>=Ymax)	{	
			if (Ymax>0) {				
				Ymin=0.;
			} else if (Ymax<0) {
				Ymax=0.;
			}
		}
		// Time signals are capped at 256 on X and frequency signals at 2π; any other signal type
		// is not capped.
		if (sigtype==TIMESIG)	{
			if (Xmax>256.) Xmax=256.;
		} else if (sigtype==FREQSIG) {
			if (Xmax>2*Math.PI) Xmax=2*Math.PI;
		}
		XminField.setText(""+Xmin);
		XmaxField.setText(""+Xmax);
		YminField.setText(""+Ymin);
		YmaxField.setText(""+Ymax);

		for (int i = 0; i<graph.length; i++) {
			graph[i].setAxis(Xmin, Xmax, Ymin, Ymax);
		}
	}
}
