/*
 * Prints two sampled signals on one page through the Java print API, either stacked as two
 * separate plots (page type 1, portrait) or overlaid in one frame (page type 2, landscape).
 * Constructing the object opens the print dialog on the first print service found, and when the
 * user confirms, the printing system calls print. For each signal, print runs init and then the
 * draw methods. init copies the signal into row 0 of x and sets the shared fields maxY, minY,
 * minX, maxX and zero, which every draw method reads, so init must run before each signal is
 * drawn. Sample values reach the page through valtoPnt, which maps them to pixel rows of the
 * current frame.
 */
package veldalor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.OrientationRequested;

/**
 * Acts as its own Printable: the constructor hands this object to a PrinterJob, so all drawing
 * state lives in fields that stay set between print calls.
 */
public class GrabbingPlot2D implements Printable { 

    PlotPart part;
    int length1, length2;
    int sigType1, sigType2;
    double[] y1, y2;
    /**
     * Two rows wide enough for the longer signal; init writes the signal being drawn into row 0
     * and nothing in this class writes row 1, so row 1 stays zero.
     */
    double[][] x = null;
    /**
     * Only sigSize[0] is assigned in this class: it holds the sample count of the signal being
     * drawn and caps maxX in setAxis, while sigSize[1] keeps its initial 0.
     */
    int sigSize[] = new int[2];
    
    /**
     * Magnitude bound: axis limits, and in getMax and getMin the stored sample values, are clipped
     * to plus or minus this value.
     */
    final double limit = 100000;
    
    /**
     * Signal type codes compared with sigType1 and sigType2: time signals are indexed by sample,
     * and frequency signals are labelled in radians from 0 to 2π.
     */
    final int TIMESIG = 1;
    final int FREQSIG = 2;
    
    String plotType, scale, plotParam1, xlabel1, ylabel, title1, xlabel2, plotParam2, title2;
    boolean gridf;
    
    int yc, xc;
    /**
     * Frame margins in pixels (left, right, top, bottom); the frame spans xb1..xt-xb2 across and
     * yb1..yt-yb2 down, so a portrait frame is 390 by 273.
     */
    int xb1=63, xb2=17, yb1=20, yb2=20;
    /**
     * Current vertical axis range, reset to -1..1 between the two stacked plots.
     */
    double maxY = 1.0, minY = -1.0;
    /**
     * maxX and minX bound the sample window, indices minX up to but not including maxX; zero is
     * the pixel row of the value 0 inside the frame, before any yxbias offset.
     */
    int maxX, minX, zero;
    /**
     * Drawing area size for one plot: portrait defaults, replaced in the constructor for
     * landscape.
     */
    int xt = 470;
    int yt = 313;
    /**
     * Vertical offset added to every row of the second stacked plot; it is set to yt + 20 only in
     * the page type 1 branch of print, so for page type 2 it stays 0 and dim 2 draws into the same
     * frame as dim 1.
     */
    int yxbias;
    
    /**
     * Equals 1 until init first allocates x, then 2, so later calls reuse the same array.
     */
    int FirstPlot = 1;
    
    final static BasicStroke stroke = new BasicStroke(1.0f);
	/**
	 * Dash pattern of 1.5 units drawn followed by 1.5 units skipped, used by drawDashedLine.
	 */
	final static float dash1[] = {1.5f};
	final static BasicStroke dashed =
        new BasicStroke(1.0f,
                        BasicStroke.CAP_BUTT,
                        BasicStroke.JOIN_MITER,
                        10.0f, dash1, 0.0f);
    /**
     * Line styles: 1 draws a signal with solid strokes, any other value with dashed strokes.
     */
    int linetype1, linetype2;
    /**
     * 1 gives two stacked portrait plots and 2 one landscape frame; with any other value no
     * orientation is requested and print draws nothing but still reports the page.
     */
    int pgtype;
    
    /**
     * Requested axis limits per signal, X in samples for time signals and in radians for frequency
     * signals; init corrects these fields in place, so later calls see the corrected values.
     */
    double Xmin1, Xmax1, Ymin1, Ymax1;
    double Xmin2, Xmax2, Ymin2, Ymax2;
    
    /**
     * Stores the plot description, then runs the print dialog and print job itself, so every field
     * print reads has to be assigned before the job setup at the end.
     */
    public GrabbingPlot2D(String partname1, String partname2, int sigType1, int sigType2, int length1, int length2,
                double[] y1, double[] y2, String plotType, boolean gridf, String xlabel1, String xlabel2, String scale,
                String plotParam1, String plotParam2, int linetype1, int linetype2, int pgtype, double Xmin1, double Xmax1, double Ymin1, double Ymax1,
                double Xmin2, double Xmax2, double Ymin2, double Ymax2) {
        
        this.part = part;
        sigSize[0] = length1;  
        this.length1 = length1;
        this.length2 = length2;
        this.y1 = y1; this.y2 = y2; 
        this.plotType = plotType; 
        this.gridf = gridf; 
        this.sigType1 = sigType1;
        this.sigType2 = sigType2;
        this.scale = scale;
        this.plotParam1 = plotParam1;
        this.plotParam2 = plotParam2;
        title1 = partname1;
        title2 = partname2;
        this.xlabel1 = xlabel1;
        this.xlabel2 = xlabel2;
        this.linetype1 = linetype1; 
        this.linetype2 = linetype2;
        this.pgtype = pgtype;
        this.Xmin1 = Xmin1;
        this.Xmax1 = Xmax1;
        this.Ymin1 = Ymin1;
        this.Ymax1 = Ymax1;
        
        this.Xmin2 = Xmin2;
        this.Xmax2 = Xmax2;
        this.Ymin2 = Ymin2;
        this.Ymax2 = Ymax2;
        
        // The orientation goes into the attribute set used for both the dialog and the job, and
        // the matching drawing size is set beside it so the frame fits the page.
        PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
        if (pgtype == 2) {
            aset.add(OrientationRequested.LANDSCAPE);
            xt = 640;
            yt = 460;
        }
        else if (pgtype == 1) {
            aset.add(OrientationRequested.PORTRAIT);
            xt = 470;
            yt = 313;
        }
        
        PrinterJob pj = PrinterJob.getPrinterJob();
        pj.setPrintable(this);
        // Uses the first service found; when there is none, no dialog appears and nothing prints.
        PrintService[] services = PrinterJob.lookupPrintServices();
        if (services.length > 0) {
            try {
                pj.setPrintService(services[0]);
                // printDialog returns false when the user cancels, and then print is not called; a
                // PrinterException is only written to standard error.
                if (pj.printDialog(aset)) {
                    pj.print(aset);
                }
            } catch (PrinterException pe) { System.err.println(pe); }
        }
    }
    
    @Override
    public int print(Graphics g, PageFormat pf, int pageIndex) {
        // Everything fits on page 0; any other index returns NO_SUCH_PAGE, which ends the job
        // after one page.
        if (pageIndex == 0) {
            Graphics2D g2d = (Graphics2D)g;
            // Moves the origin to the corner of the printable area, so all pixel coordinates below
            // are relative to it.
            g2d.translate(pf.getImageableX(), pf.getImageableY());
            
            // Stacked layout: signal 1 goes in the upper frame and signal 2 in a frame yxbias rows
            // lower, each with its own axes, scale, labels and title.
            if (pgtype == 1) {
                sigSize[0] = length1;
                init(1);
                ylabel = plotParam1;
                // init() is called twice; as init finds the zero row after setAxis, the second
                // call gives the same limits and zero row as the first.
                init(1);
                drawAxis(g2d,1);
                drawScale(g2d,1);
                drawXlabel(g2d, 1);
                drawYlabel(g2d, 1);
                drawTitle(g2d, 1);
                // Skips an empty window: with two time signals of 100 samples, Xmin1 = 150 and
                // Xmax1 = 200 give minX 150 and maxX 100.
                if (maxX - minX > 0)
                    drawFunction(g2d, 1, linetype1);
                
                // Clears the first plot's axis state so none of it carries into the second plot's
                // init.
                maxY = 1.0; minY = -1.0; maxX = 0; minX = 0; zero = 0;
                sigSize[0] = length2;
                ylabel = plotParam2;
                // The second frame starts 20 rows below the bottom of the first drawing area.
                yxbias = yt + 20;
                init(2);
                // The repeated call gives the same result, as above.
                init(2);
                drawAxis(g2d,2);
                drawScale(g2d,2);
                drawXlabel(g2d, 2);
                drawYlabel(g2d, 2);
                drawTitle(g2d, 2);
                if (maxX - minX > 0)
                    drawFunction(g2d, 2, linetype2);
            }
            else if (pgtype == 2) {
                // Overlay layout: the signal with the larger Ymax draws the frame, scale and
                // labels, and init picks that signal's limits for both signals, so the second
                // drawFunction reuses the same axes.
                if (Ymax1 >= Ymax2) {
                    ylabel = plotParam1;
                    sigSize[0] = length1;
                    init(1);
                    drawAxis(g2d,1);
                    drawScale(g2d,1);
                    drawXlabel(g2d, 1);
                    drawYlabel(g2d, 1);
                    drawTitle(g2d, 1);
                    if (maxX - minX > 0)
                        drawFunction(g2d, 1, linetype1);
                    // Copies signal 2 into row 0 but keeps signal 1's limits and sigSize[0];
                    // yxbias is 0 here, so the curve lands in the same frame.
                    init(2);
                    drawFunction(g2d, 2, linetype2);
                }
                else {
                    ylabel = plotParam2;
                    sigSize[0] = length2;
                    init(2);
                    drawAxis(g2d,2);
                    drawScale(g2d,2);
                    drawXlabel(g2d, 2);
                    drawYlabel(g2d, 1);
                    drawTitle(g2d, 2);
                    if (maxX - minX > 0)
                        drawFunction(g2d, 2, linetype2);
                    init(1);
                    drawFunction(g2d, 1, linetype1);
                }
            }
            
            return Printable.PAGE_EXISTS;
        }
        else return Printable.NO_SUCH_PAGE;
    }
    
    /**
     * Prepares axis state for one signal. It fills row 0 of x from y1 (dim 1) or y2 (dim 2),
     * corrects the requested limits and sets the Y range and sample window through setAxis, then
     * finds the zero row. For page type 2 the limits come from the signal with the larger Ymax
     * whatever dim is; for page type 1 they come from the dim's own signal.
     */
    private void init(int dim) {
        
        // Copy the selected signal into row 0 of the data array
        if (dim == 1) {
            if (FirstPlot == 1) {
                // The width is that of the longer signal, so either fits; the shorter one is
                // padded with zeros, not left with the other signal's samples.
                x = new double[2][Math.max(y1.length, y2.length)];
                FirstPlot = 2;
            }
            for (int i = 0; i < x[0].length; i++) {
                x[0][i] = i < y1.length ? y1[i] : 0;
            }
        }
        else {
            if (FirstPlot == 1) {
                x = new double[2][Math.max(y1.length, y2.length)];
                FirstPlot = 2;
            }
            for (int i = 0; i < x[0].length; i++) {
                x[0][i] = i < y2.length ? y2[i] : 0;
            }
        }

        // With sigSize[1] always 0, this tests for an empty current signal, which gets a default
        // range of -1..1 over samples 0..1.
        if (sigSize[0] == 0 && sigSize[1] == 0) {
            maxY = 1.0; minY = -1.0; minX = 0; maxX = 1;
        }
        else {
            if (pgtype == 2) {
                if (Ymax1 >= Ymax2) {
                    // Corrections are written back to the fields: an empty or reversed X range
                    // starts at 0, and a reversed Y range is widened to reach zero, so Ymin1 = 4,
                    // Ymax1 = 2 becomes 0..2 and Ymin1 = -1, Ymax1 = -3 becomes -1..0.
                    if (Xmin1 >= Xmax1) {
                        Xmin1 = 0;
                    }
                    if (Ymin1 >= Ymax1) {
                        if (Ymax1 > 0) {
                            Ymin1 = 0;
                        }
                        else if (Ymax1 < 0) {
                            Ymax1 = 0;
                        }
                    }
                    // X is capped at 256 samples for time signals and at 2π radians for frequency
                    // signals.
                    if (sigType1 == TIMESIG && Xmax1 > 256.00) {
                        Xmax1 = 256.00;
                    }
                    else if (sigType1 == FREQSIG && Xmax1 > (2 * Math.PI)) {
                        Xmax1 = 2 * Math.PI;
                    }
                    setAxis(Xmin1, Xmax1, Ymin1, Ymax1);
                }
                else {
                    if (Xmin2 >= Xmax2) {
                        Xmin2 = 0;
                    }
                    if (Ymin2 >= Ymax2) {
                        if (Ymax2 > 0) {
                            Ymin2 = 0;
                        }
                        else if (Ymax2 < 0) {
                            Ymax2 = 0;
                        }
                    }
                    if (sigType2 == TIMESIG && Xmax2 > 256.00) {
                        Xmax2 = 256.00;
                    }
                    else if (sigType2 == FREQSIG && Xmax2 > (2 * Math.PI)) {
                        Xmax2 = 2 * Math.PI;
                    }
                    setAxis(Xmin2, Xmax2, Ymin2, Ymax2);
                }
            }
            else {
                // Same corrections, but the limits are chosen by dim so each stacked plot gets its
                // own.
                if (dim == 1) {
                    if (Xmin1 >= Xmax1) {
                        Xmin1 = 0;
                    }
                    if (Ymin1 >= Ymax1) {
                        if (Ymax1 > 0) {
                            Ymin1 = 0;
                        }
                        else if (Ymax1 < 0) {
                            Ymax1 = 0;
                        }
                    }
                    if (sigType1 == TIMESIG && Xmax1 > 256.00) {
                        Xmax1 = 256.00;
                    }
                    else if (sigType1 == FREQSIG && Xmax1 > (2 * Math.PI)) {
                        Xmax1 = 2 * Math.PI;
                    }
                    setAxis(Xmin1, Xmax1, Ymin1, Ymax1);
                }
                else {
                    if (Xmin2 >= Xmax2) {
                        Xmin2 = 0;
                    }
                    if (Ymin2 >= Ymax2) {
                        if (Ymax2 > 0) {
                            Ymin2 = 0;
                        }
                        else if (Ymax2 < 0) {
                            Ymax2 = 0;
                        }
                    }
                    if (sigType2 == TIMESIG && Xmax2 > 256.00) {
                        Xmax2 = 256.00;
                    }
                    else if (sigType2 == FREQSIG && Xmax2 > (2 * Math.PI)) {
                        Xmax2 = 2 * Math.PI;
                    }
                    setAxis(Xmin2, Xmax2, Ymin2, Ymax2);
                }
            }
        }       
        // zero is computed from maxY and minY as set just above.
        getZeroLoc(dim);
    }
    
    /**
     * Sets the vertical range directly and converts the X limits to a sample window. Frequency
     * limits in radians become sample indices by x·N/(2π) with N = sigSize[0]; for N = 512, a
     * limit of π gives 256. Which signal's type decides the conversion depends on Ymax1 >= Ymax2,
     * not on the caller.
     */
    public void setAxis(double xmin, double xmax, double ymin, double ymax) {
        
        maxY = ymax;
        minY = ymin;
        if (Ymax1 >= Ymax2) {
            if (sigType1 == FREQSIG) { xmin = xmin * sigSize[0] / (2 * Math.PI);
                                       xmax = xmax * sigSize[0] / (2 * Math.PI); }
        }
        else
            if (sigType2 == FREQSIG) { xmin = xmin * sigSize[0] / (2 * Math.PI);
                                       xmax = xmax * sigSize[0] / (2 * Math.PI); }
        // The window ends at the last sample, so a short signal is not read past its end.
        maxX = (int)Math.min(Math.round(xmax), sigSize[0]);
        // minX is not bounded by the signal length, so a start beyond maxX leaves an empty window
        // for which drawFunction's loops do not run.
        minX = (int)Math.round(xmin);
    }
    
    /**
     * Derives limits from the data instead of the requested ones: X covers every sample of the
     * longer row, and Y comes from the extremes of both rows rounded outward by maxminGraphV. Data
     * from -0.37 to 340 gives minG -0.4 and maxG 400, a range crossing zero, so minY = -0.4 and
     * maxY = 400.
     */
    private void calcLimits() {
        
        minX = 0;
        maxX = Math.max(sigSize[0], sigSize[1]);
        
        double maxG1 = Math.max(getMax(0), getMax(1));
        double minG1 = Math.min(getMin(0), getMin(1));
        
        double maxG = maxminGraphV(maxG1, "Max");
        double minG = maxminGraphV(minG1, "Min");
        
        int cnt = 0;
        
        // All-zero data gives -1..1, data on one side of zero pins that side's bound to 0, and
        // data crossing zero keeps both rounded extremes.
        if (maxG == 0.0 && minG == 0.0) {
            maxY = 1.0; minY = -1.0; 
        }
        else if (maxG > 0.0 && minG >= 0.0) { // All data > 0
            maxY = maxG;
            minY = 0.0f;
        }
        else if (maxG <= 0.0 && minG < 0.0) { // All data < 0
            maxY = 0.0f;
            minY = minG;
        }
        else { // Data crosses zero
            maxY = maxG;
            minY = minG;
        }
        
        if (maxY > limit) maxY = limit;
        if (minY < -limit) minY = -limit;
    }
    
    /**
     * Largest of the first sigSize[k] values in row k, clipping any value above limit in the array
     * itself; with a size of 0 it returns -1.0e20.
     */
    private double getMax(int k) {
        
        double maxV = -1.0e20;
        for (int i = 0; i < sigSize[k]; i++) {
            if (x[k][i] > limit)
                x[k][i] = limit;
            if (x[k][i] > maxV)
                maxV = x[k][i];
        }
        return(maxV);   
    }
    
    /**
     * Mirror of getMax: the smallest value, clipping values below -limit in place; with a size of
     * 0 it returns 1.0e20.
     */
    private double getMin(int k) {
        
        double minV = 1.0e20;
        for (int i = 0; i < sigSize[k]; i++) {
            if(x[k][i] < -limit) 
                x[k][i] = -limit;
            if (x[k][i] < minV) 
                minV = x[k][i];
        }
        return(minV);    
    }
    
    /**
     * Rounds a bound outward to one significant digit. The magnitude is scaled by tens into 1..10
     * while count records the steps. The mantissa is then rounded away from zero for a positive
     * "Max" or a negative "Min", and toward zero otherwise. So 340 as "Max" gives 400 and 340 as
     * "Min" gives 300.
     */
    private double maxminGraphV(double valx, String mm) {    //"Max" or "Min"
        int sign = 1, psign = 1, count = 0; 
        
        // Zero returns 0, and magnitudes above limit return plus or minus limit without rounding.
        if (valx == 0) return(0);
        else if(valx > 0) sign = 1;
        else sign = -1;
        
        double val = Math.abs(valx);
        if (val > limit) return(sign * limit);
        else if (val < 1.0) {
            while (val < 1) {
                val = val * 10;
                count++;
            }
            psign = -1;
        }
        else if (val > 10.0) {
            while (val > 10) {
                val = val / 10;
                count++;
            }
            psign = 1;
        }
        
        if ((mm == "Max" && sign == 1 ) || (mm == "Min" && sign == -1)) {
            // An exact value moves one step further so the bound never equals the data: 300 as
            // "Max" gives 400, and 5 (mantissa 5, count 0) gives 6.
            if (valx == sign * Math.ceil(val) * Math.pow(10,(psign*count)))
                val = val + 1;
            return(sign * Math.ceil(val) * Math.pow(10,(psign*count)));
        }
        else {
            // Toward-zero mirror: 300 as "Min" gives 200.
            if (valx == sign * Math.floor(val) * Math.pow(10,(psign*count)))
                val = val - 1;
            return(sign * Math.floor(val) * Math.pow(10,(psign*count)));
        }
    }
    
    /**
     * Finds the frame row of the value 0 from maxY and minY, measured from the frame top without
     * yxbias. A maxY of 0 or a range wholly below zero puts it at the top edge yb1; a minY of 0 or
     * a range wholly above zero puts it at the bottom edge. A range across zero splits the height
     * in the ratio |maxY| : |minY|: in portrait, maxY = 3 and minY = -1 give 273·3/4 = 204.75,
     * truncated to 204, plus 20, so row 224.
     */
    private void getZeroLoc(int dim) {
        double height = yt-yb1-yb2;
        if (dim == 1) {
            if (maxY == 0.0)      zero = yb1;
            else if (minY == 0.0) zero = (int)height + yb1;
            else if (maxY < 0.0 && minY < 0.0) {
                zero = yb1;
            }
            else if (maxY > 0.0 && minY > 0.0) {
                zero = (int)((height) + yb1);
            }
            else {
                zero = (int)(height*Math.abs(maxY) / (Math.abs(maxY) + Math.abs(minY)))+yb1;
            }
        }
        else {
            if (maxY == 0.0)      zero = yb1;
            else if (minY == 0.0) zero = (int)height + yb1;
            else if (maxY < 0.0 && minY < 0.0) {
                zero = yb1;
            }
            else if (maxY > 0.0 && minY > 0.0) {
                zero = (int)((height) + yb1);
            }
            else {
                zero = (int)(height*Math.abs(maxY) / (Math.abs(maxY) + Math.abs(minY)))+yb1;
            }
        }
    }
    
    /**
     * Formats a value as a mantissa and a power of ten, the mantissa cut (not rounded) to two
     * decimals: 250 gives "2.5E2", -250 gives "-2.5E2", and magnitudes from 1 to 10 keep exponent
     * 0.
     */
    private String norm2Exp(double valx) {   
        int sign = 1, psign = 1, count = 0; 
        
        if (valx == 0) return("0.0E0");
        else if(valx > 0) sign = 1;
        else sign = -1;
        
        double val = Math.abs(valx);

        if (val < 1.0) {
            while (val < 1) {
                val = val * 10;
                count++;
            }
            psign = -1;
        }
        else if (val > 10.0) {
            while (val > 10) {
                val = val / 10;
                count++;
            }
            psign = 1;
        }
    
        return("" + (int)(sign * val * 100) / 100.0 + "E" + ""+(psign*count));
    }
    
    /**
     * Maps a data value to a page row in the current frame, larger values giving smaller rows, and
     * pins values outside minY..maxY to the top or bottom edge. Ranges on one side of zero map
     * linearly over the full height. A range across zero maps positive values between the top edge
     * and the zero row, and negative values between the zero row and the bottom edge, so 0 lands
     * exactly on zero.
     */
    private int valtoPnt(double xin) {
        int pnt = 0;
        
        double height = yt - yb1 - yb2;
        
        // Portrait example with minY = 0 and maxY = 2: the value 1 gives 20 + 0.5·273 = 156.5,
        // rounded to row 157.
        if (maxY > 0 && minY >= 0) {
            if (xin >= minY && xin <= maxY)
                pnt = (int)Math.round(yb1 + (1 - (xin - minY) / (maxY - minY)) * height);
            else if (xin > maxY)
                pnt = yb1;
            else
                pnt = (int)height + yb1;
        }
        else if (maxY <= 0 && minY < 0) {
            if (xin >= minY && xin <= maxY)
                pnt = (int)Math.round(yb1 + ((xin - maxY) / (minY - maxY)) * height);
            else if (xin > maxY)
                pnt = yb1;
            else
                pnt = (int)height + yb1;
        }
        else {
            // With maxY = 3, minY = -1 and zero = 224, the value 1 maps to 20 + (2/3)·204 = 156,
            // and -1 maps to the bottom row 293.
            if (xin >= minY && xin <= maxY) {
                if (xin > 0) 
                    pnt = (int)Math.round(yb1 + (1-xin/maxY) * (zero-yb1));
                else if (xin < 0) 
                    pnt = (int)Math.round(height*xin/minY + (zero-yb1)*(1-xin/minY) + yb1);
                else
                    pnt = Math.round(zero);
            }
            else if (xin > maxY)
                pnt = yb1;
            else
                pnt = (int)height + yb1;
        } 
        
        return(pnt);
    }
    
    /**
     * Draws three light grey lines each way, splitting the frame into quarters; dim 2 shifts the
     * rows by yxbias.
     */
    private void drawGrid(Graphics2D g2d, int dim) {
         g2d.setColor(Color.lightGray);
        
        // Integer division: a portrait frame gets steps of 68 rows and 97 columns.
        int ystp = (yt - yb1 - yb2)/4;
        int xstp = (xt - xb1 - xb2)/4;
        
        for(int i = 1; i <= 3; i++) {
            if (dim == 1) {
                // Horiz. gridlines
                g2d.drawLine(xb1, yb1 + i*ystp, xt - xb2, yb1 + i*ystp);

                // Vertical gridlines
                g2d.drawLine(xb1 + i*xstp, yt - yb2, xb1 + i*xstp, yb1);
            }
            else {
                // Horiz. gridlines
                g2d.drawLine(xb1, yb1 + i*ystp + yxbias, xt - xb2, yb1 + i*ystp + yxbias);

                // Vertical gridlines
                g2d.drawLine(xb1 + i*xstp, yt - yb2 + yxbias, xb1 + i*xstp, yb1 + yxbias);
            }
        }
    }
    
    /**
     * Draws the tick marks on both sides of the frame, their labels and, when gridf is set, light
     * grey grid lines. Y ticks step ystp rows outward from the zero row in both directions, each
     * drawn only if it passes the row tests below. X ticks are seven unlabelled marks on the top
     * and bottom edges at eighths of the width.
     */
    private void drawScale(Graphics2D g2d, int dim) {  
        
        g2d.setColor(Color.red);
        
        double maxYOfLength = (yt-yb1-yb2 - zero );
        double minYOfLength = (Math.abs( ( zero - (yt-yb1-yb2) ) ) );
        
        int nsy = 4;
        int nsx = 8;
        // Tick step in data units: the whole span divided into nsy parts. Example: -1..3 gives 1
        // per tick. Ticks count from the value at the zero row: minY when the range lies above
        // zero, maxY when below it, else 0.
        double rangeY = (maxY - minY)/(nsy);
        double base = minY > 0 ? minY : (maxY < 0 ? maxY : 0);
        
        // With maxY = 3, minY = -1 and zero = 224, the tick below zero fails its test (292 is not
        // under 283). The ticks above land at rows 156 and 88, labelled "1.0E0" and "2.0E0", and
        // row 20 fails the test against 30.
        int ystp = (yt - yb1 - yb2)/nsy;
        int xstp = (xt - xb1 - xb2)/nsx;
        
        String scale = "";
        double temp = (length1) / nsx;
        int temp1 = (int)Math.round(temp);
        
        for(int i = 1; i <= nsy; i++) {
            // Labels below the zero row are left out when minY is exactly 1.0, and those above
            // when maxY is exactly -1; the tick marks are still drawn.
            if(dim == 1) {
                // Ysection scale
                if (zero + ystp*i < (yt - yb1 - yb2) + 10) {
                    g2d.drawLine(xb1 - 3, zero + i*ystp, xb1 + 3, zero + i*ystp);
                    double t1 = -i;
                    if (minY != 1.0)
                        g2d.drawString(norm2Exp(base + rangeY*t1), 17, zero + i*ystp);  
                    g2d.drawLine(xt - xb2 + 3, zero + i*ystp, xt - xb2 - 3, zero + i*ystp);
                    // The colour goes back to red after each grid line so the following ticks and
                    // labels keep the scale colour.
                    if (gridf) {
                        g2d.setColor(Color.lightGray);
                        g2d.drawLine(xb1 + 5, zero + i*ystp, xt - xb2, zero + i*ystp);
                        g2d.setColor(Color.red);
                    }
                }
                
                if (zero - ystp*i > yb1 + 10) {
                    g2d.drawLine(xb1 - 3, zero - i*ystp, xb1 + 3, zero - i*ystp);
                    double t1 = i;                
                    if (maxY != -1)
                        g2d.drawString(norm2Exp(base + rangeY*t1), 20, zero - i*ystp);
                    g2d.drawLine(xt - xb2 + 3, zero - i*ystp, xt - xb2 - 3, zero - i*ystp);  
                    if (gridf) {
                        g2d.setColor(Color.lightGray);
                        g2d.drawLine(xb1 + 5, zero - i*ystp, xt - xb2, zero - i*ystp);
                        g2d.setColor(Color.red);
                    }
                }
            }
            else {
                // Same ticks for the lower frame with every row shifted by yxbias; the tests
                // themselves use the unshifted zero row.
                if (zero + ystp*i < (yt - yb1 - yb2) + 10) {
                    g2d.drawLine(xb1 - 3, zero + i*ystp + yxbias, xb1 + 3, zero + i*ystp + yxbias);
                    double t1 = -i;
                    if (minY != 1.0)
                        g2d.drawString(norm2Exp(base + rangeY*t1), 17, zero + i*ystp + yxbias);  
                    g2d.drawLine(xt - xb2 + 3, zero + i*ystp + yxbias, xt - xb2 - 3, zero + i*ystp + yxbias); 
                    if (gridf) {
                        g2d.setColor(Color.lightGray);
                        g2d.drawLine(xb1 + 5, zero + i*ystp + yxbias, xt - xb2, zero + i*ystp + yxbias);
                        g2d.setColor(Color.red);
                    }
                }
                
                if (zero - ystp*i > yb1 + 10) {
                    g2d.drawLine(xb1 - 3, zero - i*ystp + yxbias, xb1 + 3, zero - i*ystp + yxbias);
                    double t1 = i;                
                    if (maxY != -1)
                        g2d.drawString(norm2Exp(base + rangeY*t1), 20, zero - i*ystp + yxbias);
                    g2d.drawLine(xt - xb2 + 3, zero - i*ystp + yxbias, xt - xb2 - 3, zero - i*ystp + yxbias);
                    if (gridf) {
                        g2d.setColor(Color.lightGray);
                        g2d.drawLine(xb1 + 5, zero - i*ystp + yxbias, xt - xb2, zero - i*ystp + yxbias);
                        g2d.setColor(Color.red);
                    }
                }
            }
        } 
       
        // Draw xsection scale
        for(int i = 1; i <= nsx-1; i++) {
            
            // Marks sit at columns xb1 + i·xstp; a portrait frame gets a step of 48 columns
            // (390/8, truncated).
            if (dim == 1) {
                g2d.drawLine(xb1 + i*xstp, yt - yb1 - 3, xb1 + i*xstp, yt - yb1 + 3);                
            }
            else {
                g2d.drawLine(xb1 + i*xstp, yt - yb1 - 3 + yxbias, xb1 + i*xstp, yt - yb1 + 3 + yxbias);
            }
            
            scale = scale + temp1*i;
            scale = "";
            
            if (dim == 1) {
                g2d.drawLine(xb1 + i*xstp, yb1 + 3, xb1 + i*xstp, yb1 - 3);
            }
            else {
                g2d.drawLine(xb1 + i*xstp, yb1 + 3 + yxbias, xb1 + i*xstp, yb1 - 3 + yxbias);
            }
            
            if (gridf) {
                g2d.setColor(Color.lightGray);
                if (dim == 1) {
                    g2d.drawLine(xb1+i*xstp, yt-yb1-3, xb1+i*xstp, yb1 + 3);
                }
                else {
                    g2d.drawLine(xb1+i*xstp, yt-yb1-3 + yxbias, xb1+i*xstp, yb1 + 3 + yxbias);
                }
                g2d.setColor(Color.red);
            }
        }
        
    }

    /**
     * Draws the frame rectangle, a "0.0" mark at the zero row when the range crosses zero, the
     * maxY and minY labels at the top and bottom left, and the window's first and last sample
     * under the frame ends.
     */
    private void drawAxis(Graphics2D g2d, int dim) {
        
        g2d.setColor(Color.red);
        
        if (dim == 1) {
            g2d.drawRect(xb1, yb1, xt - xb1 - xb2, yt - yb1 - yb2);
        }
        else {
            g2d.drawRect(xb1, yb1 + yxbias, xt - xb1 - xb2, yt - yb1 - yb2);
        }
        
        if (minY < 0.0 && maxY > 0.0) {
            if (dim == 1) {
                g2d.drawString("0.0", xb1 - 31, zero + 4);
                g2d.drawLine(xb1, zero, xb1 + 5, zero);
                g2d.drawLine(xt - xb2, zero, xt - xb2 - 5, zero);
            }
            else {
                g2d.drawString("0.0", xb1 - 31, zero + 4 + yxbias);
                g2d.drawLine(xb1, zero + yxbias, xb1 + 5, zero + yxbias);
                g2d.drawLine(xt - xb2, zero + yxbias, xt - xb2 - 5, zero + yxbias);
            }
        }
        if (dim == 1) {
            g2d.drawString(norm2Exp(maxY), xb1 - 43, 3*yb1/4 + 10);
            g2d.drawString(norm2Exp(minY), xb1 - 46, yt-yb2);
            if (sigType1 == FREQSIG) {
                // Frequency windows are labelled in radians, index·2π/N cut to two decimals: with
                // N = 512 and maxX = 256 the label reads 3.14.
                g2d.drawString("" + (int)(200 * minX * Math.PI / sigSize[0]) / 100.0, 3*xb1/4 + 7, yt-5);
                g2d.drawString("" + (int)(200 * maxX * Math.PI / sigSize[0]) / 100.0, xt-3*xb2/2-2, yt-5);
            }
            else {
                g2d.drawString("" + minX, 3*xb1/4 + 7, yt-5);
                g2d.drawString("" + maxX, xt-3*xb2/2-2, yt-5);
            }
        }
        else {
            g2d.drawString(norm2Exp(maxY), xb1 - 43, 3*yb1/4 + 10 + yxbias);
            g2d.drawString(norm2Exp(minY), xb1 - 46, yt-yb2 + yxbias);
            if (sigType2 == FREQSIG) {
                g2d.drawString("" + (int)(200 * minX * Math.PI / sigSize[0]) / 100.0, 3*xb1/4 + 7, yt-5 + yxbias);
                g2d.drawString("" + (int)(200 * maxX * Math.PI / sigSize[0]) / 100.0, xt-3*xb2/2-2, yt-5 + yxbias);
            }
            else {
                g2d.drawString("" + minX, 3*xb1/4 + 7, yt-5 + yxbias);
                g2d.drawString("" + maxX, xt-3*xb2/2-2, yt-5 + yxbias);
            }
        }
    }
    
    private void drawFunction(Graphics2D g2d, int dim, int line) {       

        if ("cont.".equals(plotType)) {
            int xstp1, xstp2;
            int i, j = 1;
            for(i = minX + 1; i < maxX; i++) { 
                
                // Segment j runs from step j-1 to step j of maxX - minX equal steps, so the last
                // sample does not reach the right edge: 4 samples over 390 columns sit at offsets
                // 0, 98, 195 and 293.
                xstp1 = (int)Math.round(((j-1)*(xt-xb1-xb2)) / (double)(maxX - minX)) + xb1;
                xstp2 = (int)Math.round((j*(xt-xb1-xb2)) / (double)(maxX - minX)) + xb1; 
                g2d.setColor(Color.blue);

                if (line == 1) {
                    if (dim == 1)
                        g2d.drawLine(xstp1, valtoPnt(x[0][i-1]), xstp2, valtoPnt(x[0][i]));
                    else 
                        g2d.drawLine(xstp1, valtoPnt(x[0][i-1])+yxbias, xstp2, valtoPnt(x[0][i])+yxbias);
                }
                else {
                    if (dim == 1)
                        drawDashedLine(g2d,xstp1, valtoPnt(x[0][i-1]), xstp2, valtoPnt(x[0][i]));
                    else
                        drawDashedLine(g2d,xstp1, valtoPnt(x[0][i-1])+yxbias, xstp2, valtoPnt(x[0][i])+yxbias);
                }
                j++;
            }
        }
        else {
            int xstp2;
            int i, j = 0;
            for(i = minX; i < maxX; i++ ) {
                // All operands are int, so the division truncates before Math.round: 4 samples
                // over 390 columns put the stems at offsets 0, 97, 195 and 292.
                xstp2 = Math.round(((j*(xt-xb1-xb2)) / (maxX - minX))) + xb1; 
                g2d.setColor(Color.blue);
                if (line == 1) {
                    if (dim == 1)
                        g2d.drawLine(xstp2, zero, xstp2, valtoPnt(x[0][i]));
                    else 
                        g2d.drawLine(xstp2, zero+yxbias, xstp2, valtoPnt(x[0][i])+yxbias);
                }
                else {
                    if (dim == 1)
                        drawDashedLine(g2d,xstp2, zero, xstp2, valtoPnt(x[0][i]));
                    else 
                        drawDashedLine(g2d,xstp2, zero+yxbias, xstp2, valtoPnt(x[0][i])+yxbias);
                }
                j++;
            }
        }
    }
    
    /**
     * Places the X label near the centre under the frame; frequency labels start 20 columns
     * further left than time labels.
     */
    private void drawXlabel(Graphics2D g2d, int dim) {
        g2d.setColor(Color.red);
        if (dim == 1) {
            if (sigType1 == FREQSIG)    
                g2d.drawString(xlabel1, xb1 + (xt-xb1-xb2)/2 - 15 - 15, yt-yb2/3);
            else 
                g2d.drawString(xlabel1 ,xb1 + (xt-xb1-xb2)/2 - 15 + 5, yt-yb2/3);
        }
        else {
            if (sigType2 == FREQSIG)    
                g2d.drawString(xlabel2, xb1 + (xt-xb1-xb2)/2 - 15 - 15, yt-yb2/3 + yxbias);
            else 
                g2d.drawString(xlabel2 ,xb1 + (xt-xb1-xb2)/2 - 15 + 5, yt-yb2/3  + yxbias);            
        }
    }
    
    /**
     * Writes the Y label vertically along the left edge. After rotating by -π/2, a string drawn at
     * (a, 9) lands at page column 9 and row -a, reading upward. Portrait dim 1 uses 55 - 257, so
     * the text starts at row 202. For dim 2, lablebias subtracts yxbias, moving the text down by
     * that amount into the lower frame; each known label gets its own offset.
     */
    private void drawYlabel(Graphics2D g2d, int dim) {
        g2d.setColor(Color.red);
        int lablebias;
        
        if (pgtype == 1) {
            lablebias = 55;
            if (dim == 2) {
                lablebias = -yxbias + 55;
            }
        }
        else lablebias = 0;
        
        
        String label;
        
        label = ylabel;
        g2d.rotate(-Math.PI/2);
        
        if (ylabel == "Amplitude") {
            if (scale == "dB") {
                g2d.drawString(label, lablebias-257, 9);
            }
            else {
                g2d.drawString(label, lablebias-257, 9); 
            }
        }
        else if (ylabel == "Amplitude^2") {
            if (scale == "dB") {
                g2d.drawString(label, lablebias-263, 9);
            }
            else {
                g2d.drawString(label, lablebias-263, 9);
            }
        }
        else if (ylabel == "Imag.") {
            if (scale == "dB") {
                g2d.drawString(label, lablebias-243, 9);
            }
            else {
                g2d.drawString(label, lablebias-243, 9);
            }
        } 
         else if (ylabel == "Real") {
            if (scale == "dB") {
                g2d.drawString(label, lablebias-242, 9);
            }
            else {
                g2d.drawString(label, lablebias-242, 9);
            }
        }
        else if (ylabel == "Phase") {
            // For "Phase", text is drawn only when scale is "degrees" or "rads".
            if (scale == "degrees") {
                g2d.drawString(label, lablebias-248, 9);
            }
            else if (scale == "rads") {
                g2d.drawString(label, lablebias-248, 9);
            }
        }
        else {
            g2d.drawString(label, lablebias-257, 9);
        }
        // Undoes the rotation so later drawing on the same Graphics is not turned.
        g2d.rotate(Math.PI/2);
    }
    
    /**
     * Portrait: each plot's title goes near the centre of its top margin at row 10. Landscape: an
     * 81 by 32 red legend box right of centre holds both titles, each beside a short blue sample
     * line.
     */
    private void drawTitle(Graphics2D g2d, int dim) {
        
        // In landscape this is 63 + 280 - 21 = 322, so the legend box spans columns 516 to 597.
        int xtp1 = xb1 + (xt-xb1-xb2)/2 - 16 - 5;
        g2d.setColor(Color.black);
        if (pgtype == 1) {
            if (dim == 1) {
                g2d.drawString(title1, xtp1, 10);
                
            }
            else {
                g2d.drawString(title2, xtp1, 10 + yxbias);
            }
        }
        else {
            g2d.setColor(Color.red);
            g2d.drawLine(xtp1+230-36,42,xtp1+230+45,42);
            g2d.drawLine(xtp1+230-36,74,xtp1+230+45,74);
            g2d.drawLine(xtp1+230-36,42,xtp1+230-36,74);
            g2d.drawLine(xtp1+230+45,42,xtp1+230+45,74);
            g2d.setColor(Color.black);
            g2d.drawString(title1, xtp1+230, 55);
            g2d.drawString(title2, xtp1+230, 70);
            
            g2d.setColor(Color.blue);
            // When Ymax1 >= Ymax2 the solid sample sits beside title1 and the dashed one beside
            // title2; otherwise they are swapped.
            if (Ymax1 >= Ymax2) {
                g2d.drawLine(xtp1+230-30, 51, xtp1+230-5, 51);
                drawDashedLine(g2d, xtp1+230-30, 66, xtp1+230-5, 66);
            }
            else {
                drawDashedLine(g2d, xtp1+230-30, 51, xtp1+230-5, 51);
                g2d.drawLine(xtp1+230-30, 66, xtp1+230-5, 66);
            }
        }
    }
    
    /**
     * Puts back the 1-unit solid stroke after the dashed line, since Graphics2D keeps its stroke
     * for every later draw call and the rest of this class draws with solid lines.
     */
    public void drawDashedLine(Graphics2D g2d, int x1, int y1, int x2, int y2){
        g2d.setStroke(dashed);
        g2d.drawLine(x1, y1, x2, y2);
        g2d.setStroke(stroke);
    }
    
}
