/*
 * Prints a one-page line or stem plot of one sampled signal. Building the object is what prints:
 * the constructor stores the data and layout choices and picks page sizes for portrait or
 * landscape. It then hands itself to the first print service found and prints only if the user
 * accepts the dialog. The print system then calls print, which runs init to copy the data, repair
 * the requested ranges, turn them into a window of sample indices and find the zero row. It then
 * draws the frame, tick labels, axis labels, title, optional grid and curve from those shared
 * fields.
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

public class GrabbingPlot implements Printable {

    PlotPart	    part;
    int			length;		// length of the input data
    int			sigType;	// 1- time signal, 2- freq signal
    double[]	    	y;	// y, input data
    double[][]		x = null;	// x, working copy of the plotted data
    /**
     * Sample counts per series; only index 0 is ever assigned, so index 1 stays 0.
     */
    int[]		sigSize = new int[2];
    /**
     * Magnitude cap: data and axis limits beyond ±100000 are clamped to it.
     */
    final double	limit = 100000.0;
    final int		TIMESIG = 1;
    final int		FREQSIG = 2;
    String		plotType;
    String		scale;
    String		plotParam;
    String		xlabel;
    String		ylabel;
    String		title;
    boolean		gridf;
    boolean		graph2;
    /**
     * xt and yt are the page extents; xb1, xb2, yb1 and yb2 are the left, right, top and bottom
     * margins, so the plot area spans xb1..xt-xb2 and yb1..yt-yb2.
     */
    int			yc, xc,xb1=63,xb2=17,yb1=20,yb2=20;
    double		maxY=1, minY=-1;
    /**
     * minX and maxX bound the drawn window as sample indices, and zero is the row where value 0
     * sits; xt and yt stay 0 when pgtype is neither 1 nor 2.
     */
    int			maxX, minX, zero, xt, yt, linetype, pgtype, bias;
    double		Xmin, Xmax, Ymin, Ymax;

    public GrabbingPlot(String partname, int sigType, int length, double[] y, String plotType, boolean gridf, String xlabel, String scale,
        String plotParam, int linetype, int pgtype, double Xmin, double Xmax, double Ymin, double Ymax){

	this.part = part;
	sigSize[0]=length;
	this.length = length;
	this.y = y;
	this.plotType = plotType;
	this.gridf = gridf;
	this.sigType = sigType;
	this.scale = scale;
	this.plotParam = plotParam;
	this.title = partname;
	this.xlabel = xlabel;
	this.linetype = linetype;
	this.pgtype = pgtype;
	this.Xmin = Xmin;
	this.Xmax = Xmax;
	this.Ymin = Ymin;
	this.Ymax = Ymax;
	PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();

	// pgtype 2 gives a 640 by 460 landscape area; pgtype 1 gives a 470 by 313 portrait area and
	// shifts the y label by bias 55.
	if (pgtype==2) {
	    aset.add( OrientationRequested.LANDSCAPE);
	    xt =640;
	    yt = 460;
	    bias = 0;
	} else if (pgtype==1) {
	    aset.add( OrientationRequested.PORTRAIT);
	    xt = 470;
	    yt = 313;
	    bias = 55;
	}
	   
	PrinterJob pj = PrinterJob.getPrinterJob();
	pj.setPrintable(this);

	PrintService[] services = PrinterJob.lookupPrintServices();
	// Only the first service returned is used; with none, the constructor returns without printing
	// or printing any message.
	if (services.length > 0) {
	    System.out.println("selected printer " + services[0].getName());
	    try {
		 pj.setPrintService(services[0]);
		 if (pj.printDialog(aset)) pj.print(aset);

	    } catch (PrinterException pe) {
		System.err.println(pe);
	    }
	}
    }

    /**
     * Everything is drawn on page 0, and any other index ends the job; init runs on each call, so
     * the data copy and ranges are rebuilt whenever the page is requested again.
     */
    public int print(Graphics g, PageFormat pf, int pageIndex) {
	if (pageIndex==0) {
	    Graphics2D g2d = (Graphics2D) g;
	    // Moves the origin to the printable area so all margin coordinates below are relative to
	    // it.
	    g2d.translate(pf.getImageableX(), pf.getImageableY());
	    init();
	    drawAxis(g2d);
	    drawScale(g2d);
	    drawXlabel(g2d);
	    drawYlabel(g2d);
	    drawTitle(g2d);
	    if (gridf) drawGrid(g2d);
	    // An empty or inverted sample window skips the curve, which also keeps drawFunction from
	    // dividing by zero.
	    if ((maxX-minX)>0) drawFunction(g2d);
	    return PAGE_EXISTS;
	}

	return NO_SUCH_PAGE;
    }

    private void init() {
	// copy y array into the first row of x
	graph2 = false;
	// Row 1 stays all zeros as the slot for a second series.
	x = new double[2][y.length];
	for (int i=0; i<y.length; i++){
	    x[0][i] = y[i];
	}

	// No samples: fall back to a fixed -1..1 range over indices 0..1.
	if ((sigSize[0]==0) && (sigSize[1]==0)) {
	    maxX = 1;
	    maxY = 1;
	    minY = -1;
	    minX = 0;
	} else {
	    // Ranges are repaired in place, so the fields keep the corrected values. Example: Ymin 5
	    // with Ymax 3 gives Ymin 0, and Ymin -1 with Ymax -4 gives Ymax 0; an inverted range whose
	    // Ymax is exactly 0 is left as is.
	    if (Xmin >= Xmax) Xmin = 0;
	    if (Ymin >= Ymax){
		if (Ymax > 0) Ymin = 0;
		else if(Ymax<0) Ymax = 0;
	    }
	    // Xmax is capped at 256 samples for time signals and at 2π radians for frequency signals.
	    if (sigType == TIMESIG && Xmax > 256) Xmax = 256;
	    else if (sigType == FREQSIG && Xmax > 2*Math.PI) Xmax = 2*Math.PI;

	    setAxis(Xmin, Xmax, Ymin, Ymax);
	}

	// zero is computed from maxY and minY as set just above.
	getZeroLoc();
    }

    public void setAxis(double xmin, double xmax, double ymin, double ymax){
	// Y-range maximum and minimum x - range maximum and minimum

	maxY = ymax;
	minY = ymin;

	// For frequency signals the x limits arrive in radians and become sample indices over a 0..2π
	// span: with 512 samples, xmax π gives 256.
	if (sigType == FREQSIG){
	    xmin = (xmin*sigSize[0])/(2*Math.PI);
	    xmax = (xmax*sigSize[0])/(2*Math.PI);
	}

	// The window ends at the last sample, so a short signal is not read past its end.
	maxX = (int)(Math.min(Math.round(xmax), sigSize[0]));
	minX = (int)(Math.round(xmin));
    }

    /**
     * Derives the y limits from the data itself. The extremes are rounded outward to one
     * significant digit, and a range lying wholly on one side of zero is widened to reach zero. An
     * all-zero signal gets -1..1, and the window is reset to the whole signal.
     */
    private void calcLimits() {
	double	maxG, minG;
	int  cnt =0;

	minX = 0;
	if (graph2 == false) {
	    maxX = sigSize[0];
	    maxG = maxminGraphV(getMax(0),"Max");
	    minG = maxminGraphV(getMin(0),"Min");
	} else {
	    maxX = Math.max(sigSize[0],sigSize[1]);
	    maxG = Math.max(getMax(0), getMax(1));
	    minG = Math.min(getMin(0), getMin(1));
	    maxG = maxminGraphV(maxG,"Max");
	    minG = maxminGraphV(minG,"Min");
	}
	if (maxG==0 && minG==0) {
	    maxY = 1.0;
	    minY = -1.0;

	} else if (maxG>0 && minG>=0) {
	    maxY = maxG;
	    minY = 0.0;

	} else if (maxG<=0 && minG<0) {
	    maxY = 0.0;
	    minY = minG;

	} else {
	    maxY = maxG;
	    minY = minG;
	}

	if (maxY > limit) maxY = limit;
	if (minY < -limit) minY = -limit;
    }


    /**
     * Scans the first sigSize[k] samples of row k and clamps values above limit in place, so it
     * alters the data as well as reading it; with zero samples it returns -1e20.
     */
    private double getMax(int k){
	double maxV=-1.e20D;
	for (int i=0; i<sigSize[k]; i++){
	    if (x[k][i]>limit) x[k][i]=limit;
		if (x[k][i]>maxV) maxV = x[k][i];
	}
	return maxV;
    }


    private double getMin(int k){
	double	minV=1.e20D;
	for (int i=0; i<sigSize[k]; i++){
	    if (x[k][i]<-limit) x[k][i]=-limit;
	    if (x[k][i]<minV) minV = x[k][i];
	    // With two series, both rows at index i also feed the minimum.
	    if (graph2) {
		for (int n=0; n<2; n++) {
		    if (x[n][i]<minV) minV = x[n][i];
		}
	    }
	}
	return minV;
    }

    /**
     * Rounds a value outward to one significant digit. The magnitude is scaled into 1..10 while
     * counting powers of ten, then ceil or floor makes a Max move up and a Min move down. Example:
     * 345 scales to 3.45 with count 2, giving 400 as a Max and 300 as a Min. A value already on
     * such a step moves one step further, so a Max of 400 gives 500. Magnitudes over limit return
     * ±limit.
     */
    private double maxminGraphV(double valx, String mm){
	int 	sign = 1;
	int 	psign = 1;
	int	count = 0;
	double 	val;

	if (valx == 0) return 0;
	if (valx > 0) sign = 1; else sign = -1;
	val = Math.abs(valx);
	if (val > limit) {
	    return (sign*limit);
	} else if (val < 1.) {
	    while(val < 1.) { // get the exponent to the val
		val *= 10.0;
		count++;
	    }
	    psign = -1;
	}
	else if (val > 10.) {
	    while(val > 10.) { // get the exponent to the val
		val /= 10.;
		count++;
	    }
	    psign = 1;
	}

	if (((mm == "Max") && (sign==1)) || ((mm == "Min") && (sign==-1))) {
	    if(valx == (sign * Math.ceil(val) * Math.pow(10.,(psign*count))))
		val += 1.0;
	    return (sign * Math.ceil(val) * Math.pow(10.,(psign*count)));
	} else {
	    if(valx == (sign * Math.floor(val) * Math.pow(10.,(psign*count))))
		val -= 1.0;
	    return (sign * Math.floor(val) * Math.pow(10.,(psign*count)));
	}
    }


    /**
     * Zero sits on the top edge when maxY is 0 or both limits are negative, and on the bottom edge
     * when minY is 0 or both are positive; otherwise it splits the height in proportion. Example:
     * landscape height 420 with maxY 3 and minY -1 gives 20 + 420*3/4 = 335.
     */
    private void getZeroLoc() {
	double height =  yt-yb1-yb2;

	if (maxY == 0) zero = yb1;
	else if (minY == 0) zero = yb1 + (int)height;
	else if (maxY<0 && minY<0) zero = yb1;
	else if (maxY>0 && minY>0) zero = yb1 + (int)height;
	else zero = yb1 + (int)(height*Math.abs(maxY)/(Math.abs(maxY)+Math.abs(minY)));
    }

    /**
     * Formats a value as mantissa E exponent, with the mantissa cut to two decimals rather than
     * rounded: 2500 scales to 2.5 with count 3 and gives 2.5E3. Values from 1 to 10 inclusive keep
     * exponent 0, so 10 prints as 10.0E0.
     */
    private String norm2Exp(double valx) {
	int 	sign = 1;
	int 	psign = 1;
	int	count = 0;
	double 	val;

	if (valx == 0) return "0.0E0";
	if (valx > 0) sign = 1; else sign = -1;
	val = Math.abs(valx);
	if (val < 1.) {
	    while(val < 1.) { // get the exponent to the val
		val *= 10.0;
		count++;
	    }
	    psign = -1;
	} else if (val > 10.) {
	    while(val > 10.) { // get the exponent to the val
		val /= 10.;
		count++;
	    }
	    psign = 1;
	}

	return ("" + ((int)(100*sign*val)/100.0) + "E" + "" + (psign*count));
    }


    /**
     * Values outside minY..maxY are clamped to the top or bottom edge, so spikes stay inside the
     * frame.
     */
    private int valtoPnt(double xin){
	// maps a data value to a vertical pixel position
	int pnt =0;
	double height = yt - yb1 - yb2;	// height of the plot area

	// +#
	if  (maxY>0 && minY>=0) {
	    if ((xin>=minY) && (xin<=maxY)) {
		pnt = (int)(Math.round((1. - (xin - minY)/(maxY - minY))*height + yb1));
	    } else if (xin > maxY) {
		pnt = yb1;
	    } else {
		pnt = yb1 + (int)height;
	    }

	    // -#
	} else if (maxY<=0 && minY <0 ) {
	    if ((xin>=minY) && (xin<=maxY)) {
		pnt = (int)(Math.round(((xin - maxY)/(minY - maxY))*height + yb1));
	    } else if (xin > maxY) {
		pnt = yb1;
	    } else {
		pnt = yb1 + (int)height;
	    }

	    // range spanning zero
	} else {
	    if ((xin>=minY) && (xin<=maxY)) {
		// Across zero, positive values map between the top edge and the zero row and negative
		// values between the zero row and the bottom edge, so each side has its own scale. Example
		// with height 420, zero 335, maxY 3 and minY -1: 1.5 gives row 178 and -0.5 gives row 388.
		if (xin>0) pnt = (int)(Math.round((1. - xin/maxY)*(zero-yb1) + yb1));
		else if (xin<0) pnt = (int)(Math.round(xin/minY*height + (1 - xin/minY)*(zero-yb1)+ yb1));
		else pnt = Math.round(zero);
	    } else if (xin > maxY) {
		pnt = yb1;
	    } else {
		pnt = yb1 + (int)height;
	    }
	}
	return pnt;
    }


    private void drawGrid(Graphics2D g2d){
	g2d.setColor(Color.lightGray);

	// Three light grey lines each way split the plot area into quarters.
	int ystp = (yt-yb1-yb2)/4;
	int xstp = (xt-xb1-xb2)/4;
	for(int i=1; i<=3; i++){
	    g2d.drawLine(xb1,yb1+i*ystp,xt-xb2,yb1+i*ystp);
	    g2d.drawLine(xb1+i*xstp,yt-yb2,xb1+i*xstp,yb1);
	}
    }


    private void drawScale(Graphics2D g2d){
	g2d.setColor(Color.red);
	double maxYOfLength = (yt-yb1-yb2) - zero;
	double minYOfLength = Math.abs(zero - (yt-yb1-yb2));

	int nsy=4, nsx = 8;
	// Each tick is a quarter of the range from the value at the zero row: minY when the range
	// lies above zero, maxY when below it, else 0.
	double rangeY = (maxY - minY)/nsy;
	double base = minY > 0 ? minY : (maxY < 0 ? maxY : 0);
	int ystp=(yt-yb1-yb2)/nsy, xstp=(xt-xb1-xb2)/nsx;
	String scale = "";

	double temp = length/nsx;
	int temp1 = (int)Math.round(temp);

	for(int i=1; i<=nsy; i++){
	    // Ticks step a quarter of the height outward from the zero row and stop short of the frame
	    // edges. Example with zero 335, step 105, maxY 3 and minY -1: above zero, rows 230 and 125
	    // get 1.0E0 and 2.0E0, and row 20 is too close to the top, where drawAxis prints maxY;
	    // below zero, row 440 fails the test against 430.
	    if ((zero+ystp*i)<((yt-yb1-yb2) + 10 )){
		g2d.drawLine(xb1-3,zero+i*ystp,xb1+3,zero+i*ystp);
		double t1 = -i;
		if (minY != 1.0) {
		    g2d.drawString(norm2Exp(base + rangeY*t1),17, zero+i*ystp);
		}
		g2d.drawLine(xt-xb2+3,zero+i*ystp,xt-xb2-3,zero+i*ystp);
	    }
	    if ((zero - ystp*i) > (yb1 + 10)){
		g2d.drawLine(xb1-3,zero-i*ystp,xb1+3,zero-i*ystp);
		double t1 = i;
		if (maxY != -1.0) {
		    g2d.drawString(norm2Exp(base + rangeY*t1), 20, zero-i*ystp);
		}
		g2d.drawLine(xt-xb2+3,zero-i*ystp,xt-xb2-3,zero-i*ystp);
	    }
	}
	// Seven unlabelled x ticks mark eighths of the width on both the bottom and top edges.
	for(int i=1; i<=nsx-1; i++){
	    g2d.drawLine(xb1+i*xstp,yt-yb1-3,xb1+i*xstp,yt-yb1+3);
	    scale = scale+(temp1*i);
	    scale = "";
	    g2d.drawLine(xb1+i*xstp,yb1+3,xb1+i*xstp,yb1-3);
	}
    }


    private void drawAxis(Graphics2D g2d){

	g2d.setColor(Color.red);
	g2d.drawRect(xb1,yb1,xt-xb1-xb2,yt-yb1-yb2);

	// The 0.0 label and its ticks are drawn only when the range straddles zero.
	if (minY<0 && maxY >0) {
	    g2d.drawString("0.0",32, zero+4);
	    g2d.drawLine(xb1-3,zero, xb1+3,zero);
	    g2d.drawLine(xt-xb2+3,zero,xt-xb2-3,zero);
	}
	// Maximum point of Y axis
	g2d.drawString(norm2Exp(maxY),20, 3*yb1/4+10);
	// Minimum point of Y axis
	g2d.drawString(norm2Exp(minY),17, yt-yb2);

	int stp = (xt-xb1-xb2)/4;

	// For frequency signals the end indices are turned back into radians and cut to two decimals:
	// index 256 of 512 shows 3.14.
	if (sigType == FREQSIG) {
	    g2d.drawString(""+((int)(200*minX*Math.PI/sigSize[0])/100.0), 3*xb1/4, yt-5);
	    g2d.drawString(""+((int)(200*maxX*Math.PI/sigSize[0])/100.0), xt-3*xb2/2, yt-5);
	} else {
	    g2d.drawString(""+minX, 3*xb1/4, yt-5);
	    g2d.drawString(""+maxX, xt-3*xb2/2, yt-5);

	}
    }


    private void drawFunction(Graphics2D g2d){
	// Any plotType other than "cont." is drawn as vertical stems from the zero line.
	if ("cont.".equals(plotType)){
	    // Each sample step is the plot width divided by maxX-minX, and segment j joins samples i-1
	    // and i; since i stops before maxX, the last segment ends one step short of the right
	    // edge.
	    int j=1;
	    for(int i=minX+1; i<maxX; i++, j++){
		int xstp1 = (int)(Math.round(((double)((j-1)*(xt-xb1-xb2))/(double)(maxX-minX)))) + xb1;
		int xstp2=(int)(Math.round(((double)(j*(xt-xb1-xb2))/(double)(maxX-minX)))) + xb1;
		g2d.setColor(Color.blue);
		// linetype 1 draws solid lines and 2 dashed ones; any other value draws nothing.
		if (linetype==1) {
		    g2d.drawLine(xstp1,valtoPnt(x[0][i-1]), xstp2, valtoPnt(x[0][i]));
		} else if (linetype==2) {
		    drawDashedLine(g2d,xstp1,valtoPnt(x[0][i-1]), xstp2, valtoPnt(x[0][i]));
		}
	    }
	}else{
	    int j=0;
	    for(int i=minX; i<maxX; i++,j++){
		// The product is divided in integer arithmetic before rounding, so stem positions are
		// truncated to whole units; each stem runs from the zero row to the sample's row.
		int xstp2=(Math.round((j*(xt-xb1-xb2))/(maxX-minX))) + xb1;
		g2d.setColor(Color.blue);
		if (linetype==1) {
		    g2d.drawLine(xstp2,zero,xstp2,valtoPnt(x[0][i]));
		} else if (linetype==2) {
		    drawDashedLine(g2d,xstp2,zero,xstp2,valtoPnt(x[0][i]));
		}
	    }
	}

    }


    private void drawXlabel(Graphics2D g2d){
	g2d.setColor(Color.red);
	if (sigType == FREQSIG) {
		// The label sits 6 units above the page bottom and starts 30 units left of the plot centre
		// for frequency signals, or 10 units left for time signals.
		g2d.drawString(xlabel, xb1+(xt-xb1-xb2)/2-15-15, yt - yb2/3);
	}else{
		g2d.drawString(xlabel, xb1+(xt-xb1-xb2)/2-15+5, yt - yb2/3);
	}
    }


    private void drawYlabel(Graphics2D g2d){
	g2d.setColor(Color.red);
	// The y label is always taken from plotParam, and ylabel is overwritten on each call.
	ylabel = plotParam;
	String label = ylabel;
	// After a -90° rotation, a point (u, 9) lands 9 units from the left edge at row -u, with text
	// running upward; so bias-257 starts the text at row 257-bias.
	g2d.rotate(-Math.PI/2);
	if (ylabel == "Amplitude") {
	    if(scale == "dB")
		g2d.drawString(label,bias-257,9);
	    else
		g2d.drawString(label,bias-257,9);

	} else if (ylabel == "Amplitude^2") {
	    if(scale == "dB")
		g2d.drawString(label,bias-263,9);
	    else
		g2d.drawString(label,bias-263,9);

	} else if (ylabel == "Imag.") {
	    if(scale == "dB")
		g2d.drawString(label,bias-243,9);
	    else
		g2d.drawString(label,bias-243,9);

	} else if (ylabel == "Real") {
	    if(scale == "dB")
		g2d.drawString(label,bias-242,9);
	    else
		g2d.drawString(label,bias-242,9);

	} else if (ylabel == "Phase"){
	    if(scale == "degrees")
		g2d.drawString(label,bias-248,9);
	    else if(scale == "rads")
		g2d.drawString(label,bias-248,9);
	    } else g2d.drawString(label,bias-257,9);
	// Undoing the rotation is needed because the title, grid and curve are drawn afterwards on the
	// same context.
	g2d.rotate(Math.PI/2);
    }

    private void drawTitle(Graphics g2d) {
	 g2d.setColor(Color.black);
	 // The title sits near the top of the page in either layout (row 14).
	 g2d.drawString(title, xb1 + (xt-xb1-xb2)/2-16, yb1 - yb2/3);
    }

    public void drawDashedLine(Graphics2D g2d, int x1, int y1, int x2, int y2) {
	// Dashes are 2 units on and 2 off with round caps; the stroke stays set on g2d afterwards, so
	// later lines on the same context are dashed too.
	float[] dashPattern = {2};
	// Set stroke to dash-pattern before line is drawn
	g2d.setStroke(new BasicStroke(1,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND, 0,dashPattern,0)); 
	g2d.drawLine(x1,y1,x2,y2);
    }

}
