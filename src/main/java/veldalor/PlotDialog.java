/*
 * Non-modal dialog for a plot block: it lets the user choose what is plotted (amplitude, its
 * square, imaginary, real or phase), its scale, grid, continuous or discrete drawing, axis mode
 * and block name, and shows the part's data as a graph, a value table or statistics. Controls feed
 * the part through setPartPara, which stores the settings and recomputes the part's values when it
 * has samples. It then refreshes all three views through updateDialog and renames the block in the
 * GraphPanel. updateGraph copies the part's settings and arrays into the Graph, which draws them.
 */
package veldalor;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Toolkit;

class PlotDialog extends Dialog	{
	Frame frame;
	GraphPanel graphPanel;
	PlotPart part;
	Graph graph;
	String partName;
	Label outlabel;
	TextArea valuesTxt;
	TextArea statsTxt;
	TextField nameField = null;
	Choice plotChoice;
	Choice axisChoice;
	Choice plottypeChoice;
	CheckboxGroup scalecb;
	CheckboxGroup phasecb;
	Checkbox linearb;
	Checkbox dBb;
	Checkbox degreesb;
	Checkbox radsb;
	Checkbox gridb;
	Panel valgraphp;
	Panel scale12;
	
		
	String[] PlotHelp = {
		"",
		"Block Name: Plot",
		"",
		"Input(s): (1) Time/Depth/Frequency domain signal. ",
		"",
		"Output(s): (1) Time/Depth/Frequency domain signal.",
		"                 (Unaltered from input)",
		"",
		"Description:",	
		"   This block plots the signal applied at its input. It ", 
		"   provides the ability to configure what to choose the",
		"   type of the signal to be displayed. The following",
		"   signals can be plotted:",
		"   Amplitude - Amplitude of the signal:",
		"     - All magnitude plots can be displayed either in linear", 
		"       or dB scale. If the magnitude is negative, then its",
		"       absolute value is transformed in dB.",
		"   Amplitude^2 - Amplitude square (basically this is the Magnitude),",
		"   Imag. - Imaginary part of the signal,",
		"   Real. - Real part of the signal,",
		"   Phase - Phase of the signal",
		"     - Phase can be plotted either in radians or degrees.",
		"   Grid On/Off - turns grid on or off.",
		"   Plot displays signals as continuous or discrete.",
		"   Axis - set axis limits manually or automatically.",
		"              When manual is selected, a new window pops up",
		"              allowing the user to change the values.",
		"   Zooming - the graph can be zoomed graphically by", 
		"                   selecting the area to be zoomed with the mouse.",
		"                   Clicking with the mouse in the zoomed area",
		"                   returns to the unzoomed graph."
	};

	
	public PlotDialog(GraphPanel graphPanel, Frame frame, PlotPart part) {
		super(frame, "Plot", false);
		this.graphPanel=graphPanel;
		this.frame=graphPanel.frame;
		this.part=part;
		this.partName=part.partname;
		
		Panel headerp=new Panel();
		headerp.setLayout(new FlowLayout(FlowLayout.LEFT));
		headerp.add(new Label("Name:"));
		nameField = new TextField(partName, 7);
		headerp.add(nameField);
		
		plotChoice = new Choice();
		plotChoice.addItem("Amplitude");
		plotChoice.addItem("Amplitude^2");
		plotChoice.addItem("Imag.");
		plotChoice.addItem("Real");
		plotChoice.addItem("Phase");
		// select(String) picks the item whose label equals the part's stored plot parameter.
		plotChoice.select(part.getPlotParam());
			
		Panel pchoicep=new Panel();
		pchoicep.setLayout(new FlowLayout(FlowLayout.LEFT));
		pchoicep.add(plotChoice);

		scalecb = new CheckboxGroup();
		linearb = new Checkbox("linear", scalecb, true);
		dBb = new Checkbox("dB", scalecb, false);
		// The part keeps one scale string, so only the group it names gets a saved state; the
		// other group keeps linear or degrees.
		if (part.getScale() == "dB") dBb.setState(true);
		else linearb.setState(true);
		Panel scale1p = new Panel();
		scale1p.setLayout(new FlowLayout(FlowLayout.LEFT));
		scale1p.add(linearb);
		scale1p.add(dBb);
		
		phasecb = new CheckboxGroup();
		degreesb = new Checkbox("degrees", phasecb, true);
		radsb = new Checkbox("rads", phasecb, false);
		if (part.getScale() == "rads") radsb.setState(true);
		else degreesb.setState(true);
		Panel scale2p = new Panel();
		scale2p.setLayout(new FlowLayout(FlowLayout.LEFT));
		scale2p.add(degreesb);
		scale2p.add(radsb);
		
		scale12 = new Panel();
		// Both scale radio groups share one spot: a CardLayout shows the degrees/rads card for
		// Phase and the linear/dB card for every other choice.
		scale12.setLayout(new CardLayout());  
		scale12.add("other",scale1p);
		scale12.add("Phase",scale2p);
		
		if (part.getPlotParam() == "Phase") ((CardLayout) scale12.getLayout()).show(scale12,"Phase");
		else ((CardLayout) scale12.getLayout()).show(scale12,"other");

		Panel scalefp=new Panel();
		scalefp.setLayout(new FlowLayout(FlowLayout.LEFT));
		scalefp.add(new Label("scale:"));
		scalefp.add(scale12);

		plottypeChoice = new Choice();
		plottypeChoice.addItem("cont.");
		plottypeChoice.addItem("disc.");
		plottypeChoice.select(part.getPlotType());
		
		gridb=new Checkbox("Grid On/Off");
		gridb.setState(part.getGrid());
		Panel utilp=new Panel();
		utilp.setLayout(new FlowLayout(FlowLayout.CENTER));
		utilp.add(gridb);
		utilp.add(new Label("Plot:"));
		utilp.add(plottypeChoice);
		axisChoice = new Choice();
		axisChoice.addItem("Auto.");
		axisChoice.addItem("Manual");
		utilp.add(new Label("Axis:"));
		utilp.add(axisChoice);
		
		Toolkit t = Toolkit.getDefaultToolkit();
		Dimension dd = t.getScreenSize();
		
		// Graph size follows the screen: a quarter of its width and 3/20 of its height, e.g. 480
		// by 162 on a 1920 by 1080 screen.
		graph = new Graph(graphPanel, 1*dd.width/4, 3*dd.height/20);
		graph.setCursor(true);
		Panel p2 = new Panel();
		p2.setLayout(new BorderLayout());
		p2.add("Center",graph);
		p2.add("South",utilp);
		
		valuesTxt = new TextArea(12,40);
		valuesTxt.setEditable(false);
		Panel p3 = new Panel();
		p3.setLayout(new FlowLayout(FlowLayout.CENTER));
		p3.add(valuesTxt);
		
		statsTxt = new TextArea(12,40);
		statsTxt.setEditable(false);
		Panel p4 = new Panel();
		p4.setLayout(new FlowLayout(FlowLayout.CENTER));
		p4.add(statsTxt);
		
		valgraphp = new Panel();
		valgraphp.setLayout(new CardLayout());
		valgraphp.add("Graph",p2);
		valgraphp.add("Values",p3);
		// Cards are shown in insertion order; the Graph/Values/Stats button's next() cycles Graph,
		// Values, Statistics and wraps back to Graph.
		valgraphp.add("Statisitcs",p4);
		
		Panel freqp=new Panel();
		freqp.setLayout(new FlowLayout(FlowLayout.CENTER));
		freqp.add(pchoicep);
		freqp.add(scalefp);
		
		Panel p1 = new Panel();
		p1.setLayout(new BorderLayout());
		p1.add("North",headerp);
		p1.add("Center",freqp);
		
		Panel okp=new Panel();
		okp.setLayout(new FlowLayout(FlowLayout.LEFT));
		okp.add(new Button("Graph/Values/Stats")); 
		okp.add(new Button("Close"));
		okp.add(new Button("Help"));
		
		setLayout(new BorderLayout());
		add("North",p1);
		
		add("Center",valgraphp);
		add("South",okp);
		
		// The graph is filled before pack so the first showing already has the part's data; pack
		// then sizes the window to its contents at the position set by reshape.
		updateGraph();
		reshape(80,350,400,400);
		pack();
	}
	
	
	public boolean action(Event evt, Object arg)	{
		if (evt.target instanceof Button)	{
			// Close and the window close box both store the settings before disposing and clear
			// dialog_open so the part knows no dialog is open.
			if (arg.equals("Close"))	{
				setPartPara();
				dispose();
				part.dialog_open=false;
			} else  if (arg.equals("Help")) {
				new HelpDialog("Plot Help", "Plot", PlotHelp, frame).show();
			} else if (arg.equals("Graph/Values/Stats")) {
				((CardLayout) valgraphp.getLayout()).next(valgraphp);
				setPartPara();
			}

		} else if (evt.target instanceof Choice)	{
			// Switching continuous/discrete only redraws; the new plot type reaches the part at
			// the next setPartPara.
			if (arg.equals("cont.") || arg.equals("disc.")) {
				updateGraph();
			} else if (arg.equals("Manual")) {
				// The axis window opens at this dialog's position with the part's signal type,
				// sampling interval and first x value; auto scaling is switched off before it is
				// shown, and the graph is redrawn after the show call.
				Point xyl = location();
				Dimension sizel = size();
				AxisWindow aw = new AxisWindow(frame, graph, part.getSigType(), part.getSampleInt(), part.getMinXVal());
				graph.setAxisAuto(false);
				aw.reshape(xyl.x,xyl.y,250,150);
				aw.pack();
				aw.show();
				graph.updateGraph();
			} else if (arg.equals("Auto.")) {
				graph.setAxisAuto(true);
				graph.updateGraph();
			} else if (arg.equals("Phase")) {
				((CardLayout) scale12.getLayout()).show(scale12,"Phase");
				setPartPara();
			} else {
				 ((CardLayout) scale12.getLayout()).show(scale12,"other");
				// Reached for any other choice item, such as Amplitude or Real, after showing the
				// linear/dB card.
				setPartPara();
			}
		} else if (evt.target instanceof Checkbox) {
			// Any checkbox toggle, grid or scale radio, is pushed to the part at once.
			setPartPara();
		}
		return true;
	}

	public boolean handleEvent(Event evt)	{
		if (evt.id==Event.WINDOW_DESTROY) {
			setPartPara();
			part.dialog_open=false;
			dispose();
			return true;
		} else return super.handleEvent(evt);
	}
	
	public void setPartPara() {
		part.setPlotParam(plotChoice.getSelectedItem());
		// Only the radio group shown for the chosen quantity decides the scale; the hidden group's
		// state is ignored.
		if (plotChoice.getSelectedItem() == "Phase") {
			if (degreesb.getState()) part.setScale("degrees");
			else part.setScale("rads");
		} else {
			if (dBb.getState()) part.setScale("dB");
			else part.setScale("linear");
		}
		part.setGrid(gridb.getState());
		part.setPlotType(plottypeChoice.getSelectedItem());
		// calcValues runs only when the part holds samples; updateDialog then redraws stats, table
		// and graph from the recomputed values.
		if (part.getSize()!=0) part.calcValues();
		updateDialog();
		String newName = nameField.getText();
		// Names are cut to six characters: Spectrum1 becomes Spectr.
		if (newName.length()>6) newName = newName.substring(0,6);
		String oldname=part.getName1();
		part.setName(newName);
		graphPanel.hitpart=part.partno;
		graphPanel.changePartName(oldname,newName);
	}
	
	
	private void updateGraph() {
		graph.setGrid(gridb.getState());
		graph.setSigType(part.getSigType());
		graph.setSigSize(part.getSize());
		graph.setSampleInt(part.getSampleInt());
		graph.setPlotType(plottypeChoice.getSelectedItem());
		if (plotChoice.getSelectedItem().equals("Phase")) {
			if (degreesb.getState()) graph.setScale("degrees");
			else graph.setScale("rads");
		} else {
			if (dBb.getState()) graph.setScale("dB");
			else graph.setScale("linear");
		}
		graph.setPlotFunction(part.getValues(), part.getXaxisValues());
		graph.updateGraph();
	
	}
	
	private void updateStats() {
		String val="  ************  Signal Statistics  ************\n";
		val=val+"  ********************************************\n";
		// Values beyond 1e10 in magnitude print in full; smaller ones are truncated to three
		// decimals, e.g. 2.71828 shows 2.718.
		if (Math.abs(part.getMaxV())>1e10) {
			val=val+"  Max Value:\t\t"+part.getMaxV()+"\n";
		} else {
			val=val+"  Max Value:\t\t"+trunc(part.getMaxV(),1000)+"\n"; }
		if (Math.abs(part.getMinV())>1e10) {
			val=val+"  Min Value:\t\t"+part.getMinV()+"\n";
		} else {
			val=val+"  Min Value:\t\t"+trunc(part.getMinV(),1000)+"\n"; }
		val=val+"  Signal Length(samples):\t"+part.getSize()+"\n";
		if (Math.abs(part.getMean())>1e10) {
			val=val+"  Mean:\t\t\t"+part.getMean()+"\n";
		} else {
			val=val+"  Mean:\t\t\t"+trunc(part.getMean(),1000)+"\n"; }
			// Variance and standard deviation are always truncated to three decimals, whatever
			// their size.
			val=val+"  Variance:\t\t"+trunc(part.getVar(),1000)+"\n";
			val=val+"  Standard Deviation:\t"+trunc(Math.sqrt(part.getVar()),1000)+"\n";
		statsTxt.setText(val);
	}
	
	/**
	 * Truncates v toward zero to whole steps of 1/scale, with no range limit: 1.23456 with scale
	 * 1000 gives 1.234, and 1e20 and Infinity stay as they are.
	 */
	private static double trunc(double v, double scale) {
		v=v*scale;
		return (Double.isInfinite(v) ? v : v-v%1)/scale;
	}
	
	private void updateText() {
		String val="";
		int lngth = part.getSize();
		double x[] = new double[lngth];
		double[] xaxis = new double[lngth];

		// The arrays allocated above are replaced by the part's own arrays; the loop reads lngth
		// entries from each, so both must be at least getSize long.
		x = part.getValues();
		int axsteps = Math.round((lngth+1)/2);
		val=val+"Sample\t\tInd. Var.\t\tValue\n";
		xaxis = part.getXaxisValues();
		
		for (int i=0; i<lngth; i++) {
			// Rows are numbered from 1, with the x-axis value and the value truncated to five
			// decimals.
			val=val+""+(i+1)+"\t\t"+trunc(xaxis[i],100000)+"\t\t"+trunc(x[i],100000)+"\n";
		}
		
		valuesTxt.setText(val);
	}
	
	public void updateDialog() {
		// Stats, table and graph are refreshed together so every card shows the same data
		// whichever one is visible.
		updateStats();
		updateText();
		updateGraph();
	}


}
