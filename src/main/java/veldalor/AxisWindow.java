/*
 * A modal dialog for editing a Graph's axis limits, showing X in display units and writing
 * graph-space values back through setAxis. For time signals X is shown as index*sampleInt+minXVal.
 * For frequency signals it is shown as radians/(2π·sampleInt), so 2π maps to 1/sampleInt. Set Axis
 * converts the fields back, repairs reversed ranges, clamps the frequency max and disposes the
 * dialog.
 */
package veldalor;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

class AxisWindow extends Dialog {

  /**
   * sigtype is compared against these two codes to choose how the X fields are converted in both
   * directions.
   */
  final int TIMESIG = 1;
  final int FREQSIG = 2;

  int sigtype;
  double sampleInt;
  double minXVal;

  TextField YminField;
  TextField YmaxField;
  TextField XminField;
  TextField XmaxField;
  Frame frame;

  Graph graph;

  public AxisWindow(Frame frame, Graph graph, int sigtype, double sampleInt,
		    double minXVal) {

    super(frame, "Axis Limits", true);
    this.frame = frame;
    this.graph = graph;
    this.sigtype = sigtype;
    this.sampleInt = sampleInt;
    this.minXVal = minXVal;

    Panel axisp = new Panel();

    // Scaling by 1000, truncating to int and dividing keeps three decimals, rounding toward zero:
    // a Ymin of -1.23456 shows as -1.234.
    YminField = new TextField("" +
			      ((int) (1000*graph.getYmin()))/1000.0 , 3);
    YmaxField = new TextField("" +
			      ((int) (1000*graph.getYmax())) / 1000.0, 3);

    if(sigtype == TIMESIG) {
      XminField = new TextField
	("" + ((int) (1000 * (graph.getXmin() * sampleInt + minXVal))) / 1000.0, 3);
      XmaxField = new TextField
	("" + ((int) (1000*(graph.getXmax()*sampleInt + minXVal)))/1000.0, 3);
    }
    if(sigtype == FREQSIG) {
      // Example: Xmax=π with sampleInt=0.001 gives π/(2π·0.001)=500, which is half of 1/sampleInt.
      XminField = new TextField
	(""+ ((int) (1000 * graph.getXmin() / (2.0 * Math.PI * sampleInt))) / 1000.0, 3);
      XmaxField = new TextField
	("" + ((int) (1000 * graph.getXmax() / (2.0 * Math.PI * sampleInt))) / 1000.0, 3);
    }

    axisp.setLayout(new GridLayout(2, 5));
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

    setLayout(new BorderLayout());
    add("North", axisp);

    Panel buttonp = new Panel();
    buttonp.setLayout(new FlowLayout(FlowLayout.CENTER));
    buttonp.add(new Button("Set Axis"));
    add("South", buttonp);
    setBackground(Color.lightGray);
    setResizable(false);
    pack();
  }

  public boolean handleEvent(Event evt) {
    if(evt.id == Event.WINDOW_DESTROY) {
      dispose();
      return true;
    }
    return super.handleEvent(evt);
  }
  
  public boolean action(Event evt, Object arg) {
    if(evt.target instanceof Button) {
      if(arg.equals("Set Axis")) {
	setNewAxisLim();
	dispose();
      }      
    }
    return true;
  }

  private void setNewAxisLim() {
    // Non-numeric text throws NumberFormatException out of this method before the graph or any
    // field is changed.
    double XminDisp= Double.valueOf(XminField.getText()).doubleValue();
    double XmaxDisp= Double.valueOf(XmaxField.getText()).doubleValue();

    double Ymin = Double.valueOf(YminField.getText()).doubleValue();
    double Ymax = Double.valueOf(YmaxField.getText()).doubleValue();

    double Xmin, Xmax;

    if(sigtype == TIMESIG) {
      // This inverts the time mapping, rounded to a whole sample index: with minXVal=0 and
      // sampleInt=0.01, 0.257 gives round(25.7)=26.
      Xmin = (int) Math.round((XminDisp - minXVal) / sampleInt);
      Xmax = (int) Math.round((XmaxDisp - minXVal) / sampleInt);
    }
    else {
      Xmin = XminDisp * 2.0 * Math.PI * sampleInt;
      Xmax = XmaxDisp * 2.0 * Math.PI * sampleInt;
    }

    // A reversed or empty X range restarts at zero, and Xmax is kept.
    if(Xmin>=Xmax) {
      Xmin=0;
    }
    // For Y, the bound on the zero side is moved to zero. When Ymax is exactly zero, nothing
    // changes.
    if(Ymin >= Ymax) {
      if(Ymax>0) {
	Ymin=0;
      }
      else if(Ymax<0) {
	Ymax=0;
      }
    }
    if(sigtype == FREQSIG) {
      // Clamps to 2π and recomputes the shown max, which becomes 1/sampleInt.
      if(Xmax > Math.PI * 2.0) {
	Xmax = Math.PI * 2.0;
	XmaxDisp = Xmax / (2.0 * Math.PI * sampleInt);
      }
    }

    // Writes the display values back into the fields, including a clamped frequency max.
    XminField.setText("" +XminDisp);
    XmaxField.setText("" +XmaxDisp);
    YminField.setText("" +Ymin);
    YmaxField.setText("" +Ymax);

    graph.setAxis(Xmin, Xmax, Ymin, Ymax);
  }

}
