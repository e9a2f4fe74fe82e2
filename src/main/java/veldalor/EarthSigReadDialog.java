/*
 * Provides the non-modal settings window for EarthSigReadPart, where the user picks a text file
 * for the part to read and output. The part's filename holds the string "null" when no file is
 * chosen, and the window shows "None" in that case. Both the constructor and the Open File button
 * call readData and then executeBlock, so the output follows the data just read. Closing by button
 * or by the window's close box sets the part's dialog_open back to false before disposing.
 */
package veldalor;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

public class EarthSigReadDialog extends Dialog{

    Frame gp_frame;
    GraphPanel graphPanel;
    EarthSigReadPart part;
    String partName;
    FileDialog fd;
    Button openButton;
    Frame fr1;
    TextField fnameField;
    String fname;
    String[] EarthSigReadHelp = {
        "",
        " Block Name: Earth Signal Read",
        "",
        " Input(s): User selected filename.",
        "",
        " Output(s): Signal in Depth/Time Scale.",
        "",
        " Description:",
        "   ",
        "   The block reads a file selected by the user from a specified ",
        "   location and outputs a time series. The input file is assumed to ",
        "   contain two columns. The first column is the independent variable ",
        "   the second column is the dependent variable. The maximum ",
        "   length of  the signal permitted is 8192. Note that this ",
        "   limit applies only to this block and having a very long signal ",
        "   may adversely impact the performance of computationally ",
        "   intensive blocks."
    };     
    
    public EarthSigReadDialog(GraphPanel graphPanel, Frame frame, EarthSigReadPart part){
        super(frame, "Read Earth Signals", false);
        this.graphPanel = graphPanel;
        gp_frame = graphPanel.frame;
        this.part = part;
        partName = part.partname;

        // instruction panel
        Panel select1 = new Panel();
        select1.setLayout(new FlowLayout(FlowLayout.LEFT));
        Label label1 = new Label("Select the file you want to open");
        select1.add(label1);
        openButton = new Button ( "Open File");
        select1.add(openButton);

        // Selected Filename and file status panel
        Panel select2 = new Panel();
        select2.setLayout(new FlowLayout(FlowLayout.LEFT));
        Label fileLabel = new Label("The file you have selected is: ");
        select2.add(fileLabel);
        if(part.filename.equals("null")){
            fname = "None";
        }
        else{
            fname = part.filename;
        }
        fnameField = new TextField(fname);
        select2.add (fnameField);
        
        // Close Button Panel
        Panel okp = new Panel();
        okp.setLayout(new FlowLayout(FlowLayout.CENTER));
        okp.add(new Button("Close"));
        okp.add(new Button("Help"));

        setLayout(new BorderLayout());
        add("North",select1);
        add("Center",select2);
        add("South",okp);
        setResizable(false);
        pack();
        // initialize the part at the start
        part.readData ();
        part.executeBlock();
    }

    public boolean action(Event evt, Object arg){
        if (evt.target instanceof Button){
            if (arg.equals("Close") ) {
                part.dialog_open = false;
                dispose();
            }
            if (arg.equals("Open File") ) {
                // show blocks until the user picks a file or cancels. Afterwards getFile and
                // getDirectory hold the choice.
                fd = new FileDialog( fr1, "Please choose a file", FileDialog.LOAD);
                fd.setFile ("*.txt");
                fd.show();
                part.filename = fd.getFile();
                part.dirname = fd.getDirectory();
                // A cancel (null) and an empty name both become the "null" sentinel, which
                // readData treats as no file. Only a real name is opened as dirname+filename.
                if (part.filename == null || part.filename.equals("")) part.filename = "null";
                if(part.filename.equals("null")){
                    fname = "None";
                }
                else{
                    fname = part.filename;
                }
                fnameField.setText(fname);
                part.readData();
                part.executeBlock();
            }
            if (arg.equals("Help")){
                new HelpDialog("Earth Signals Read Help",
                "Earth Signals Read",
                EarthSigReadHelp, gp_frame).show();
            }
            // Every button event is reported as handled, including one whose label matches none of
            // the three.
            return true;
        }
        else{
            return super.action(evt, arg);
        }
    }

    public void setPartPara(){
        // Records this part's number as the panel's hit part. openDialog calls it in script mode
        // instead of showing the window.
        graphPanel.hitpart = part.partno;
    }

    public boolean handleEvent( Event evt ){
        if( evt.id == Event.WINDOW_DESTROY ){
            part.dialog_open = false;
            dispose();
            return true;
        }
        return super.handleEvent( evt );
    }
}
