/*
 * Non-modal settings window for a frequency-response part: the user can rename the part, pick a
 * linear or dB magnitude scale, and view the plot drawn by FreqRespGraphPanel, which reads this
 * dialog's scale field. Any button or checkbox action copies the selected scale into scale and
 * refreshes the plot. Close then applies the name, reruns the part and disposes the window. Both
 * Close and window destruction clear the part's dialog_open flag so the part can open a new
 * dialog.
 */
package veldalor;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

class FreqRespDialog extends Dialog {
  Frame frame;
  GraphPanel graphPanel;
  FreqRespPart part;
  FreqRespGraphPanel outpanel;
  String partName; //need part name for updating schematic
  Label outlabel;
  TextField nameField = null;
  CheckboxGroup scalegp;
  Checkbox linear;
  Checkbox dB;
  TextField textField;
  /**
   * Compared with == against the literals "Linear" and "dB" here and in FreqRespGraphPanel, so
   * only those literals should be assigned to it.
   */
  String scale = "Linear";
  int signal_size = 16;
  String FreqRespHelp[] = { 
    "",
    "Block Name: Frequency Response",
    "",
    "Input(s): (1) Coefficients.",
    "",
    "Output(s): Magnitude and Phase of Frequency Response.",
    "",
    "Description:",
    "   This block calculates and displays the frequency response",
    "   of a filter. Frequencies are displayed in cycles/Kyr. It ",
    "   can be connected to blocks that generate coefficients.",
    "   The top plot displays the magnitude in dB or ",
    "   linear scale and the bottom plot displays the phase.",
    "   The cursor coordinates are displayed above the top plot."};

  public FreqRespDialog(GraphPanel graphPanel, Frame frame, FreqRespPart part) {
    super(frame, "Frequency Response", false);
    this.graphPanel = graphPanel;

    // The frame field comes from graphPanel, not from the frame argument, and the Help dialog is
    // parented to it.
    this.frame = graphPanel.frame;
    this.part = part;
    partName = part.partname;

    reshape(750, 10, 300, 325);
    
    // create the header panel with the name text box
    Panel headerp = new Panel();
    headerp.setLayout(new FlowLayout(FlowLayout.LEFT));
      headerp.add(new Label("Name:"));
      nameField = new TextField(partName, 7);
      headerp.add(nameField);
    
    // put header panel in a top panel with the label
    Panel topp = new Panel();
    topp.setLayout(new BorderLayout());
    outlabel = new Label("Frequency Response", Label.CENTER);
    topp.add("North", headerp);
    topp.add("Center", outlabel);
    
    // create the output panel
    outpanel = new FreqRespGraphPanel(this, this.part, graphPanel);
    
    // create the OK button panel
    Panel okp = new Panel();
    okp.setLayout(new FlowLayout(FlowLayout.CENTER));
    // scale selection: linear or dB
    scalegp = new CheckboxGroup();
    linear = new Checkbox("Linear", scalegp, false); //default
    dB = new Checkbox("dB", scalegp, false);
    if (scale == "Linear")
      linear.setState(true);
    else
      dB.setState(true);
      
    okp.add(linear);
    okp.add(dB);
    okp.add(new Button("Close"));
    okp.add(new Button("Help"));
    
    // add everything to the dialog
    setLayout(new BorderLayout());
    add("North", topp);
    add("Center", outpanel);
    add("South", okp);
    pack();
    setResizable(false);
  }

  public boolean action(Event evt, Object arg) {
    // Scale is refreshed on every action, Help and Close included, before newValues rereads it, so
    // the plot switches as soon as a checkbox is clicked.
    if (linear.getState() == true) {
	scale = "Linear";
    }
    else {
	scale = "dB";
    }
    
    outpanel.newValues();
    
    if(arg.equals("Close") ) {
      setPartPara();
      dispose();
      part.dialog_open = false;
    }
    else if ( arg.equals("Help") ) {    
      new HelpDialog("Frequency Response Help", "Frequency Response",
          FreqRespHelp, frame ).show();
    }
    else {
      // Any other action, such as a checkbox click, goes to the superclass after the plot has been
      // refreshed.
      return super.action(evt, arg);
    }
    return true;
  }
  
  public boolean handleEvent(Event evt){
    // Closing the window this way skips setPartPara, so an edited name is not applied.
    if (evt.id == evt.WINDOW_DESTROY){
      part.dialog_open = false;
      dispose();
      return true;
    }
    return super.handleEvent(evt);
  }

  public void updateDialog() {
    outpanel.newValues();
    
  }

  public void setPartPara() {
    String newName = nameField.getText();
    // Names are capped at six characters; for example, "lowpass1" becomes "lowpas".
    if (newName.length() > 6) newName = newName.substring(0, 6);
    String oldname = part.getName1();
    part.setName(newName);
    // hitpart is set to this part before changePartName runs. executeBlock then recomputes the
    // response from the current coefficients, and updateDialog redraws it.
    graphPanel.hitpart = part.partno;
    graphPanel.changePartName(oldname, newName);
    part.executeBlock();
    updateDialog();
  }
  
} // end of class FreqRespDialog
