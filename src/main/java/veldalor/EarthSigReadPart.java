package veldalor;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

/**
 * Reads a two-column text file and publishes the second column against the first.
 */
public class EarthSigReadPart extends Part {

  EarthSigReadDialog d;
  String filename = "null", dirname= "null";
  int maxSigLen = MAXSIZE;
  int numCol = 2;
  int defSigLen = 1000;
  int sigLen, actCols;
  /**
   * Each column holds maxSigLen entries. Only the first sigLen are valid, and entries past sigLen
   * may hold data from an earlier file.
   */
  double dataSet[][] = new double[numCol][maxSigLen];
  double[] control_word = new double[10];
  Frame eframe;

  public void Part(){}
  public EarthSigReadPart(String name) {
    this.name = name;
    partname = name.substring(2);
    initialize();
  }

  private void initialize(){
    readData();
    executeBlock();
  }

  
  public boolean readData(){
    
    // No file selected: publish defSigLen (1000) zero samples.
    if(filename.equals("null")){
      sigLen = defSigLen;
      dataSet = new double[numCol][maxSigLen];
    }
    else{
      try{
	readInputFile();
      } catch(IOException | NumberFormatException ex){
         // On an I/O error or a token that is not a number, show the message and fall back to the
         // default zero signal.
         ErrorDialog ed = new ErrorDialog(eframe, "Error", true, ex.getMessage());
         ed.show();
         sigLen = defSigLen;
         dataSet = new double[numCol][maxSigLen];
      }
    }

    return true;
  }

  public Boolean readInputFile() throws IOException{
    FileInputStream fstream = new FileInputStream(dirname+filename);

    // Get the object of DataInputStream
    DataInputStream in = new DataInputStream(fstream);
    BufferedReader br = new BufferedReader(new InputStreamReader(in));
    String strLine;
    int j = 0;

    try {
    while ((strLine = br.readLine()) != null)  {
      // A blank line, such as one ending the file, holds no sample and is skipped.
      if(strLine.trim().isEmpty()) continue;
      // Lines past maxSigLen are dropped with a warning, so sigLen is at most 8192.
      if(j >= maxSigLen){
	WarningDialog ed = new WarningDialog(eframe, "Warning", true, 
         "Signal truncated to max length "+maxSigLen);
        ed.show();
	break;
      }
      StringTokenizer st = new StringTokenizer(strLine);
      // The first line's column count is checked, and a later line's when it is short. Extra
      // columns on a later line are ignored. A non-numeric token throws NumberFormatException,
      // which readData reports.
      if(j == 0 || st.countTokens() < numCol){
	actCols = st.countTokens();
	if(actCols != numCol){
           ErrorDialog ed = new ErrorDialog(eframe, "Error", true, 
           "Exactly 2 columns needed in the input file");
           ed.show();
           sigLen = defSigLen;
           dataSet = new double[numCol][maxSigLen];
	   // Resetting filename makes the next readData use the default signal instead of rereading
	   // this file.
	   filename = "null";
	   return true;
	}
      }

      for(int k=0; k<numCol; k++)
	dataSet[k][j] = Double.valueOf(st.nextToken()).doubleValue();
      
      j++;	
    }
    } finally {
      br.close();
    }
    sigLen = j;
    return true;
  }

  public void executeBlock(){

      control_word[0] = 1 ;
      control_word[1] = 1.0 ;  // kept steady at 1.0
      control_word[2] = 0.0 ;  // control -- dep vs time
      control_word[3] = 0.0 ;  // sig vs control mode
    
    super.setSigType(TIMESIG,0);
    super.setSigSize(sigLen,0);
    // Column 1 becomes the values and column 0 the axis, the same slots EarthSigGenPart uses for
    // ys and xs.
    super.setData1(dataSet[1],0);   
    super.setData3(dataSet[0],0);
    super.setData6( control_word, 0 ) ;
   
    super.updateBlock();
  }

  public void openDialog(GraphPanel gp){
    if(!dialog_open){
      dialog_open = true;
      d = new EarthSigReadDialog(gp,gp.frame,this);
      if(JDSPscript){
        d.setPartPara();
        d.dispose();
        dialog_open = false;
        JDSPscript = false;
      }
      else
        d.show();
    }
  }

  public void deletePart(){
    if(dialog_open)d.dispose();
    dialog_open = false;
  }

  /**
   * Only partname is saved, so a reloaded script starts with no file and the default signal.
   */
  public String saveScriptParameters(){
    super.setSavedVariableString(partname);

    generateMATLABcode();
    super.concatenate();
    return SavedParameters;

  }
  public void loadScriptParameters(int[] varI, double[] varD, String[] varS, boolean[] varB){
    partname = varS[0];
  }

  private void generateMATLABcode(){

    String Mcommand = "% Earth Sig Read: Not yet done";
    super.setMATLABExport(Mcommand);

  }

}
