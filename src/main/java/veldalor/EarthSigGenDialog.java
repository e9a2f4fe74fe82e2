/*
 * Lets the user pick one of fourteen Earth signals for the part and push that choice to it. The
 * constructor turns the part's numeric input code into a Choice label, preselects it, then loads
 * and runs the part once. Picking from the Choice changes only the dialog's own input and sig_typ,
 * and the part gets the new code when Update copies it through setPartPara and then reloads and
 * re-executes. Help opens a text window from EarthSigGenHelp, and Close or the window close box
 * clear the part's dialog_open flag and dispose the dialog.
 */
package veldalor;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

/**	
 *  Dialog box for a EarthSigGenerator part.  
 */

class EarthSigGenDialog extends Dialog {
  Frame gp_frame;
  GraphPanel graphPanel;
  EarthSigGenPart part;
  String partName;
  /**
   * This holds the label of the chosen signal, and input holds its code, from 1 for "RC11-120
   * d18O" to 14 for "RC11-120 Davisiana".
   */
  String sig_typ;
  int input;

  Choice signalfile;
  Choice inchoice;
  Checkbox normFrame;
  Checkbox normSignal;
  Checkbox showGraphCheck;
  Button helpButton;
  TextField frameField;
  TextField nameField;
  TextField allgainField;

  String signew;
  String[] EarthSigGenHelp = {
	  "",
	  " Block Name: Earth Signal Generator",
	  "",
	  " Input(s): None.",
	  "",
	  " Output(s): ",
	  "           Signal in Depth/Time Scale.",
	  "",
	  " Description:",
	  "   ",
	  "   This block generates the Earth signal time series in depth",
	  "   scale. The three time series that are currently generated are",
	  "      - SPECMAP (Gaussian),",
	  "      - Lake Baikal (Non-Gaussian),",
	  "      - Trubi Marls",
	  "\t   - Orbital Eccentricity",
	  "\t   - Obliquity",
	  "\t   - Precession",
	  "\t   - Standardized ETP",
	  "\t   - Summer Insol. 30N",
	  "\t   - Summer Insol. 65N",
	  "\t   - Lockatong",
	  "      - Newark",
	  "  ",
	  "   - The gain to be applied to the depth scale series can be ", 
	  "   specified in the Gain field",
	  "   - The signal is output frame-by-frame in pin-1 with the frame",
	  "   size (in samples) specified by the user.",
	  "   - The whole signal is always output in pin-2.",
	  "   - The playback controls can be used to run through different ",
	  "   frames",
      "   - Two preview options are provided to view the plots of the",
      "   signal.",
      "         i. Current Frame - plots the normalized signal frame based",
      "         on the maximum value of the current frame,",
      "         ii. All Frames - plots the normalized signal frame based",
      "         on the maximum value of all the frames."

	};

  
  public EarthSigGenDialog(GraphPanel graphPanel, Frame frame, EarthSigGenPart part){ 	  
	 super(frame, "Earth Signals", false);
	 this.graphPanel = graphPanel;
     gp_frame = graphPanel.frame;
     this.part = part;
     partName = part.partname;
     Panel headerp = new Panel();
     headerp.setLayout(new FlowLayout(FlowLayout.CENTER));
     headerp.add(new Label("Earth Signals"));

     Panel sigp = new Panel();
     sigp.setLayout(new FlowLayout(FlowLayout.LEFT));
     sigp.add(new Label("Input: "));
     // Starting from the part's code means an Update without a new selection writes the same value
     // back.
     input=part.input;
     // Code n names the Choice item at position n minus 1; for example, input 4 selects "Orbital
     // Eccentricity".
     if (part.input==1)
    	 sig_typ="RC11-120 d18O";
     else if (part.input==2)
    	 sig_typ="Lake Baikal(Non-Gaussian)";
     else if (part.input==3)
    	 sig_typ="Trubi Marls";
     else if (part.input==4)
    	 sig_typ="Orbital Eccentricity";
     else if (part.input==5)
    	 sig_typ="Obliquity";
     else if (part.input==6)
    	 sig_typ="Precession";
     else if (part.input==7)
    	 sig_typ="Standardized ETP";
     else if (part.input==8)
    	 sig_typ="Summer insol. 30N";
     else if (part.input==9)
    	 sig_typ="Summer insol. 65N";
     else if (part.input==10)
    	 sig_typ="Lockatong";
     else if (part.input==11)
    	 sig_typ="Newark";
     else if (part.input==12)
    	 sig_typ="GlobalT";
     else if (part.input==13)
    	 sig_typ="CO2";
     else if (part.input==14)
    	 sig_typ="RC11-120 Davisiana";
     
     // The item order must stay in step with the codes used in the constructor and in action.
     signalfile = new Choice();
     signalfile.addItem("RC11-120 d18O");
     signalfile.addItem("Lake Baikal(Non-Gaussian)");
     signalfile.addItem("Trubi Marls");
     signalfile.addItem("Orbital Eccentricity");
     signalfile.addItem("Obliquity");
     signalfile.addItem("Precession");
     signalfile.addItem("Standardized ETP");
     signalfile.addItem("Summer insol. 30N");
     signalfile.addItem("Summer insol. 65N");
     signalfile.addItem("Lockatong");
     signalfile.addItem("Newark");
     signalfile.addItem("GlobalT");
     signalfile.addItem("CO2");
     signalfile.addItem("RC11-120 Davisiana");
     signalfile.select(sig_typ);
     sigp.add(signalfile);

     Panel okp = new Panel();
     okp.setLayout(new FlowLayout(FlowLayout.CENTER));
     helpButton = new Button("Help");
     okp.add(helpButton);
     okp.add(new Button("Update"));
     okp.add(new Button("Close"));

     setLayout(new BorderLayout());
     add("North", headerp);
     add("Center", sigp);
     add("South", okp);
	 setResizable(false);
	 pack();
	 // This runs after packing, so opening the dialog loads the part's signal and executes the
	 // block once.
	 part.loadSignal();
     part.executeBlock();
  }

  public   boolean action(Event evt, Object arg) {
	  
	  // The selection is read before the event type is checked, so the Choice branch below sees
	  // the current item.
	  signew = signalfile.getSelectedItem();
	  if(evt.target instanceof Button) {
		  if (arg.equals("Close")) { 
        	  part.dialog_open = false; 
        	  dispose(); }
		  if (arg.equals("Update")) {
			  // setPartPara runs first, so the part already holds the dialog's code when
			  // loadSignal and executeBlock are called.
			  setPartPara();
			  part.loadSignal();
			  part.executeBlock(); 	 	  
      	  } else if(arg.equals("Help")){
		  	  new HelpDialog("Earth Signals Help", "Earth Signals", EarthSigGenHelp, gp_frame).show();
	      }
	  }
      else if(evt.target instanceof Choice) {
    		  if(evt.target==signalfile) {
				  // Each branch pairs one Choice label with its code and stores both only in the
				  // dialog; part.input stays unchanged until Update.
				  if(signew == "RC11-120 d18O") {
					  input=1; 	sig_typ = "RC11-120 d18O"; }
				  else if(signew == "Lake Baikal(Non-Gaussian)") {
					  input=2; 	sig_typ = "Lake Baikal(Non-Gaussian)"; }
				  else if(signew == "Trubi Marls") {
					  input=3; 	sig_typ = "Trubi Marls";}
				  else if(signew == "Orbital Eccentricity") {
					  input=4; 	sig_typ = "Orbital Eccentricity"; }
				  else if(signew == "Obliquity") {
					  input=5; 	sig_typ = "Obliquity"; }
				  else if(signew == "Precession") {
					  input=6; 	sig_typ = "Precession"; }
				  else if(signew == "Standardized ETP") {
					  input=7; 	sig_typ = "Standardized ETP"; }
				  else if(signew == "Summer insol. 30N") {
					  input=8; 	sig_typ = "Summer insol. 30N"; }
				  else if(signew == "Summer insol. 65N") {
					  input=9; 	sig_typ = "Summer insol. 65N"; }
				  else if(signew == "Lockatong") {
					  input=10; 	sig_typ = "Lockatong"; }
				  else if(signew == "Newark") {
					  input=11; 	sig_typ = "Newark"; }
				  else if(signew == "GlobalT") {
					  input=12; 	sig_typ = "GlobalT"; }
				  else if(signew == "CO2") {
					  input=13; 	sig_typ = "CO2"; }
				  else if(signew == "RC11-120 Davisiana") {
					  input=14; 	sig_typ = "RC11-120 Davisiana"; }
		  pack(); 
         }     
      } else return super.action(evt,arg);
      return true;
  }
  
  public void setPartPara() {
	  part.input = input;
	  // This records the part's number as the graph panel's hitpart.
	  graphPanel.hitpart = part.partno;
  }
  
  public boolean handleEvent(Event evt) {
    if(evt.id == Event.WINDOW_DESTROY){
      part.dialog_open = false;
      dispose();
      return true;
    }
    return super.handleEvent(evt);
  }

}
