// Compute a parametric B-Spline using centripetal parameterization
public class BSpline {

    /********************************************************************
     * Members
     */
    private int numPts;              /* number of points in our spline    */
    private int order;               /* order of the polynomial           */
    private int numSpans;            /* number of "spans"                 */
    private double totalLen;         /* total length of spline            */
    private double[][][] coeffs;     /* matrix of coefficients [m][p][n]  */
    // where m is the dimension
    // p is the order and n is the number of spans
    private double[] arcLen;         /* arclen vector along spline        */
    private double[] knots;          /*  knots */
    private static final double SPOW = 0.5; /* exponent for centripetal     */
    private static final double EPS = 0.5; /* for arclength subdivision     */
    public static final int NDIM = 2;     /* number of dimensions          */
    private static final int MAXIT = 60; /* max iterations for bspar        */
    private static final int LEVMAX = 20; /* for bspar subdivision          */

    /*****************************************************************
     * Constructor
     *
     *    crat - input control points
     *    deg - degree of B-spline
     */
    public BSpline(double[][] crat, int deg) throws Exception {

        /** second indice of crat is the number of points */
        numPts = crat[0].length;

        /** Check if the spline can be constructed */
        order = deg + 1;
        if (order < 2)
            throw
                    new Exception("bspline::bspcentripetal: p < 1");
        if (order > numPts)
            throw
                    new Exception("bspline::bspcentripetal: p > n-1");

        /* This number of spans applies when the knots
         * are chosen to satisfy the centripetal-averaging method */
        numSpans = numPts - order + 2;
        coeffs = new double[NDIM][order][numSpans - 1];
        arcLen = new double[numSpans];
        knots = new double[numSpans];

        /* Local arrays */
        double[][] bmat = new double[numPts][numPts];
        double[][] bmatT = new double[numPts][numPts];
        double[][] bl = new double[order][order];
        double[][] oldbl = new double[order][order];
        double[][] cq = new double[NDIM][numPts];
        double[] ubar = new double[numPts + order];
        double[] param = new double[numPts];

        double sumdistpow = 0.0;
        int i, j, k;

        /* Step 1 - centripetal parameterization */

        param[0] = 0.0;
        for (i = 1; i < numPts; i++) {
            // Raising the squared distance to 0.25 gives the square root of the chord length;
            // points (0,0) and (4,0) add 2.
            sumdistpow += Math.pow(Math.pow(crat[0][i] - crat[0][i - 1], 2.0) + Math.pow(crat[1][i] - crat[1][i - 1], 2.0), 0.25);
            param[i] = sumdistpow;
        }
        // Starting at 1 skips the zero at param[0]. The last pass divides param[numPts-1] by
        // itself, giving exactly 1.0, which the d == 1.0 test below relies on; dividing that entry
        // earlier would change the divisor for the rest. At least two distinct points are needed,
        // otherwise the divisor is zero.
        for (k = 1; k < numPts; k++)
            param[k] /= param[numPts - 1];

        /* Step 2 - centripetal knot generation */

        /* We specify that ubar has p zeros and
         * p terms with the value of 1.0 */
        for (j = 0; j < order; j++)
            ubar[j] = 0.0;

        /* Gather averages of the parameter values */
        double multfac = 1.0 / (order - 1);
        int istart = order;
        int ilast = order + numPts - order;
        // Each interior knot averages the order-1 parameters before it. ilast equals numPts, so
        // when order equals numPts there are none and the whole curve is one span.
        for (j = istart; j < ilast; j++) {
            double sum = 0.0;
            for (i = j - order + 1; i < j; i++)
                sum += param[i];
            ubar[j] = sum * multfac;
        }

        // put the other p values in to complete the knot vector
        for (j = ilast; j < (ilast + order); j++)
            ubar[j] = 1.0;

        /* The span knots are the elements of ubar from order-1 through numPts. */
        for (j = order - 1; j < numPts + 1; j++)
            knots[j - order + 1] = ubar[j];

        /* Step 3 and 4:  Construct blending matrix, a function of
         * parameter position. param[k] varies over 0 through 1.
         */

        /* Evaluate the basis functions at each parameter value */
        double d2, d3, d4, d;
        double d12;
        for (k = 0; k < numPts; k++) {
            d = param[k];
            for (i = 0; i < numPts; i++)
                bmat[i][k] = 0.0;

            // The ends are set directly: the first basis is 1 at d = 0, the last at d = 1, all
            // others 0. The span search and recurrence below assume 0 < d < 1.
            if (d == 0.0)
                bmat[0][k] = 1.0;
            else if (d == 1.0)
                bmat[numPts - 1][k] = 1.0;
            else {
                // Finds the knot interval holding d. It starts at order-1 because ubar[0..order-1]
                // are all zero, and it always stops because ubar[numPts] is 1 and d is below 1.
                for (i = order - 1; d > ubar[i + 1]; i++) ;

                bmat[i][k] = 1.0;
                // Raises the degree one step at a time. The left end reads bmat[i-j+1] before it
                // changes, and the middle loop must run upward because each entry reads its right
                // neighbour still at the previous degree; bmat[i] is updated last.
                for (j = 1; j < order; j++) {
                    bmat[i - j][k] =
                            bmat[i - j + 1][k] * (ubar[i + 1] - d) / (ubar[i + 1] - ubar[i - j + 1]);

                    for (int a = i - j + 1; a < i; a++)
                        bmat[a][k] =
                                (bmat[a][k] * (d - ubar[a])) / (ubar[a + j] - ubar[a]) +
                                        (bmat[a + 1][k] * (ubar[a + j + 1] - d)) / (ubar[a + j + 1] - ubar[a + 1]);

                    bmat[i][k] =
                            (bmat[i][k] * (d - ubar[i])) / (ubar[i + j] - ubar[i]);
                }
            }
        }

        // Transpose the blending matrix.
        for (i = 0; i < numPts; i++)
            for (j = 0; j < numPts; j++)
                bmatT[j][i] = bmat[i][j];


        /**
         * Invert the matrix using my Gaussian elimination routine
         * for the two coordinate vectors - right side values.
         */
        for (i = 0; i < numPts; i++) {
            // gaussj overwrites its right-hand sides, so the copy keeps crat unchanged; only the
            // first two rows of crat are read.
            cq[0][i] = crat[0][i];
            cq[1][i] = crat[1][i];
        }

        // bmatT has one row per data point, so x holds control points whose spline passes through
        // each crat point at its param value. x is the cq array itself, and bmatT is left reduced.
        double[][] x = gaussj(bmatT, cq);

        /* Now do the polynomial stuff */
        /**
         * Establish the value for our blending polynomial
         */
        int m, n, l, leftn, leftnpl;
        double denombeta1;

        // Zero the cu matrix.
        for (n = 0; n < numSpans - 1; n++) {
            for (j = 0; j < order; j++) {
                coeffs[0][j][n] = 0.0;
                coeffs[1][j][n] = 0.0;
            }
        }

        // establish the cu matrix values
        for (n = 0; n < numSpans - 1; n++) {
            /**
             * Using the recurrence relation for the blending polynomials
             */

            oldbl[0][0] = 1.0;
            // ubar[leftn] is knots[n], the left end of span n, and d12 is that span's width.
            leftn = n + order - 1;
            d12 = ubar[leftn + 1] - ubar[leftn];
            leftnpl = leftn;

            for (m = 2; m < order + 1; m++) {
                // leftnpl ends at leftn - (m-1), the first ubar index of the leftmost order-m
                // basis that is non-zero on this span.
                leftnpl--;
                for (l = 0; l < m; l++) {
                    // With t the span's local parameter, u - ubar[leftn] is d12*t, so for k =
                    // leftnpl + l the factor ubar[k+m] - u is d2 - d12*t and u - ubar[k] is d4 +
                    // d12*t. Multiplying an old polynomial by the t term moves each coefficient up
                    // one power, which is where the j-1 terms below come from.
                    d2 = ubar[leftnpl + l + m] - ubar[leftn];
                    d3 = ubar[leftnpl + l + m] - ubar[leftnpl + l + 1];
                    d4 = ubar[leftn] - ubar[leftnpl + l];
                    // Every denominator here covers at least the whole span, so each is non-zero
                    // whenever d12 is.
                    denombeta1 = ubar[leftnpl + l + m - 1] - ubar[leftnpl + l];

                    /* This completes all the denominators for these
                     * indices. */

                    for (j = 0; j < m; j++) {
                        // Basis l = 0 has no lower-order neighbour on its left and l = m-1 none on
                        // its right, so each drops one term; j = 0 and j = m-1 drop the power that
                        // falls outside the old polynomial.
                        if (l == 0) {
                            if (j == 0)
                                bl[l][j] = d2 * oldbl[l][j] / d3;
                            else if (j == m - 1)
                                bl[l][j] = -d12 * oldbl[l][j - 1] / d3;
                            else
                                bl[l][j] =
                                        (d2 * oldbl[l][j] - d12 * oldbl[l][j - 1]) / d3;
                        }
                        // The cases where l = m-1 are separate
                        else if (l == m - 1) {
                            if (j == 0)
                                bl[l][j] = d4 * oldbl[l - 1][j] / denombeta1;
                            else if (j == m - 1)
                                bl[l][j] = d12 * oldbl[l - 1][j - 1] / denombeta1;
                            else
                                bl[l][j] =
                                        (d4 * oldbl[l - 1][j] + d12 * oldbl[l - 1][j - 1]) / denombeta1;
                        } else /* 0 < l < m-1 */ if (j == 0)
                            bl[l][j] =
                                    d4 * oldbl[l - 1][j] / denombeta1 + d2 * oldbl[l][j] / d3;
                        else if (j == m - 1) {
                            bl[l][j] =
                                    d12 * (oldbl[l - 1][j - 1] / denombeta1 - oldbl[l][j - 1] / d3);
                        } else
                            bl[l][j] =
                                    (d4 * oldbl[l - 1][j] + d12 * oldbl[l - 1][j - 1]) / denombeta1 +
                                            (d2 * oldbl[l][j] - d12 * oldbl[l][j - 1]) / d3;
                    }
                }

                /* Pass the current values down to the next order. */

                if (m < order) {
                    // Skipped on the last pass so bl keeps the full-order basis for the
                    // coefficient step.
                    for (int alpha = 0; alpha < order; alpha++)
                        for (int beta = 0; beta < order; beta++)
                            oldbl[alpha][beta] = bl[alpha][beta];
                }
            }


            /* This is the part that calculates the polynomial coefficients
             * for a particular span, given the cq's and b's */

            int I;
            for (j = 0; j < order; j++) {
                for (I = 0; I < order; I++) {
                    // Span n uses control points n through n+order-1; for order 4, span 1 uses
                    // x[.][1] to x[.][4]. The sums are coefficients of powers of the local
                    // parameter that bspval evaluates.
                    coeffs[0][j][n] += x[0][n + I] * bl[I][j];
                    coeffs[1][j][n] += x[1][n + I] * bl[I][j];
                }
            }
        }

        /***************************
         * Compute arc length table
         */
        double totlen = 0.0;
        double tlen;
        double tol;

        arcLen[0] = totlen;
        // arcLen[i] is the length of spans 0 to i-1, so arcLen[0] is 0 and the last entry is the
        // full length.
        for (i = 1; i < numSpans; i++) {
            /* Precompute tolerance using a linear subdivision */
            tlen = bsknotlen(0.0, 1.0, i - 1);
            // Subdivision accepts a piece once halving changes it by at most half the 11-chord
            // estimate, that limit halving per level.
            tol = EPS * tlen;

            /* Compute length */
            tlen = bssubdiv(0.0, 1.0, tlen, 0.0, i - 1, tol, 0);
            totlen += tlen;
            arcLen[i] = totlen;
        }
        totalLen = arcLen[numSpans - 1];

    }


    /************************************************************
     *
     * getLength
     *
     * Return the length of this spline.
     *
     * Exceptions: none
     */
    public double getLength() {
        return totalLen;
    }

    /******************************************************************
     *
     * bspval
     *
     * Compute a value, u, along this spline.
     * Parameter interval: u = 0.0 to 1.0 (inclusive)
     * Out-of-range values are clipped to single valid endpoint.
     *
     * Argument:
     *   u - parameter along the spline (0.0-1.0)
     *
     * Return value:    the interpolated value at u
     *
     * Exceptions: none
     */
    public double[] bspval(double u) {
        double[] r = new double[2];
        int i, j;
        double act, temp;
        double[][][] cf = coeffs;

        u = Math.min(Math.max(u, 0.0), 1.0);
        // The search ends with knots[i] < u <= knots[i+1], u = 0 landing in span 0; it stays in
        // range because the last knot is 1.
        i = 0;
        while (u > knots[i + 1]) i++;
        // Maps u to 0-1 within the span, the variable the coefficients are written in.
        temp = (u - knots[i]) / (knots[i + 1] - knots[i]);

        /* Sum the power series of the span polynomial */
        act = 1.0;
        r[0] = 0.0;
        r[1] = 0.0;
        for (j = 0; j < order; j++) {
            r[0] += cf[0][j][i] * act;
            r[1] += cf[1][j][i] * act;
            act *= temp;
        }

        return (r);

    }

    /***************************************************************************
     *
     *  Computes the first derivative of a b-spline.
     *
     * Argument:
     *   u - parameter along the spline (0.0-1.0)
     *
     * Return value:    the interpolated first derivative at u
     * Exceptions: none
     */
    public double[] bspder(double u) {
        double[] r = new double[2];
        int i, j;
        double act, temp;
        double[][][] cf = coeffs;

        u = Math.min(Math.max(u, 0.0), 1.0);
        i = 0;
        while (u > knots[i + 1]) i++;
        temp = (u - knots[i]) / (knots[i + 1] - knots[i]);

        /* Differentiate the power series of the span polynomial */

        act = 1.0;
        r[0] = 0.0;
        r[1] = 0.0;
        // The sum is the derivative with respect to temp, the span's local parameter; it is not
        // divided by knots[i+1]-knots[i], so it equals d/du times that width.
        for (j = 1; j < order; j++) {
            r[0] += j * (cf[0][j][i] * act);
            r[1] += j * (cf[1][j][i] * act);
            act *= temp;
        }

        return (r);
    }

    /**********************************************************************************
     * Computes the second derivative of a b-spline
     *
     * Argument:
     *   u - parameter along the spline (0.0 - 1.0)
     *
     * Return value:  the interpolated second derivative at u.
     * Exceptions: none
     */

    public double[] bspder2(double u) {
        double[] r = new double[2];
        int i, j;
        double act, temp;
        double[][][] cf = coeffs;


        u = Math.min(Math.max(u, 0.0), 1.0);
        i = 0;
        while (u > knots[i + 1]) i++;
        temp = (u - knots[i]) / (knots[i + 1] - knots[i]);

        /* Differentiate the power series of the span polynomial twice */

        act = 1.0;
        r[0] = 0.0;
        r[1] = 0.0;
        // Also with respect to temp; for order 2 or less the loop never runs and the result is
        // zero.
        for (j = 2; j < order; j++) {
            r[0] += (j * (j - 1)) * (cf[0][j][i] * act);
            r[1] += (j * (j - 1)) * (cf[1][j][i] * act);
            act *= temp;
        }

        return (r);
    }

    /*****************************************************************************
     * Compute the b-spline parameter for a particular arc length from 0 to the
     * maximum length.
     *
     * Argument:
     *   u - fraction of the total arc length (0.0-1.0)
     *
     * Return value:
     *   the spline's parameter value corresponding to that arc length.
     * Exceptions: if the root search does not converge
     */

    public double bspar(double u) throws Exception {

        double a, b, offset;
        double d, e, df, de, bot, top;
        int i;

        // Linear arc length parameterization.
        u = Math.min(Math.max(u, 0.0), 1.0);
        a = u * totalLen; // desired arc length

        // Find the span containing the desired arc length.
        i = 0;
        while (a > arcLen[i + 1]) i++;

        // Function values at the ends of the span, relative to the desired arc length.
        bot = arcLen[i] - a;
        // bot <= 0 <= top, so the partial span length plus offset changes sign across the span.
        top = arcLen[i + 1] - a;
        offset = bot;

        // Handle the special ends cases.
        if (bot == 0.0)
            return (knots[i]);
        if (top == 0.0)
            return (knots[i + 1]);

        // Bracket the root in 0.0-1.0 parameter space.
        e = 0.0;
        d = 1.0;

        int countit = 0;
        // Starting far from any parameter makes the first tolerance test fail, so at least two
        // evaluations run.
        double ans = -Double.MAX_VALUE;
        double randin;
        double randp;
        double bsknot;

        // Measured in the span's local 0-1 parameter, not in length.
        double tol = 1.0e-6;

        // Ridders' root search on the arc length within the span.
        while (countit < MAXIT) {
            randin = 0.5 * (e + d); // Establish trial u
            bsknot = bsknotlen(0.0, randin, i);
            b = bssubdiv(0.0, randin, bsknot, 0.0, i, 0.5 * bsknot, 0);
            df = b + offset;

            // bot and top have opposite signs here, so the root argument is at least df squared.
            randp = Math.sqrt(df * df - bot * top);
            if (randp == 0.0)
                return (knots[i] + ans * (knots[i + 1] - knots[i]));

            randp = randin + (randin - e) * (sign(1.0, bot - top) * df / randp);

            // Check the desired tolerance.
            if (Math.abs(randp - ans) <= tol)
                return (knots[i] + ans * (knots[i + 1] - knots[i]));

            ans = randp; // Copy to previous parameter value.
            bsknot = bsknotlen(0.0, ans, i);
            b = bssubdiv(0.0, ans, bsknot, 0.0, i, 0.5 * bsknot, 0);
            de = b + offset;
            if (de == 0.0)
                return (knots[i] + ans * (knots[i + 1] - knots[i]));

            // Keep the root bracketed.
            if (sign(df, de) != df) {
                e = randin;
                bot = df;
                d = ans;
                top = de;
            } else if (sign(bot, de) != bot) {
                d = ans;
                top = de;
            } else if (sign(top, de) != top) {
                e = ans;
                bot = de;
            } else
                // This should never happen.
                throw
                        new Exception("bspline::bspar: never get here in bspar");

            if (Math.abs(d - e) <= tol)
                return (knots[i] + ans * (knots[i + 1] - knots[i]));
            countit++;
        }

        throw
                new Exception("bspline::bspar: exceed maximum iterations");

    }

    /**
     * Magnitude of a with the sign of b; b = 0 counts as positive.
     */
    private double sign(double a, double b) {
        return (b < 0.0 ? -Math.abs(a) : Math.abs(a));
    }

    /*****************************************************************************
     * Compute the length over a subrange of the spline domain
     *
     * Argument:
     *   ua - starting point (0.0-1.0)
     *   ub - ending point (0.0-1.0)
     *
     * Return value:
     *   the arc length between the two parameter values.
     * Exceptions: none
     */

    public double bsplen(double ua, double ub) {


        double tlen, lastlen, umin, umax, tol;
        int imin, imax;


        // Linear arc length parameterization.
        umin = Math.min(Math.max(ua, 0.0), 1.0);
        // umax is raised to umin, so ub below ua gives a length of 0.
        umax = Math.min(Math.max(ub, umin), 1.0);

        // Find the spans containing the end points.
        imin = 0;
        while (umin > knots[imin + 1]) imin++;
        imax = imin;
        while (umax > knots[imax + 1]) imax++;

        // Drop back into 0.0-1.0 parameter space.
        umin = (umin - knots[imin]) / (knots[imin + 1] - knots[imin]);
        umax = (umax - knots[imax]) / (knots[imax + 1] - knots[imax]);

        // If umin and umax are on the same span, then only one length
        // subdivision is necessary. Otherwise we have to sum the three pieces.

        if (imin == imax) {
            // Precompute tolerance using a linear subdivision
            tlen = bsknotlen(umin, umax, imin);
            tol = EPS * tlen;

            // Compute length
            tlen = bssubdiv(umin, umax, tlen, 0.0, imin, tol, 0);
        } else {
            // The length of the arc on the first span umin to the end of that span
            tlen = bsknotlen(umin, 1.0, imin);
            tol = EPS * tlen;
            tlen = bssubdiv(umin, 1.0, tlen, 0.0, imin, tol, 0);

            // The length of the arc on the last span.
            lastlen = bsknotlen(0.0, umax, imax);
            tol = EPS * lastlen;
            // Afterwards, spans strictly between the two ends are whole, so their length comes
            // from arcLen[imax] - arcLen[imin + 1]; when there are none, only the two end pieces
            // are returned.
            tlen += bssubdiv(0.0, umax, lastlen, 0.0, imax, tol, 0);

            // The length of any arcs "between" umin and umax. Start one
            // after imin since it is covered.

            if (++imin == imax)
            // Will not be any spans inside an imin and imax
                return (tlen);
            else
                return (tlen + (arcLen[imax] - arcLen[imin]));
        }

        return (tlen);
    }

    /*****************************************************************************
     * Return the length along the spline from 0.0 to the current value
     * of u.
     *
     * Argument:
     *   u -- parameter from 0.0 to 1.0
     *
     * Return value:
     *   the arc length between the two parametric values.
     * Exceptions: none
     */

    public double bspdist(double u) {
        double distlen, a, tlen, ta, tb;
        int i;

        a = Math.min(Math.max(u, 0.0), 1.0);

        /* Establish which span a is in */
        i = 0;
        while (a > knots[i + 1]) i++;

        /* Drop back into 0.0-1.0 space. */
        a = (a - knots[i]) / (knots[i + 1] - knots[i]);

        ta = 0.0;

        tb = a;

        /* Compute the length. */
        tlen = bsknotlen(ta, tb, i);

        distlen = bssubdiv(ta, tb, tlen, 0.0, i, 0.5 * tlen, 0);
        return (arcLen[i] + distlen);
    }

    /*****************************************************************************
     * Do recursive subdivision to compute arc length to a desired tolerance.
     *
     * Argument:
     *  ua, ub - parameter interval within the span
     *  tlen - current length estimate of the interval
     *  offset - length accumulated before this interval
     *  span - span index
     *  tol - allowed discrepancy
     *  level - recursion depth
     *
     * Return value:
     *   the arc length between the two parametric values.
     * Exceptions: none
     */

    private double bssubdiv(double ua, double ub, double tlen, double offset, int span, double tol, int level) {

        double um, tlena, tlenb;
        double diff, absdiff;

        // Compute the midpoint parameter value.
        um = 0.5 * (ua + ub);

        // Compute the length pieces.
        tlena = bsknotlen(ua, um, span);
        tlenb = bsknotlen(um, ub, span);

        diff = tlen - tlena - tlenb;
        // Each level halves tol; LEVMAX bounds the depth at 20, so at most 2^20 pieces per call.
        absdiff = Math.abs(diff);

        // If the discrepancy is ok, return this value for arc length.
        if (absdiff <= tol || level == LEVMAX)
            return (tlena + tlenb);
        else {
            // If the discrepancy above is not small enough, recurse
            // on each piece.
            tlena = bssubdiv(ua, um, tlena, offset, span, 0.5 * tol, level + 1);
            tlenb = bssubdiv(um, ub, tlenb, offset + tlena, span, 0.5 * tol, level + 1);
            return (tlena + tlenb);
        }
    }

    /*****************************************************************************
     *
     *  Estimate the length for use in the recursive subdivision routine.
     *
     * Argument:
     *  ua, ub - parameter interval within the span
     *  span - span index
     *
     * Return value:
     *   the arc length from ua to ub for this span
     * Exceptions: none
     * Called by: bspar(), bsplen(), bspdist(), bssubdiv()
     */

    private double bsknotlen(double ua, double ub, int span) {
        int i, j;
        // 12 sample points give 11 chords; a chord never exceeds the arc it cuts, so the estimate
        // is at most the true length.
        int km1 = 12;
        double[][] r = new double[km1][2];
        double len, du;
        double[] pw = new double[km1];
        double[] u = new double[km1];
        double[][][] cf = coeffs;


        // First set the interval of the parameter for this knot.
        du = (ub - ua) / (km1 - 1);

        u[0] = ua;
        for (i = 1; i < km1 - 1; i++)
            u[i] = ua + i * du;      // Linear length.
        // Set exactly so rounding in du cannot move the last sample off ub.
        u[km1 - 1] = ub;

        // The power series starts at 1.
        for (i = 0; i < km1; i++) {
            pw[i] = 1.0;
            r[i][0] = 0.0;
            r[i][1] = 0.0;
        }

        for (i = 0; i < order; i++) {
            for (j = 0; j < km1; j++) {
                r[j][0] += cf[0][i][span] * pw[j];
                r[j][1] += cf[1][i][span] * pw[j];
                // After term i, pw[j] is u[j] to the power i+1, ready for the next coefficient.
                pw[j] *= u[j];
            }
        }

        len = 0.0;

        for (i = 1; i < km1; i++) {
            len += Math.sqrt(Math.pow(r[i][0] - r[i - 1][0], 2.0) +
                    Math.pow(r[i][1] - r[i - 1][1], 2.0));
        }

        return (len);
    }

    /****************************************************************
     * Gauss-Jordan elimination with full pivoting, solving for the
     * two right-hand side vectors in d.
     *
     * @param a the square matrix, reduced in place
     * @param d the right-hand sides d[0] and d[1], replaced by the solutions
     * @return d
     * @throws Exception if the matrix is singular
     */
    private double[][] gaussj(double[][] a, double[][] d) throws Exception {

        int i, icol = 0, irow = 0, j, k, l, ll, m = a.length;
        int[] indxc = new int[m];
        int[] indxr = new int[m];
        int[] ipiv = new int[m];
        double big, dum, pivinv;

        for (j = 0; j < m; j++) ipiv[j] = 0;
        for (i = 0; i < m; i++) {
            big = 0.0;
            for (j = 0; j < m; j++)
                if (ipiv[j] != 1)
                    for (k = 0; k < m; k++) {
                        if (ipiv[k] == 0) {
                            // With >= and big starting at 0, a pivot is chosen even when every
                            // candidate is zero; the zero test below then reports the singular
                            // matrix.
                            if (Math.abs(a[j][k]) >= big) {
                                big = Math.abs(a[j][k]);
                                irow = j;
                                icol = k;
                            }
                        }
                    }
            // Marks the column as used so each column is pivoted once.
            ++(ipiv[icol]);
            // Moves the pivot to the diagonal; the d rows swap with it so the solutions come out
            // in order.
            if (irow != icol) {
                for (l = 0; l < m; l++) {
                    dum = a[irow][l];
                    a[irow][l] = a[icol][l];
                    a[icol][l] = dum;
                }
                dum = d[0][irow];
                d[0][irow] = d[0][icol];
                d[0][icol] = dum;

                dum = d[1][irow];
                d[1][irow] = d[1][icol];
                d[1][icol] = dum;
            }
            indxr[i] = irow;
            indxc[i] = icol;
            if (a[icol][icol] == 0.0)
                throw
                        new Exception("bspline::gaussj: singular matrix");

            pivinv = 1.0 / a[icol][icol];
            // Writing 1 before scaling leaves pivinv in that slot, and zeroing a[ll][icol] below
            // does the same for the eliminated column, so a becomes its inverse in place.
            a[icol][icol] = 1.0;
            for (l = 0; l < m; l++) a[icol][l] *= pivinv;

            d[0][icol] *= pivinv;
            d[1][icol] *= pivinv;

            for (ll = 0; ll < m; ll++)
                if (ll != icol) {
                    dum = a[ll][icol];
                    a[ll][icol] = 0.0;
                    for (l = 0; l < m; l++) a[ll][l] -= a[icol][l] * dum;
                    d[0][ll] -= d[0][icol] * dum;
                    d[1][ll] -= d[1][icol] * dum;
                }
        }

        /**
         * Unscramble the column interchanges.
         */

        for (l = m - 1; l >= 0; l--) {
            // Only a's columns need unscrambling; d already took the row swaps, so its solutions
            // are in order.
            if (indxr[l] != indxc[l])
                for (k = 0; k < m; k++) {
                    dum = a[k][indxr[l]];
                    a[k][indxr[l]] = a[k][indxc[l]];
                    a[k][indxc[l]] = dum;
                }
        }

        return d;

    }

}
