package veldalor;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Canvas of the Taper dialog that draws the part's taper, win over winlength samples, in a fixed
 * 300x150 frame.
 */
public class WinGraphPanel extends Canvas {

    static final Color graphColor = Color.red;
    static final Color functionColor = Color.blue;
    /**
     * Both preferred and minimum size return this, so layouts are asked for 300x150.
     */
    Dimension minSize = new Dimension(300, 150);

    WindowPart part;
    double[] win = new double[0];

    /**
     * The dialog and graph panel are not kept; the taper is computed at once.
     */
    public WinGraphPanel(WindowDialog dialog, WindowPart part, GraphPanel graphPanel) {
        this.part = part;
        setBackground(Color.white);
        newValues();
    }

    public Dimension preferredSize() {
        return minimumSize();
    }

    public Dimension minimumSize() {
        return minSize;
    }

    /**
     * WindowDialog calls this after storing the new settings but before the part executes, so
     * the taper is computed here from the part's current settings.
     */
    public void newValues() {
        part.Windowing();
        win = new double[part.winlength];
        // Copies only the first winlength values, so part.win must hold at least that many; the
        // drawing keeps this copy until the next call.
        System.arraycopy(part.win, 0, win, 0, win.length);
        repaint();
    }

    public void paint(Graphics g) {
        Dimension d = size();
        // Frame inside the canvas: at 300x150 it is 250 wide and 105 high.
        int x0 = 30, y0 = 20, w = d.width - 50, h = d.height - 45;
        // The scale starts at 1, so a taper peaking at or below 1 is drawn against 1 and only a
        // larger peak sets the top.
        double max = 1;
        for (int i = 0; i < win.length; i++)
            if (win[i] > max) max = win[i];

        g.setColor(graphColor);
        g.drawRect(x0, y0, w, h);
        g.drawString("" + max, 2, y0 + 5);
        g.drawString("0", 2, y0 + h + 5);
        g.drawString("0", x0, y0 + h + 15);
        g.drawString("" + win.length, x0 + w - 15, y0 + h + 15);
        g.drawString(part.windowType + " (samples)", x0 + w / 2 - 40, y0 + h + 15);

        // One point per sample, from the left edge to the right edge of the frame.
        g.setColor(functionColor);
        int oldx = x0, oldy = y0 + h;
        for (int i = 0; i < win.length; i++) {
            // A single sample sits at mid-frame, which avoids dividing by zero. E.g. 5 samples
            // over w = 250: x offsets 0, 62, 125, 187, 250.
            int px = x0 + (win.length > 1 ? i * w / (win.length - 1) : w / 2);
            int py = y0 + h - (int) Math.round(win[i] / max * h);
            // The first sample draws a one-pixel line at its own point, so a one-sample taper
            // still shows.
            if (i > 0) g.drawLine(oldx, oldy, px, py);
            else g.drawLine(px, py, px, py);
            oldx = px;
            oldy = py;
        }
    }
}
