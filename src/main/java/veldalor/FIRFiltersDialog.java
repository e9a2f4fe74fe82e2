/*
 * Edits one FIRFiltersPart's filter settings in a non-modal AWT dialog. The constructor copies the
 * part's name, cut-offs, order, interval, window, beta and type into fields and widgets, and lists
 * the part's current taps. action handles the two Choice lists and the Close, Update and Help
 * buttons. Update runs setPartPara, which parses and clamps the fields, writes them to the part,
 * has the part redesign, refreshes the tap list, runs the part and renames it on the graph. Close
 * and the window's close box both clear part.dialog_open and dispose the dialog.
 */
package veldalor;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;

class FIRFiltersDialog extends Dialog {

  Frame frame;
  GraphPanel graphPanel;
  String filter_length;
  FIRFiltersPart part;
  String partName;
  TextField nameField=null;  
  TextField OrderField;
  TextField W1Field;
  TextField W2Field;
  TextField BetaField;
  TextField sampleIntField;
  Choice winc;
  Choice ftypec;
  Panel sel1p;
  TextArea coeftxt;
  Font helvetica = new Font("Helvetica", Font.BOLD, 20);
  Font roman = new Font("TimesRoman", Font.PLAIN, 12);
  /**
   * Lines passed to HelpDialog by the Help button, one row each.
   */
  String FIRFHelp[] = {
    "",
    "Block Name: FIR Filter Design",
    "",
    "Input(s): None.",
    "",
    "Output(s): (1) Coefficients.",
    "",
    "Description:",
    "   This block implements FIR filter design using the window method.",
    "   Available windows are: Hamming, Hanning, Blackman, Bartlett,",
    "   Kaiser, Gauss, Tukey and Rectangular. The filter is  scaled",
    "   so that the center of the first pass-band has a magnitude of exactly", 
    "   one after windowing.", 
    "   The filter parameters needed are: the band, order, filter type,",
    "   and, for the Kaiser/Tukey/Gauss window, the beta/alpha parameter.",
    "   The filter type can be low-pass, high-pass, band-pass,",
    "   or stop-band." ,
    "",
    "   Sampling interval(Kyr) should be input in the field specified.",
    "   Frequencies (cycles/Kyr) should be applied in ascending",
    "   order taking values between 0 and half the sampling frequency.",
    "   For high-pass and stop-band filters, the order should be even.",
    "   The maximum allowable order is 64. The calculated filter",
    "   coefficients are displayed at the right hand side of the block."

  };
  int Order;
  int ftype;
  /**
   * Type codes equal the positions of ftypec's items, since the constructor selects by index and
   * setPartPara reads getSelectedIndex.
   */
  int LP = 0;
  int HP = 1;
  int BP = 2;
  int SB = 3;
  String winType;
  double W1;
  double W2;
  double beta;
  double sampleInt;

  public FIRFiltersDialog(GraphPanel graphPanel, Frame frame,
			  FIRFiltersPart part) {
    super(frame, "FIR Filter Design based on the window method", false);
    this.graphPanel = graphPanel;
    // The dialog is owned by the frame argument, but this.frame, used by the Help and error
    // dialogs, is graphPanel.frame.
    this.frame = graphPanel.frame;
    this.part = part;
    this.partName = part.partname;
    this.W1 = part.W1;
    this.W2 = part.W2;
    this.Order = part.Order;
    this.sampleInt = part.sampleInt;
    this.winType = part.winType;
    this.beta = part.beta;
    this.ftype = part.ftype;

    //name

    Panel headerp = new Panel();
    headerp.setLayout(new FlowLayout(FlowLayout.CENTER));
    headerp.add(new Label("FIR Filter Parameters"));

    Panel namep = new Panel();
    namep.setLayout(new FlowLayout(FlowLayout.LEFT));
    namep.add(new Label("Name:"));
    nameField = new TextField(this.partName, 6);
    namep.add(nameField);

    Panel topp = new Panel();
    topp.setLayout(new GridLayout(2, 1));
    topp.add(headerp);
    topp.add(namep);

    //windows
    winc = new Choice();

    winc.addItem("Hamming");
    winc.addItem("Hanning");
    winc.addItem("Rect.");
    winc.addItem("Blackman");
    winc.addItem("Bartlett");
    winc.addItem("Kaiser");
    winc.addItem("Tukey");
    winc.addItem("Gauss");
    // select current winType from choice list
    winc.select(winType);

    Panel winp = new Panel();
    winp.setLayout(new FlowLayout(FlowLayout.LEFT));
    winp.add(new Label("Window Type:"));
    winp.add(winc);


    // setPartPara always parses this field, so it must hold a number even when the window ignores
    // beta.
    BetaField = new TextField(""+beta,2);

    Panel betap = new Panel();
    betap.setLayout(new FlowLayout(FlowLayout.LEFT));
    betap.add(new Label("Beta/Alpha:"));
    betap.add(this.BetaField);

    // The CardLayout shows the Beta/Alpha field only for Kaiser, Tukey and Gauss, and an empty
    // label otherwise.
    sel1p = new Panel();
    sel1p.setLayout(new CardLayout());
    sel1p.add("other", new Label(""));
    sel1p.add("ParWin", betap);

    //Filter order
    OrderField = new TextField("" + Order,2);
    Panel orderp = new Panel();
    orderp.setLayout(new FlowLayout(FlowLayout.LEFT));
    orderp.add(new Label("Order:"));
    orderp.add(this.OrderField);
    orderp.add(this.sel1p);

    //sample interval

    sampleIntField = new TextField("" + sampleInt,4);
    Panel samp = new Panel();
    samp.setLayout(new FlowLayout(FlowLayout.LEFT));
    samp.add(new Label("Sample Interval(Kyr):"));
    samp.add(this.sampleIntField);

    // Filter types
    ftypec = new Choice();
    ftypec.addItem("Low-Pass");
    ftypec.addItem("High-Pass");
    ftypec.addItem("Band-Pass");
    ftypec.addItem("Stop-Band");

    Panel ftypep = new Panel();
    ftypep.setLayout(new FlowLayout(FlowLayout.LEFT));
    ftypep.add(new Label("Type:"));
    ftypep.add(this.ftypec);
    // select(int) picks by position, so ftype must be 0 to 3 here.
    ftypec.select(ftype);

    //frequencies

    W1Field = new TextField("" + W1,2);
    W2Field = new TextField("" + W2,2);

    Panel pbp = new Panel();
    pbp.setLayout(new FlowLayout(FlowLayout.LEFT));
    pbp.add(new Label("Cut-off Freq.: ("));
    pbp.add(this.W1Field);
    pbp.add(new Label(","));
    pbp.add(this.W2Field);
    pbp.add(new Label(")"));

    // The edge a low-pass or high-pass pins is greyed out and disabled, leaving only the other
    // cut-off editable.
    if (this.ftype==this.LP ) {
      this.W1Field.disable();
      this.W1Field.setBackground(Color.gray);
    } else if (this.ftype==this.HP ) {
      this.W2Field.disable();
      this.W2Field.setBackground(Color.gray);
    }

    Panel parp = new Panel();
    parp.setLayout(new BorderLayout());
    parp.add("North", winp);
    parp.add("West", orderp);
    parp.add("South", ftypep);

    Panel parp2 = new Panel();
    parp2.setLayout(new BorderLayout());
    parp2.add("North", parp);
    parp2.add("South", samp);

    Panel parp3 = new Panel();
    parp3.setLayout(new BorderLayout());
    parp3.add("North", parp2);
    parp3.add("South", pbp);

    Panel buttonp = new Panel();
    buttonp.setLayout(new FlowLayout(FlowLayout.CENTER));
    buttonp.add(new Button("Close"));
    buttonp.add(new Button("Update"));
    buttonp.add(new Button("Help"));

    Panel coefp = new Panel();
    coefp.setLayout(new FlowLayout(FlowLayout.CENTER));
    String coef="\n*** COEFFICIENTS ***";

    // Each tap is truncated toward zero to five decimals: 0.1234567 shows 0.12345 and -0.1234567
    // shows -0.12345; Order+1 taps are listed, starting at bCoeff[0].
    for ( int i = 1; i <= Order+1; i++ ) { 
      coef=coef+"\n"+
        (int) (100000*part.bCoeff[i-1])/100000.0; 
    } 

    coef=coef+"\n***********************\n";
    coeftxt = new TextArea(coef, 12, 20, TextArea.SCROLLBARS_VERTICAL_ONLY);
    coeftxt.setText(coef);
    coeftxt.setEnabled(true);
    coeftxt.setEditable(false);
    coefp.add(coeftxt);

   setLayout(new BorderLayout());
    add("North", topp);
    add("West", parp3);
    add("Center", coefp);
    add("South", buttonp);

    if ((winType.equals("Kaiser"))||(winType.equals("Tukey"))
	||(winType.equals("Gauss"))){
      ( (CardLayout) sel1p.getLayout()).show(sel1p, "ParWin");
    } else {
      ( (CardLayout) sel1p.getLayout()).show(sel1p, "other");
    }

    pack();
    setResizable(false);
    init();
  }

  void init() {
  }

  /**
   * Both Choice lists reach the first branch; window names and type names do not overlap, so each
   * arg matches only its own list's tests. Every Choice and Button event returns true, and other
   * targets go to Dialog.action.
   */
  public boolean action(Event evt, Object arg) {

    if (evt.target instanceof Choice) {

      if ( (arg.equals("Kaiser"))||(arg.equals("Tukey"))
	   ||(arg.equals("Gauss")) ) {
        ( (CardLayout) sel1p.getLayout()).show(sel1p, "ParWin");
      } else {
        ( (CardLayout) sel1p.getLayout()).show(sel1p, "other");
      }
      // Low-pass writes W1 = 0 into the field and locks it, and unlocks W2, which a high-pass
      // choice may have locked.
      if ( (arg.equals("Low-Pass")) ) {
        W1=0.0;
        W1Field.setText(""+W1);
	this.W1Field.disable();
	this.W1Field.setBackground(Color.gray);
	this.W2Field.enable();
	this.W2Field.setBackground(Color.white);
      } else if ( (arg.equals("High-Pass")) ) {
        // Nyquist is taken from the last applied interval, not from the text field: sampleInt 2
        // gives 0.25 cycles/Kyr. setPartPara sets it again from the field's interval.
        W2=0.5/sampleInt;
        W2Field.setText(""+W2);
	this.W2Field.disable();
	this.W2Field.setBackground(Color.gray);
	this.W1Field.enable();
	this.W1Field.setBackground(Color.white);
      } else if (  (arg.equals("Band-Pass")) || 
                   (arg.equals("Stop-Band")) ){
	// Band-pass and stop-band need both edges editable.
	this.W1Field.enable();
	this.W2Field.enable();
	this.W1Field.setBackground(Color.white);
	this.W2Field.setBackground(Color.white);
      }
    } else if (evt.target instanceof Button) {
      if (arg.equals("Close")) {
        part.dialog_open = false;
        this.dispose();
      } else if (arg.equals("Help")) {
        ( new HelpDialog(
            "FIR Filter Design Help", "FIR Filter Design", FIRFHelp, frame)).
            show();
      } else if (arg.equals("Update")) {
        setPartPara();
      }
    } else {
      return super.action(evt, arg);
    }
    return true;
  }

  public boolean handleEvent(Event evt) {
    if (evt.id == Event.WINDOW_DESTROY) {
      part.dialog_open = false;
      this.dispose();
      return true;
    }
    return super.handleEvent(evt);
  }

  /**
   * Every field is parsed and normalized before anything is written to the part. A corrected value
   * is written back to its field, so the form shows what was applied. A NumberFormatException from
   * any parse opens an error dialog and leaves the dialog open.
   */
  public void setPartPara() {

    try {


      String newName = nameField.getText();
      W1 = Double.valueOf(W1Field.getText()).doubleValue();
      W2 = Double.valueOf(W2Field.getText()).doubleValue();
      sampleInt = Double.valueOf(sampleIntField.getText()).doubleValue();
      ftype=ftypec.getSelectedIndex();

      // Cut-offs are clamped to 0..Nyquist, and a high-pass's upper edge is Nyquist. The shown
      // value is truncated to two decimals: sampleInt 3 stores 0.1666... but shows 0.16.
      if (W1 > 0.5/sampleInt) {
        W1 = 0.5/sampleInt;
        W1Field.setText(Double.toString( ((int)(0.5/sampleInt*100.0) ) /
					 100.0) );
      } 
      if (W2 > 0.5/sampleInt || this.ftype==this.HP) {
        W2 = 0.5/sampleInt;
        W2Field.setText(Double.toString( ((int)(0.5/sampleInt*100.0) ) /
					 100.0) );
      } 
      if (W1 < 0.0) {
        W1 = 0.0;
        W1Field.setText("0.0");
      } 
      if (W2 < 0.0) {
        W2 = 0.0;
        W2Field.setText("0.0");
      } 

      // Band-pass and stop-band need ascending edges, so reversed input is swapped: 0.3 and 0.1
      // become 0.1 and 0.3.
      if ( W1 > W2 && ((this.ftype==this.BP)||(this.ftype==this.SB)) ) {
        double Wtemp=W1;
        W1=W2;
        W2=Wtemp;
        W2Field.setText(""+W2);
        W1Field.setText(""+W1);
      }

      // The order is parsed as a double and truncated, so 4.7 gives 4, and any value of 0 or less
      // becomes 1.
      Order = Double.valueOf(OrderField.getText()).intValue();
      if (Order <= 0) {
	Order = 1;
	OrderField.setText(""+Order);
      }
      // High-pass and stop-band get an even order, i.e. an odd tap count. This runs after the
      // floor and before the cap, so 0 becomes 2, 63 becomes 64, and 65 becomes 66 and then 64.
      if ( ((Order % 2) != 0) && 
          ((this.ftype==this.HP)||(this.ftype==this.SB)) ) { 
        Order++;
        OrderField.setText(""+Order);
      } 
      if (Order > 64) {
        Order = 64;
        OrderField.setText(""+Order);
      } 
      // A bad order or beta throws before any value reaches the part.
      part.beta=Double.valueOf(BetaField.getText()).doubleValue();
      // All part fields are written before part.FilterDesign is called; the list below is built
      // from part.bCoeff after it, and executeBlock runs only once the new taps are in place.
      part.W1=W1;
      part.W2=W2;
      part.sampleInt=sampleInt;
      part.Order = Order;
      part.ftype=this.ftype;
      part.winType = winc.getSelectedItem();
      part.FilterDesign();
      String coef="\n*** COEFFICIENTS ***";

      for ( int i = 1; i <= Order+1; i++ ) { 
        coef=coef+"\n"+
        (int) (100000*part.bCoeff[i-1])/100000.0; 
      } 

      coef=coef+"\n***********************\n";
      coeftxt.setText(coef);

      part.executeBlock();
    
      // Names are cut to six characters, the width of the name field: "Lowpass1" becomes "Lowpas".
      if (newName.length() > 6) {
        newName = newName.substring(0, 6);
      }
    
      String oldname = part.getName1();
      part.setName(newName);
      // hitpart is pointed at this part before changePartName receives the old and new names.
      graphPanel.hitpart = part.partno;
      graphPanel.changePartName(oldname, newName);


    } catch (NumberFormatException nfe) {
      ErrorDialog ed = new ErrorDialog(frame, "Error", true,
				       "Please verify input");
      ed.show();
    }

  }
  

}
