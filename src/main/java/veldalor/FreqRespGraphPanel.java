package veldalor;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Point;

/**
 * Canvas that draws the magnitude (top) and phase (bottom) of H = B/A over 128 frequencies, from
 * the 256-point response in the part's amp and ang arrays. Its pixel geometry
 * assumes the 300x200 size set in the constructor.
 */
public class FreqRespGraphPanel extends Canvas {

  static final Color backgroundColor = Color.white;
  static final Color graphColor = Color.red;
  static final Color functionColor = Color.blue;
  static final double pi = 3.14159265;
  Dimension minSize;
  int w, h;

  GraphPanel gp;
  FreqRespDialog dialog;
  FreqRespPart part;
  double x[] = new double[256];
  double fdb[] = new double[256]; //value in dB
  double phi[] = new double[256];
  double max;
  double min;
  String unit = null;
  String scale;
  boolean stable = true;
  Point startpoint, currentpoint; //current cursor point
  String currentmessage = null; //for displaying cursor point coordinates
  boolean updatemessage = false;
  int maxi, mini;
  double startpointx, startpointy, currentpointx,
      currentpointy; //cursor values
  boolean drag = false; //for cursor thing
  boolean amplitude = false;
  boolean zooming = false;
  boolean paddflag = false;
  int phasemax = 180, phasemin = -180; //fixed max and min values of phase
  double piaxismax = 1, piaxismin = 0; //start and end values in frequency axis
  double xatten = 1; //factor for zooming in 'Pi'
  double yatten = 1; //factor for zooming in magnitude

  //parameters for re-executing
  boolean start = true;
  int xperpoint, beginpoint, endpoint; // value for the souces segment
  double copyx[] = new double[256];
  double oldmaxi, oldmini;
  boolean executeflag = false;
  double oldvalue, newvalue, oldphase, newphase;

  public FreqRespGraphPanel(FreqRespDialog dialog, FreqRespPart part,
      GraphPanel graphPanel) {
    this.dialog = dialog;
    this.part = part;
    this.gp = graphPanel;
    
    init();
    w = 300;
    h = 200;
    minSize = new Dimension(w, h);
    repaint();
  }

  public Dimension preferredSize() {
    return minimumSize();
  }

  synchronized public Dimension minimumSize() {
    return minSize;
  }


  /**
   * Reads the part's response (FreqRespPart.response) and finds the plot's limits. It runs on
   * every update, so each repaint shows the part's latest values.
   */
  void init() {
    scale = dialog.scale;
    if (part.parent[2] != null) {
      stable = true;
      min = 0.0;
      max = 0.0;
      for (int i = 0; i <= 255; i++) {
        x[i] = part.amp[i];
        phi[i] = part.ang[i];

        /* Clamp the magnitude to the interval between -100000 and 100000
         */
        if (x[i] >= 100000) {
          x[i] = 100000;
          stable = false;
        }
        if (x[i] <= -100000) {
          x[i] = -100000;
          stable = false;
        }

        if (x[i] > max) {
          max = x[i];
        }
        if (x[i] < min) {
          min = x[i];
        }
      } //end of for

      // max ends as the largest absolute value, so the linear axis covers both signs.
      if (Math.abs(min) > max) {
        max = Math.abs(min);
      }
    }
    else { //zero outputs
      for (int i = 0; i <= 255; i++) {
        x[i] = 0.0;
        phi[i] = 0.0;
      } //end of for
      // With no coefficient input the response is flat zero. A max of 1 makes maxi 2, so the
      // linear scaling has a nonzero divisor.
      max = 1;
    }

    if (scale == "Linear") {
      // Only the lower 128 points (0 to pi) are plotted. This loop can only widen the limits found
      // above.
      for (int i = 0; i <= 127; i++) { //as min and max have been initialized
        if (x[i] > max) {
          max = x[i];
        }
        if (x[i] < min) {
          min = x[i];
        }
      } //end of for i
      if (Math.abs(min) > max) {
        max = Math.abs(min);
      }
    }
    else if (scale == "dB") {
      // Starting at +/-2 keeps the dB axis at least 4 dB tall.
      max = 2;
      min = -2;
      for (int i = 0; i <= 127; i++) {
        // log10 of 0 is -Infinity, so zero and anything below -100 dB are pinned at -100. For
        // example, x=0.001 gives -60 dB and x=10 gives 20 dB.
        if(x[i] == 0)
          fdb[i] = -100;
        else
          fdb[i] = 20 * Math.log(x[i]) / Math.log(10);
        if(fdb[i] < -100) fdb[i] = -100;

        if(fdb[i] > max) max = fdb[i];
        if(fdb[i] < min) min = fdb[i];
      }
    }

  }

  synchronized public final void update(Graphics g) {
    // paint only calls repaint, so all drawing happens here, and update clears the background
    // itself.
    init(); //so that if changes in coeff from that are seen
    Dimension d = size();
    g.setColor(backgroundColor);
    g.fillRect(0, 0, d.width, d.height);
    frecdomain(g);
  }

  public void frecdomain(Graphics g) {
    int high = 0;
    int diff;
    int oldx, oldy;
    Dimension d = size();
    g.setColor(graphColor);
    // With height 200, mid=80: the magnitude box spans y=20..95, the phase box y=105..180, and the
    // phase zero line is at 142.
    int mid = (d.height - 40) / 2; //second plot start at mid+25
    //plot border and axes's axis
    g.drawRect(20, 20, d.width - 40, mid - 5);
    g.drawString("Magnitude("+dialog.scale+")", d.width - 120, 32);
    g.drawRect(20, mid + 25, d.width - 40, mid - 5);
    g.drawString("Phase", d.width - 50, mid + 37);
    int zero = (mid - 5) / 2 + 25 + mid;
    g.drawLine(20, zero, d.width - 20, zero);
    //phase labels
    g.drawString(String.valueOf(phasemax), 2, mid + 30);
    g.drawString("0", 2, zero + 5);
    g.drawString(String.valueOf(phasemin), 2, d.height - 15);

    for (int i = 1; i <= 4; i++) {
      diff = i * (d.width - 40) / 4;
      g.drawLine(20 + diff, mid + 15, 20 + diff, mid + 13);
      g.drawLine(20 + diff, 20, 20 + diff, 22);
      g.drawLine(20 + diff, mid + 25, 20 + diff, mid + 27);
      g.drawLine(20 + diff, (mid - 5) / 2 + 25 + mid - 2,
                 20 + diff, (mid - 5) / 2 + 25 + mid + 2);
      g.drawLine(20 + diff, d.height - 22, 20 + diff, d.height - 20);
      if (i == 4)
        g.drawString( (String.valueOf( (int) ((piaxismax / (8.0 * part.sampleInt)) *
            i * 1000) / 1000.0)), 10 + diff, d.height - 10);
      if (i == 2)
        g.drawString( (String.valueOf( (int) ((piaxismax / (8.0 * part.sampleInt)) *
            i * 1000) / 1000.0)), 10 + diff, d.height - 10);
    }

    if(scale == "Linear"){
      maxi = (int) max + 1;
      mini = 0;
      int step;
      if (maxi < 10) {
        step = 1;
      }
      else if (maxi < 100) {
        step = 10;
        // maxi rounds max up to the next whole step. For example, max=37.2 gives 38, then 40, with
        // ticks every 10.
        maxi = ( ( (int) (max / 10)) + 1) * 10;
      }
      else if (maxi < 1000) {
        step = 100;
        maxi = ( ( (int) (max / 100)) + 1) * 100;
      }
      else {
        step = 1000;
        maxi = ( ( (int) (max / 1000)) + 1) * 1000;
      }

      for (int i = 0; i <= maxi; i = i + step) {
        g.drawLine(20, (mid - 5) - (int) ((mid-5) / (double) maxi * i) + 20,
                   23, (mid - 5) - (int) ((mid-5) / (double) maxi * i) + 20);
        g.drawLine(d.width - 20, (mid - 5) - (int) ((mid-5) / (double) maxi * i) + 20,
                   d.width - 23, (mid - 5) - (int) ((mid-5) / (double) maxi * i) + 20);
      }
      g.drawString("" + maxi, 2, mid - (d.height - 70) / 2 + 5);
      g.drawString("0", 2, mid + 20);
      g.drawLine(20, mid + 25 + (mid - 5) / 4, 22,
                 mid + 25 + (mid - 5) / 4);
      g.drawLine(20, mid + 25 + (mid - 5) * 3 / 4, 22,
                 mid + 25 + (mid - 5) * 3 / 4);

      //plot first top plot
      mid = mid + 15;
      //plot response
      g.setColor(functionColor);
      oldx = 20;
      // mid is now 95, so the curve spans mid-20=75 px above the box bottom. The phase plot below
      // also uses this shifted mid.
      oldy = mid - (int) ( (x[0] / maxi) * (mid - 20));
      for (int i = 0; i <= 127; i++) {
        high = (int) ( (x[i] / maxi) * (mid - 20));
        // Integer math runs left to right: i=127 gives 127*260/255=129, times 2 is 258, so the 128
        // points cover x=20..278.
        g.drawLine(oldx, oldy, 20 + i * (d.width - 40) / 255 * 2, mid - high);
        oldy = mid - high;
        oldx = 20 + i * (d.width - 40) / 255 * 2;
      }
    } //end of if scale = linear
    else { //scale == dB
      maxi = (int) max + 1;
      mini = (int) min - 1;
      g.drawString("" + maxi, 2, mid - (d.height - 70) / 2 + 5);
      g.drawString("" + mini, 2, mid + 20);
      g.drawLine(20, mid + 25 + (mid - 5) / 4, 22,
                 mid + 25 + (mid - 5) / 4);
      g.drawLine(20, mid + 25 + (mid - 5) * 3 / 4, 22,
                 mid + 25 + (mid - 5) * 3 / 4);

      //plot first top plot
      mid = mid + 15;
      //draw 0db axis
      int zerodb = (int) (21.0 + ((double)mid-20)/((double)maxi-(double)mini)*(double)maxi);
      // zerodb sits maxi/(maxi-mini) of the 75 px range below y=21. For example, maxi=3 and
      // mini=-61 put it at y=24.
      g.drawLine(20, zerodb, d.width - 20, zerodb);
      g.drawString("0", 5, zerodb + 5);
      //plot response
      g.setColor(functionColor);
      oldx = 20;
      oldy = zerodb - (int) ((fdb[0] / ((double)maxi-(double)mini)) * ((double)mid - 20));
      for (int i = 0; i <= 127; i++) {
        high = (int) (( fdb[i] / ((double)maxi-(double)mini) * ((double)mid - 20)));
        g.drawLine(oldx, oldy, 20 + i * (d.width - 40) / 255 * 2, zerodb - high);
        oldy = zerodb - high;
        oldx = 20 + i * (d.width - 40) / 255 * 2;
      }

    } //end of if scale==dB

    //plot the second plot
    g.setColor(functionColor);
    oldx = 20;
    // 360 degrees map to 75 px centred on zero, so +/-180 is about +/-37 px.
    oldy = zero - (int) ( (phi[0] / 360) * (mid - 20));
    for (int i = 0; i <= 127; i++) {
      high = (int) ( (phi[i] / 360) * (mid - 20));
      g.drawLine(oldx, oldy, 20 + i * (d.width - 40) / 255 * 2, zero - high);
      oldy = zero - high;
      oldx = 20 + i * (d.width - 40) / 255 * 2;
    }

    //allow cursor to comtrol
    drawCursor(g);

    } //end of frequency response

    public void drawCursor(Graphics g) {
      // Hit areas are fixed pixel ranges matching the 300x200 layout, not derived from size().
      if (startpoint != null)
        if ( (startpoint.x >= 20 && startpoint.x <= 280 &&
              startpoint.y > 20 && startpoint.y <= 98) ||
            (startpoint.x >= 20 && startpoint.x <= 280 &&
             startpoint.y > 110 && startpoint.y <= 185)) {

          g.setColor(Color.green);
          g.drawLine(20, startpoint.y, 280, startpoint.y);
          if (startpoint.x >= 20 && startpoint.x <= 280 &&
              startpoint.y > 20 && startpoint.y <= 98)
            g.drawLine(startpoint.x, 20, startpoint.x, 95);
          else if (startpoint.x >= 20 && startpoint.x <= 280 &&
                   startpoint.y > 110 && startpoint.y <= 185)
            g.drawLine(startpoint.x, 110, startpoint.x, 185);
          g.setColor(Color.black);
          if (currentmessage != null)
            g.drawString(currentmessage, 100, 10);
          // The message is cleared after drawing, so coordinates show only on the paint that
          // follows a mouse move.
          currentmessage = null;
        }
    }

    /*
     mouseMove allows the cursor coordinates to be displayed
     */
    public boolean mouseMove(Event evt, int x, int y) {
      startpoint = new Point(x, y);
      double resultx, resulty;
      if (startpoint.x >= 20 && startpoint.x <= 280 && startpoint.y > 20 &&
          startpoint.y <= 98) { //magnitude plot
        // Maps x=20..280 to 0..1 in thousandths. tempy maps y=20..98 onto mini..maxi; for example,
        // maxi=40, mini=0 and y=59 give 20.0.
        int tempx = (startpoint.x - 20) * 1000 / 260;
        int tempy = (maxi - mini) * 1000 -
            (startpoint.y - 20) * (maxi - mini) * 1000 / 78 + mini * 1000;
        resultx = (double) tempx / 1000;
        resulty = (double) tempy / 1000;
        startpointy = resulty;
        startpointx = (int) ( (resultx * xatten + piaxismin) * 1000) / 1000.0;
        // Dividing by 2*sampleInt gives the same units as the axis labels: x=280 with sampleInt=1
        // shows 0.5.
        currentmessage = "Pos:(" +
            (int) (startpointx /
                   (2.0 * part.sampleInt) * 1000) / 1000.0 + "," +
            startpointy + ")";
      }

      else if (startpoint.x >= 20 && startpoint.x <= 280 &&
               startpoint.y > 110 && startpoint.y <= 185) { //phase plot
        int tempx = (startpoint.x - 20) * 1000 / 260;
        // 75 px over 360 degrees gives 0.208 px per degree, so y=110 reads 180 and y=185 reads
        // -180.
        double den = (int) ( (75.0 / (phasemax - phasemin)) * 1000) / 1000.0;
        double angle1 = (startpoint.y - 110) / den;
        double tempy = phasemax - angle1;
        resultx = (double) tempx / 1000;
        resulty = (int) tempy;
        startpointy = resulty;
        startpointx = (int) ( (resultx * xatten + piaxismin) * 1000) / 1000.0;
        currentmessage = "Pos:(" +
            (int) (startpointx / (2.0 * part.sampleInt) * 1000) / 1000.0 + "," +
            startpointy + ")";
      }
      updatemessage = true;
      repaint();
      return true;
    }

    public void newValues() {
      init();
      repaint();
    }

    public void paint(Graphics g) {
      repaint();
    }
} //end of class FreqRespGraphPanel
