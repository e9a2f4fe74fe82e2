/*
 * Graph is an AWT canvas that plots one sampled signal, or two overlaid, as vertical stems from
 * the zero line or as joined line segments, with a frame, axis labels, an optional grid, a
 * crosshair readout and rubber-band zooming. Callers load y values into x and x-axis labels into
 * xaxis, set the sample counts, then call updateGraph, which recomputes round autoscale limits
 * (calcLimits, getMax, getMin, maxminGraphV) when autoscaling is on and repaints. paint first
 * refreshes the canvas size d and the zero row, then draws everything into a screen-sized
 * off-screen image and copies it to the screen. valtoPnt and pntYtoVal map values to pixel rows
 * and back through zero and the y limits, and the mouse handlers share the press, drag and pointer
 * fields, with mouseUp turning the dragged rectangle into new limits. The size d is set only in
 * paint, so the conversions and mouse handlers need a prior paint.
 */
package veldalor;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

public class Graph extends Canvas
  {
    BufferedImage image;
    /**
     * Sized to the whole screen so that any canvas size fits; paint redraws only the d-sized
     * corner and copies that to the screen.
     */
    BufferedImage offscreenImage;
    Graphics offscreenGraphics;
    GraphPanel gp;
    final int MAXSIZE = 16384;
    /**
     * Values of sigType. With FREQSIG, x positions are radian frequencies: sample index i stands
     * for 2*pi*i/(2*sigSize[0]).
     */
    final int TIMESIG = 1;
    final int FREQSIG = 2;

    /**
     * Row 0 holds the first signal's y values and row 1 the second's when graph2 is on, indexed by
     * sample number.
     */
    double[][] x     = null;
    /**
     * Only row 0 is read: the x value printed for each sample index in time mode.
     */
    double[][] xaxis = null;
    /**
     * Caps the y limits, and getMax and getMin also clamp samples beyond it inside x itself.
     */
    final double limit = 100000.0;

    double sampleInt;

    Dimension d;

    int sigType;

    /**
     * Counts of valid samples in x[0] and x[1]; these may be fewer than the array lengths.
     */
    int sigSize[] = new int[2];

    double scaleInfo;

    double units;

    String plotType;
    String scale;
    String title;    
    String xlabel;

    boolean gridf;
    boolean cursorf;
    boolean autoaxisf;
    /**
     * zooming allows rubber-band zoom; zoomed is true while a zoomed window is shown and blocks a
     * new zoom until a click restores autoscaled limits.
     */
    boolean zooming;
    boolean zoomed;
    boolean graph2;

                        // Mouse cursor position
    int yc;
    int xc;

                        // Margin sizes
    int xb1 = 33;
    int xb2 = 17;
    int yb1 = 20;
    int yb2 = 20;

    /**
     * Current y limits in value units; valtoPnt, pntYtoVal and getZeroLoc all read them.
     */
    double maxY = 1.0;
    double minY = -1.0;
    /**
     * Visible window as sample indices, half-open: minX is drawn and maxX is one past the last
     * drawn sample.
     */
    int maxX;
    int minX;
    /**
     * x labels drawn at the left and right frame edges in time mode, taken from xaxis.
     */
    double maxXval;
    double minXval;

    /**
     * Pixel row of value 0, or the top or bottom frame line when 0 lies outside or on the y range;
     * set by getZeroLoc.
     */
    int zero;

    /**
     * xz1,yz1 is the zoom press point and xz2,yz2 the drag point; -1 marks no point, which makes
     * drawZoomRect skip.
     */
    int xz1 = 0;     //Initial coordinate position
    int xz2 = 0;

    int yz1 = 0;
    int yz2 = 0;

    /**
     * Number of rows that setPlotFunction4 copies, capped at 32 by setFR.
     */
    int fr;


    /**
     * Leaves gp null; otherwise it matches the GraphPanel constructor.
     */
    public Graph(int xx, int yy)
      {
                            // Create graph without
                            // a GraphPanel
        resize(xx,yy);

        // paint draws into the buffer, so it is made here too, the size of the whole screen.
        Dimension dd = Toolkit.getDefaultToolkit().getScreenSize();
        offscreenImage = new BufferedImage(dd.width,dd.height,BufferedImage.TYPE_INT_RGB);
        offscreenGraphics = offscreenImage.getGraphics();

        init();

      }

    /**
     * Keeps the owning panel in gp, sizes the canvas and builds the same screen-sized buffer.
     */
    public Graph(GraphPanel gp, int xx, int yy)
      {
        resize(xx,yy);

        this.gp = gp;

        Toolkit t = Toolkit.getDefaultToolkit();
        Dimension dd = t.getScreenSize();

        offscreenImage = new BufferedImage(dd.width,dd.height,
                             BufferedImage.TYPE_INT_RGB);

        offscreenGraphics = offscreenImage.getGraphics();

        init();
      }


     /**
      * Sets both sample counts to zero, so the first autoscaled updateGraph picks the default
      * limits. It then sets the display defaults: a discrete time-domain plot, with autoscaling
      * and zooming on and grid, cursor and second signal off.
      */
     private void init()
       {

         sigSize[0] = 0;
         sigSize[1] = 0;

         // x is still null on the first call; the catch absorbs that. With sigSize[0] just set to
         // 0, the inner loop runs no times anyway.
         try
            {
             for(int k = 0; k < 2; k++)
              {
                for(int i = 0; i < sigSize[0];i++)
                   x[k][i] = 0;

              }

            } catch(Exception e)
            {  }

          graph2 = false;

          gridf = false;
          cursorf = false;

          autoaxisf = true;
          zooming = true;
          zoomed = false;
    

          // drawFunction joins points only for "cont."; any other value plots stems.
          plotType = "discrete";

          title = null;
          xlabel = null;


          sigType = TIMESIG;
          scale = "linear";

          
          repaint();
       }


     public void setAxisAuto(boolean temp)
      {

         autoaxisf = temp;

      }


    /**
     * Copies the inputs into row 0 of fresh arrays and leaves row 1 as zeros. The sample count is
     * not changed here, so setSigSize must match before updateGraph.
     */
    public void setPlotFunction(double[] temp,double[] temp1)
      {

        x = new double[2][temp.length];

        for(int i = 0; i < temp.length; i++)
           x[0][i] = temp[i];

        xaxis = new double[2][temp1.length];

        for(int i = 0; i < temp1.length; i++)
           xaxis[0][i] = temp1[i];

      }

    /**
     * Both rows take the longer input's length, and the shorter input is padded with zeros. xaxis
     * keeps its earlier contents, and the graph2 branch of calcLimits leaves minXval and maxXval
     * unchanged.
     */
    public void setPlotFunction2(double[] temp1,double[] temp2)
      {

        x = new double[2][Math.max(temp1.length,temp2.length)];

        for(int i = 0; i < temp1.length; i++)
           x[0][i] = temp1[i];

        for(int i = 0; i < temp2.length; i++)
           x[1][i] = temp2[i];

      }


    /**
     * Writes into the existing x in place: x must already have fr rows of at least 32 values, and
     * temp the same.
     */
    public void setPlotFunction4(double[][] temp)
      {
         for(int j = 0; j < fr; j++)
           {
             for(int i = 0; i < 32; i++)
               {
                 x[j][i] = temp[j][i];
               }
           }
      }




    public void setPlotType(String temp)   //Setting Plot Type
      {
       plotType = temp;
      }


    public void setGrid(boolean temp)
      {
       gridf = temp;
      }

    public void setCursor(boolean temp)
      {
       cursorf = temp;
      }


    public void setScale(String temp)
      {

       scale = temp;

      }


     public void setScaleInfo(double temp)
      {
         scaleInfo = temp;
      }

     public void setUnits(double temp)
      {
       units = temp;
      }


    public void setSigType(int temp)
      {
       sigType = temp;
      }

    public void setSigSize(int temp)
      {
       sigSize[0] = temp;
      }

     public void setSampleInt(double temp)
      {
        sampleInt = temp;
      }


     public void setSigSize2(int temp1, int temp2)
      {
       sigSize[0] = temp1;
       sigSize[1] = temp2;
      }


     public void setTitle(String temp)
      {
       title = temp;
      }

     public void setZooming(boolean temp)
      {
        zooming = temp;
      }


     /**
      * Sets limits by hand and does not repaint. If autoaxisf is still true, the next updateGraph
      * replaces them with autoscaled ones.
      */
     public void setAxis(double xmin, double xmax,
                         double ymin, double ymax)
      {
       maxY = ymax;
       minY = ymin;
       if(sigType == FREQSIG)
        {
          // Converts radians to sample indices. With sigSize[0]=64, xmax=pi gives
          // pi*128/(2*pi)=64, the index count.
          xmin = xmin*(2*sigSize[0])/(2*Math.PI);
          xmax = xmax*(2*sigSize[0])/(2*Math.PI);
        }


       // The window is kept inside the samples held: a negative start begins at 0, and an end
       // past the arrays stops at their end.
       maxX = (int)Math.min(Math.round(xmax), xaxis[0].length);
       minX = (int)Math.max(Math.round(xmin), 0);

       // These labels are read from the new minX and maxX, so they show the window just set.
       // maxX must be at least 1 and xaxis must be set.
       minXval = xaxis[0][minX];   //Storing Real x-values
       maxXval = xaxis[0][maxX-1];


      }


    public void setXlabel(String temp)
      {
       xlabel = temp;
      }

    public void setGraph2(boolean temp)
      {
       graph2 = temp;
      }


    /**
     * Undoes the setAxis conversion. With minX=32 and sigSize[0]=64 it gives 32*2*pi/128 = pi/2.
     */
    public double getXmin()
      {

       if(sigType == FREQSIG)
          return (2*minX*Math.PI/(2*sigSize[0]));
       else
          return minX;
      }

    public double getXmax()
      {
       if(sigType == FREQSIG)
          return (2*maxX*Math.PI/(2*sigSize[0]));
       else
          return maxX;
      }

    public double getYmin()
      {
       return minY;
      }

    public double getYmax()
      {
       return maxY;
      }


    /**
     * With autoscaling off, the limits from setAxis or a zoom are kept and only a repaint happens.
     */
    public void updateGraph()
      {

       if(autoaxisf)
         {
          // With no samples, calcLimits would read xaxis[0][maxX-1] with maxX 0, so fixed defaults
          // are used instead.
          if(sigSize[0] == 0 && sigSize[1] == 0)
             {                                  //Zero signal...set some
                maxY = 1.0;                     //default values...
                minY = -1.0;
                minX = 0;
                maxX = 1;
             }
          else
              calcLimits();
         }

       repaint();

      }


    /**
     * Places 0 in proportion to the y range. Example: a plot height of 200, yb1 20, maxY 3 and
     * minY -1 give 200*3/4+20=170.
     */
    private void getZeroLoc()
      {

          double height = (d.height-yb1-yb2);


          // A limit at 0 or a range entirely on one side pins zero to a frame line: the top when
          // all values are at or below 0, the bottom when all are at or above.
          if(maxY == 0.0)
            zero = yb1;
          else
            if(minY == 0.0)
              zero = (int)height+yb1;
          else
            if(maxY < 0.0 && minY < 0.0)
              zero = yb1;
          else
            if(maxY > 0.0 && minY > 0.0)
              zero = (int)(height+yb1);
          else
            zero = (int)((height)*Math.abs(maxY)/(Math.abs(maxY) + Math.abs(minY))) + yb1;


      }


    /**
     * Autoscales: the window covers every sample, and the y limits are the extrema rounded outward
     * by maxminGraphV. The range is widened so it always contains 0.
     */
    private void calcLimits()
      {
         double maxG;
         double minG;
         int cnt = 0;


         minX = 0;

         // One signal sets the x labels from xaxis; the graph2 branch keeps their previous values.
         if(!graph2)
             {
              minX = 0;
              maxX = sigSize[0];  //Find signal limits in x
              minXval = xaxis[0][0];
              maxXval = xaxis[0][maxX-1];

              maxG = maxminGraphV(getMax(0),"Max");
              minG = maxminGraphV( getMin(0),"Min");

             } else
            {

              maxX = Math.max(sigSize[0], sigSize[1]); 

              double maxG1 = Math.max(getMax(0), getMax(1));
              double minG1 = Math.min(getMin(0), getMin(1));

              maxG = maxminGraphV(maxG1,"Max");
              minG = maxminGraphV(minG1,"Min");

            }

          // Both zero would give an empty range, and valtoPnt divides by maxY-minY, so the default
          // ±1 is used.
          if(maxG == 0.0 && minG == 0.0) 
            {
              maxY = 1.0; 
              minY = -1.0;
            }
          else
              if(maxG > 0.0 && minG >= 0.0)
                  {
                    maxY = maxG; 
                    minY = 0.0;
                  }
                 else
              if(maxG <= 0.0 && minG < 0.0)
                  {
                    maxY = 0.0;
                    minY = minG;
                  }
                 else
                  {
                    maxY = maxG;
                    minY = minG;
                  }

          // maxminGraphV already caps at limit; this also covers the ±1 and mixed cases.
          if(maxY > limit) maxY = limit;
          if(minY < -limit) minY = -limit;


      }


     /**
      * Returns the largest of the first sigSize[k] samples of row k, clamping larger ones to limit
      * in place. With a count of 0 it returns -1.0E20.
      */
     private double getMax(int k)
      {

       double maxV = -1.0E20;

        for(int i = 0; i < sigSize[k] ; i++)
            {
             if(x[k][i] > limit)
                 x[k][i] = limit;
 
             if(x[k][i] > maxV) maxV = x[k][i];
            }

         return maxV;

      }

    /**
     * Mirror of getMax with -limit. With graph2 on, it also compares both rows at every index, so
     * the result spans both signals over the first sigSize[k] indices.
     */
    private double getMin(int k)
      {


        double minV =  1.0E20;

        for(int i = 0; i < sigSize[k] ; i++)
            {
              if(x[k][i] < -limit)
                 x[k][i] = -limit;
 
             if(x[k][i] < minV) minV = x[k][i];

             if(graph2)
                {
                  for(int n = 0; n < 2; n++)
                     {
                        if(x[n][i] < minV) minV = x[n][i];
                     }
                } // End of if(graph2)
            }

         return minV;


      }



    /**
     * Maps a value to a pixel row, which grows downward, and pins values beyond the limits to the
     * top or bottom frame line. Example with all-positive limits 0..10, a plot height of 200 and
     * yb1 20: 5 maps to (1-0.5)*200+20=120.
     */
    private int valtoPnt(double xin)
      {
       int pnt = 0;



       double height = (d.height-yb1-yb2); 

       if(maxY > 0 && minY >= 0)
        {

          if(xin >= minY && xin <= maxY)
             {
                 pnt =  (int)Math.round(((1.0-(xin-minY)/(maxY-minY))*height + yb1));
             }
          else
               if(xin > maxY)
                  pnt =  yb1;
               else
                  pnt =  (int)height + yb1;

        } else
          if(maxY <= 0 && minY < 0)
           {
              if(xin >= minY && xin <= maxY)
                 {
                    pnt = (int)Math.round(((xin-maxY)/(minY-maxY)*height + yb1));
                 }
              else
               if(xin > maxY)
                 pnt =  yb1;
               else
                  pnt =   (int)height + yb1;

           } else
                  {

                  // Mixed signs: positives are scaled between the top line and zero, negatives
                  // between zero and the bottom. With zero 170, minY -1 and height 200, -0.5 gives
                  // 200*0.5+150*0.5+20=195, halfway between 170 and 220.
                  if(xin >= minY && xin <= maxY)
                      {
                        if(xin > 0)
                          pnt = (int)Math.round((1.0-xin/maxY)*(zero-yb1) + yb1);
                        else
                          if(xin < 0)
                            pnt = (int)Math.round(height*xin/minY + (zero-yb1)*(1.0-xin/minY) + yb1);
                          else
                            pnt =  Math.round(zero);

                       } else
                               if(xin > maxY)
                                  pnt = yb1;
                               else
                                 pnt = (int)height + yb1;
                  }


      return pnt;
      }




     /**
      * Inverse of valtoPnt, used for the cursor readout and zoom limits. In the mixed case, with
      * zero 170, minY -1 and height 200, row 195 gives 25*(-1)/50 = -0.5.
      */
     private double pntYtoVal(int py)
      {

       double height = (d.height-yb1-yb2);

       if(maxY <= 0 && minY < 0)
         {  //All negative function
           return (minY-maxY)*(py-yb1)/height + maxY;
         } else
          if(maxY > 0 && minY >= 0)
            { // All positive function
             return (maxY-minY)*(1-(py-yb1)/height) + minY;
            } else
            {// Zero-located function Y axis
              if(py < zero)
                 return (1.0-(py-yb1)/((double)zero-yb1))*maxY;
              else
               if(py > zero)
                  return (py-zero)*minY/(height-zero+yb1);
               else
                  return 0;
            }


      }



     /**
      * Maps a pixel column to a sample index in the window, or to radians in FREQSIG mode. The
      * division is between ints, so the index is whole: with window 0..100 and a plot width of
      * 400, column xb1+200 gives 50.
      */
     private double pntXtoVal(int px)
      {

        double vlx;


         vlx = (maxX-minX)*(px-xb1)/(d.width-xb1-xb2) + minX;

         if(sigType == FREQSIG)
             {

              return 2*Math.PI*vlx/(2*sigSize[0]);
             }

         else
             return vlx;

      }

       /**
        * Same integer mapping without the frequency conversion; mouseUp uses it to turn zoom
        * corners into indices.
        */
       private double pntXtoIndx(int px)
      {



         return (maxX-minX)*(px-xb1)/(d.width-xb1-xb2) + minX;


      }



     /**
      * Rounds a limit outward to one significant digit. It scales |value| into 1..10 and counts
      * powers of ten in count, with psign giving the exponent's sign. Examples: a Max of 347 gives
      * ceil(3.47)*10^2=400; a Max of -347 gives -floor(3.47)*100=-300; a Min of -347 gives -400.
      */
     private double maxminGraphV(double valx, String mm)
        {

         int sign = 1;
         int psign = 1;
         int count = 0;

         if(valx == 0)
           return 0.0;

         if(valx > 0)
           sign = 1;
         else
            sign = -1;

         double val = Math.abs(valx);

         if(val > limit)
            return sign*limit;

         if(val < 1.0)    //Normalize value if < 1
            {
             while(val < 1.0)
                {
                 val = val*10.0;
                 count++;
                }

              psign = -1;

            }
          else
           if(val > 10.0)    //Normalize value if > 10.0
            {
             while(val > 10.0)
                {
                 val = val/10.0;
                 count++;
                }

             psign = 1;

            }


        // A positive maximum or negative minimum is rounded away from zero; the other two cases
        // use floor, moving toward zero.
        if(mm == "Max" && sign == 1 ||
           mm == "Min" && sign == -1)
          {

            // A value already on a round number is pushed one step further, so the extreme never
            // sits on the frame: a Max of 400 becomes 500.
            if(valx == sign* Math.ceil(val)*Math.pow(10.0,psign*count))
               val += 1.0;

          return sign*Math.ceil(val)*Math.pow(10.0,psign*count);

          }
          else
          {
            if(valx == sign* Math.floor(val)*Math.pow(10.0,psign*count))
               val -= 1.0;

            return sign*Math.floor(val)*Math.pow(10.0,psign*count);
          }



        }

      /**
       * Formats a value as a mantissa, truncated to three decimals, and a power of ten. Example:
       * 2500 gives "2.5E3" and -2500 gives "-2.5E3". A value of exactly 10 is left as is, giving
       * "10.0E0".
       */
      private String norm2Exp(double valx)
       {

         int sign = 1;
         int psign = 1;
         int count = 0;

         if(valx == 0)
           return "0.0E0";

         if(valx > 0)
           sign = 1;
         else
            sign = -1;

         double val = Math.abs(valx);

         if(val < 1.0)    //Normalize value if < 1
            {
             while(val < 1.0)
                {
                 val = val*10.0;
                 count++;
                }

              psign = -1;

            }
          else
           if(val > 10.0)    //Normalize value if > 10.0
            {
             while(val > 10.0)
                {
                 val = val/10.0;
                 count++;
                }

             psign = 1;

            }


        return ""+(int)(1000.0*sign*val)/1000.0 + "E" + "" + psign*count;

       }


    /**
     * Canvas.update clears the background before calling paint. Going straight to paint skips that
     * clear, since paint covers the area from its buffer.
     */
    @Override
    public void update(Graphics g)
    {

	  paint(g);

    }
  
   
    /**
     * d and zero must be refreshed first: every draw helper and valtoPnt reads them.
     */
    @Override
    public void paint(Graphics g)
     {

                            //Call to getZeroLoc
                            // to update dimensions
                            //(zero is updated here)
	  d = size();

          getZeroLoc();
                               //Fill canvas with
                               //white color 
	  offscreenGraphics.setColor(Color.white);
          offscreenGraphics.setFont(new Font("TimesRoman",Font.PLAIN,10));
	  offscreenGraphics.fillRect(0,0, d.width, d.height); 

                            //Draw axis
          drawAxis(offscreenGraphics);


          if(gridf)
                            //Draw grid        
            drawGrid(offscreenGraphics);

          // drawFunction divides by maxX-minX, so an empty window draws no data.
          if(maxX - minX > 0)
                            //Draw function
             drawFunction(offscreenGraphics);


          // The cursor readout and the title share the top margin, so only one of them is drawn.
          if(this.cursorf)
                            // Draw cursor position
                            // (only if cursor
                            // option activated)
                 drawCursor(offscreenGraphics);
           else             
                            // Draw title only if
                            // Cursor option not activated
            if(this.title != null)
                drawTitle(offscreenGraphics);

           if(xlabel != null)
              drawXlabel(offscreenGraphics);


           if(zooming && !zoomed
              && autoaxisf)  //Only if zoom && autoscale
                            // Draw zooming rectangle
                 drawZoomRect(offscreenGraphics);






           // The buffer is screen-sized, but only its top-left d-sized part was cleared and
           // redrawn this time.
           g.drawImage(offscreenImage,0,0,this); // Update on
                                                  // screen


     }


       /**
        * Draws the red frame inside the margins, a zero line only when 0 is strictly inside the y
        * range, the y limits in exponent form at the top and bottom, and the x limits under the
        * frame's corners.
        */
       private void drawAxis(Graphics g)
       {

         int xt = d.width;
         int yt = d.height;

         g.setColor(Color.red);       //Draw axis

         g.drawRect(xb1,yb1,xt-xb1-xb2,yt-yb1-yb2);

         if(minY < 0.0 && maxY > 0.0)  // Draw Y axis 0 / zero
            {
             g.drawString("0.0", 2,zero);

             g.drawLine(xb1,zero,xt-xb2,zero);
            }

         g.drawString(norm2Exp(maxY),2,3*yb1/4);

         g.drawString(norm2Exp(minY),2,yt-yb2);


         int stp = (xt-xb1-xb2)/4;


         if(sigType == FREQSIG)
              {

                 // Shows frequency as index/(2*sigSize[0]*sampleInt), truncated to two decimals.
                 // With sigSize[0]=64 and sampleInt 0.5, index 64 gives 6400/64/100=1.0.
                 g.drawString(""+(int)((minX*100)/(2*sigSize[0]*sampleInt))/100.0,3*xb1/4,yt-5);

                 g.drawString(""+(int)((maxX*100)/(2*sigSize[0]*sampleInt))/100.0,xt-3*xb2/2,yt-5);
              }  else
              {
                                      //X val are drawn from field: xaxis
                 g.drawString(""+ (int)(minXval*100)/100.0,3*xb1/4,yt-5);        //X min = Left

                 g.drawString(""+ (int)(maxXval*100)/100.0,xt-3*xb2/2,yt-5);     //X max = Right

              }


       }



          private void drawXlabel(Graphics g)
       {
         g.setColor(Color.black);
         // Metrics of the buffer's current font, which paint set to 10-point TimesRoman, to center
         // the label under the plot width.
         FontMetrics fm = getFontMetrics(g.getFont());  //Get FM of

                                                        // font
                                                        // at gr.
         int xlW =  fm.stringWidth(xlabel);

                                             //Centre xlabel align
         g.drawString(xlabel,
                      xb1+(d.width-xb1-xb2)/2-xlW/2,
                      d.height-yb2/3);

       }


       /**
        * Sample i sits at column xb1 + (i-minX)*plotWidth/(maxX-minX), and j counts positions from
        * the window's left edge. With a 10-sample window and a plot width of 400, positions are 40
        * pixels apart.
        */
       private void drawFunction(Graphics g)
       {
         int i,j;
         int kk;
         int xstp1,xstp2;

         if("cont.".equals(plotType))
         {
         j=1;
                                              // Continuous plot
                                              // j = count of maxX-minX

         for(i = minX+1; i < maxX; i++)
            {
              // Segment from position j-1 to j joins sample i-1 to sample i; the loop starts at
              // minX+1 so i-1 stays inside the window.
              xstp1 = (int)Math.round((double)((j-1)*(d.width-xb1-xb2))/(maxX-minX))+xb1;

              xstp2 = (int)Math.round((double)(j*(d.width-xb1-xb2))/(maxX-minX))+xb1;

              g.setColor(Color.blue);

              g.drawLine(xstp1,valtoPnt(x[0][i-1]),xstp2,
                         valtoPnt(x[0][i]));
 // Calculate for x[1])

              if(graph2)
                {
                 // With two signals, both rows are drawn, row 0 in black and row 1 in blue,
                 // matching the legend.
                 for(kk=0; kk <= 1; kk++)
                   {
                     if(kk%2 == 0) g.setColor(Color.black);
                     else
                         g.setColor(Color.blue);

                     g.drawLine(xstp1,valtoPnt(x[kk][i-1]),xstp2,
                     valtoPnt(x[kk][i]));

                   }

                  // The legend box goes in the top-right corner of the frame once, on the last
                  // sample of the window.
                  if(i >= maxX-1)  //Draw list last time         
                   {

                   int xt = d.width;
                   int yt = d.height;

                   g.setColor(Color.red);
           
                   g.drawRect(xt-xb1-50,yb1,xb1+50-xb2,40);

                    g.setColor(Color.black);
                    g.drawLine(xt-xb1-45,yb1+10,xt-xb1-xb2-20,yb1+10);

                    g.drawString("Top input",xt-xb1-xb2-15,yb1+12);

                    g.setColor(Color.blue);
                    g.drawLine(xt-xb1-45,yb1+30,xt-xb1-xb2-20,yb1+30);

                    g.drawString("Bott. input",xt-xb1-xb2-15,yb1+32);


                   }

                 }
            
              j++;
            }


         } else
           {
             j=0;
                                                     //Discrete plot
                                                     //(default) j
                                                     // counter
           for(i = minX; i < maxX; i++)
            {
              // The division is between ints before rounding, so columns are truncated. Each stem
              // runs from the zero row to the sample's row.
              xstp2 = (int)Math.round((j*(d.width-xb1-xb2))/(maxX-minX))+xb1;

              g.setColor(Color.blue);

              g.drawLine(xstp2,zero,xstp2,
                         valtoPnt(x[0][i]));
// Calculate for x[1])

              if(graph2)
                {
                  for(kk=0; kk <= 1; kk++)
                   {
                     if(kk%2==0) g.setColor(Color.black);
                     else
                         g.setColor(Color.blue);

                     g.drawLine(xstp2,zero,xstp2,
                          valtoPnt(x[kk][i]));

                   }

                  if(i >= maxX-1)  //Draw list last time
                   {

                   int xt = d.width;
                   int yt = d.height;

                   g.setColor(Color.red);
           
                   g.drawRect(xt-xb1-50,yb1,xb1+50-xb2,40);

                    g.setColor(Color.black);
                    g.drawLine(xt-xb1-45,yb1+10,xt-xb1-xb2-20,yb1+10);

                    g.drawString("Top input",xt-xb1-xb2-15,yb1+12);

                    g.setColor(Color.blue);
                    g.drawLine(xt-xb1-45,yb1+30,xt-xb1-xb2-20,yb1+30);

                    g.drawString("Bott. input",xt-xb1-xb2-15,yb1+32);


                   }

                 }

                 j++;
            }


           }

       }



       /**
        * The cap of 32 matches the column count copied in setPlotFunction4.
        */
       public void setFR(int temp)
        {  //Limit fr to max=32
         if(temp > 32)
            fr = 32;
         else
            fr = temp;
        }


       /**
        * Draws a green crosshair and the position readout only while the pointer is inside the
        * frame.
        */
       private void drawCursor(Graphics g)
        {

         if(xc < xb1 || xc > d.width-xb2
            || yc < yb1 || yc > d.height-yb2) return;

         g.setColor(Color.green);

         g.drawLine(xb1,yc,d.width-xb2,yc);

         g.drawLine(xc,d.height-yb2,xc,yb1);

         g.setColor(Color.black);

         // Divides the radian value by 2*pi*sampleInt to give frequency. Example: pi with
         // sampleInt 0.5 gives 1.0.
         if(sigType == FREQSIG)
          g.drawString("Pos:(" + (int)(1000.0*pntXtoVal(xc)/(2*Math.PI*sampleInt))/1000.0 + "," +
                                (int)(1000.0*pntYtoVal(yc))/1000.0 + ")",d.width/2-40,3*yb1/4);
         else
           {
            // The x readout uses the pointer's sample index to look up xaxis. The right frame line
            // gives maxX, one past the window, so it reads the window's last sample.
            g.drawString("Pos:(" + (int)((xaxis[0][Math.min((int)pntXtoVal(xc),maxX-1)])*1000.0)/1000.0
                                + ", " + norm2Exp(pntYtoVal(yc)) + ")",d.width/2-40,3*yb1/4);
           }


  } //End drawCursor



       /**
        * Three light gray lines each way divide the plot into quarters. The integer step can leave
        * the last cell a few pixels wider.
        */
       private void drawGrid(Graphics g)
       {
         int i,ystp,xstp;
                               //Draw grid (Color lightGray)
         g.setColor(Color.lightGray);
                                //Y step...
         ystp = (d.height-yb1-yb2)/4;

                                // X step...

         xstp = (d.width-xb1-xb2)/4;

         for(i=1; i <= 3; i++)
           {
            g.drawLine(xb1,yb1+i*ystp,d.width-xb2,yb1+i*ystp);
            g.drawLine(xb1+i*xstp,d.height-yb2,xb1+i*xstp,yb1);
           }


       }

    /**
     * Centered on the full canvas width, not the plot width, in the top margin.
     */
    private void drawTitle(Graphics g)
       {
         g.setColor(Color.black);
         FontMetrics fm = getFontMetrics(g.getFont());

         int titleW =  fm.stringWidth(title);

                                             //Centre title align
         g.drawString(title,d.width/2-titleW/2,2*yb1/3);

       }


     /**
      * Returns unless both corners are inside the frame, so the -1 markers set by the mouse
      * handlers hide the rectangle. The four points close the same outline whichever way the drag
      * went.
      */
     private void drawZoomRect(Graphics g)
      {
         int xpnts[] = new int[4];   //Zoom rect
         int ypnts[] = new int[4];

         if(xz1 < xb1 || xz1 > d.width-xb2
            || yz1 < yb1 || yz1 > d.height-yb2
            || xz2 < xb1 || xz2 > d.width-xb2
            || yz2 < yb1 || yz2 > d.height-yb2
            ) return;


         g.setColor(Color.black);

         xpnts[0] = xz1;           //Assume xz1 < xz2
         xpnts[1] = xz2;
         xpnts[2] = xz2;
         xpnts[3] = xz1;

         ypnts[0] = yz1;           //Assume yz1 < yz2
         ypnts[1] = yz1;
         ypnts[2] = yz2;
         ypnts[3] = yz2;

         g.drawPolygon(xpnts,ypnts,4);

      }

     /**
      * Old AWT event method: it records the pointer for drawCursor only while the cursor option is
      * on. Returning true marks the event handled.
      */
     @Override
     public boolean mouseMove(Event evt, int x, int y)
      {

        if(cursorf)
          {
           xc = x;
           yc = y;

           repaint();

           return true;

          }
         else

       return super.mouseMove(evt,x,y);

      }

     /**
      * Starts a zoom only when one is allowed and the press is inside the frame. Otherwise it
      * stores -1, which mouseUp and drawZoomRect read as no zoom.
      */
     @Override
     public boolean mouseDown(Event evt, int x, int y)
      {

        if(!zooming || zoomed
           || !autoaxisf
           || x < xb1 || x > d.width-xb2
           || y < yb1 || y > d.height-yb2)
             {
              xz1 = -1;
              yz1 = -1;

              return super.mouseDown(evt,x,y);
             }

        xz1 = x;
        yz1 = y;

        return true;

      }

     /**
      * Moves the rectangle's free corner and also the crosshair point. Leaving the frame sets the
      * corner to -1, which hides the rectangle.
      */
     @Override
     public boolean mouseDrag(Event evt, int x, int y)
      {

        if(!zooming || zoomed
           || !autoaxisf 
           || x < xb1 || x > d.width-xb2
           || y < yb1 || y > d.height-yb2)
             {
              xz2 = -1;
              yz2 = -1;

              return super.mouseDrag(evt,x,y);
              }
                      //Load values...
       xz2 = x;
       yz2 = y;

       xc = x;
       yc = y;


       repaint();    //Draw rectangle


        return true;

      }

     /**
      * Turns the dragged rectangle into a new window and y range. Example: window 0..100, a plot
      * width of 400, a press at xb1+100 and a release at xb1+300 give indices 25 and 75.
      */
     @Override
     public boolean mouseUp(Event evt, int x, int y)
      {

        int X1,X2;
        double Y1,Y2;

        // A release within 3 pixels horizontally of the press counts as a click and not a zoom, and
        // a press outside the frame (xz1 -1) starts none. A click while zoomed returns to
        // autoscaled limits.
        if(!zooming || zoomed || !autoaxisf
           || x < xb1 || x > d.width-xb2
           || y < yb1 || y > d.height-yb2
           || xz1 < 0 || Math.abs(xz1-x) <= 3)
          {


            // This branch is reached only by a click while zoomed. It clears the corners and
            // recomputes autoscaled limits; updateGraph autoscales because autoaxisf is true here.
            if(zooming && zoomed && autoaxisf)
               {
                  xz2 = -1;
                  yz2 = -1;
                  xz1 = -1;
                  yz1 = -1;

                              //Restore original zoom setting
                  zoomed = false;

                  updateGraph();


               return true;

               }

            return super.mouseUp(evt,x,y);
          }

        // Set before the limits change; it makes paint stop drawing the zoom rectangle and blocks
        // another zoom.
        zoomed = true;


        // Orders the corners so X1 is the left edge whichever way the drag went.
        if(xz1 > xz2)
           {
            X1 = (int)pntXtoIndx(xz2);    // Reverse
            X2 = (int)pntXtoIndx(xz1);

         }
        else
           {
            X1 = (int)pntXtoIndx(xz1);    //X1,X2 absolute
            X2 = (int)pntXtoIndx(xz2);    //min-max X values
         }


        // Pixel rows grow downward, so the larger row gives the smaller value, Y1.
        if(yz1 > yz2)
           {
            Y1 = pntYtoVal(yz1);    // Reverse
            Y2 = pntYtoVal(yz2);
         }
        else
           {
            Y1 = pntYtoVal(yz2);    //Y1,Y2 absolute
            Y2 = pntYtoVal(yz1);    //min-max Y values
         }

         minX = X1;
         maxX = X2;

         // The x labels show the zoomed window, as setAxis does for limits set by hand.
         minXval = xaxis[0][minX];
         // A rectangle narrower than one sample can give maxX equal to minX; Math.max keeps the
         // label index at minX.
         maxXval = xaxis[0][Math.max(maxX-1,minX)];

         // The zero row moves to match these limits on the next paint.
         minY = Y1;
         maxY = Y2;

                                    //Update graph
         repaint();


        return true;

      }


  } //End Class
