package veldalor;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextArea;

/**
* The class ExportScriptDialog creates a dialog that will enable the user to
* export a J-DSP simulation as a "script code". Web developers can then 
* copy and paste this "script code" into their own HTML files, therefore saving J-DSP
* simulations on the web.
*/
class ExportScriptDialog extends Dialog {
    
    /**
     * The script is a list of param tags named 0 to numCommand-1: part placements first, then
     * connections, open dialogs and part parameters, all numbered by one running counter,
     * scriptIndex.
     */
    Frame frame;
    GraphPanel gp;
    
    String[] ExportHelp = {       
        "Exports a J-DSP simulation as a J-DSP script code.","",
        "Copy and paste this script code into","your own HTML files for easy distribution over","the Internet.",
        "If you cannot copy and paste the code, please install",
        "the latest version of the Java virtual machine",
        "located at www.java.sun/getjava/. For more information","please visit our website at http://jdsp.example"
    };
    
    TextArea textArea;
    Choice choice = new Choice();
    
    //Strings use to save parameter, part, and connection information
    String AppletText;
    String CachedAppletText;
    String HTMLText;
    String MATLABCode = "";
    
    //Arrays and variables which store all of the data about the grid
    int maxPartIndex = 0;
    // Parts whose x position is zero are skipped when saving the script
    int []partType;
    String []partParameters;
    Point []partLocation;
    
    // Connection information
    int maxConnIndex = 0;
    /**
     * Indexed [connection][1 or 2], holding the gp part index at each end; column 0 is never
     * filled.
     */
    int [][]connectionParts;
    /**
     * Indexed [part][pin 0-5], holding the connection number on that pin; column 6 is never
     * filled.
     */
    int [][]partConnections;
    
    // used to generate script parameter numbers
    int scriptIndex;
    
    public ExportScriptDialog(Frame f, JDsp java_dsp, String title, boolean exclusive, GraphPanel gp1) {
        // Always created modeless, whatever exclusive holds.
        super(f, title, false);
        
        // Save the main GraphPanel and Frame
        gp = gp1;
        frame = f;
        
        Panel toppanel = new Panel();
        toppanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        toppanel.add(new Label("Copy and paste this code: "));
        choice.addItem("Applet Code Only"); 
        choice.addItem("Applet in HTML Code");
        toppanel.add(choice);
        
        Panel textpanel = new Panel();
        textpanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        textArea = new TextArea(30,60);
        textpanel.add(textArea);
        
        Panel p1 = new Panel();
        p1.setLayout(new BorderLayout());
        p1.add("North", toppanel);
        p1.add("South", textpanel);
        
        // Create a panel to hold a "Close" button
        Panel okp = new Panel();
        okp.setLayout(new FlowLayout(FlowLayout.CENTER));
        okp.add(new Button("Close"));
        okp.add(new Button("Help")); 
        
        setLayout(new BorderLayout());
        add("North", p1);
        add("South", okp);
        pack();
        setResizable(false);
        // read gp and generate data
        generateScript();
        
    }
    
    public boolean action(Event e, Object arg) {
        // For a Choice the argument is the selected item text; any Choice event is reported
        // handled even if neither item matches.
        if (e.target instanceof Choice) {
            if (arg.equals("Applet Code Only")) {
                translateScript(0);
            } else if (arg.equals("Applet in HTML Code")) {
                translateScript(1);
            }
        }else if (arg.equals("Close")) dispose();
        else if (arg.equals("Help")) new HelpDialog("Export as Script","Export as Script",ExportHelp, frame).show(); 
        else return super.action(e, arg);
        return true;
    }
    
    
    public boolean handleEvent(Event evt) {
        if (evt.id == Event.WINDOW_DESTROY) {
            dispose();
            return true;
        } else return super.handleEvent(evt);
    }
    
    /**
     * readData leaves scriptIndex equal to the number of params written, so the numCommand count
     * prepended here is right only after readData has run. Example: 3 parts, 2 connections, 1 open
     * dialog and 3 parameter sets give params 0-8 and numCommand 9.
     */
    private void generateScript() {
        // Read the data from the graph panel and generate the script
        readData();
        
        // Set the number of script commands need to reconstruct this grid
        AppletText = "<param name=\"numCommand\" value=\"" + scriptIndex +"\">\n\n" + AppletText;
        
        // Add the necessary information to the final html applet code
        AppletText = "\n<applet CODE=\"JDsp.class\" width=\"400\" height=\"250\" CodeBase=\"http://jdsp.example/JDSP\">\n\n"+ AppletText;
        AppletText = AppletText + "</applet>\n";
        
        // Set the text in the AWT text area to the "script code" generated
        textArea.setText(AppletText);
    }
    
    private void readData() {
        // Initialize text to blank
        AppletText = "";
        
        scriptIndex = 0;
        
        // Initialize all array values to zero
        maxPartIndex = gp.numparts;
        // Parts are numbered from 1, so each array has numparts+1 slots and slot 0 stays unused.
        partType = new int [maxPartIndex+1];
        partLocation = new Point[maxPartIndex+1];
        
        partConnections = new int [maxPartIndex+1][7];
        
        partParameters = new String[maxPartIndex+1];
        
        // Initalize relatePartScriptIndexWithActualIndex -
        // This array relates saved parts to the gp.parts array.
        int [] relatePartScriptIndexWithActualIndex = new int[maxPartIndex+1];
        
        // Indexed by script index, not gp index, so the O- commands below name a part by its B
        // number.
        boolean[] relatePartWithOpendialog = new boolean[maxPartIndex+1];
        
        // Parts
        AppletText += "<!-- START PARTS -->\n";
        
        for(int i=1;i<=maxPartIndex;i++) {
            
            // Read part type
            partType[i] = gp.parttype[i];
            
            // Read part location on the grid
            partLocation[i] = gp.partpos[i];
            
            // Only parts with a positive x are saved; each gets the next script index, so saved
            // parts are numbered 0, 1, 2 and so on with gaps in the gp numbering closed up.
            if(partLocation[i].x>0) {
                // Generate code for saving this part
                addPartCode(i, scriptIndex);
                
                // If the part is open, include that information in the table "relatePartWithOpendialog"
                relatePartScriptIndexWithActualIndex[i] = scriptIndex;
                if(gp.network.obj[i].dialog_open) relatePartWithOpendialog[scriptIndex] = true;
                
                scriptIndex++;
                
                // Save connection information
                for (int j=0; j<=5; j++) {
                    partConnections[i][j] = gp.partconn[i][j];
                }
                
                // Clear the part's parameter info before saving it
                gp.network.obj[i].clearParameters();
                
                // Save paramater info:
                partParameters[i] = gp.network.obj[i].saveScriptParameters();
            }
        }
        AppletText += "<!-- END PARTS -->\n\n";
        
        // Connections
        AppletText += "<!-- START CONNECTIONS -->\n";
        
        maxConnIndex = gp.numconn;
        connectionParts = new int [maxConnIndex+1][3];
        
        for(int i=1;i<=maxConnIndex;i++) {
            // Pins are looked up with the gp part indices, so getPin must run before the part
            // numbers below are rewritten to script indices.
            connectionParts[i][1] = gp.connect[i][1];
            connectionParts[i][2] = gp.connect[i][2];
            
            // Pin of the first part which the connection is made to
            int pin1 = getPin(connectionParts[i][1], i);
            // Pin of the second part which the connection is made to
            int pin2 = getPin(connectionParts[i][2], i);
            
            
            // part 1
            if(connectionParts[i][1]>0){
                // Convert unordered connection info to order structure
                connectionParts[i][1] = relatePartScriptIndexWithActualIndex[connectionParts[i][1]];
                connectionParts[i][2] = relatePartScriptIndexWithActualIndex[connectionParts[i][2]];
                // A connection is written only when its first end has a positive part index;
                // skipped rows take no script number.
                addConnectionCode(scriptIndex, connectionParts[i][1], connectionParts[i][2],pin1,pin2);
                scriptIndex++;
            }
        }
        AppletText += "<!-- END CONNECTIONS -->\n\n";
        
        // open dialogs, after the parts and connections
        
        AppletText += "<!-- START OPEN DIALOGS -->\n";
        
        // Starts at 0 because script indices start at 0; the saved part count never exceeds
        // numparts, so the array is large enough.
        for(int i=0;i<=maxPartIndex;i++){
            if(relatePartWithOpendialog[i])  { 
                
                addOpenDialogCode(i, scriptIndex);
                scriptIndex++;
            }
        }
        AppletText += "<!-- END OPEN DIALOGS -->\n\n";
        
        // START Paramaters
        AppletText += "<!-- START PART PARAMATERS. * DO NOT MODIFY! * -->\n";
        
        for(int i=1;i<=maxPartIndex;i++) {
            // Read part parameters
            if(partLocation[i].x>0){
                
                // Parts whose saved parameter string is null get no P command and use no script
                // number.
                if(partParameters[i] != null){
                    // Translate parameter info to order structure: "relatePartScriptIndexWithActualIndex[i]"
                    int j = relatePartScriptIndexWithActualIndex[i];
                    addParameterCode(j, scriptIndex, partParameters[i]);
                    scriptIndex++;
                }
            }
        }
        AppletText += "<!-- END PART PARAMATERS -->\n\n";
        
        // Get MATLAB equivalence
        readMATLABdata(maxPartIndex, partLocation);
        
    }
    
    
    /**
     * Looks for connectionIndex among pins 0-5 of partIndex and returns the first match. An index
     * outside partConnections is caught and treated as no match.
     */
    private int getPin(int partIndex,int connectionIndex) {
        // Each part has up to six pins, numbered "0-5".
        // Returns 0 if the connection is not found.
        for (int j=0; j<=5; j++) {
            try {
                if (partConnections[partIndex][j]==connectionIndex) { 
                    return j;
                }
            } catch (ArrayIndexOutOfBoundsException e) {
            }
        }
        
        return 0;
    }
    
    /**
     * flag 0 shows the bare applet code, 1 wraps it in a full HTML page rebuilt on each call, and
     * 2 puts a header in front of the MATLAB code.
     */
    private void translateScript(int flag){
        if (flag == 0) {
            // Get Applet Code
            textArea.setText(AppletText);
        } else if (flag==1) {
            // Get HTML code
            HTMLText = "<html>\n\n";
            HTMLText += "<head> <title>J-DSP Script</title> </head>\n\n";
            HTMLText += "<body>\n\n<center>\n";
            HTMLText += "<p>J-DSP Editor<p> Automatically generated script<p>";
            HTMLText += AppletText;
            HTMLText += "\n</center>\n\n</body>\n\n";
            HTMLText += "</html>\n";
            textArea.setText(HTMLText);
            
        } else  if (flag==2) {
            // Get MATLAB code
            String MATLABCodeDisclaimer = "\n"+"% DISCLAIMER; September 2006"+"\n"+"% Please read before using."+"\n";
            
            MATLABCodeDisclaimer+="\n" +"% This export facility is available only for the following J-DSP Blocks:";
            MATLABCodeDisclaimer+="\n" +"% 1. Signal Generator";
            MATLABCodeDisclaimer+="\n" +"% 2. Long Signal Generator";
            MATLABCodeDisclaimer+="\n" +"% 3. Junction";
            MATLABCodeDisclaimer+="\n" +"% 4. Filter";
            MATLABCodeDisclaimer+="\n" +"% 5. FFT";
            MATLABCodeDisclaimer+="\n" +"% 6. Frequency Response";
            MATLABCodeDisclaimer+="\n" +"% 7. Plot";
            MATLABCodeDisclaimer+="\n" +"% 8. Plot2";
            MATLABCodeDisclaimer+="\n" +"% 9. Sound Player";
            MATLABCodeDisclaimer+="\n" +"% 10. Mixer";
            MATLABCodeDisclaimer+="\n" +"% 11. PZ_Plot";
            MATLABCodeDisclaimer+="\n" +"% 12. Windows";
            MATLABCodeDisclaimer+="\n" +"% 13. Upsampling";
            MATLABCodeDisclaimer+="\n" +"% 14. Downsampling";
            MATLABCodeDisclaimer+="\n" +"% 15. Peaking Filter";
            MATLABCodeDisclaimer+="\n" +"% 16. Tone Controls";
            MATLABCodeDisclaimer+="\n" +"% 17. IIR Filter Design";
            MATLABCodeDisclaimer+="\n" +"% 18. FIR FIlter Design";
            MATLABCodeDisclaimer+="\n" +"% 19. Frequency Sampling";
            MATLABCodeDisclaimer+="\n" +"% 20. Kaiser Filter Design";
            MATLABCodeDisclaimer+="\n" +"% 21. Parks McClellan";
            
            
            MATLABCodeDisclaimer+="\n" +"\n% This is a preliminary version."+"\n% Note that some functions are not fully implemented. Some generated";
            MATLABCodeDisclaimer+="\n" +"% MATLAB functions may require the Signal Processing Toolbox to run."+"\n";
            
            MATLABCodeDisclaimer+="\n" + "% The export command is sensitive to the location of the blocks. For the";
            MATLABCodeDisclaimer+="\n" + "% correct sequence of MATLAB commands, the blocks should be arranged";
            MATLABCodeDisclaimer+="\n" + "% in a manner consistent with the program and data flow. We are";
            MATLABCodeDisclaimer+="\n" + "% working on software updates that will automate this process"+"\n";
            
            
            MATLABCode = "% MATLAB code generated by J-DSP Editor"+"\n"+MATLABCodeDisclaimer+"\n"+"clear all; close all;\n"+MATLABCode;
            textArea.setText(MATLABCode);
            
        }
        
        
    }
    
    // Gets MATLAB code of the parts, ordered by their x position
    
    private void readMATLABdata(int maxPartIndex, Point partLocation[] ) {
        
        // Xorder[i] is part i's rank by x: 1 plus the number of saved parts to its left, or at the
        // same x with a lower index. BlockXOrder then lists parts by rank. Example: saved parts 1,
        // 2, 3 at x 300, 100, 200 get ranks 3, 1, 2, so MATLAB code is emitted for parts 2, 3, 1.
        int []Xorder = new int[maxPartIndex+1];
        int []BlockXOrder = new int[maxPartIndex+1];
        
        for(int i=1; i<=maxPartIndex; i++) {
            
            if(partLocation[i].x>0){
                Xorder[i] = 1;
                for(int j=1; j<=maxPartIndex; j++) {
                    
                    if( (partLocation[j].x>0)  &&  (partLocation[i].x > partLocation[j].x || partLocation[i].x == partLocation[j].x && i > j) ){
                        Xorder[i] = Xorder[i] + 1;
                        
                    }
                }
                BlockXOrder[Xorder[i]]  =  i;
            }
        }
        
        // Show executed code
        for(int i=1; i<=maxPartIndex; i++) {
            
            // A zero slot holds no part, since part 0 is never saved.
            if(BlockXOrder[i]>0){
                MATLABCode += "\n"+gp.network.obj[BlockXOrder[i]].SavedParametersMATLAB;
            }
        }
        
        
    }
    
    private void addPartCode(int actualIndex, int paramIndex){
        
        // Converts a pixel position to a grid cell: x=222, y=148 gives ((222-50)/86, (148-40)/54)
        // = (2.0, 2.0), written as (2,2).
        double tempx = (partLocation[actualIndex].x-50)/86.0;
        double tempy = (partLocation[actualIndex].y-40)/54.0;
        
        // Round the x grid position; values past 9 are clamped to 9
        if(tempx>9)  tempx= 9;
        else tempx=Math.round(tempx);
        int intx = (int)tempx;
        
        // Round the y grid position; values past 9 are clamped to 9
        if(tempy>9)  tempy= 9;
        else  tempy=Math.round(tempy);
        int inty = (int)tempy;
        
        // B.  Part Placement information
        //     1st number = screen position x
        //     2nd number = screen position y
        //         B<scriptIndex>-<XXXXX>(x,y)
        
        // Adds one part 
        AppletText+= "<param name=\""+paramIndex+"\" value=\"B"+paramIndex+"-"+partCode(partType[actualIndex])+"("+intx+","+inty+")\">\n";
    }
    
    /**
     * Format C-part1-pin1-part2-pin2 using script indices; C-0-1-2-0 links pin 1 of script part 0
     * to pin 0 of script part 2.
     */
    private void addConnectionCode(int paramIndex, int part1, int part2, int pin1, int pin2){
        
        // Adds one connection
        AppletText+= "<param name=\""+paramIndex+"\" value=\"C-"+part1+"-"+pin1+"-"+part2+"-"+pin2+"\">\n";
    }
    
    private void addOpenDialogCode(int partIndex, int paramIndex){
        
        // Adds one open dialog
        AppletText+= "<param name=\""+paramIndex+"\" value=\"O-"+partIndex+"\">\n";
    }
    
    /**
     * Format P followed by the script index, then the parameter string directly with no separator.
     */
    private void addParameterCode(int partIndex, int paramIndex, String parameterCode){
        
        // Adds one set paramater command
        AppletText+= "<param name=\""+paramIndex+"\" value=\"P"+partIndex+parameterCode+"\">\n";
    }
    
    /**
     * Types not listed return null, which addPartCode's string concatenation writes as the text
     * "null".
     */
    private String partCode(int partType){
        
        // Maps a part type to its name in the script code
        if(partType==1) return "siggen";
        if(partType==3) return "esigread";
        if(partType==176) return "EarthSigGen";
        if(partType==177) return "fft-ifft";
        if(partType==178) return "plot";
        if(partType==179) return "zeropad";
        if(partType==180) return "coeff";
        if(partType==181) return "filter";
        if(partType==182) return "freqresp";
        if(partType==183) return "junction";
        if(partType==184) return "esigwrite";
        if(partType==185) return "window";
        if(partType==186) return "depthtime";
        if(partType==187) return "specgram";
        if(partType==188) return "interpolation";
        if(partType==189) return "FIR";
        
        if(partType==190) return "taner";
        if(partType==191) return "fft";
        if(partType==192) return "prdogrm";
        if(partType==193) return "ParksMc";
        if(partType==194) return "math";
        if(partType==195) return "prepdata";
        if(partType==196) return "crosscohph";
        if(partType==197) return "trendfit";
        
        return null;
    }
}
