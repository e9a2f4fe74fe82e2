/*
 * Holds the settings of a block that writes the current signal to a text file, and handles that
 * file. writeData checks that a filename has been chosen and asks before replacing an existing
 * file, which it then deletes and recreates. It then calls writeFile, which writes one line per
 * sample: the x value, a space, then the y value. openDialog builds the settings dialog, or in
 * script mode lets the dialog apply its fields and closes it without showing it.
 */
package veldalor;

import java.awt.Frame;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JOptionPane;

public class EarthSigWritePart extends Part
{

    EarthSigWriteDialog d;
    /**
     * The text "null" marks a filename that has not been chosen, and writeData refuses to write
     * while it stands.
     */
    String filename = "null";
    String dirname = "null";
    int maxSigLen = 1000000, numCol = 2, defSigLen = 1000, sigLen, actCols;
    double[][] dataSet = new double[numCol][maxSigLen];
    double[] control_word = new double[10];
    Frame eframe;
    
    public void Part()
    {
    }
    
    /**
     * The part name drops the first two characters of name, so "xxwrite" becomes "write"; a name
     * shorter than two characters throws StringIndexOutOfBoundsException.
     */
    public EarthSigWritePart( String name )
    {
        this.name = name;
        this.partname = name.substring(2);
    }
    
    /**
     * Returns true on every path, including after an error dialog or a declined overwrite, so
     * callers cannot tell from it whether anything was written.
     */
    public boolean writeData()
    {
        
        if ( filename.equals( "null" ) )
        {
            ErrorDialog ed = new ErrorDialog( eframe, "Error" , true, "Please specify a valid filename" );
            ed.show();
            return true;
        }
        
        // Directory and filename are joined with no separator, so dirname must already end with
        // one for the file to land inside that directory.
        File file = new File( dirname + filename );
        if ( file.exists() )
        {
            int replaceFile = JOptionPane.showConfirmDialog( eframe,
                            "File already exists. Overwrite ?",
                            "Confirm file replace",
                             JOptionPane.YES_NO_OPTION);
                             
            if ( replaceFile != JOptionPane.YES_OPTION )
            {
                return true;
            }
            if (!file.canWrite())
            {
                new ErrorDialog( eframe, "Error" , true, "Cannot delete: write protected" ).show();
                return true;
            }
            boolean delSuccess = file.delete();
            if ( !delSuccess )
            {
                new ErrorDialog( eframe, "Error" , true, "Unable to delete file" ).show();
                return true;
            }
            else
            {
                try
                {
                    file.createNewFile();
                }
                catch( IOException ex )
                {
                    new ErrorDialog( eframe, "Error" , true, "Unable to create file" ).show();
                    return true;
                }
            }
        }
        else
        {
                    try
                    {
                        file.createNewFile();
                    }
                    catch( IOException ex )
                    {
                        new ErrorDialog( eframe, "Error" , true, "Unable to create file" ).show();
                        return true;
                    }
            }
            
            writeFile();
            return true;
        }
    
        public Boolean writeFile()
        {
        
        BufferedWriter bufferedWriter = null;
        try
        {
            // FileWriter opens the path and empties it before the size check below, so with no
            // samples the file is left empty.
            bufferedWriter = new BufferedWriter( new FileWriter( dirname + filename ) );
            
            if ( sig_size[0] == 0 )
            {
                new ErrorDialog( eframe, "Error", true, "Nothing to write into the file" ).show();
            }
            else
            {
        

            // sig_size, data1 and data3 are inherited from Part, and only row 0 of each is read;
            // with data3[0][0] = 0.5 and data1[0][0] = 2.0 the first line is "0.5 2.0".
            for ( int i=0; i < sig_size[0]; i++)
            {   
                String ystr = Double.toString( data1[0][i] );
                String xstr = Double.toString( data3[0][i] );
                bufferedWriter.write( xstr + " " + ystr );
                bufferedWriter.newLine();
            }
            
            }
                
        }
        catch( IOException ex )
        {
            new ErrorDialog( eframe, "Error", true, "Unable to write into the file" ).show();
            
        }
        
         finally
         {
            try
            {
                if ( bufferedWriter !=null )
                {
                    bufferedWriter.flush();
                    bufferedWriter.close();
                }
            }
            catch( IOException ex )
            {

                new ErrorDialog( eframe, "Error", true, "Unable to close file after writing" ).show();

            }
        }
        return true;

        }

        public void executeBlock()
        {
            
        }

        public void openDialog( GraphPanel gp )
        {
            if ( !dialog_open )
            {
                dialog_open = true;
                d = new EarthSigWriteDialog( gp, gp.frame, this);
                // In script mode the dialog copies its values into the part and is disposed
                // unseen, and JDSPscript is cleared so the next open shows the dialog normally.
                if ( JDSPscript )
                {
                    d.setPartPara();
                    d.dispose();
                    dialog_open = false;
                    JDSPscript = false;
                }
                    else
                    d.show();
            }
        }
        
        public void deletePart()
        {
           // d is null until the first openDialog, so disposal is guarded by dialog_open.
           if ( dialog_open ) d.dispose();
           dialog_open = false;
        }
        
    public String saveScriptParameters() {
        super.setSavedVariableString(partname);
        generateMATLABcode();
        super.concatenate();
        return SavedParameters;
    }

    public void loadScriptParameters( int[] varI, double[] varD, String[] varS, boolean[] varB) 
    {
          // Only the first string is used; the numeric and boolean arrays are ignored.
          partname = varS[0];
    }
    private void generateMATLABcode() {
        String Mcommand = "% Earth Sig Write: Not yet done";
        super.setMATLABExport( Mcommand );
    }
}
