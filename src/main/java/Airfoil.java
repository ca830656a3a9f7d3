/*
 * Builds an airfoil outline as a BSpline and a relative thickness value, either from a built-in
 * symmetric section or from a text file of x y pairs. The file constructor collects the points,
 * drops repeated points, estimates thickness and fits the spline. getMesh samples the fitted
 * spline densely and hands the samples to mshCurve, which spreads the requested number of points
 * along the contour.
 */
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Airfoil {
   private static final int BSP = 3;
   private BSpline spline = null;
   private double thk = 0.0;
   /**
    * Since matches() must cover the whole line, only lines holding exactly two numbers with
    * optional blanks around them pass. Header text is skipped, and so is a value like ".5" that
    * has no digit before its point.
    */
   private static final Pattern ptrn =
   Pattern.compile("^[ \t]*[-+]?[0-9]+[.]?[0-9]*([eE][-+]?[0-9]+)?[ \t]*[-+]?[0-9]+[.]?[0-9]*([eE][-+]?[0-9]+)?[ \t]*",
                   Pattern.UNIX_LINES | Pattern.CASE_INSENSITIVE);

   /**
    * Stores 201 points. Index 0 is x=1 and the upper surface runs to index 100 at x=0, then a
    * mirrored lower surface runs back to x=1 at index 200. For example, i=1 gives x=0.99 at index
    * 1 and its negated y at index 199.
    */
   public Airfoil () {
      int i;
      double x;
      double[][] xyz;
      xyz = new double[2][200+1];
      double dx = 0.01;
      xyz[0][0] = 1.0; xyz[1][0] = 0.0;
      for (i = 1; i < 100; i++) {
         x = (100-i) * dx;
         xyz[0][i]      = x;
         xyz[1][i]      =  0.17814*Math.sqrt (x) +
                           x*(-0.07560 +
                           x*(-0.21096 +
                           x*(+0.17058 -
                           0.06090*x)));
         xyz[0][200-i] = x; xyz[1][200-i] = -xyz[1][i];
      }
      xyz[0][  100] = 0.0;  xyz[1][  100] = 0.0;
      xyz[0][  200] = 1.0; xyz[1][  200] = 0.0;
      thk = 0.12;
      try {
         spline = new BSpline (xyz, BSP);
      } catch (Exception e) {
         // A spline failure here ends the whole process rather than throwing.
         System.exit(-1);
      }
   }

   public Airfoil (String name) throws Exception {
      double[][] xyz;

      BufferedReader rd = new BufferedReader (new FileReader (name));
      ArrayList<Double> pnts = new ArrayList(100);
      try {
         String   ln;
         while ((ln = rd.readLine()) != null) {
            Matcher mtch = ptrn.matcher (ln);
            if (!mtch.matches()) continue;
            String[] items = ln.trim().split ("[ \t][ \t]*");
            if (items.length != 2) continue;
            try {
               double  x = Double.parseDouble (items[0]);
               double  y = Double.parseDouble (items[1]);
               pnts.add (x);
               pnts.add (y);
            } catch (NumberFormatException e) {
               System.out.println ("Airfoil('" + name + "'): cannot parse line '" + ln + "'");
               continue;
            }
            int inum = pnts.size();
            // With more than three values, at least two points are stored. Only exact consecutive
            // repeats are dropped, by removing the last x and y.
            if (inum > 3) {
               double  y1 = pnts.get (inum-1); //  compare the last point with the previous one
               double  x1 = pnts.get (inum-2);
               double  y2 = pnts.get (inum-3);
               double  x2 = pnts.get (inum-4);
               if (Double.compare (y1, y2) == 0 && Double.compare (x1, x2) == 0) {     //  remove a repeated point
                  pnts.remove (--inum);
                  pnts.remove (--inum);
               }
            }
         }
      } catch (IOException e) {rd.close(); throw e;}
      rd.close();
      int inum = pnts.size() / 2;
      xyz = new double [2][inum];
      for (int i = 0, j = 0; i < inum; i++) {
         xyz[0][i] = pnts.get (j++);
         xyz[1][i] = pnts.get (j++);
      }
      // The point farthest in x from the midpoint of the two end x values is taken as the turning
      // point of the contour. dx is that distance. With both ends at x=1 and a tip at x=0, xc=1
      // and dx=1.
      double  xc = 0.5*(xyz[0][0] + xyz[0][inum-1]);
      double  dx = 0.0;
      int     lMxdx = 0;
      for (int l = 0; l < inum; l++) {
         double  xi = Math.abs (xyz[0][l] - xc);
         if (xi > dx) {
            dx = xi;
            lMxdx = l;
         }
      }
      // Thickness starts as the vertical gap between the two end points.
      thk = Math.abs(xyz[1][0] - xyz[1][inum-1]);
      // For each point before the turning point, k walks back from the far end until its x is at
      // or below this point's x. The other surface's y is then interpolated linearly between k and
      // k+1, and the two absolute heights are summed.
      for (int k1 = 0, k = inum-2; k1 < lMxdx;  k1++) {
         double  yi = Math.abs (xyz[1][k1]);
         while (k >= lMxdx && xyz[0][k] > xyz[0][k1]) {k--;}
         yi += Math.abs (xyz[1][k] + (xyz[1][k+1] - xyz[1][k]) * (xyz[0][k1] - xyz[0][k]) / (xyz[0][k+1] - xyz[0][k]));
         thk = Math.max (thk, yi);
      }
      // This pass mirrors the first one for points after the turning point, walking k from the
      // turning point toward index 0.
      for (int k1 = lMxdx+1, k = lMxdx; k1 < inum;  k1++) {
         double  yi = Math.abs (xyz[1][k1]);
         while (k > 0 && xyz[0][k] < xyz[0][k1]) {k--;}
         yi += Math.abs (xyz[1][k+1] + (xyz[1][k] - xyz[1][k+1]) * (xyz[0][k1] - xyz[0][k+1]) / (xyz[0][k] - xyz[0][k+1]));
         thk = Math.max (thk, yi);
      }
      // Thickness becomes relative to dx, so a contour spanning x from 0 to 1 keeps its raw value.
      thk /= dx;
      spline = new BSpline (xyz, BSP);
   }

   public double[][] getMesh (int numPnt) { // get mesh points according to curvature
      int     k;
      double  x, dx;
      // Samples ten times the requested count at even parameter steps. For example, numPnt=20
      // gives 200 samples with step 1/199.
      int     inp = 10 * numPnt; // # input points
      double  sp[][] = new double[2][inp];
      double  ds[] = new double[2];
      dx = 1.0 / (inp-1.0);
      x = 0.0;
      for (k = 0; k < inp-1; k++) {
         ds = spline.bspval (x);
         sp[0][k] = ds[0]; sp[1][k] = ds[1];
         x += dx;
      }
      // The last sample is taken exactly at 1.0 rather than at the summed step, which may drift
      // through rounding.
      ds = spline.bspval (1.0);
      sp[0][inp-1] = ds[0]; sp[1][inp-1] = ds[1];
      return (mshCurve (sp, numPnt));
   }

   public double getThk () {
      return (thk);
   }

   /**
    * Outputs numPnt points evenly spaced in a blend of arclength and tangent turning. Curved
    * stretches therefore get denser points.
    */
   protected static double[][] mshCurve (double[][] inpXY, int numPnt) {
      int i, k;
      double x, dx, y, dy, y1;

      int n = inpXY[0].length - 1;
      double[] s = new double[n];
      double[] gk = new double[n];
      int dim = 0;
      s[0] = 0.0; gk[0] = 0.0;
      // compute the arclength, s, and the accumulated change of the unit tangent, gk, for pointwise adjustment
      dx   = inpXY[dim][1] - inpXY[dim][0];
      dy   = inpXY[(dim+1)%2][1] - inpXY[(dim+1)%2][0];
      y    = Math.sqrt (dx*dx + dy*dy);
      dx /= y; dy /= y; y1 = y;
      for (i = 1; i < n; i++) {
         x    = inpXY[dim][i+1] - inpXY[dim][i];
         y    = inpXY[(dim+1)%2][i+1] - inpXY[(dim+1)%2][i];
         double len = Math.sqrt (x*x + y*y);
         x   /= len;
         y   /= len;
         // s[i] adds the mean of the segments on either side of point i. Segment lengths 2 then 4
         // give s[1]=3.
         s [i] = s[i-1] + 0.5*(len + y1);
         y1 = len;
         double delGk = Math.sqrt ((x-dx)*(x-dx) + (y-dy)*(y-dy));
         gk[i] = gk[i-1] + delGk;
         dx   = x; dy = y;
      }
      // Each measure is scaled so that its share at n-1 is 0.5, making the blended s run from 0 to
      // 1.
      double  sp = 0.5 / s[n-1]; // pointwise coefficient
      double  gp = 0.5 / gk[n-1];
      for (k = 0; k < n; k++) s[k] = sp*s[k] + gp*gk[k];
      double[][] outXY = new double[2][numPnt]; // now create output coordinates
      outXY[0][0] = inpXY[0][0]; outXY[1][0] = inpXY[1][0];
      k = 0;
      dx = 1.0 / (numPnt - 1.0);
      x = dx;
      for (i = 1; i < numPnt - 1; i++) {
         for (; x > s[k+1]; k++) {}
         // y is the fraction within segment k. With s[k]=0.4, s[k+1]=0.5 and x=0.42, y is 0.2.
         y = (x - s[k]) / (s[k+1] - s[k]);
         outXY[0][i] = inpXY[0][k] + (inpXY[0][k+1] - inpXY[0][k]) * y;
         outXY[1][i] = inpXY[1][k] + (inpXY[1][k+1] - inpXY[1][k]) * y;
         x += dx;
      }
      outXY[0][numPnt-1] = inpXY[0][n]; outXY[1][numPnt-1] = inpXY[1][n]; // output last point
      return (outXY);
   }
}
