/*
 * Base block of the signal diagram: each part has three input and three output channels, links to
 * up to three parents and three children, and six parallel sample arrays per channel. A subclass
 * sets its output sizes, stores computed outputs with setData1 to setData6 into private buffers,
 * and updateBlock copies each output into the linked child's input arrays, sets the child's size,
 * type, frame and selection, and runs the child's executeBlock. Entries 0 to 2 of sig_size and
 * sig_type describe inputs, and entries 3 to 5 describe outputs. Script parameters are saved as
 * tilde-separated sections of comma-terminated items and parsed back into typed arrays for
 * loadScriptParameters.
 */
package veldalor;

import java.awt.Dialog;

public class Part {
  public boolean JDSPscript = false;
  String SavedParameters = "";
  String SavedParametersInt = "";
  String SavedParametersDouble= "";
  String SavedParametersString = "";
  String SavedParametersBoolean = "";
  String SavedParametersMATLAB = "";
  GraphPanel gp;
  public String name, partname;
  public boolean dialog_open = false;
  /**
   * Slot i of parent holds the part feeding input i; slot i of child holds the part fed by output
   * i. The same part may fill several slots.
   */
  public Part parent[] = new Part[3];
  public Part child[] = new Part[3];
  public final int MAXSIZE = 8192;
  public final int MAX = 32;
  public final int MAXORDER = 64;
  public final int DEFAULTSIZE = 256;
  /**
   * Rows are input channels 0 to 2, filled from parents by updateBlock and zeroed by deleteParent.
   * Together with the six private buffers, each part allocates 12 × 3 × 8192 doubles, which is
   * 2,359,296 bytes (2.25 MiB).
   */
  public double [][] data1 = new double[3][MAXSIZE];
  public double [][] data2 = new double[3][MAXSIZE];
  public double [][] data3 = new double[3][MAXSIZE];
  public double [][] data4 = new double[3][MAXSIZE];
  public double [][] data5 = new double[3][MAXSIZE];
  public double [][] data6 = new double[3][MAXSIZE];
  /**
   * These are output channels 0 to 2. Only setData1 to setData6 write them and only d1 to d6 read
   * them, so a subclass reaches its own outputs only through those methods.
   */
  private double [][] buffer1 = new double[3][MAXSIZE];
  private double [][] buffer2 = new double[3][MAXSIZE];
  private double [][] buffer3 = new double[3][MAXSIZE];
  private double [][] buffer4 = new double[3][MAXSIZE];
  private double [][] buffer5 = new double[3][MAXSIZE];
  private double [][] buffer6 = new double[3][MAXSIZE];
  /**
   * Entries 0 to 2 are inputs and 3 to 5 are outputs. setSigSize and setSigType add 3 to their
   * index, so a caller passes j-3 to reach input j.
   */
  public int[] sig_type = new int[6];
  public int[] sig_size = new int[6];
  public int[] DATA_SIZE = new int[6];
  public final int TIMESIG = 1,FREQSIG = 2,COEF = 3;
  public Dialog d;
  public int partno, frameNumber = 1;
  /**
   * sp_inter[k] is passed to a child as its sp_select entry for the input that output k feeds.
   */
  public int[] sp_inter = {0, 0, 0};
  public int[] sp_select = {0,0,0};
  public int[] myConnectionNos;
  static boolean MP3Disable = false;
  public String EarthSGString = "EarthSigGenPart";
//------------------------------------------------------------------------------

  public Part() {
    init();
  }
  public Part(String name) {
    // This constructor skips init, so every size and type stays 0 and every link stays null until
    // set.
    this.name = name;
  }
  public void init() {
    // Each input becomes a time signal of MAXSIZE samples. Output entries 3 to 5 keep their zero
    // defaults, and each DATA_SIZE entry becomes 8192 × 32 = 262144.
    for (int j=0; j<3; j++) {
      parent[j] = null;
      child[j] = null;
      sig_type[j] = TIMESIG;
      sig_size[j] = MAXSIZE;
      DATA_SIZE[j] = MAXSIZE * MAX;
    }
  }
//------------------------------------------------------------------------------

  public Part getParent(int i) {
    return(parent[i]);
  }
//------------------------------------------------------------------------------

  public Part getChild(int i) {
    return(child[i]);
  }
//------------------------------------------------------------------------------

  public boolean addParent(Part par,int i) {
    parent[i] = par;
    return true;
  }
//------------------------------------------------------------------------------

  public boolean addChild(Part chi,int i) {
    child[i] = chi;
    return true;
  }
//------------------------------------------------------------------------------

  public void deletePart() {
    // d is disposed only while a dialog is marked open.
    if (dialog_open)
      d.dispose();
    dialog_open = false;
  }
//------------------------------------------------------------------------------

  public void deleteChild(int i) {
    child[i] = null;
  }
//------------------------------------------------------------------------------

  public void deleteParent(int i) {
    parent[i] = null;
    // All six sample rows of the disconnected input are cleared so the part no longer computes
    // from the old parent's samples. executeBlock then reruns with the zeros.
    if (i <= 2) {
     for (int k=0; k<MAXSIZE; k++) {
        data1[i][k] = 0;  //can avoid looping by doing arraycopy to null vector, but looping is OK
        data2[i][k] = 0;
        data3[i][k] = 0;
        data4[i][k] = 0;
        data5[i][k] = 0;
        data6[i][k] = 0;
      }
    }
    executeBlock();
  }
//------------------------------------------------------------------------------

  public void setName(String newName) {
    String oldname;
    oldname = partname;      // Get previous name
    // Only partname changes: getName1 returns it, while getName still returns name, which only the
    // String constructor sets.
    partname = new String(newName);
  }
//------------------------------------------------------------------------------

  public String getName() {
       return name;
  }
//------------------------------------------------------------------------------

  public String getName1() {
       return partname;
  }

  public void updatePart() {
  }
//------------------------------------------------------------------------------
  public void executeBlock() {
  }
public  void executeBlock1() { //for EarthSigGenPart
}
 public void updateBlock() {
   // Becomes true once a child in the third branch has an EarthSigGenPart on input 0, and stays
   // true for the remaining outputs.
   boolean EarthSG = false;

   // This first pass is skipped only when children 0 and 2 are the same non-null part. Output k
   // goes to every input j of child k whose parent is this part. For example, if children 0 and 1
   // are one part linked on inputs 0 and 1, outputs 0 and 1 each reach both inputs, output 1 last,
   // before the block below rewrites input k from output k.
   if (child[0] != child[2] || child[0] == null) {  // If i have different children

     for (int k=0; k<=2; k++) {
       if (child[k] != null) {
         for (int j=0; j<=2; j++) {
           if (child[k].parent[j] == this) {
             // Size and type must be set first, because setChildData copies as many samples as the
             // child's input size; passing j-3 makes setSigSize write entry j.
             child[k].setSigSize(sig_size[k+3],j-3);
             child[k].setSigType(sig_type[k+3],j-3);
             child[k].setChildData1(d1(k),j);
             child[k].setChildData2(d2(k),j);
             child[k].setChildData3(d3(k),j);
             child[k].setChildData4(d4(k),j);
             child[k].setChildData5(d5(k),j);
             child[k].setChildData6(d6(k),j);
             child[k].setFrameNo(frameNumber);
//************************************************************************************
            child[k].setspselect(sp_inter[k],j);
//************************************************************************************
             child[k].executeBlock();
           }
         }
       }
     }
   }

   // This can also run after the loop above, when children 0 and 1 are the same and child 2
   // differs. Output k then goes to input k; output 2 only when child 2 is that same child too,
   // since the loop above has sent it otherwise.
   if (child[0] == child[1]) {   // If I am using same child for 0 and 1
     for (int k=0; k<=2; k++) {
       int j = k;
       if (child[k] != null && (k < 2 || child[2] == child[0])) {
         if (child[k].parent[j] == this) {
           child[k].setSigSize(sig_size[k+3],j-3);
           child[k].setSigType(sig_type[k+3],j-3);
           child[k].setChildData1(d1(k),j);
           child[k].setChildData2(d2(k),j);
           child[k].setChildData3(d3(k),j);
           child[k].setChildData4(d4(k),j);
           child[k].setChildData5(d5(k),j);
           child[k].setChildData6(d6(k),j);
           child[k].setFrameNo(frameNumber);
//************************************************************************************
           child[k].setspselect(sp_inter[k],j);
//************************************************************************************
           child[k].executeBlock();
         }
       }
     }
   } else if (child[0] == child[2] && child[0] != null) { // If i am using same child for 0 and 2
     // Handle this for all channels
       System.out.println("I am coming inside the second case");
       // Only outputs 0 and 1 are walked here; output 2 goes to the same child together with
       // output 0 below.
       for (int k=0; k<2; k++) {
           int j = k;

           if (child[k] != null)
           {
           System.out.println("CHILD["+k+"]= "+child[k]);

           System.out.println("Parent[0]= "+child[k].parent[0]);
           System.out.println("Parent[1]= "+child[k].parent[1]);
           System.out.println("Parent[2]= "+child[k].parent[2]);


           System.out.println("Parent[1]= "+(child[k].parent[0]));
           // When the child's input 0 is fed by an EarthSigGenPart, output k is written to input 0
           // and the link check below is waived. So for k = 1, such a child receives output 1 on
           // input 0.
           if (child[k].parent[0] instanceof veldalor.EarthSigGenPart){
               j=0;
               EarthSG =true;
           }

           if (child[k].parent[j] == this ||
                  child[k].parent[0] instanceof veldalor.EarthSigGenPart )
              {
               // Any exception thrown while copying to or running the child is caught and ignored,
               // and the loop goes on with the next output.
               try {
                   child[k].setSigSize(sig_size[k+3],j-3);
                   child[k].setSigType(sig_type[k+3],j-3);

                   if (!EarthSG && k == 0) {
                       // Index j-1 writes the child's input j+2 (for j = 0 that is input 2),
                       // taking size and type from output k+2; only output 0 has such a partner.
                       child[k+2].setSigSize(sig_size[k+5],j-1);
                       child[k+2].setSigType(sig_type[k+5],j-1);
                   }
                   child[k].setChildData1(d1(k),j);
                   child[k].setChildData2(d2(k),j);
                   child[k].setChildData3(d3(k),j);
                   child[k].setChildData4(d4(k),j);
                   child[k].setChildData5(d5(k),j);
                   child[k].setChildData6(d6(k),j);

                   if (!EarthSG && k == 0) {
                       // Output 2 is copied to input j+2, which is input 2 because only k = 0 gets
                       // here. That child also gets the frame number, and sp_inter[0] goes into
                       // its sp_select[0].
                       child[k+2].setChildData1(d1(k+2),j+2);
                       child[k+2].setChildData2(d2(k+2),j+2);
                       child[k+2].setChildData3(d3(k+2),j+2);
                       child[k+2].setChildData4(d4(k+2),j+2);
                       child[k+2].setChildData5(d5(k+2),j+2);
                       child[k+2].setChildData6(d6(k+2),j+2);

                       child[k+2].setFrameNo(frameNumber);
//************************************************************************************
                       child[k+2].setspselect(sp_inter[k],j);
//************************************************************************************
                   }
                   child[k].executeBlock();

               } catch(Exception e) {}

             }
         }
       }
   }
 }

//----------------------------------------------------------------------------------

 public void setFrameNo(int temp){
     frameNumber = temp;
 }
//****************************************
 public void setspselect(int temp, int indx){
     sp_select[indx] = temp;
 }
//****************************************
  public void openDialog(GraphPanel gp) {
  }
//------------------------------------------------------------------------------

 private double[] d1(int i) {
   // Returns a new MAXSIZE array holding the first sig_size[i+3] samples of output buffer i, with
   // zeros after them, so the receiver never holds this part's buffer itself.
   double d1[] = new double[MAXSIZE];
   System.arraycopy(buffer1[i], 0, d1, 0, sig_size[i+3]);
   return d1;
 }
//------------------------------------------------------------------------------

 private double[] d2(int i) {
   double d2[] = new double[MAXSIZE];
   System.arraycopy(buffer2[i], 0, d2, 0, sig_size[i+3]);
   return d2;
 }
//------------------------------------------------------------------------------

 private double[] d3(int i) {
   double d3[] = new double[MAXSIZE];
   System.arraycopy(buffer3[i], 0, d3, 0, sig_size[i+3]);
   return d3;
 }
//------------------------------------------------------------------------------

 private double[] d4(int i) {
   double d4[] = new double[MAXSIZE];
   System.arraycopy(buffer4[i], 0, d4, 0, sig_size[i+3]);
   return d4;
 }
//------------------------------------------------------------------------------

 private double[] d5(int i) {
   double d5[] = new double[MAXSIZE];
   System.arraycopy(buffer5[i], 0, d5, 0, sig_size[i+3]);
   return d5;
 }
//------------------------------------------------------------------------------

 private double[] d6(int i) {
   // This also copies sig_size[i+3] samples, but since setData6 stores only ten, any samples past
   // the tenth come out as zeros.
   double d6[] = new double[MAXSIZE];
   System.arraycopy(buffer6[i], 0, d6, 0, sig_size[i+3]);
   return d6;
 }
//------------------------------------------------------------------------------

 public void setSigSize(int ss,int indx) {
   // Writes entry indx+3: an indx of 0 to 2 reaches output entries 3 to 5, and -3 to -1 reaches
   // input entries 0 to 2, as updateBlock uses it.
   sig_size[indx+3] = ss;
 }
//------------------------------------------------------------------------------

 public void setSigType(int st,int indx) {
   sig_type[indx+3] = st;
 }
//------------------------------------------------------------------------------

 private void setChildData1(double[] data1,int indx) {
   // Copies sig_size[indx] samples, so the input size must be set first; a size above the source
   // length or MAXSIZE throws IndexOutOfBoundsException. Entries past the size are zeroed, so a
   // shorter signal leaves no stale tail from an earlier, longer one.
   System.arraycopy(data1,0,this.data1[indx],0,sig_size[indx]);
   for (int i=sig_size[indx]; i<MAXSIZE; i++)
   this.data1[indx][i] = 0;
 }
//------------------------------------------------------------------------------

 private void setChildData2(double[] data2,int indx) {
   System.arraycopy(data2,0,this.data2[indx],0,sig_size[indx]);
   for (int i=sig_size[indx]; i<MAXSIZE; i++)
   this.data2[indx][i] = 0;
 }
//------------------------------------------------------------------------------

 private void setChildData3(double[] data3,int indx) {
   System.arraycopy(data3,0,this.data3[indx],0,sig_size[indx]);
   for (int i=sig_size[indx]; i<MAXSIZE; i++)
   this.data3[indx][i] = 0;
 }
//------------------------------------------------------------------------------

private void setChildData4(double[] data4,int indx) {
  System.arraycopy(data4,0,this.data4[indx],0,sig_size[indx]);
   for (int i=sig_size[indx]; i<MAXSIZE; i++)
   this.data4[indx][i] = 0;
 }
//------------------------------------------------------------------------------

 private void setChildData5(double[] data5,int indx) {
   System.arraycopy(data5,0,this.data5[indx],0,sig_size[indx]);
   for (int i=sig_size[indx]; i<MAXSIZE; i++)
   this.data5[indx][i] = 0;
 }
//------------------------------------------------------------------------------

 private void setChildData6(double[] data6,int indx) {
   System.arraycopy(data6,0,this.data6[indx],0,sig_size[indx]);
   for (int i=sig_size[indx]; i<MAXSIZE; i++)
   this.data6[indx][i] = 0;
 }
//------------------------------------------------------------------------------

 public void setData1(double[] data1,int indx) {
   // Stores output indx after sig_size[indx+3] has been set. For example, with an output size of
   // 256, values 0 to 255 are copied and entries 256 to 8191 are zeroed.
   System.arraycopy(data1,0,this.buffer1[indx],0,sig_size[indx+3]);

 for (int i=sig_size[indx+3]; i<MAXSIZE; i++)
 this.buffer1[indx][i] = 0;
}
//------------------------------------------------------------------------------

 public void setData2(double[] data2,int indx) {
   System.arraycopy(data2,0,this.buffer2[indx],0,sig_size[indx+3]);
   for (int i=sig_size[indx+3]; i<MAXSIZE; i++)
   this.buffer2[indx][i] = 0;
 }
//------------------------------------------------------------------------------

 public void setData3(double[] data3,int indx) {
   System.arraycopy(data3,0,this.buffer3[indx],0,sig_size[indx+3]);
   for (int i=sig_size[indx+3]; i<MAXSIZE; i++)
   this.buffer3[indx][i] = 0;
 }
//------------------------------------------------------------------------------

 public void setData4(double[] data4,int indx) {
   System.arraycopy(data4,0,this.buffer4[indx],0,sig_size[indx+3]);
   for (int i=sig_size[indx+3]; i<MAXSIZE; i++)
   this.buffer4[indx][i] = 0;
 }
//------------------------------------------------------------------------------

 public void setData5(double[] data5,int indx) {
   System.arraycopy(data5,0,this.buffer5[indx],0,sig_size[indx+3]);
   for (int i=sig_size[indx+3]; i<MAXSIZE; i++)
    this.buffer5[indx][i] = 0;
 }
//------------------------------------------------------------------------------

 public void setData6(double[] data6,int indx) {
   // Copies exactly ten values and zeroes the rest, whatever the output size, so the source needs
   // at least ten entries.
   System.arraycopy(data6,0,this.buffer6[indx],0,10);
   for (int i=10; i<MAXSIZE; i++)
   this.buffer6[indx][i] = 0;
 }
/////////////////
 public void setsp(int[] sp_choice)  {
    // Only the first two choices are taken: sp_inter[2] keeps its value, and sp_choice needs at
    // least two entries.
    sp_inter[0]=sp_choice[0];
    sp_inter[1]=sp_choice[1];
 }
/////////////////
 public void getCoeff(double coeffA, double coeffB, int coeffIndex) {
 }
 public void getTwo(double value, int i, int j) {

 }

 public String saveScriptParameters() {
   // The base part has no parameters to save and returns an empty string.
   return("");
 }

 //Here are a set of functions to handle saving of script parameters
 //testing for load/saving of all diferent parameter types

 //The following functions do all the work for loading and saving parts with interfaces.
 //--------------------------------------------------------------------------
 //concatenate makes the actual string for io
 public void concatenate()
 {
   //Next we add the various parameters in one long string
   //NOTE: the strings must be consistant in the following form:
   //"~variables,variables,variables~variables,variables,variables~"
   //Not entering a parameter in a list MUST result in a empty space between the delimiters
   //An example is:
   //"~2.0,,5~1.0,2.0,4.0~ , ~true,false,~"
   SavedParameters = SavedParameters + "~"+SavedParametersInt+"~";
   // SavedParameters is appended to rather than reset, so clearParameters must run before a new
   // save. For example, int 3, double 1.5, no strings and true give "~3,~1.5,~~true,~".
   SavedParameters = SavedParameters + SavedParametersDouble+"~" ;
   SavedParameters = SavedParameters + SavedParametersString+"~";
   SavedParameters = SavedParameters + SavedParametersBoolean+"~";

 }
 //--------------------------------------------------------------------------
 //Clear parameter removes all of the data that is in the saved parameters
 //to make way for new script parmaters
 public void clearParameters()
 {
     // Every section is reset except the MATLAB export string.
     SavedParametersInt = "";
     SavedParametersDouble= "";
     SavedParametersString = "";
     SavedParametersBoolean = "";
     SavedParameters = "";
 }
 //--------------------------------------------------------------------------
 //Set script parameters take the paramter s string and sets up each individual
 //section to give loadScriptParameters as well as splitting up the variables
 public boolean setScriptParameters(String parameters)
 {
     int j=0;
     // Strings of three characters or fewer are ignored, and every path returns false.
     if(parameters.length() > 3)
      {
         int k,temp,temp1 = 0,temp2=0,temp3 = 0;
         String stringX = "",stringY ="";
         String var[][] = new String[4][];
         int m=0;
          // Parsing starts after the first tilde; each following tilde closes one section, and the
          // loop stops when no tilde remains.
          k = parameters.indexOf("~",0)+1;
          for(j = k; j<=parameters.length();)
          {
            temp = j;
            j = parameters.indexOf("~",j)+1;
            if(j>0)
            {
                stringX = parameters.substring(temp,j-1);
                int p=0;
                 // Get how many items are in a array.
                for(k=0;k<=stringX.length();)
                {
                        temp1 = k;
                        k=stringX.indexOf(",",k)+1;
                        if(k > 0)
                       {
                        p++;
                        } else if(k <= 0) break;
                }

                   // var has four rows, so a fifth section throws ArrayIndexOutOfBoundsException
                   // here, outside the try below. With fewer than four sections a row stays null,
                   // and the conversion below throws NullPointerException.
                   var[m] = new String[p];
                   p=0;
                   // Separate each data item in a array.
                   for(k=0;k<=stringX.length();)
                   {
                        temp1 = k;
                        k=stringX.indexOf(",",k)+1;
                        if(k > 0)
                       {
                        stringY = stringX.substring(temp1,k-1);
                        var[m][p] = stringY;
                        p++;
                        } else if(k <= 0) break;
                   }
                   m++;
           }if(j<=0) break;
     }
     //Occiour items in datastuctures are typed, we dont know the type until now
     //so now we translate the string temp vaiables to a temp structure which loadScriptVariables can use.
     int varI[] = null;
     double varD[] = null;
     String varS[] = null;
     boolean varB[] = null;

     // For "~3,~1.5,~~true,~" this gives varI {3}, varD {1.5}, an empty varS and varB {true}.
     varI = new int[var[0].length];
     for(j=0;j<var[0].length;j++)
     {
         // Integers are parsed through Double, so "3.0" gives 3 and "3.9" is cut to 3; a
         // non-numeric item throws NumberFormatException.
         varI[j] = Double.valueOf(var[0][j]).intValue();
     }
     varD = new double[var[1].length];
     for(j=0;j<var[1].length;j++)
     {
         varD[j] = Double.valueOf(var[1][j]);
     }
     varS = new String[var[2].length];
     for(j=0;j<var[2].length;j++)
     {
         varS[j] = (var[2][j]).toString();
     }
     varB = new boolean[var[3].length];
     for(j=0;j<var[3].length;j++)
     {
         // Boolean.valueOf gives true only for "true" in any letter case, and false for anything
         // else.
         varB[j] = Boolean.valueOf((var[3][j])).booleanValue();
     }
     //If there are extra parameters in the script file as a result of updating the
     //part but not the script file, we must catch these and insure that the program still excuetes.
     try {
     // An override that reads past the arrays it is given stops at that read; values it set before
     // then remain, and the exception is only printed.
     loadScriptParameters(varI,varD,varS,varB);
     } catch (java.lang.ArrayIndexOutOfBoundsException e) {System.out.println(e);};
      }

     return false;
 }
 //--------------------------------------------------------------------------
 //Each part must write its own version of this fuction in order to recieve values.
 //It should have the parts parameters set in it.
 public void loadScriptParameters(int[] varI,double[] varD, String[] varS,
 boolean[] varB)
 {
 }
 //--------------------------------------------------------------------------
 public void setSavedVariableInt(int var)
 {
    // Each value is followed by a comma, the terminator that setScriptParameters counts items by.
    SavedParametersInt = SavedParametersInt+Integer.toString(var).toString()+",";
 }
 //--------------------------------------------------------------------------
 public void setSavedVariableDouble(double var)
 {
    SavedParametersDouble = SavedParametersDouble+Double.toString(var).toString()+",";
 }
 //--------------------------------------------------------------------------
 public void setSavedVariableString(String var)
 {
    // A value that contains a comma or a tilde would be split differently when setScriptParameters
    // reads it back.
    SavedParametersString = SavedParametersString+var+",";
 }
 //--------------------------------------------------------------------------
 public void setSavedVariableBoolean(boolean var)
 {
    if(var)
    {
        SavedParametersBoolean = SavedParametersBoolean+"true"+",";
    }
    else
    {
        SavedParametersBoolean = SavedParametersBoolean+"false"+",";
    }
 }
  //--------------------------------------------------------------------------
  //A similiar function is created for the parameters that jdspese uses to export to MATLAB
 public void setMATLABExport(String var)
 {
    // Replaces any earlier value instead of appending to it, unlike the other setters.
    SavedParametersMATLAB = var;
 }

}
