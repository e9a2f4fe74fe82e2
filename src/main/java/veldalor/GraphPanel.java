/*
 * Lets the user build a network of boxes joined by arrow connections with the mouse, on an AWT
 * canvas that keeps all geometry in fixed-size parallel arrays indexed from 1. In EDIT_MODE, one
 * click places a part of the type chosen by setMode. In CONNECT_MODE, clicks select items, drag
 * parts, or drag from a free output pin to a free input pin. Placements, connections and deletions
 * are also reported to the Network object, whose connectParts decides whether a connection is
 * allowed; the results are kept in partpos, partconn, connect and connpos. update reads those
 * arrays to redraw everything into an offscreen image, and deleted parts and connections leave
 * -100 markers whose slots are reused before the tables grow.
 */
package veldalor;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;

/** Editor canvas on which parts are placed and connected */
public
class GraphPanel extends Canvas {

  /**
   * Part and connection tables use indices 1 to 200. A route has at most MAXCONNPOINT+1 = 7 corner
   * points, and each part has MAXCONNPOINT = 6 pin entries.
   */
  final int MAXPARTS      = 200, MAXCONN = 200, MAXCONNPOINT=6;
  /**
   * Half the width and half the height of a part box: a part centred at (x, y) covers x-35..x+35
   * and y-20..y+20, so boxes are 70 by 40 pixels. Pin hit zones use PartSize_y/2 = 10 as their
   * tolerance.
   */
  final int PartSize_x = 35, PartSize_y = 20;

  int  MAXPARTTYPES                    =200;

  /**
   * hitpart and hitconn are written by the hit tests and read by the mouse handlers right after
   * them. selectPart and selectConn are 0 when nothing is selected, and emptypart and emptyconn
   * count freed slots waiting for reuse. htype keeps the output pin type (1-4) where the current
   * connection drag began.
   */
  int  numparts = 0, numconn = 0, hitpart = 0, hitconn = 0, selectPart = 0,
       selectConn = 0, emptypart = 0, emptyconn=0, thisconn = 0, htype = 0;
  
  boolean gflag = false;

  /**
   * Part centre by index; x == -100 marks a freed slot, and update draws only parts with x > 0.
   */
  Point partpos[] = new Point[MAXPARTS+1];
  String partname[] = new String[MAXPARTS+1], boxname[] = new String[MAXPARTS+1];
  /**
   * Type number per part, copied from boxtype when placed; it selects the pin template, the label
   * layout and the type passed to Network.
   */
  int parttype[] = new int[MAXPARTS+1];
  /**
   * Per connection, entry 1 is the start part and entry 2 the end part; entry 1 == -100 marks a
   * freed slot. Entry 0 is only zeroed here.
   */
  int connect[][] = new int[MAXCONN+1][3];
  /**
   * Corner points of each connection's right-angled route, starting at index 0; points with
   * negative x, the (-10,-10) filler, are unused. The end sits at index 3 for a three-segment
   * route, 4 for a route into a bottom input and 5 for the five-segment detour.
   */
  Point connpos[][] = new Point[MAXCONN+1][MAXCONNPOINT+1];
  /**
   * Six pin entries per part: 0 upper or single left input, 1 lower left input, 2 bottom input, 3
   * top output, 4 upper or single right output, 5 lower right output. A value above 0 is the
   * connection using the pin, -1 is a free pin, and -2 in entry 1 or 5 turns that side into a
   * single middle pin.
   */
  int partconn[][] = new int[MAXPARTS+1][MAXCONNPOINT];

  /**
   * act_pos is the loose end of the rubber-band line while a connection is dragged; oldpoint is
   * where a moved part returns if its drop overlaps; newpartpos is the placement shadow, hidden
   * while its x is not positive.
   */
  Point act_pos, oldpoint = new Point(0, 0), newpartpos = new Point(-10,-10);
  Graphics offg;

  /**
   * movepart is true from a press on an already selected part until release; new_conn is true
   * while a connection is dragged from an output.
   */
  boolean deletepart = false, movepart = false,
	  clicked = false, new_conn = false;

  final static Color partColor       = Color.black;
  final static Color partfillColor   = new Color(200,200,200);
  final static Color partSelectColor = new Color(70,70,220);
  final static Color partBorderColor = Color.black;
  final static Color partnameColor   = Color.black;
  final static Color connectColor    = Color.black;
  final static Color backgroundColor = Color.white;

  /**
   * In EDIT_MODE the next single click places a part of type boxtype; CONNECT_MODE handles
   * selection, moving and connecting.
   */
  final static int EDIT_MODE=10;
  final static int CONNECT_MODE=5;

  int mode = CONNECT_MODE, boxtype;
  /**
   * Scratch operands shared between methods: the start part of a drag or move, the part to delete,
   * or the two ends of the connection last hit by hitConn.
   */
  int part1, part2;

  Font	roman = new Font("TimesRoman",Font.PLAIN,10);
  Font	helvetica = new Font("Helvetica",Font.BOLD,15);
  FontMetrics fmetrics = this.getFontMetrics(roman);
  int   h = fmetrics.getHeight()/3;

  // offScreen Objekte
  private Image     offScreenImage;
  Graphics offScreenGraphics;
  private Dimension offScreenSize;

  JDsp jd;
  EditorFrame frame;
  Network network;
  PartList partlist;
  Part part;

  public GraphPanel(EditorFrame f, JDsp j, PartList pl) {
    super();
    frame=f;
    jd=j;
    partlist=pl;
    init();
    network = new Network(this,partlist);
    this.setBackground(backgroundColor);
  }

  /**
   * Fills the part position slots with the (-100,-100) free marker, so loops reading partpos[i].x
   * meet Point objects rather than null, and zeroes the connection table.
   */
  void init() {
    for (int i=0; i<MAXPARTTYPES; i++) {
      partpos[i] = new Point(-100,-100);
      partname[i] = null;
    }
    for (int i=0; i<=MAXCONN; i++)
      for (int j=0; j<=2; j++)
	connect[i][j] = 0;
  }

  /**
   * Resets the counters so the tables count as empty; pin and route arrays are left as they are,
   * since createPart and createConn overwrite them when a slot is used again.
   */
  void reinit() {
    numparts = 0;
    numconn = 0;
    emptypart =0;
    emptyconn =0;
    clicked = false;
    init();
  }

  void clear() {
    // closeAllWindows receives numparts before reinit sets it to 0, so it sees the old count.
    network.closeAllWindows(numparts);
    reinit();
    network.reinit();
    repaint();
  }

  /** Mouse button pressed.  The following can happen here:
    a. a new part is selected and placed on the desktop
    b. a new connection from a part output is started
    c. a part is selected on the desktop
    d. a part is moved on the desktop
  */
  public boolean mouseDown(Event evt, int x, int y) {
    // clickCount is 2 on the second press of a double click; single and double presses take
    // different branches below.
    int   num = evt.clickCount;

    // The help line is cleared only once at least two parts exist.
    if (numparts !=0 && numparts !=1) {
        frame.setHelpMessage(""); 
	frame.helpfield.setBackground(Color.white);
    }

    if (num == 1 && mode == EDIT_MODE) { // place a new part
      selectPart = 0; // deselect active part
      selectConn = 0;
      // Passing numparts+1 leaves no placed part out of the overlap test, because that index is
      // not in use yet.
      if (!overlap(numparts+1, x, y)) {
	// Hides the placement shadow.
	newpartpos = new Point(-10,-10);
	frame.setCursor(Cursor.WAIT_CURSOR);
	// A freed slot, the first index with x == -100, is filled before the list grows. When the list
	// is full and no slot is free, nothing is placed, EDIT_MODE stays on and the cursor goes back.
	if (emptypart != 0) {
	  int i;
	  for (i=1; i<=numparts; i++) {
	    if (partpos[i].x == -100) break;
	  }
	  partpos[i] = new Point(x, y);
	  parttype[i] = boxtype;
	  // The freed index is reused, so the new part gets the same letter in its generated name as
	  // the part that was removed there.
	  createPart(i);
	  // Each EDIT_MODE click places one part; the mode drops back to CONNECT_MODE after the
	  // placement.
	  mode = CONNECT_MODE;  // now again in connect mode
	  emptypart--;
	  frame.setCursor(Cursor.DEFAULT_CURSOR);
	  return true;
	}
	else if (numparts < MAXPARTS) {
	  // The table grows only when no freed slot exists.
	  numparts++;
	  partpos[numparts] = new Point( x, y);
	  parttype[numparts] = boxtype;
	  createPart(numparts);
	  mode = CONNECT_MODE;
	  repaint();
	  frame.setCursor(Cursor.DEFAULT_CURSOR);
	  return true;
	}
	else frame.setCursor(Cursor.DEFAULT_CURSOR);
      }
      else frame.setHelpMessage("Part placement not allowed: Parts overlap!");
    }
    else if (num == 1 && mode == CONNECT_MODE) {
      // hitTriangOut also sets hitpart to the part whose free output lies under the pointer.
      htype = hitTriangOut(x, y);
      if (htype !=0 && !new_conn) { // new connection has been started
        selectPart = 0; // deselect active part
	selectConn = 0;
	part1 = hitpart;
	// Pin types 1 and 2 (middle or upper right) map to index 0 for the getChild query, types 3 and
	// 4 to index 1; the drag starts only when getChild returns null for it.
	int ii = (htype == 1 || htype == 2) ? 0 : 1;
	if (network.getChild(part1, ii) == null) {
	  // act_pos starts at the press point, so the first rubber band has zero length.
	  act_pos = new Point(x, y);
	  new_conn = true;
	  frame.setCursor(Cursor.CROSSHAIR_CURSOR);
	  repaint();
	}
      }
      else if (hitPart(x, y) && selectPart != hitpart) // start picking at part
        {selectPart = hitpart; selectConn = 0;}
      else if (hitPart(x, y) && selectPart == hitpart && num == 1) {
	// A press on the part that is already selected starts a move; oldpoint keeps its current
	// centre for mouseUp to restore if the drop overlaps.
	oldpoint = partpos[hitpart];
	part1 = hitpart;
	movepart = true;
	frame.setCursor(Cursor.MOVE_CURSOR);
      }
      else if (hitConn(x, y) && selectConn != hitconn && num == 1)
        {selectConn = hitconn; selectPart = 0;} // picked connection
      else {selectPart = 0; selectConn = 0;} // deselect active part
      // A single press in CONNECT_MODE returns here; EDIT_MODE presses that placed nothing fall
      // through to the repaint at the end.
      return true;
    }

    // A double click on a part clears any selection and opens that part's attribute editor through
    // the Network, passing its type.
    if (num == 2) {
      selectPart = 0; selectConn = 0;
      if (hitPart(x, y)) {
          frame.setCursor(Cursor.WAIT_CURSOR);
          network.editPartAttribs(hitpart,parttype[hitpart]);
          frame.setCursor(Cursor.DEFAULT_CURSOR);
      }
    }
    repaint();
    return true;
  }

  /** Mouse dragged. The following can happen here:
    a. a new connection is created by dragging to the destination part
    b. a part is moved on the desktop
  */
  public boolean mouseDrag(Event evt, int x, int y) {
    // While a connection is dragged, only the rubber-band end follows the pointer.
    if (mode == CONNECT_MODE && new_conn == true) {
      act_pos = new Point(x, y);
      repaint();
    }
    else if (movepart) {
      // The part follows the pointer without an overlap check; mouseUp checks the drop point.
      partpos[part1] = new Point(x, y);
      // Each occupied pin reroutes its connection, with the pin index mapped to moveConn's
      // conntype: input 0 to 0, input 1 to 1, bottom input 2 to 5, top output 3 to 3, right output
      // 4 to 2, lower right output 5 to 4.
      if (partconn[part1][0] > 0) moveConn(partconn[part1][0], 0, part1);
      if (partconn[part1][1] > 0) moveConn(partconn[part1][1], 1, part1);
      if (partconn[part1][2] > 0) moveConn(partconn[part1][2], 5, part1);
      if (partconn[part1][3] > 0) moveConn(partconn[part1][3], 3, part1);
      if (partconn[part1][4] > 0) moveConn(partconn[part1][4], 2, part1);
      if (partconn[part1][5] > 0) moveConn(partconn[part1][5], 4, part1);
      repaint();
    }
    return true;
  }

  /** Mouse was moved. If EDIT_MODE is active, then a part shadow is
    drawn at the current mouse position.
  **/
  public boolean mouseMove(Event evt, int x, int y) {
    // Moving the shadow only in EDIT_MODE shows where the next click would place the part.
    if (mode == EDIT_MODE) {
      newpartpos = new Point(x, y);
      repaint();
    }
    return true;
  }

  /** Mouse button was released. The following can happen here:
    a. a new connection is finished
    b. a part was moved and its new position is determined
  */
  public boolean mouseUp(Event evt, int x, int y) {
    int hittype;
    int conn_type = 0;

    if (mode == CONNECT_MODE && new_conn == true) {
      frame.setCursor(Cursor.DEFAULT_CURSOR);
      // On release over a free input, hitTriangIn sets hitpart to the target part and returns its
      // pin type.
      hittype = hitTriangIn(x, y);
      if (hittype != 0) {
	part2 = hitpart;
	// A connection is refused when no slot is left (none freed and 200 in use) or when both ends
	// are the same part; the start pin entry is then set to -1, free.
	if ((emptyconn <=0 && numconn >=MAXCONN) || part2 == part1) {
	  if (htype == 3) partconn[part1][5] = -1;
	  else if (htype == 4) partconn[part1][3] = -1;
          else partconn[part1][4] = -1;
          frame.setHelpMessage("Connection not sucessful!");
        }
	else if (network.connectParts(part1, parttype[part1],
	                              part2, parttype[part2], htype, hittype)) {
	  // Reuses the first freed connection slot if any, otherwise appends; with numconn 5 and slot
	  // 3 freed, thisconn becomes 3 and numconn stays 5.
	  if(emptyconn==0) {numconn++; thisconn=numconn;}
	  else {
		 int i;
		 for(i=1; i<=numconn; i++) if(connect[i][1]==-100) break;
                 emptyconn--;
                 thisconn=i;
          }
          // Target pin types 1 and 2 both use input entry 0, type 3 the lower input 1 and type 4
          // the bottom input 2; the start pin is recorded the same way below.
          if (hittype == 1 || hittype == 2) partconn[part2][0] = thisconn;
          else if (hittype == 3) partconn[part2][1] = thisconn;
          else if (hittype == 4) partconn[part2][2] = thisconn;
	  // connect must be filled before createConn, which reads both end positions from it rather
	  // than from part1 and part2, which are cleared just before the call.
	  connect[thisconn][1] = part1;
	  connect[thisconn][2] = part2;
          if (htype == 4) partconn[part1][3] = thisconn;
          else if (htype == 3) partconn[part1][5] = thisconn;
          else partconn[part1][4] = thisconn;
          part1 = 0; part2 = 0;
          // createConn takes the start pin type from the field htype and the end pin type from
          // hittype.
          createConn(thisconn,hittype);
	} else {
          // connectParts refused the pair, so the start pin entry is set free again.
          frame.setHelpMessage("Connection not allowed!");
	  if (htype == 3) partconn[part1][5] = -1;
          else if (htype == 4) partconn[part1][3] = -1;
          else partconn[part1][4] = -1;
        }
      } else {
	// Released away from any free input, so the drag is dropped.
	if (htype == 3) partconn[part1][5] = -1;
        else if (htype == 4) partconn[part1][3] = -1;
        else partconn[part1][4] = -1;
        frame.setHelpMessage("Connection not sucessful!");
      }
    }
    // The drag flag is cleared on every release, whether or not a connection was made.
    new_conn = false;
    repaint();
    // A move ends here: the part keeps the drop point unless it overlaps another part or the
    // border zone, in which case it returns to oldpoint. Every attached route is then recomputed
    // for the final position.
    if (mode == CONNECT_MODE && movepart) {
      frame.setCursor(Cursor.DEFAULT_CURSOR);
      if (!overlap(part1, x, y)) partpos[part1] = new Point(x, y);
      else {
	partpos[part1] = oldpoint;
        frame.setHelpMessage("Move not allowed!");
      }
      if (partconn[part1][0] > 0) moveConn(partconn[part1][0], 0, part1);
      if (partconn[part1][1] > 0) moveConn(partconn[part1][1], 1, part1);
      if (partconn[part1][2] > 0) moveConn(partconn[part1][2], 5, part1);
      if (partconn[part1][3] > 0) moveConn(partconn[part1][3], 3, part1);
      if (partconn[part1][4] > 0) moveConn(partconn[part1][4], 2, part1);
      if (partconn[part1][5] > 0) moveConn(partconn[part1][5], 4, part1);
      movepart = false;
      repaint();
    }
    return true;
  }

  /*  paint() wird von der AWT aufgerufen wenn z.B. das Applet iconifiziert wird,
   *  repaint() wird aufgerufen, wenn sich Inhalt von GraphPanel ändern soll.
   */
  public final synchronized void update(Graphics g)
  {
     Dimension d = size();

     // The image is recreated when missing or when the canvas size differs from the size it was
     // made for.
     if ((offScreenImage == null) || (d.width != offScreenSize.width) || (d.height != offScreenSize.height))
     {
         offScreenImage = this.createImage(d.width, d.height);
         offScreenSize  = d;
         offScreenGraphics = offScreenImage.getGraphics();
     }

     // Clears the offscreen image itself, since this update does not clear the screen before
     // drawing.
     offScreenGraphics.setColor(backgroundColor);
     offScreenGraphics.fillRect(0, 0, d.width, d.height);

     if (gflag) drawGrid(offScreenGraphics);

     offScreenGraphics.setFont(roman);

     // Freed part slots (x == -100) are skipped, and parts are drawn before connections so the
     // lines lie on top.
     for (int i=1; i<=numparts; i++)
       if (partpos[i].x > 0) drawPart(offScreenGraphics, i);

     offScreenGraphics.setColor(connectColor);
     // Freed connections, marked with -100 in entry 1, are not drawn.
     for (int i=1; i<=numconn; i++)
	     if(connect[i][1]!=-100) drawConn(offScreenGraphics, i);

     if (new_conn) {
       // The rubber band starts at the pin chosen in mouseDown: type 3 lower right, 2 upper right,
       // 4 top edge, otherwise middle right of part1.
       if (htype == 3) offScreenGraphics.drawLine(partpos[part1].x + PartSize_x,
                       partpos[part1].y + PartSize_y/2, act_pos.x, act_pos.y);
       else if (htype == 2)  offScreenGraphics.drawLine(partpos[part1].x + PartSize_x,
                       partpos[part1].y - PartSize_y/2, act_pos.x, act_pos.y);
       else if (htype == 4)  offScreenGraphics.drawLine(partpos[part1].x,
                       partpos[part1].y - PartSize_y, act_pos.x, act_pos.y);
       else offScreenGraphics.drawLine(partpos[part1].x + PartSize_x,
                       partpos[part1].y, act_pos.x, act_pos.y);
     }

     // The shadow is a frame the size of a part box, centred on the pointer.
     if (newpartpos.x > 0)
       offScreenGraphics.drawRect(newpartpos.x - PartSize_x, newpartpos.y - PartSize_y,
			          2*PartSize_x, 2*PartSize_y);

     g.drawImage(offScreenImage,0,0,null);
  } 

  /*
   *	Zeichnet GraphPanel
   */
  public void paint(Graphics g) {
    g.setFont(roman);
    FontMetrics fm=Toolkit.getDefaultToolkit().getFontMetrics(roman);
    int h1=fm.getHeight();
    // All drawing happens in update, so paint only asks for a repaint.
    repaint();
  }

  public void drawConn(Graphics g, int k) {
    // Draws connection k as the polyline through its corner points and adds an arrowhead at the
    // last used point.
    g.setColor(connectColor);

    int x2, y2, i, maxi=2;

      // A route is drawn only while both end parts have non-negative x.
      if (partpos[connect[k][1]].x >= 0 &&
          partpos[connect[k][2]].x >= 0) {
        for (i=0; i<MAXCONNPOINT; i++) {
          // For a selected connection the inner corners get small squares.
          if (selectConn == k && i > 0 && connpos[k][i+1].x > 0) //show connection corner
            g.fillRect(connpos[k][i].x - 2, connpos[k][i].y - 2, 4, 4);
          // A segment is drawn when point i+1 has non-negative x; maxi ends as the last such
          // index, the route's end.
          if (connpos[k][i+1].x >= 0) {
	    g.drawLine(connpos[k][i].x, connpos[k][i].y, connpos[k][i+1].x, connpos[k][i+1].y);
            maxi=i+1;
	  }
	}
	// If the end point's x differs from the destination centre, the route ends at a left input and
	// the wedge of seven vertical strokes points right. Otherwise it ends at the bottom input,
	// whose x equals the centre x, and the wedge points up. Example: end (115,200) into a part
	// centred at x 150 gives the rightward wedge.
	if (partpos[connect[k][2]].x != connpos[k][maxi].x) { //draw arrowhead
          x2=connpos[k][maxi].x;
          y2=connpos[k][maxi].y;
          for (i=1; i<=7; i++) g.drawLine(x2-i, y2-i, x2-i, y2+i);
        } else {
          x2=connpos[k][maxi].x;
          y2=connpos[k][maxi].y;
          for (i=1; i<=7; i++) g.drawLine(x2-i, y2+i, x2+i, y2+i);
        }
     }
  }

  /**
   * Draws part i as a box with its type label and small wedges on each free pin.
   */
  public void drawPart(Graphics g, int i) {
    g.setColor(partColor);
    // A selected part is filled with the selection colour and its text is then drawn in the fill
    // colour; an unselected part gets a border, a grey fill and black text.
    if (selectPart == i) {
      g.setColor(partSelectColor);
      g.fillRect(partpos[i].x - PartSize_x, partpos[i].y - PartSize_y,
             2*PartSize_x, 2*PartSize_y);
      g.setColor(partfillColor);
    } else {
      g.drawRect(partpos[i].x - PartSize_x, partpos[i].y - PartSize_y,
             2*PartSize_x, 2*PartSize_y);
      g.setColor(partfillColor);
      g.fillRect(partpos[i].x - PartSize_x + 1, partpos[i].y - PartSize_y + 1,
             2*PartSize_x - 1, 2*PartSize_y - 1);
      g.setColor(partColor);
    }
    // Some part types have their own label layout and pin captions; the others show the type name
    // above the box name.
    if (parttype[i] == 2) {
      g.drawString(partlist.parttypename[parttype[i]], partpos[i].x-PartSize_x+12-5,
             partpos[i].y+6-4);
      g.drawString("# 1", partpos[i].x+PartSize_x-9-5,
             partpos[i].y+6-12);
      g.drawString("# 2", partpos[i].x+PartSize_x-9-5,
             partpos[i].y+6+8);
    } else if (parttype[i] == 16) {
      g.drawString(partlist.parttypename[parttype[i]], partpos[i].x-PartSize_x+12+15,
             partpos[i].y - 6);
      g.drawString(boxname[i], partpos[i].x-PartSize_x+9, partpos[i].y+6);
      g.drawString("ref.", partpos[i].x-PartSize_x+9-6,
             partpos[i].y+6-12);
    } else if (parttype[i] == 20 ||
               parttype[i] == 21) {
      // Types 20 and 21 show the box name beside a vertical arrow pointing down for 20 and up for
      // 21.
      g.drawString(boxname[i], partpos[i].x-PartSize_x+9+12,
             partpos[i].y+6-4);
      g.drawLine(partpos[i].x-PartSize_x+9+30, partpos[i].y+6-16,
             partpos[i].x-PartSize_x+9+30, partpos[i].y+6);
      if (parttype[i] == 20 )  {
        g.drawLine(partpos[i].x-PartSize_x+9+30, partpos[i].y+6,
               partpos[i].x-PartSize_x+9+26, partpos[i].y+6-4);
        g.drawLine(partpos[i].x-PartSize_x+9+30, partpos[i].y+6,
               partpos[i].x-PartSize_x+9+34, partpos[i].y+6-4);
      } else {
        g.drawLine(partpos[i].x-PartSize_x+9+30, partpos[i].y+6-16,
               partpos[i].x-PartSize_x+9+26, partpos[i].y+6-12);
        g.drawLine(partpos[i].x-PartSize_x+9+30, partpos[i].y+6-16,
               partpos[i].x-PartSize_x+9+34, partpos[i].y+6-12);
      }
    } else if (parttype[i] == 23) {
      g.drawString(partlist.parttypename[parttype[i]], partpos[i].x-PartSize_x+12-5,
             partpos[i].y+6-2);
    } else if (parttype[i] == 24) {
      g.drawString(partlist.parttypename[parttype[i]], partpos[i].x-PartSize_x+12-5,
             partpos[i].y+6-2);
    } else if (parttype[i] == 33) {
      g.drawString(partlist.parttypename[parttype[i]], partpos[i].x-PartSize_x+12-5,
             partpos[i].y+6-2);
      g.drawString("even", partpos[i].x+PartSize_x-18-5,
             partpos[i].y+6-14);
      g.drawString("odd", partpos[i].x+PartSize_x-18-5,
             partpos[i].y+6+10);
    } else if (parttype[i] == 82) {
      g.drawString(partlist.parttypename[parttype[i]], partpos[i].x-PartSize_x+12+15,
             partpos[i].y - 1);
      g.drawString("Sig", partpos[i].x-PartSize_x+9-6,
             partpos[i].y+6-12);
      g.drawString("Cor", partpos[i].x-PartSize_x+9-6,
             partpos[i].y+6+10);
      g.drawString("Res", partpos[i].x+PartSize_x-9-13,
             partpos[i].y+6);
    } else if (parttype[i] == 102) {
      g.drawString(partlist.parttypename[parttype[i]], partpos[i].x-PartSize_x+12,
             partpos[i].y - 1);
      g.drawString("Err", partpos[i].x+PartSize_x-9-5,
             partpos[i].y+6);
    } else if (parttype[i] == 103) {
      g.drawString(partlist.parttypename[parttype[i]], partpos[i].x-PartSize_x+12,
             partpos[i].y - 1);
      g.drawString("Err", partpos[i].x+PartSize_x-9-5,
             partpos[i].y+6);
    } else if (parttype[i] == 105) {
      g.drawString(partlist.parttypename[parttype[i]], partpos[i].x-PartSize_x+12+20,
             partpos[i].y+6);
      g.drawString("train_in", partpos[i].x-PartSize_x+9-6,
             partpos[i].y+6-12);
      g.drawString("sig", partpos[i].x-PartSize_x+9-6,
             partpos[i].y+6+10);
    } else if (parttype[i] == 106) {
      g.drawString(partlist.parttypename[parttype[i]],  partpos[i].x-8-6,
             partpos[i].y+6);
      g.drawString("pitch",  partpos[i].x-8-6,
             partpos[i].y+6-15);
    } else if (parttype[i] == 130) {
      g.drawString(partlist.parttypename[parttype[i]], partpos[i].x-PartSize_x+12-3,
             partpos[i].y+6-2);
    }
    else {
      g.drawString(partlist.parttypename[parttype[i]], partpos[i].x-PartSize_x+12,
             partpos[i].y-6);
      g.drawString(boxname[i], partpos[i].x-PartSize_x+9, partpos[i].y+6);
    }


    g.setColor(partColor);
    // Left side: with entry 1 at -2 there is one middle input, otherwise an upper and a lower
    // input, and a wedge appears only at a pin whose entry is -1. Both pins taken means no wedge.
    if (partconn[i][1] == -2 && partconn[i][0] == -1) {
      g.drawLine(partpos[i].x - PartSize_x, partpos[i].y - PartSize_y/5,
             partpos[i].x - PartSize_x - PartSize_y/5, partpos[i].y);
      g.drawLine(partpos[i].x - PartSize_x, partpos[i].y + PartSize_y/5,
             partpos[i].x - PartSize_x - PartSize_y/5, partpos[i].y);
    }
    else if (partconn[i][1] == -1 && partconn[i][0] >= 0) {
      g.drawLine(partpos[i].x - PartSize_x, partpos[i].y + PartSize_y/2 - PartSize_y/5,
             partpos[i].x - PartSize_x - PartSize_y/5, partpos[i].y + PartSize_y/2);
      g.drawLine(partpos[i].x - PartSize_x, partpos[i].y + PartSize_y/2 + PartSize_y/5,
             partpos[i].x - PartSize_x - PartSize_y/5, partpos[i].y + PartSize_y/2);
    }
    else if (partconn[i][1] >= 0 && partconn[i][0] == -1) {
      g.drawLine(partpos[i].x - PartSize_x, partpos[i].y - PartSize_y/2 - PartSize_y/5,
             partpos[i].x - PartSize_x - PartSize_y/5, partpos[i].y - PartSize_y/2);
      g.drawLine(partpos[i].x - PartSize_x, partpos[i].y - PartSize_y/2 + PartSize_y/5,
             partpos[i].x - PartSize_x - PartSize_y/5, partpos[i].y - PartSize_y/2);
    }	
    else if (partconn[i][1] == -1 && partconn[i][0] == -1) {
      g.drawLine(partpos[i].x - PartSize_x, partpos[i].y - PartSize_y/2 - PartSize_y/5,
             partpos[i].x - PartSize_x - PartSize_y/5, partpos[i].y - PartSize_y/2);
      g.drawLine(partpos[i].x - PartSize_x, partpos[i].y - PartSize_y/2 + PartSize_y/5,
             partpos[i].x - PartSize_x - PartSize_y/5, partpos[i].y - PartSize_y/2);
      g.drawLine(partpos[i].x - PartSize_x, partpos[i].y + PartSize_y/2 + PartSize_y/5,
             partpos[i].x - PartSize_x - PartSize_y/5, partpos[i].y + PartSize_y/2);
      g.drawLine(partpos[i].x - PartSize_x, partpos[i].y + PartSize_y/2 - PartSize_y/5,
             partpos[i].x - PartSize_x - PartSize_y/5, partpos[i].y + PartSize_y/2);
    } 

    // Wedges below and above the box mark a free bottom input and a free top output.
    if (partconn[i][2] == -1) {
        g.drawLine(partpos[i].x - 4, partpos[i].y + PartSize_y,
               partpos[i].x, partpos[i].y + PartSize_y + 4);
        g.drawLine(partpos[i].x + 4, partpos[i].y + PartSize_y,
               partpos[i].x, partpos[i].y + PartSize_y + 4);
    }
    if (partconn[i][3] == -1) {
        g.drawLine(partpos[i].x - 4, partpos[i].y - PartSize_y,
               partpos[i].x, partpos[i].y - PartSize_y - 4);
        g.drawLine(partpos[i].x + 4, partpos[i].y - PartSize_y,
               partpos[i].x, partpos[i].y - PartSize_y - 4);
    }

    // The right side follows the same rule, with entry 5 at -2 meaning one middle output.
    if (partconn[i][4] == -1 && partconn[i][5] == -2) {
      g.drawLine(partpos[i].x + PartSize_x, partpos[i].y - PartSize_y/5,
             partpos[i].x + PartSize_x + PartSize_y/5, partpos[i].y);
      g.drawLine(partpos[i].x + PartSize_x, partpos[i].y + PartSize_y/5,
             partpos[i].x + PartSize_x + PartSize_y/5, partpos[i].y);
    }
    else if (partconn[i][4] == -1 && partconn[i][5] == -1) {
      g.drawLine(partpos[i].x + PartSize_x, partpos[i].y - PartSize_y/2 - PartSize_y/5,
             partpos[i].x + PartSize_x + PartSize_y/5, partpos[i].y - PartSize_y/2);
      g.drawLine(partpos[i].x + PartSize_x, partpos[i].y - PartSize_y/2 + PartSize_y/5,
             partpos[i].x + PartSize_x + PartSize_y/5, partpos[i].y - PartSize_y/2);
      g.drawLine(partpos[i].x + PartSize_x, partpos[i].y + PartSize_y/2 + PartSize_y/5,
             partpos[i].x + PartSize_x + PartSize_y/5, partpos[i].y + PartSize_y/2);
      g.drawLine(partpos[i].x + PartSize_x, partpos[i].y + PartSize_y/2 - PartSize_y/5,
             partpos[i].x + PartSize_x + PartSize_y/5, partpos[i].y + PartSize_y/2);
    } 
    else if (partconn[i][4] >= 0 && partconn[i][5] == -1) {
      g.drawLine(partpos[i].x + PartSize_x, partpos[i].y + PartSize_y/2 + PartSize_y/5,
             partpos[i].x + PartSize_x + PartSize_y/5, partpos[i].y + PartSize_y/2);
      g.drawLine(partpos[i].x + PartSize_x, partpos[i].y + PartSize_y/2 - PartSize_y/5,
             partpos[i].x + PartSize_x + PartSize_y/5, partpos[i].y + PartSize_y/2);
    }
    else if (partconn[i][4] == -1 && partconn[i][5] >= 0) {
      g.drawLine(partpos[i].x + PartSize_x, partpos[i].y - PartSize_y/2 - PartSize_y/5,
             partpos[i].x + PartSize_x + PartSize_y/5, partpos[i].y - PartSize_y/2);
      g.drawLine(partpos[i].x + PartSize_x, partpos[i].y - PartSize_y/2 + PartSize_y/5,
             partpos[i].x + PartSize_x + PartSize_y/5, partpos[i].y - PartSize_y/2);
    }
  }

  /** draw background grid */
  public void drawGrid(Graphics g) {
    // Light grey dots every 30 pixels, in columns from x 30 to within 30 of the right edge and
    // rows from y 20 to within 20 of the bottom.
    int    xg=30, yg=30;
    int    x1=30, y1=30;
    Dimension d = size();

    g.setColor(Color.lightGray);

    while (x1 <= d.width-30) {
      for (y1=20; y1 <= d.height-20; y1 += yg) {
         g.fillOval(x1, y1, 3, 3);
      }
      x1 += xg;
    }
  }

  public void deleteObject() {

      // Deletes the selected part, or else the selected connection, telling the Network before the
      // local tables change.
      if (selectPart > 0) {
          frame.setCursor(Cursor.DEFAULT_CURSOR);
	  mode = CONNECT_MODE;
	  // deletePart reads part1, so it is set to the selected part before the call.
	  part1 = selectPart;
          network.removePart(part1);
	  deletePart();
	  selectPart = 0;
	  repaint();
      }
      else if (selectConn > 0) {
	  mode = CONNECT_MODE;
          // part1 and part2 still hold the ends found by hitConn when the connection was selected;
          // deleteConn(i, j) removes every connection from part1 to part2, not only the selected
          // one.
          network.removeConn(part1, part2);
	  deleteConn(part1, part2);
	  selectConn = 0;
	  repaint();
      } else {
         frame.setHelpMessage("No Part or Connection selected!");
      }
  }

  /** delete part
    part1 has to be defined before calling this routine */
  public void deletePart() {
      // The slot keeps its index and numparts is not lowered; the -100 marker and emptypart let
      // mouseDown reuse it.
      partname[part1] = null;
      boxname[part1] = null;
      partpos[part1] = new Point(-100,-100);
      emptypart++;
      deleteConn(part1);
  }

  /** delete all connections associated to part i (including the outputs)
    k is the part at the other end of the connection,
    m and n are the indices of the pin numbers
    */
  public void deleteConn(int i) {
    int k, m, n;

    // For each input entry 0-2 holding a connection, the start part's matching output entry is
    // freed.
    for (m=0; m<=2; m++) {
      if (partconn[i][m] > 0) {
	k = connect[partconn[i][m]][1]; //determine beginning of connection
	for (n=3; n<=5; n++) {
	  if (partconn[k][n] == partconn[i][m]) partconn[k][n] = -1;
        }
	connect[partconn[i][m]][1] = -100; //delete connection and connectionpoints
        // Filler points make hitConn and drawConn ignore the route, and the -100 marker keeps
        // update from drawing it and lets mouseUp reuse the slot.
        for (int j=0; j<=MAXCONNPOINT; j++) connpos[partconn[i][m]][j] = new Point(-10,-10);
	emptyconn++;
      }
    }
    for (m=3; m<=5; m++) {
      if (partconn[i][m] > 0) {
	// For each output entry 3-5, the end part's matching input entry is freed.
	k = connect[partconn[i][m]][2]; //determine end of connection
	for (n=0; n<=2; n++) {
	  if (partconn[k][n] == partconn[i][m]) partconn[k][n] = -1;
        }
	connect[partconn[i][m]][1] = -100; //delete connection and connectionpoints
        for (int j=0; j<=MAXCONNPOINT; j++) connpos[partconn[i][m]][j] = new Point(-10,-10);
	// Only the deleted part's output entries are reset; its input entries keep their numbers until
	// createPart overwrites all six when the slot is used again.
	partconn[i][m] = -1; //delete output connection
	emptyconn++;
      }
    }
  }

  /** delete all connections between parts i and j */
  public void deleteConn(int i, int j) {
    int k, m, n, p, count_del_pin = 0;

    // First pass: each input entry of j that matches an output entry of i is freed on both parts
    // and counted.
    for (m=0; m<=2; m++) {
      for (n=3; n<=5; n++) {
        if (partconn[j][m] > 0 && partconn[j][m] == partconn[i][n]) {
          partconn[j][m] = -1;
          partconn[i][n] = -1;
          count_del_pin++;
        }
      }
    }
    // Second pass: per counted pin, the first live table entry from i to j is freed; because freed
    // entries carry -100 in entry 1, the next pass finds the next one. Two connections from part 3
    // to part 7 give two passes freeing both.
    for (p=0; p<count_del_pin; p++) {
      for (k=1; k<=numconn; k++) {
        if (connect[k][1] == i && connect[k][2] == j) break;
      }
      connect[k][1] = -100; //delete connection and connectionpoints
      for (int l=0; l<=MAXCONNPOINT; l++) connpos[k][l] = new Point(-10,-10);
      emptyconn++;
    }
  }
    

  /** test whether part with number num overlaps the actual part at the position
    x, y */
  public boolean overlap(int num, int x, int y) {
    // True when (x, y) as a centre puts the box partly outside the canvas, or within 70
    // horizontally and 40 vertically of another centre, equality counting. Part num is skipped so
    // a moved part is not compared with itself. Example: (100,100) and (170,140) overlap;
    // (171,100) does not.
    Dimension d = size();

    if (x <= PartSize_x || y <= PartSize_y || x > d.width - PartSize_x
        || y > d.height - PartSize_y) return(true);

    // Freed slots at -100 never match, since x above 35 gives a distance over 135.
    for (int i=1; i<=numparts; i++)
      if (i != num && Math.abs(x - partpos[i].x) <= 2 * PartSize_x
          && Math.abs(y - partpos[i].y) <= 2 * PartSize_y)
      return(true);

    return(false);
  }

  /** test whether the actual position x, y hits a part box */
  public boolean hitPart(int x, int y) {
    // Returns the first part, by index, whose box contains the point, edges included, and stores
    // it in hitpart; hitpart is 0 on a miss.
    int i;

    for (i=1; i<=numparts; i++)
      if (Math.abs(x - partpos[i].x) <= PartSize_x &&
          Math.abs(y - partpos[i].y) <= PartSize_y) {
        hitpart = i;
        return(true);
      }

      hitpart = 0;
      return(false);
  }

  /** test whether the mouse pointer is over a part output
    if yes the type of output (1-4) is returned, otherwise 0 */
  public int hitTriangOut(int x, int y) {
    // Each pin zone is a 20 by 20 square centred on the pin: lower right (x+35, y+10), upper right
    // (x+35, y-10), middle right (x+35, y), top (x, y-20). A zone counts only when its pin is
    // free, and the first match by part index, then in the order 3, 2, 1, 4, wins.
    int i, hittype = 0;

    for (i=1; i<=numparts; i++) {
      if (Math.abs(x - partpos[i].x - PartSize_x) <= PartSize_y/2 &&
          Math.abs(y - partpos[i].y - PartSize_y/2) <= PartSize_y/2 &&
          partconn[i][5] == -1 && partconn[i][4] != -2) {
        hitpart = i;
        hittype = 3;
        return(hittype);
      } else if (Math.abs(x - partpos[i].x - PartSize_x) <= PartSize_y/2 &&
          Math.abs(y - partpos[i].y + PartSize_y/2) <= PartSize_y/2 &&
          partconn[i][4] == -1 && partconn[i][5] != -2) {
        hitpart = i;
        hittype = 2;
        return(hittype);
      } else if (Math.abs(x - partpos[i].x - PartSize_x) <= PartSize_y/2 &&
          Math.abs(y - partpos[i].y) <= PartSize_y/2 && partconn[i][4] == -1) {
        // Type 1 is what a single-output part returns, since entry 5 at -2 blocks types 3 and 2.
        hitpart = i;
        hittype = 1;
        return(hittype);
      } else if (Math.abs(x - partpos[i].x) <= PartSize_y/2 &&
          Math.abs(y - partpos[i].y + PartSize_y) <= PartSize_y/2 &&
          partconn[i][3] == -1) {
        hitpart = i;
        hittype = 4;
        return(hittype);
      }
    }
    hitpart = 0;
    return(hittype);
  }

  /** test whether the mouse pointer is over a part input
    if yes the type of input (1-4) is returned, otherwise 0 */
  public int hitTriangIn(int x, int y) {
    // Mirror of hitTriangOut on the left and bottom: lower left (x-35, y+10) is type 3, upper left
    // (x-35, y-10) type 2, middle left type 1 only when entry 1 is -2, bottom (x, y+20) type 4. On
    // a miss hitpart keeps its earlier value.
    int i,  hittype = 0;

    for (i=1; i<=numparts; i++) {
      if (Math.abs(x - partpos[i].x + PartSize_x) <= PartSize_y/2 &&
          Math.abs(y - partpos[i].y - PartSize_y/2) <= PartSize_y/2 &&
          partconn[i][0] != -2 && partconn[i][1] == -1) {
        hitpart = i;
        hittype = 3;
        return(hittype);
      } else if (Math.abs(x - partpos[i].x + PartSize_x) <= PartSize_y/2 &&
          Math.abs(y - partpos[i].y + PartSize_y/2) <= PartSize_y/2 &&
          partconn[i][1] != -2 && partconn[i][0] == -1) {
        hitpart = i;
        hittype = 2;
        return(hittype);
      } else if (Math.abs(x - partpos[i].x + PartSize_x) <= PartSize_y/2 &&
          Math.abs(y - partpos[i].y) <= PartSize_y/2 
	  && partconn[i][0] == -1 
	  && partconn[i][1] == -2) {
        hitpart = i;
        hittype = 1;
        return(hittype);
      } else if (Math.abs(x - partpos[i].x) <= PartSize_y/2 &&
          Math.abs(y - partpos[i].y - PartSize_y) <= PartSize_y/2 &&
          partconn[i][2] == -1) {
        hitpart = i;
        hittype = 4;
        return(hittype);
      }
    }
    return(hittype);
  }

  /** test whether the actual position x, y is on a part connection
    number of connection in hitconn, part1 is the part at the start of
    this connection and part2 the part at its end */
  public boolean hitConn(int x, int y) {
    // Routes have only horizontal and vertical segments, so a point hits one when it lies within 2
    // pixels of its line and between its end points, ends included. Unused and freed points have
    // negative x and are skipped. On a hit part1, part2 and hitconn are set for deleteObject.
    int x1, y1, x2, y2;

    for (int i=1; i<=numconn; i++)
      for (int j=0; j<MAXCONNPOINT; j++) {
	if (connpos[i][j].x >= 0 && connpos[i][j+1].x >= 0) {
	  x1 = connpos[i][j].x;
	  y1 = connpos[i][j].y;
	  x2 = connpos[i][j+1].x;
	  y2 = connpos[i][j+1].y;
	  if (Math.abs(x - x1) < 3) {
	    if (y1 > y2) {
	      if (y <= y1 && y >= y2) {
		part1 = connect[i][1];
		part2 = connect[i][2];
		hitconn = i;
		return(true);
	      }
	    }
	    else if (y >= y1 && y <= y2) {
	      part1 = connect[i][1];
	      part2 = connect[i][2];
	      hitconn = i;
	      return(true);
	    }
	  }
	  if (Math.abs(y - y1) < 3) {
	    if (x1 > x2) {
	      if (x <= x1 && x >= x2) {
		part1 = connect[i][1];
		part2 = connect[i][2];
		hitconn = i;
		return(true);
	      }
	    }
	    else if (x <= x2 && x >= x1) {
	      part1 = connect[i][1];
	      part2 = connect[i][2];
	      hitconn = i;
	      return(true);
	    }
	  }
	}
      }
    return(false);
  }

  /**  Open the HelpDialog for JavaScript support.
  */
  void Demo_Script(EditorFrame frame, String[] JSHelp) {
        new DemoHelpDialog(this, JSHelp, frame).show();
  }

  void createPart(int index) {
    // The six pin entries are copied from the type's template in partlist, so every pin starts as
    // that template sets it.
    partname[index] = generateName(index);
    for (int i=0 ; i<=5 ; i++)
      partconn[index][i] = partlist.partconn[parttype[index]][i];
    // A template box name of "letter" makes the label the generated name without its two type
    // digits, for example "b1" from "12b1".
    if (partlist.boxname[parttype[index]].equals("letter"))
      boxname[index] = partname[index].substring(2);
    else
      boxname[index] = partlist.boxname[parttype[index]];
    // The Network learns of the part only after its local entries are set.
    network.addPart(partname[index], parttype[index], index);
  }

  void createConn(int k, int conn_type) {
    // Every point is reset first, so leftovers from a reused slot do not extend the new route.
    for (int i=0 ; i<=MAXCONNPOINT ; i++)
      connpos[k][i] = new Point(-10,-10);
    // Start point from the field htype: 2 upper right, 3 lower right, 4 top edge, otherwise middle
    // right.
    if (htype == 2) 
      connpos[k][0] = new Point(partpos[connect[k][1]].x + PartSize_x,
                                     partpos[connect[k][1]].y - PartSize_y/2);
    else if (htype == 3) 
      connpos[k][0] = new Point(partpos[connect[k][1]].x + PartSize_x,
                                     partpos[connect[k][1]].y + PartSize_y/2);
    else if (htype == 4) 
      connpos[k][0] = new Point(partpos[connect[k][1]].x,
                                     partpos[connect[k][1]].y - PartSize_y);
    else 
      connpos[k][0] = new Point(partpos[connect[k][1]].x + PartSize_x,
                                     partpos[connect[k][1]].y);

    // Into a bottom input (conn_type 4) the route ends at the target's (x, y+20), arriving from 10
    // pixels below; it leaves 10 pixels upward from a top output, otherwise 10 pixels to the
    // right.
    if (conn_type == 4) {
        if (htype == 4) {
	    connpos[k][4] = new Point(partpos[connect[k][2]].x,
				      partpos[connect[k][2]].y + PartSize_y);
	    connpos[k][3] = new Point(connpos[k][4].x, connpos[k][4].y + 10);
	    connpos[k][1] = new Point(connpos[k][0].x, connpos[k][0].y - 10);
	    connpos[k][2] = new Point(connpos[k][1].x, connpos[k][3].y);
    	} else {
	    connpos[k][4] = new Point(partpos[connect[k][2]].x,
				      partpos[connect[k][2]].y + PartSize_y);
	    connpos[k][3] = new Point(connpos[k][4].x, connpos[k][4].y + 10);
	    connpos[k][1] = new Point(connpos[k][0].x + 10, connpos[k][0].y);
	    connpos[k][2] = new Point(connpos[k][1].x, connpos[k][3].y);
    	}
    } else if (partpos[connect[k][2]].x > partpos[connect[k][1]].x +
                                          2 * PartSize_x + PartSize_y) {
	// When the target centre lies more than 2*35+20 = 90 pixels right of the start centre, a
	// three-segment route ends at point 3. Example: start (100,100) middle output gives point 0
	// (135,100); target (300,150) middle input gives point 3 (265,150); xx = 200, so points 1 and
	// 2 are (200,100) and (200,150).
	if (conn_type == 1) connpos[k][3] =
                    new Point(partpos[connect[k][2]].x - PartSize_x, 
                              partpos[connect[k][2]].y);
	else if (conn_type == 2) connpos[k][3] =
                    new Point(partpos[connect[k][2]].x - PartSize_x, 
                              partpos[connect[k][2]].y - PartSize_y/2);
	else if (conn_type == 3) connpos[k][3] =
                    new Point(partpos[connect[k][2]].x - PartSize_x, 
                              partpos[connect[k][2]].y + PartSize_y/2);
	int xx = (connpos[k][0].x + connpos[k][3].x) / 2;
	connpos[k][1] = new Point(xx, connpos[k][0].y);
	connpos[k][2] = new Point(xx, connpos[k][3].y);
    } else {
	// Otherwise a five-segment detour ends at point 5: out 10 right, to the middle height, over to
	// 10 left of the end, then in. Example: start (100,100), target (150,200) gives (135,100),
	// (145,100), (145,150), (105,150), (105,200), (115,200).
	if (conn_type == 1) connpos[k][5] = 
                    new Point(partpos[connect[k][2]].x - PartSize_x, 
                              partpos[connect[k][2]].y);
	else if (conn_type == 2) connpos[k][5] = 
                    new Point(partpos[connect[k][2]].x - PartSize_x, 
                              partpos[connect[k][2]].y - PartSize_y/2);
	else if (conn_type == 3) connpos[k][5] = 
                    new Point(partpos[connect[k][2]].x - PartSize_x, 
                              partpos[connect[k][2]].y + PartSize_y/2);
	int yy = (connpos[k][0].y + connpos[k][5].y) / 2;
	connpos[k][1] = new Point(connpos[k][0].x + 10, connpos[k][0].y);
	connpos[k][2] = new Point(connpos[k][0].x + 10, yy);
	connpos[k][3] = new Point(connpos[k][5].x - 10, yy);
	connpos[k][4] = new Point(connpos[k][5].x - 10, connpos[k][5].y);
    }
  }

  /** move connection */
  void moveConn(int k, int conntype, int part1) {

    // Recomputes route k after part1, the parameter that hides the field, has moved; conntype is
    // the moved part's pin as mapped in mouseDrag. A route into a bottom input rebuilds only the
    // points near its end and keeps point 1's x.
    if (conntype == 5) { //connection ending at the bottom input
      connpos[k][4] = new Point(partpos[connect[k][2]].x,
			        partpos[connect[k][2]].y + PartSize_y);
      connpos[k][3] = new Point(connpos[k][4].x, connpos[k][4].y + 10);
      connpos[k][2] = new Point(connpos[k][1].x, connpos[k][3].y);
    }
    else if(conntype == 3) { //connection starting at the top output
      // A route from a top output rebuilds its start and rising corner; point 2 joins point 1's x
      // to point 3's height.
      connpos[k][0] = new Point(partpos[connect[k][1]].x,
			        partpos[connect[k][1]].y - PartSize_y);
      connpos[k][1] = new Point(connpos[k][0].x, connpos[k][0].y - 10);
      connpos[k][2] = new Point(connpos[k][1].x, connpos[k][3].y);
    }
    else if (partconn[connect[k][2]][2]==k) { //connection ends at the bottom input of the destination part
      // Here the route ends at the destination's bottom input and the moved part is its start;
      // entry 5 at -2 again means the single middle output.
      if (conntype == 2) {
	if (partconn[part1][5] != -2)
	  connpos[k][0] = new Point(partpos[part1].x + PartSize_x,
				    partpos[part1].y - PartSize_y/2);
	else
	  connpos[k][0] = new Point(partpos[part1].x + PartSize_x,
				    partpos[part1].y);
      }
      else if (conntype == 4) connpos[k][0] = new Point(partpos[part1].x + PartSize_x,
				    partpos[part1].y + PartSize_y/2);
      connpos[k][1] = new Point(connpos[k][0].x + 10, connpos[k][0].y);
      connpos[k][2] = new Point(connpos[k][1].x, connpos[k][3].y);
    }
    else if (partpos[connect[k][2]].x > partpos[connect[k][1]].x +
                                        2 * PartSize_x + PartSize_y) {
      // Far or near layout is chosen again from current positions, so a drag can switch between
      // them. Going from near to far, the fixed end kept in point 5 is copied into point 3; points
      // 4 and 5 are then cleared.
      if (conntype == 0) {
	if (partconn[part1][1] != -2)
	  connpos[k][3] = new Point(partpos[part1].x - PartSize_x, 
				    partpos[part1].y - PartSize_y/2);
	else
	  connpos[k][3] = new Point(partpos[part1].x - PartSize_x, 
				      partpos[part1].y);
      }
      if (conntype == 1) connpos[k][3] 	= new Point(partpos[part1].x - PartSize_x, 
					 	    partpos[part1].y + PartSize_y/2);
      if (conntype == 2) {
	if (connpos[k][5].x > 0) connpos[k][3] = connpos[k][5];
	if (partconn[part1][5] == -2)
	  connpos[k][0] = new Point(partpos[part1].x + PartSize_x,
				    partpos[part1].y);
	else
	  connpos[k][0] = new Point(partpos[part1].x + PartSize_x,
				    partpos[part1].y - PartSize_y/2);
      }
      if (conntype == 4) {
	if (connpos[k][5].x > 0) connpos[k][3] = connpos[k][5];
	connpos[k][0] = new Point(partpos[part1].x + PartSize_x,
				  partpos[part1].y + PartSize_y/2);
      }
      int xx = (connpos[k][0].x + connpos[k][3].x) / 2;
      connpos[k][1] = new Point(xx, connpos[k][0].y);
      connpos[k][2] = new Point(xx, connpos[k][3].y);
      connpos[k][4] = new Point(-10, -10);
      connpos[k][5] = new Point(-10, -10);
    }
    else {
      // Near layout: coming from the far layout, point 3 is copied into the unused point 5 first,
      // then points 1 to 4 are rebuilt as in createConn.
      if (conntype == 0) {
	if (partconn[part1][1] != -2)
	  connpos[k][5] = new Point(partpos[part1].x - PartSize_x, 
				    partpos[part1].y - PartSize_y/2);
	else
	  connpos[k][5] = new Point(partpos[part1].x - PartSize_x, 
				    partpos[part1].y);
      } 
      else if(conntype == 1)
	connpos[k][5] = new Point(partpos[part1].x - PartSize_x, 
				  partpos[part1].y + PartSize_y/2);
      else if (conntype == 2) {
	if (connpos[k][5].x < 0) connpos[k][5] = connpos[k][3];
	if (partconn[part1][5] == -2)
	  connpos[k][0] = new Point(partpos[part1].x + PartSize_x,
				    partpos[part1].y);
	else
	  connpos[k][0] = new Point(partpos[part1].x + PartSize_x,
				    partpos[part1].y - PartSize_y/2);
      }
      else if (conntype == 4) {
	if (connpos[k][5].x < 0) connpos[k][5] = connpos[k][3];
	connpos[k][0] = new Point(partpos[part1].x + PartSize_x,
				  partpos[part1].y + PartSize_y/2);
      }
      int yy = (connpos[k][0].y + connpos[k][5].y) / 2;
      connpos[k][1] = new Point(connpos[k][0].x + 10, connpos[k][0].y);
      connpos[k][2] = new Point(connpos[k][0].x + 10, yy);
      connpos[k][3] = new Point(connpos[k][5].x - 10, yy);
      connpos[k][4] = new Point(connpos[k][5].x - 10, connpos[k][5].y);
    }
  }

  /**
   * The name is the last two digits of the type number (with a leading 0 below 10), a letter from
   * the part index, and a suffix counting full rounds of 26, so that dropping two characters leaves
   * the letter and suffix. Examples: type 5, index 1 gives "05a"; type 12, index 2 gives "12b";
   * type 12, index 28 gives "12b1"; type 178, index 2 gives "78b".
   */
  String generateName(int i) {
    // Because the letter comes from the slot index, a part placed in a reused slot gets the same
    // letter as the part that was removed from it.
    char namec = (char) ('a' + (i-1) % 26);
    int suffix = (i-1) / 26;
    int type = parttype[i] % 100;
    String name;

    if (suffix > 0) {
      if (type < 10)       
        name = new String("0" + type + namec + suffix);
      else
        name = new String("" + type + namec + suffix); 
    } else {
      if (type < 10) name = new String("0" + type + namec);
      else name = new String("" + type + namec);
    }
    return(name);
  }

  public void changePartName(String oldname, String newname) {
     // Only the part last found by a hit test is renamed, and only if its label equals oldname;
     // other parts with that label are left alone.
     for (int i=1 ; i<=numparts ; i++)
       if (boxname[i] != null && boxname[i].equals(oldname) && hitpart==i) {
         boxname[i] = new String(newname);
         repaint();
         return;
       }
  }

  public void setMode(String label) {
    // Searches partlist.buttonLabel from index 1 to 200; a match arms EDIT_MODE with that type for
    // the next click, and no match returns to CONNECT_MODE.
    mode = EDIT_MODE;
    for(int i=1; i<=MAXPARTTYPES; i++) {
      if(label.equals(partlist.buttonLabel[i])) {
	boxtype = i;
	repaint();
	return;
      }
    }
    mode = CONNECT_MODE;
    repaint();
  }

  public void setGrid(boolean grid) {
    // Takes effect at the next repaint; nothing is redrawn here.
    gflag = grid;
  }
}
