package veldalor;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.net.MalformedURLException;
import java.net.URL;

//Name: JDsp.java
//Java Classes referenced: EditorFrame
//Type: public class
//Extends: Applet
//Functions:
//	init()
//
//	construct()
//	action (Event evt,Object arg)

public class JDsp extends Applet implements Runnable
{

	String copyright = "Copyright: Westbrook Trustees";

	//EditorFrame object: The main editor window
	EditorFrame editorFrame;

	Frame fdummy;
	//Label object shown at the bottom of the applet window
	Label labelwait;

	Image offscreenImage;
	BufferedImage bimage;
	Graphics offg;
	StartDialog dstart;
	//Dimension object: Size of the full screen used to size EditorFrame
	Dimension d;
	int w, h; //size of applet window
	String numParts, numConn, numDialog, numCommand;
	String param[] = null;
	String parts[] = null;
	String conn[] = null;
	String diaOpen[] = null;
	String dummy[] = null;
	String partParam[] = null;

	int val[] = null;
	int partval[] = null;
	int connval[] = null;
	int openPart[] = null;
	int connPin[][] = null;
	int placePart[][] = null;
	int No_ins_outs[][] = null;

	//variables which are derived from numCommand, numParts,
	//and numConn
	public int lenCommand, lenParts, lenConn;
	public int countP = 0, countC = 0, countO = 0, countH, countParam = 0;
	public int pos = 0, pos1 = 0;
	public boolean scriptFromWindow = false;
	boolean helpboolean = false;
	String JScript[] = null;
	String JSHELP[];

	boolean disabled;
	int col = 100;
	Thread animJDSP;
	boolean window;
	Button startb, javawebb;

	double[] sincX =
	{ 0.0, 0.20, 0.40, 0.60, 0.80, 1.00, 1.20, 1.40, 1.60, 1.80, 2.00, 2.20,
			2.40, 2.60, 2.80, 3.00, 3.20, 3.40, 3.60 };
	double[] sincY =
	{ 1.0000, 0.9355, 0.7568, 0.5046, 0.2339, 0.0000, -0.1559, -0.2162,
			-0.1892, -0.1039, -0.0000, 0.0850, 0.1261, 0.1164, 0.0668, 0.0000,
			-0.0585, -0.0890, -0.0841 };
	int logoW = 80, roundCorner = 10, logoH = 110;
	int positionX = 150, positionY = 10, multiplier = 22;

	ExitLinksDialog exitLinksDialog;

	Image jdsp_logo1;

	public void init()
	{
		window = false;

		//get the width and height of window
		Dimension dd = this.size();
		w = dd.width;
		h = dd.height;

		//determine the frame containing this applet
		Object dummy = getParent();
		// Walks up the container chain to the enclosing Frame, used for cursor changes and as
		// dialog owner. Some ancestor must be a Frame; once getParent() returns null, the next
		// getParent() call throws NullPointerException.
		while (!(dummy instanceof Frame))
			dummy = ((Component) dummy).getParent();
		fdummy = (Frame) dummy;

		disabled = false;

		// No layout manager, so the reshape calls below place the buttons at absolute positions.
		setLayout(null);
		setBackground(Color.white);
		startb = new Button("Start!");
		startb.setBackground(Color.blue);
		startb.setForeground(Color.white);
		startb.reshape(140, 135, 100, 30);
		add(startb);

		javawebb = new Button("http://signal-lab.example");
		javawebb.reshape(115, 223, 150, 25);
		add(javawebb);

		//create a
		//  memory image which is used to create all the graphics image
		// in the applet window. See "update" method.
		bimage = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		// All drawing in update goes to this 400x300 buffer; anything beyond that size is clipped.
		offg = bimage.getGraphics();

		col = 100;
		//create label shown at the bottom of the applet window
		labelwait = new Label("", Label.CENTER);
		// BorderLayout is set only after the buttons were added, so it does not lay them out; they
		// keep their reshape bounds while the label fills the bottom edge.
		setLayout(new BorderLayout());
		add("South", labelwait);

		//load the logo image from disk
		jdsp_logo1 = Toolkit.getDefaultToolkit().getImage("jdsp_logo.PNG");
		scriptInit();
	}

	public void scriptInit()
	{
		/*

		 param[i] refers to the i-th script command
		 dummy[i] refer to parts information
		 parts [i] refer to part names
		 placePart [i][j] [0] refers to X_Placement and [1] to Y_Placement
		 diaOpen [i] refers to dialog positions
		 openPart[i] refers to part number whose dialogs have to be opened
		 connPin[j][i] [0] refers to out_part, [1] to out_pin, [2] to in_part, [3] to in_pin

		 */
		if (scriptFromWindow == false)
		{
			// The count comes from the numCommand parameter and the commands from parameters named
			// "0", "1", and so on. A missing count means no commands.
			numCommand = getParameter("numCommand");
			try
			{
				if (numCommand != null)
					lenCommand = Integer.parseInt(numCommand);
				else lenCommand = 0;
			} catch (NumberFormatException e)
			{
				// A non-integer count yields -1, and the array allocation below then throws
				// NegativeArraySizeException.
				lenCommand = -1;
			}

			param = new String[lenCommand];
		}
		// When the script comes from the window, the caller must already have set lenCommand and
		// filled param.
		parts = new String[lenCommand];
		dummy = new String[lenCommand];
		conn = new String[lenCommand];
		partParam = new String[lenCommand];
		diaOpen = new String[lenCommand];
		val = new int[lenCommand];
		partval = new int[lenCommand];
		connval = new int[lenCommand];
		JScript = new String[lenCommand];

		// Each command is sorted by its first letter: B part, C connection, O dialog to open, *
		// help line, P part parameter. The counters are fields and are not reset here.
		for (int i = 0; i < lenCommand; i++)
		{
			String temp = "" + i;
			if (scriptFromWindow == false) param[i] = getParameter(temp);
			if (param[i].startsWith("B"))
			{
				dummy[countP] = param[i];

				// The part name is the text before '('. A B command without '('
				// gives pos -1, and new char[-1] throws.
				pos = dummy[countP].indexOf('(');
				char temp1[] = new char[pos];
				for (int kk = 0; kk < pos; kk++)
				{
					temp1[kk] = dummy[countP].charAt(kk);
				}
				parts[countP] = new String(temp1);
				// Part numbers are 1-based: the first B command gets 1.
				partval[countP] = countP + 1;

				countP++;
			} else if (param[i].startsWith("C"))
			{
				conn[countC] = param[i];
				connval[countC] = countC + 1;
				countC++;
			} else if (param[i].startsWith("O"))
			{
				diaOpen[countO] = param[i];
				countO++;
			} else if (param[i].startsWith("*"))
			{
				helpboolean = true;
				JScript[countH] = param[i];
				countH++;
			} else if (param[i].startsWith("P"))
			{
				partParam[countParam] = param[i];
				countParam++;
			}
			// val numbers every command 1-based, whatever its type.
			val[i] = i + 1;
		}

		//Placement of the Parts
		placePart = new int[2][countP];
		for (int i = 0; i < countP; i++)

			for (int j = 0; j < 2; j++)
			{
				// X and Y are single characters one and three places after '('. Example:
				// "Bxx(3,4)" gives X 3, Y 4; only single digits fit.
				pos = dummy[i].indexOf('(');
				char test1[] =
				{ dummy[i].charAt(pos + 1 + j * 2) };
				placePart[j][i] = Integer.parseInt(new String(test1));
			}

		connPin = new int[4][countC];
		for (int i = 0; i < countC; i++)
		{
			String temp = "";
			int j = 0;
			// Fields start at index 2 and are split on '-'. Example: "C:1-0-12-1" gives out_part
			// 1, out_pin 0, in_part 12, in_pin 1. A fifth field would overrun the four rows of
			// connPin.
			for (int k = 2; k <= conn[i].length() && k > 0 && k <= conn[i].length(); k++, j++)
			{
				int kPrev = k;
				k = conn[i].indexOf("-", k);
				if (k <= 0)
				{
					temp = conn[i].substring(kPrev, conn[i].length());
					connPin[j][i] = Integer.parseInt(temp);
					break;
				}
				temp = conn[i].substring(kPrev, k);
				connPin[j][i] = Integer.parseInt(temp);
			}
		}

		No_ins_outs = new int[2][countP];
		for (int i = 0; i < countP; i++)
		{
			int count_in = 0;
			int count_out = 0;
			for (int j = 0; j < countC; j++)
			{
				// Connection part numbers are compared with the 0-based index i here, not with the
				// 1-based partval. Row 0 counts inputs, row 1 outputs.
				if (connPin[2][j] == i) count_in++;
				if (connPin[0][j] == i) count_out++;
			}
			No_ins_outs[0][i] = count_in;
			No_ins_outs[1][i] = count_out;
		}
		openPart = new int[countO];
		for (int i = 0; i < countO; i++)
		{
			// The part number follows index 2; +1 turns it into the 1-based numbering of partval.
			// Example: "O-3" gives 4, "O-12" gives 13.
			openPart[i] = Integer.parseInt(diaOpen[i].substring(2)) + 1;
		}

		//Initialize the help script
		JSHELP = new String[countH];

		// JSHELP keeps only the countH help lines collected above.
		for (int i = 0; i < countH; i++)
		{
			JSHELP[i] = JScript[i];
		}

		// On first start construct() calls scripts_init itself once the frame is shown; here the
		// existing frame is reloaded.
		if (scriptFromWindow == true)
		{
			editorFrame.scripts_init();
		}
	}

	//method called when user presses "Start" in the applet window
	//Construct the J-DSP editor main window and show it
	public void construct()
	{

		//determine the size  of the full screen
		//leaving a small margin
		Toolkit t = Toolkit.getDefaultToolkit();
		d = t.getScreenSize();
		// Leaves 20 px of width and 30 px of height free; a 1920x1080 screen gives 1900x1050.
		d = new Dimension(d.width - 20, d.height - 30);

		//repaint the applet window
		repaint();
		//construct the main frame with title
		editorFrame = new EditorFrame(this, "J-DSP ESE Editor Beta Version");
		//resize it to full screen
		editorFrame.resize(d);
		//display the start message for user to read and accept
		StartDialog dstart = new StartDialog(fdummy, this, "PLEASE READ THE FOLLOWING MESSAGE", true);
		dstart.show();
		//if user accepts, then display the main window in full screen
		if (dstart.accepted)
		{
			editorFrame.show();
			editorFrame.scripts_init();
		} else
		{
			//if user rejects, then dispose the main window
			editorFrame.dispose();
			// Re-enables the hover highlight in mouseMove; the Start button itself stays disabled.
			disabled = false;
		} //end else
		if (scriptFromWindow)
		{

			editorFrame.graphpanel.clear();
		} //end if
	} //end construct

	//event handler for the buttons in the applet window
	public synchronized boolean action(Event evt, Object arg)
	{
		//if target is button
		if (evt.target instanceof Button)
		{
			((Button) evt.target).getLabel();
			//if Start then stop the applet thread, disable
			//Start button, create the main editor window
			//Reset the mouse cursor
			if (((String) arg).equals("Start!"))
			{
				// The button labels are the command strings compared here and must match those set
				// in init. stop() ends the animation and sets the wait cursor; the cursor is reset
				// only after construct() returns.
				stop();
				startb.disable();
				construct();
				fdummy.setCursor(Cursor.DEFAULT_CURSOR);
			} //end if
			else if (((String) arg).equals("http://signal-lab.example"))
			{
				AppletContext ac = this.getAppletContext();
				try
				{
					ac.showDocument(new URL("http://signal-lab.example"), "_blank");
				} catch (MalformedURLException e)
				{
					showStatus("URL not found");
				}
			} //end if
			return true;
		} //end if
		return false;
	} //end action

	public void start()
	{
		// Prevents a second animation thread; stop() clears animJDSP so a later start() creates a
		// new one.
		if (animJDSP == null)
		{
			animJDSP = new Thread(this);
			animJDSP.start();
		} //end if animJDSP
	}

	public void run()
	{

		//repeat the blue color cycle as long as the applet is alive
		while (true)
		{
			// col rises from 100 to 255 in steps of 5 (31 frames of 40 ms, about 1.2 s), then
			// falls to 95 and is reset to 100. It is the blue channel of a Color, which accepts
			// only 0-255, so the limit and step must keep the peak at or below 255.
			if (col <= 250)
			{
				col += 5; //col is a variable which goes from 100 to 250 and vice versa
				//when repainted the applet window will use higher
				//blue in the logo
				repaint(); //call update method to update the applet window
				try
				{
					Thread.sleep(40);
				} catch (InterruptedException e)
				{
				}
				continue;
			}

			while (col >= 100)
			{
				col -= 5;
				repaint();
				try
				{
					Thread.sleep(40);
				} catch (InterruptedException e)
				{
				}
			} // end while
			col = 100;
		} // end while
	} // end run

	//Applet stop. Stop the blue color cycle and reset applet
	//window by calling update (see "repaint")
	public void stop()
	{
		try
		{
			// Any null here (frame, button or thread not yet set, or animJDSP cleared by an
			// earlier stop) throws NullPointerException and skips the rest of this block.
			fdummy.setCursor(Cursor.WAIT_CURSOR);
			//set flag for edit frame present
			window = false;
			disabled = true;
			javawebb.hide();
			animJDSP.stop();
			col = 100;
			repaint();
		}//end try
		catch (NullPointerException e)
		{
			System.out.println("J-DSP ended while Editor Running");
		}//end catch
		// Reached even after that exception, so animJDSP ends up null either way.
		if (animJDSP != null)
		{
			try
			{
				animJDSP.stop();
			}//end try
			catch (SecurityException e)
			{
			}//end catch

			animJDSP = null;
		}
	}

	/**
	 * editorFrame is assigned in construct(), which must have run first.
	 */
	void quit()
	{
		//close the editor window
		editorFrame.hide();
		editorFrame.dispose();
	}

	public void update(Graphics g)
	{

		//Draw background
		offg.setColor(Color.white);
		offg.fillRect(0, 0, w, h);
		offg.setFont(new Font("Helvetica", Font.BOLD, 80));
		getFontMetrics(offg.getFont());

		offg.setColor(Color.red);
		offg.fillRect(0, 0, w, 150);

		//J-DSP logo box
		offg.setColor(Color.white);
		// White frame 3 px wider on each side than the 80x110 logo at (150,10).
		offg.fillRect(positionX - 3, positionY - 3, logoW + 6, logoH + 6);

		offg.setColor(Color.black);
		offg.drawRect(positionX - 3, positionY - 3, logoW + 6, logoH + 6);
		offg.setColor(new Color(0, 0, col));
		// Only the upper 70 px form the blue rounded area whose shade follows col; the text uses
		// the lower 40 px.
		offg.fillRoundRect(positionX, positionY, logoW, logoH - 40, roundCorner, roundCorner);

		//		Inscribing J DSP
		offg.setFont(new Font("Helvetica", Font.BOLD, 20));
		offg.drawString("J-DSP", positionX + 10, positionY + logoH - 20);
		offg.setFont(new Font("Helvetica", Font.BOLD, 17));
		offg.drawString("Editor", positionX + 14, positionY + logoH);
		offg.setFont(new Font("Helvetica", Font.BOLD, 7));
		offg.drawString("(R)", positionX + 67, positionY + logoH - 30);

		//Drawing sinc function

		//Axis
		offg.setColor(Color.white);
		offg.drawLine(positionX, positionY + 45, positionX + logoW, positionY + 45);

		// Bars rise from the axis at y 55. Example: the peak 1.0 spans 22*1.7 = 37 px upward, and
		// the last x 3.6 lands at 79 px, inside the 80 px logo width.
		for (int i = 0; i < 19; i++)
			offg.drawLine(positionX + (int) (sincX[i] * multiplier),
					positionY + 45, positionX + (int) (sincX[i] * multiplier),
					positionY + 45 - (int) (sincY[i] * multiplier * 1.7));

		//Write version number and head
		offg.setFont(new Font("Helvetica", Font.BOLD, 12));
		offg.drawString("Version: 1.0", 12, 20);
		offg.drawString("Westbrook Institute", 250, 20);

		//Original J-DSP details
		offg.setColor(Color.black);
		offg.drawString("For the latest on J-DSP click the button below", 60, 220);

		offg.setFont(new Font("Helvetica", Font.PLAIN, 11));
		offg.drawString("J-DSP concept by: Prof. Jordan Blake", 80, 187);
		offg.drawString("Copyright: 1996-2011: Westbrook Trustees", 70, 203);

		//Instructions line
		if (window)
		{
			offg.setColor(new Color(230, 0, 0));
			offg.fillRect(w - 160, h / 2 + 50, 130, 30);
			offg.setColor(Color.white);
			offg.setFont(new Font("Helvetica", Font.BOLD, 12));
			offg.drawString("Click to start J-DSP!", w - 150, h / 2 + 70);
		}
		paint(g);

	}

	//Paint method
	public void paint(Graphics g)
	{

		g.drawImage(bimage, 0, 0, this);
	}

	//Highlight the start area when the mouse is moved over it
	public boolean mouseMove(Event evt, int x, int y)
	{
		//Changing cursor according to the mouse position
		if (x > 110 && x < (w - 110) && y > (h / 2 - 10) && y < (h / 2 + 60) && !disabled)
		{
			fdummy.setCursor(Cursor.HAND_CURSOR);
			window = true;
			startb.setBackground(new Color(150, 150, 255));
		} else
		{
			window = false;
			fdummy.setCursor(Cursor.DEFAULT_CURSOR);
			startb.setBackground(Color.blue);
		}
		// Returning true marks every mouse move as handled.
		return true;
	}

}
