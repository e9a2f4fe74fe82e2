/*
 * Renders a spectrogram held by a SpectrogramPart as a grid of coloured cells, one column per
 * plotted element and one row per frequency bin, with labelled time and frequency axes. It also
 * lets the user drag a rectangle to zoom. Each update copies the part's fields through init and
 * rebuilds an offscreen image only while the part's Recalculate flag is set. It then draws that
 * image and overlays a crosshair readout or the zoom rectangle. Mouse release writes the chosen
 * sample range and zoom flag back into the part and calls its Spectrogram method, and a click
 * while zoomed restores the full range.
 */
package veldalor;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

public class SpectrogramGraphPanel extends Canvas {

    final static Color backgroundColor = Color.white;
    final static Color graphColor = Color.black;
    final static Color functionColor = Color.blue;
    /**
     * Reassigned for every cell drawn, so it only holds the colour of the last cell.
     */
    Color elementColor = new Color(0, 0, 0);
    Dimension minSize;
    int w, h;
    /**
     * Cached plot and axes, rebuilt only when Recalculate is set, so cursor movement just redraws
     * this image plus the overlay.
     */
    BufferedImage offImage;
    Graphics offGraphics;
    boolean CursorVisible = true;
    /**
     * CurX/CurY hold the last mouse position and StartX/StartY the press position.
     * StartYindx..EndYindx is the bin range drawn. StartXindx/EndXindx are read only when
     * manualaxis is set.
     */
    int CurX, CurY, StartX, StartY, StartYindx, EndYindx, StartXindx, EndXindx;
    int pwidth, pheight, scale_y, fftpt2;
    boolean zooming = false, zoomed, manualaxis = false;
    /**
     * Pixel offset of the plot area's left and top edges; every mouse coordinate is shifted by
     * these before being mapped to indices.
     */
    int ini_x = 27, ini_y = 20;
    /**
     * Pixels per plotted column and per drawn bin, set during a rebuild and reused by CoordToValue
     * between rebuilds.
     */
    float frac_x, frac_y;
    GraphPanel gp;
    SpectrogramDialog dialog;
    SpectrogramPart part;
    /**
     * Indexed as [bin][column]; it refers to the part's fx array rather than a copy, because init
     * assigns the reference.
     */
    double[][] tf = null;
    double[][] fx = null;
    boolean Recalculate;
    int res, ElementsToPlot;
    double min, Maxtf, fs;
    int signal_size, FFTPOINT, diff;
    int diffy;
    double S_X, E_X, S_Y, E_Y;
    String plot_scale;

    /**
     * init runs before part.Spectrogram, so the fields copied here predate the computation. The
     * repaint at the end triggers update, whose own init call picks up the new results.
     */
    public SpectrogramGraphPanel(SpectrogramDialog dialog, SpectrogramPart part, GraphPanel gp) {// constructor
        this.dialog = dialog;
        this.part = part;
        this.gp = gp;
        init();

        w = 350;
        h = 250;
        minSize = new Dimension(w, h);
        zoomed = false;
        manualaxis = false;
        part.zoomed = false;
        part.manualaxis = false;
        part.Spectrogram();
        repaint();

    }

    /**
     * The size is fixed at 350 by 250 pixels, whatever the data size.
     */
    public Dimension preferredSize() {
        return minimumSize();
    }

    public synchronized Dimension minimumSize() {
        return minSize;
    }

    /**
     * Called at the start of every update, so any change the part makes, including clearing
     * Recalculate or setting zoomed, reaches this panel only on the next repaint.
     */
    void init() {
        signal_size = part.extsiglen;
        FFTPOINT = part.fftpoint;
        plot_scale = part.plot_scale;
        fs = part.samplingFreq;
        tf = part.fx;
        res = part.resolution;
        ElementsToPlot = part.ElementsToPlot;
        Recalculate = part.Recalculate;
        zoomed = part.zoomed;
        manualaxis = part.manualaxis;
    }

    /**
     * Overriding update skips AWT's default clear of the background, so the cached image is drawn
     * straight over the old frame.
     */
    public final synchronized void update(Graphics g) {

        init();

        size();

        frecdomain(g);

    }


    /**
     * The margins leave room for labels: a 350x250 canvas gives pwidth 310 and pheight 178.
     */
    public void frecdomain(Graphics g) {
        int x_clear = 40;
        int y_clear = 72;

        if (Recalculate) {
            // REDRAWS THE AXIS

            Dimension d = size();

            offImage = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_RGB);

            offGraphics = offImage.getGraphics();

            // x axis
            pwidth = (d.width) - x_clear;
            pheight = (d.height) - y_clear;
            double L = signal_size;

            // Five ticks are drawn, but only the left, middle and right ones are labelled. A label
            // is index*sampleInt + MinXval truncated toward zero to two decimals, e.g. sampleInt
            // 0.5, MinXval 10, L 201 gives a right label of 110.0.
            for (int i = 0; i <= 4; i++) {
                diff = i * pwidth / 4;
                offGraphics.drawLine(ini_x + diff, pheight + 20, ini_x + diff, pheight + 24);
                if (!zoomed) {
                    S_X = 0;
                    E_X = L;
                    if (i == 0) {
                        offGraphics.drawString("" + (int) (part.MinXval * 100) / 100.0, 12 + diff, d.height - 25);
                    }

                    if (i == 4) {
                        offGraphics.drawString(
                                "" + ((int) (((L - 1) * part.sampleInt * 100) + (part.MinXval * 100))) / 100.0,
                                10 + diff, d.height - 25);
                    }
                    if (i == 2) {
                        offGraphics.drawString(
                                "" + ((int) (((L / 2) * part.sampleInt * 100) + (part.MinXval * 100))) / 100.0,
                                10 + diff, d.height - 25);
                    }
                } else {
                    // Without manual axes the range comes from the drag's press and release
                    // points; mouseUp sets CurX to the release x, so this matches the sample range
                    // handed to the part.
                    if (!manualaxis) {
                        int S_X1 = CoordToIndexX(StartX - ini_x, pwidth, signal_size);
                        int E_X1 = CoordToIndexX(CurX - ini_x, pwidth, signal_size);
                        S_X = Math.min(S_X1, E_X1);
                        E_X = Math.max(S_X1, E_X1);
                    } else {
                        S_X = StartXindx;
                        E_X = EndXindx;
                    }
                    if (i == 0) {
                        offGraphics.drawString("" + (int) (S_X * part.sampleInt * 100 + part.MinXval * 100) / 100.0, 12 + diff,
                                d.height - 25);
                    }
                    if (i == 4) {
                        offGraphics.drawString("" + (int) (((E_X - 1) * part.sampleInt * 100) + (part.MinXval * 100)) / 100.0,
                                10 + diff, d.height - 25);
                    }
                    if (i == 2) {
                        offGraphics.drawString(
                                "" + (int) ((E_X + S_X) * part.sampleInt / 2 * 100 + (part.MinXval * 100)) / 100.0,
                                10 + diff, d.height - 25);
                    }
                }
            }

            offGraphics.drawString("Depth/Time", 6 + 2 * (pwidth / 4), d.height - 5);

            // y axis
            fftpt2 = FFTPOINT / 2;
            for (int i = 0; i <= 4; i++) {
                diffy = i * (pheight) / 4;
                offGraphics.drawLine(ini_x - 4, ini_y + diffy, ini_x, ini_y + diffy);

                if (!zoomed) {

                    S_Y = 0;
                    E_Y = FFTPOINT / 2;

                    if (i == 0) {

                        // The top label is 0.5/|sampleInt| (half the sampling rate) truncated to
                        // two decimals, e.g. sampleInt 0.01 gives 50.0; the middle label is half
                        // of that.
                        offGraphics.drawString("" + (int) (50.0 / Math.abs(part.sampleInt)) / 100.0, ini_x - 24, ini_y + diffy);
                    }
                    if (i == 4) {
                        offGraphics.drawString("0", ini_x - 24,
                                ini_y + diffy);
                    }

                    if (i == 2) {
                        offGraphics.drawString("" + (int) (25.0 / Math.abs(part.sampleInt)) / 100.0, ini_x - 24, ini_y + diffy);
                    }
                } else {

                    if (!manualaxis) {
                        // CoordToIndexY maps the top edge to bin FFTPOINT/2 and the bottom to 0,
                        // e.g. pheight 178, FFTPOINT 256, offset 89 gives bin 64.
                        int S_Y1 = CoordToIndexY(StartY - ini_y, pheight, FFTPOINT);
                        int E_Y1 = CoordToIndexY(CurY - ini_y, pheight, FFTPOINT);
                        S_Y = Math.min(S_Y1, E_Y1);
                        E_Y = Math.max(S_Y1, E_Y1);
                    } else {
                        S_Y = StartYindx;
                        E_Y = EndYindx;
                    }

                    if (i == 0) {
                        // Dividing a bin by FFTPOINT gives the fraction that yvalCut scales by
                        // 1/|sampleInt| into cycles per unit.
                        offGraphics.drawString("" + yvalCut(E_Y / FFTPOINT), ini_x - 24, ini_y + diffy);
                    }

                    if (i == 4) {
                        offGraphics.drawString("" + yvalCut(S_Y / FFTPOINT), ini_x - 24,
                                ini_y + diffy);
                    }

                    if (i == 2) {
                        offGraphics.drawString("" + yvalCut(((E_Y + S_Y) / (FFTPOINT * 2))), ini_x - 24, ini_y + diffy);
                    }

                }
            }

            offGraphics.drawString("Frequency (cycles/units)", ini_x - 24, ini_y - 10);

            scale_y = pheight / fftpt2;

            // The peak is searched only in the unzoomed view, over fftpt2 rows and ElementsToPlot
            // columns. While zoomed, Maxtf keeps the full view's value, so zoomed colours stay on
            // the same scale.
            if (!zoomed) {
                Maxtf = tf[0][0];
                for (int i = 0; i < ElementsToPlot; i++) {
                    for (int FftPt = 0; FftPt < fftpt2; FftPt++) {
                        if (tf[FftPt][i] > Maxtf) {
                            Maxtf = tf[FftPt][i];
                        }
                    }
                }
                StartYindx = 0;
                EndYindx = fftpt2;
                CursorVisible = true;
            }

            frac_x = (float) pwidth / (float) ElementsToPlot;
            frac_y = (float) pheight / (float) (EndYindx - StartYindx);

            int prev_pos_x, prev_pos_y, new_pos_x, new_pos_y;
            int x_width;

            prev_pos_x = 0;
            // Each column edge is rounded from its cumulative position, so widths differ by at
            // most one pixel and add up to pwidth. With frac_x 3.1, the edges fall at 3, 6, 9, 12,
            // 16.
            for (int k = 0; k < ElementsToPlot; k++) {
                new_pos_x = Math.round(frac_x * ((k + 1)));
                x_width = new_pos_x - prev_pos_x;
                prev_pos_y = ini_y + pheight;
                // Bins are stacked bottom-up: each rectangle runs from its rounded top down to the
                // previous top, so low bins sit at the bottom with no gaps.
                for (int i = StartYindx; i < EndYindx; i++) {
                    new_pos_y = ini_y + Math.round(frac_y * ((EndYindx - i) - 1));
                    elementColor = arraycolor(Maxtf, tf[i][k]);
                    offGraphics.setColor(elementColor);
                    offGraphics.fillRect(ini_x + prev_pos_x, new_pos_y, x_width,
                            prev_pos_y - new_pos_y);
                    prev_pos_y = new_pos_y;
                }
                prev_pos_x = new_pos_x;
            }
            g.setColor(backgroundColor);
            g.fillRect(0, 0, d.width, d.height);
            // Clearing the part's flag makes the next init read false, so later updates skip the
            // rebuild until the part sets it again.
            part.Recalculate = false;
        }

        g.drawImage(offImage, 0, 0, this);

        // The overlay is drawn only while the cursor lies inside the plot area; during a drag it
        // is the rubber-band rectangle, otherwise a 14-pixel crosshair with a readout.
        if (CursorVisible) {
            if (CurX >= ini_x && CurX < (ini_x + pwidth) && CurY > ini_y && CurY <= (ini_y + pheight)) {
                if (zooming) {
                    g.setColor(Color.black);
                    g.drawRect(Math.min(StartX, CurX), Math.min(StartY, CurY), Math.abs(StartX - CurX),
                            Math.abs(StartY - CurY));
                } else {
                    g.setColor(Color.black);
                    g.drawLine(CurX - 7, CurY, CurX + 7, CurY);
                    g.drawLine(CurX, CurY - 7, CurX, CurY + 7);
                    String ypos;
                    String str;
                    // Magnitude relative to the maximum
                    str = Double.toString(CoordToValue(CurX - ini_x, CurY - ini_y) / Maxtf);

                    // Positions map onto the samples and bins shown, the zoomed ones when zoomed.
                    int X_pos = part.iLoopStart + CoordToIndexX(CurX - ini_x, pwidth, part.iLoopEnd - part.iLoopStart + 1);
                    // Passing twice the bin span makes CoordToIndexY return 0..span, offset by
                    // StartYindx. With bins 20..60 and pheight 178, an offset of 89 gives bin 40.
                    int Y_pos = StartYindx + CoordToIndexY(CurY - ini_y, pheight, 2 * (EndYindx - StartYindx));

                    // Print position
                    double Y_pos2 = (double) Y_pos / FFTPOINT;

                    ypos = Double.toString(
                            ((int) (Y_pos2 * 100
                                    / Math.abs(part.sampleInt))) / 100.0);
                    int decpty = ypos.indexOf(".");
                    int yposend = ypos.length();
                    String ypospr;
                    // Keeps at most two digits after the decimal point of the frequency.
                    if ((yposend - decpty) > 3) {
                        ypospr = ypos.substring(0, decpty + 3);
                    } else {
                        ypospr = ypos.substring(0, yposend);
                    }
                    // At most two digits are kept after the decimal point, so "0.123456" becomes
                    // "0.12"; an exponent is kept, so "9.5367E-4" becomes "9.53E-4".
                    int decpt = str.indexOf(".");
                    int strend = str.indexOf("E") < 0 ? str.length() : str.indexOf("E");
                    String strprnt;
                    if ((strend - decpt) > 3) {
                        strprnt = str.substring(0, decpt + 3) + str.substring(strend);
                    } else {
                        strprnt = str;
                    }
                    // x is the sample index times sampleInt plus MinXval, truncated toward zero to
                    // two decimals.
                    String allpos = "mag: " + strprnt + ",x: "
                            + ((int) (((X_pos * part.sampleInt + part.MinXval)) * 100)) / 100.0 + ","
                            + "y: " + ypospr;
                    g.drawString("" + allpos, CurX + 2, CurY - 2);
                }
            }
        }
    }

    /**
     * Turns a bin fraction into a frequency label: e.g. y 0.25 with sampleInt 0.01 gives 2500,
     * then 25.0. Digits past two decimals are cut from the string.
     */
    public String yvalCut(double y) {
        String ypos = Double.toString(
                ((int) ((y * 100)
                        / Math.abs(part.sampleInt))) / 100.0);

        int decpty = ypos.indexOf(".");
        int yposend = ypos.length();
        String ypospr;
        if ((yposend - decpty) > 3) {
            ypospr = ypos.substring(0, decpty + 3);
        } else {
            ypospr = ypos.substring(0, yposend);
        }

        return ypospr;
    }

    // Find value in plot at specific coordinates
    public double CoordToValue(int x, int y) {
        int Indx_X, Indx_Y;

        Indx_X = Math.round((x / frac_x));
        if (Indx_X < 0) {
            Indx_X = 0;
        }
        if (Indx_X >= ElementsToPlot) {
            Indx_X = ElementsToPlot - 1;
        }
        Indx_Y = StartYindx + CoordToIndexY(y, pheight, 2 * (EndYindx - StartYindx));
        return tf[Indx_Y][Indx_X];
    }

    /**
     * Linear scaling with rounding, e.g. x 155, width 310, length 1000 gives 500.
     */
    public int CoordToIndexX(int x, int PanelWidth, int SignalLength) {
        // Find array indix corresponding to panel position
        return Math.round((float) x * SignalLength / PanelWidth);

    }

    /**
     * FFTpoints/2 uses integer division, so callers pass an even count; the result is inverted,
     * top giving the largest index.
     */
    public int CoordToIndexY(int y, int PanelHeight, int FFTpoints) {
        // Find array index corresponding to panel position
        return Math.round((float) (PanelHeight - y) * (FFTpoints / 2) / PanelHeight);

    }

    /**
     * The repaint area spans the old and new positions plus 150 pixels to the right, to erase the
     * readout text drawn beside the cursor.
     */
    public boolean mouseMove(Event evt, int x, int y) {

        if (CursorVisible == true) {
            int prevX = Math.min(CurX, x);
            int prevY = Math.min(CurY, y);
            repaint(prevX - 8, prevY - 12, Math.abs(CurX - x) + 150, Math.abs(CurY - y) + 20);
            CurX = x;
            CurY = y;
            return true;
        } else {
            return super.mouseMove(evt, x, y);
        }
    }

    /**
     * The press point is recorded only when unzoomed; mouseDrag later checks it lies inside the
     * plot before starting a zoom.
     */
    public boolean mouseDown(Event evt, int x, int y) {
        if (!zoomed) {

            StartX = x;
            StartY = y;
            return true;
        } else {
            return super.mouseDown(evt, x, y);
        }
    }

    /**
     * A release ends a drag: inside the plot it zooms, outside it cancels. When zoomed, any click
     * resets the range to 0..signal_size. This panel's zoomed field changes only when the next
     * update calls init.
     */
    public boolean mouseUp(Event evt, int x, int y) {
        if (zooming) {
            if (x >= ini_x && x < (ini_x + pwidth) && y > ini_y && y <= (ini_y + pheight)) {
                zooming = false;
                CursorVisible = true;
                part.zoomed = true;
                CurX = x;
                CurY = y;

                int Start_X, End_X, Start_Y_indx, End_Y_indx;

                Start_X = CoordToIndexX(StartX - ini_x, pwidth, signal_size);
                End_X = CoordToIndexX(x - ini_x, pwidth, signal_size);
                Start_Y_indx = CoordToIndexY(StartY - ini_y, pheight, FFTPOINT);
                End_Y_indx = CoordToIndexY(y - ini_y, pheight, FFTPOINT);
                // The bin range is kept here because the part receives only the sample range;
                // min/max lets the drag go in any direction.
                StartYindx = Math.min(Start_Y_indx, End_Y_indx);
                EndYindx = Math.max(Start_Y_indx, End_Y_indx);

                part.iLoopStart = Math.min(Start_X, End_X);
                part.iLoopEnd = Math.max(Start_X, End_X);

                part.Spectrogram();
                repaint();
            } else {
                zooming = false;
            }
            return true;
        } else if (zoomed) {
            part.zoomed = false;
            CursorVisible = true;
            part.iLoopStart = 0;
            part.iLoopEnd = signal_size;
            part.Spectrogram();
            repaint();
            return true;
        } else {
            return super.mouseUp(evt, x, y);
        }
    }

    /**
     * Dragging starts the rubber band only when unzoomed, with the cursor shown and the press
     * point inside the plot.
     */
    public boolean mouseDrag(Event evt, int x, int y) {
        if (!zoomed) {
            if (CursorVisible == true) {
                if (StartX >= ini_x && StartX < (ini_x + pwidth) && StartY > ini_y && StartY <= (ini_y + pheight)) {
                    zooming = true;
                    repaint(Math.min(StartX, x) - 8, Math.min(StartY, y) - 12, Math.abs(StartX - x) + 40,
                            Math.abs(StartY - y) + 16);
                    CurX = x;
                    CurY = y;
                    return true;
                } else {
                    return super.mouseDrag(evt, x, y);
                }
            } else {
                return super.mouseDrag(evt, x, y);
            }
        } else {
            return super.mouseDrag(evt, x, y);
        }
    }

    /**
     * Maps t = col/maxy onto five bands: t 0 gives blue 127, t 0.3 gives cyan, t 0.6 gives yellow,
     * t 0.9 red 254, and t 1 darker red 127. The maxy 0 check catches 0/0, which would otherwise
     * reach the red branch as NaN.
     */
    private Color arraycolor(double maxy, double col) {
        int b = 0, g = 0, r = 0;
        int mult = 255;

        if (maxy == 0 && col == 0) {
            r = 0;
            g = 0;
            b = 255;
        } else if (col >= 9 * maxy / 10) { // red
            r = (int) Math.round((mult / 2) * (11 - 10 * col / maxy));
            g = 0;
            b = 0;
        } else if (col >= 6 * maxy / 10) { // yellow
            r = 255;
            // At t 0.75 green is 85*(9-7.5), rounded to 128, giving orange.
            g = (int) Math.round((mult / 3) * (9 - 10 * col / maxy));
            b = 0;
        } else if (col >= 3 * maxy / 10) { // lightish green
            r = (int) Math.round((mult / 3) * ((10 * col / maxy - 3)));
            g = 255;
            b = (int) Math.round((mult / 3) * (6 - 10 * col / maxy));
        } else if (col >= maxy / 10) { // light blue
            r = 0;
            g = (int) Math.round((mult / 2) * (10 * col / maxy - 1));
            b = 255;
        } else { // darkish blue
            r = 0;
            g = 0;
            b = (int) Math.round((mult / 2) * (1 + 10 * col / maxy));
        }

        // Clamping covers ratios outside 0..1, such as zoomed values above the full view's peak or
        // negative inputs.
        if (r < 0) {
            r = 0;
        }
        if (r > 255) {
            r = 255;
        }
        if (g < 0) {
            g = 0;
        }
        if (g > 255) {
            g = 255;
        }
        if (b < 0) {
            b = 0;
        }
        if (b > 255) {
            b = 255;
        }

        Color c = new Color(r, g, b);

        return c;

    }

    /**
     * Refreshes the copied fields right away; the drawing still waits for update.
     */
    public void newValues() {

        init();
        repaint();

    }

    /**
     * All drawing happens in update, so paint only schedules one; after an expose the cached image
     * is redrawn unless Recalculate is set.
     */
    public void paint(Graphics g) {
        repaint();
    }

}
