import java.io.PrintWriter;

import javax.media.opengl.GL2;

public abstract class AcComponent {

    /* useful colours */
    protected static final float[] BLACK = { 0.0f, 0.0f, 0.0f, 1.0f };
    protected static final float[] GREY = { 0.9216f, 0.9216f, 0.9216f, 0.2f };
    protected static final float[] YELW = { 0.8f, 0.8f, 0.0f, 0.6f };
    protected static final float[] RED = { 0.8f, 0.0f, 0.0f, 0.6f };
    protected static final float[] BLUE = { 0.0f, 0.0f, 0.8f, 0.6f };
    protected static final float[] GREEN = { 0.0f, 0.8f, 0.0f, 0.6f };

    /* owner object */
    protected AcBuilder acb;

    /* owner object name (long) */
    protected String name;

    /* fields for launch tab: name-value-editable */
    protected final String data[][];

    /* the corresponding types */
    protected Class types[];

    /* values of owner object data */
    protected Object[] values;

    /* OpenGL display lists */
    protected int dls = 0;
    protected int ndl = 0;

    /* position */
    protected double x = 0.0;
    protected double y = 0.0;
    protected double z = 0.0;

    /* flags */
    protected boolean updateView = true;
    protected boolean done = false;      // don't redisplay

    /* constructor for object attached to a builder */
    public AcComponent(AcBuilder acb, String name, String data[][], Class types[]) {
        this.acb = acb;
        this.name = name;
        this.data = data;
        this.types = types;
        // values is sized by types, not by data, because the position rows live in x, y and z.
        values = new Object[this.types.length];
    }

    /* request an update to the 3D view */
    public void updateView() {
        updateView = true;
    }

    /* load a model -- get copies from MTLB */
    public void loadMTLB() {
        // Only the first types.length rows of data are stored, each under the path name.field.
        for (int i = 0; i < types.length; i++) {
            Module.prepLoadVar(name + '.' + data[i][0], types[i]);
        }
    }

    /* save a model -- copies to MTLB */
    public void saveMTLB() {
        for (int i = 0; i < types.length; i++) {
            Module.prepSaveVar(name + '.' + data[i][0], values[i]);
        }
        // The position is stored after the fields, under name.x, name.y and name.z.
        Module.prepSaveVar(name + ".x", x);
        Module.prepSaveVar(name + ".y", y);
        Module.prepSaveVar(name + ".z", z);
    }

    /* load the model data -- from MTLB */
    public void loadVars() {
        for (int i = 0; i < types.length; i++) {
            values[i] = Module.loadVar(name + '.' + data[i][0]);
        }
        updateView();
    }

    /* return parameter model data -- to MTLB */
    public void saveVars() {
        for (int i = 0; i < types.length; i++) {
            Module.saveVar(name + '.' + data[i][0], values[i]);
        }
        Module.saveVar(name + ".x", x);
        Module.saveVar(name + ".y", y);
        Module.saveVar(name + ".z", z);
    }

    /* allow adjustment of ac data on reload */
    protected void adjustData() {
    }

    /* fired from cell editor */
    public void invokeCallback(int row) {}

    /* get a "set" for the given component */
    protected abstract void setValue(Object o, int row);

    /* and "get" */
    public Object getValue(int row) {
        // The last three rows of data are the position, not entries of values. With 10 rows, rows
        // 7, 8 and 9 return x, y and z, and rows 0 to 6 index values, so values must hold at least
        // data.length-3 entries.
        if (row > (data.length - 4)) {
            if (row == (data.length - 3)) {
                return x;
            } else if (row == (data.length - 2)) {
                return y;
            } else if (row == (data.length - 1)) {
                return z;
            }
        }
        return values[row];
    }

    /* get the info */
    public String getData(int row, int col) {
        return data[row][col];
    }

    /* get the row count */
    public int getRowCount() {
    	return data.length;
    }
    
    /* say whether this row is editable */
    public boolean isEditable(int row) {
        // Column 2 holds the editable flag, which matches "t" or "T".
        return (data[row][2].compareToIgnoreCase("t") == 0);
    }

    /* get the row editor callback */
    public String getCallback(int row) {
        return data[row][3];
    }

    /* return the global variable path for the data value */
    public String getVarPath(int row) {
        return name + '.' + data[row][0];
    }

    /* maximum scaling applied */
    public abstract double [] getScale();

    /* construct the DLs */
    protected abstract void createDLs(GL2 gl, int comp);

    /* draw this model object as a DL */
    protected abstract void drawDL(GL2 gl, boolean selected, int comp);

    /* draw the model on opengl */
    public void drawGL(GL2 gl, boolean selected, int comp) {
        /* need to recalculate? */
        if (updateView && (dls != 0)) {
            // Old lists are freed before new names are taken, so repeated updates do not pile up
            // lists.
            gl.glDeleteLists(dls, ndl);
            dls = 0;
        }

        /* done it? */
        if (done) {
            // This is set by destroyDLs and skips exactly one draw, then clears itself. The lists
            // are only freed when an update is also pending.
            done = false;
            return;
        }

        /* create any pending DLs */
        if (updateView) {
            // This is cleared before building. After a GL error the method returns without
            // drawing, and the lists are not rebuilt until updateView() is called again.
            updateView = false;
            // This reserves ndl consecutive list names starting at dls. A subclass must set ndl
            // before the first draw, and must use names dls to dls+ndl-1 in createDLs and drawDL.
            dls = gl.glGenLists(ndl);
            createDLs(gl, comp);

            int error = gl.glGetError();
            if (error != GL2.GL_NO_ERROR) {
                System.out.println("AcComponent::drawGL(1): error=" + error);
                return;
            }
        }

        /* position */
        gl.glPushMatrix();
        // The mirror is applied before the translate, so the offset lands mirrored too: model x
        // goes to GL z, y to GL x and z to GL y, with the GL x and z signs flipped. For x=2, y=3,
        // z=1 the origin ends up at GL (-3, 1, -2).
        gl.glScaled(-1.0, 1.0, -1.0); // -ve scales for left hand drawing
        gl.glTranslated(y, z, x);

        /* manage DLs */
        drawDL(gl, selected, comp);

        /* is the matrix stuff okay? */
        int error = gl.glGetError();
        if (error != GL2.GL_NO_ERROR) {
            System.out.println("AcComponent::drawGL(2): error=" + error);
        }

        /* pop the GL matrix stack */
        gl.glPopMatrix();
    }

    /* destroy DLs */
    public void destroyDLs() {
        // This only flags the next drawGL call.
        done = true;
    }

    /* add the model object as SDSA output */
    protected abstract int exportSDSA(PrintWriter out, int surf_id);

    /* return the number of quads to draw for a SDSA dump */
    protected abstract int getQuadCnt();

    /* helper method to generate a quad */
    protected void printQuad(PrintWriter out,int id,double []v0,double []v1,
                             double []v2,double []v3,boolean flip) {
        /* apply model co-ordinates to relative co-ordinates */
        double []a = new double[3];
        double []b = new double[3];
        double []c = new double[3];
        double []d = new double[3];
        // Flipping reverses the vertex order as well as negating x, so the quad is mirrored while
        // its winding stays consistent.
        if (flip) {
            a[0] = -v3[0];     /* x negative */
            a[1] =  v3[1];
            a[2] =  v3[2];
            b[0] = -v2[0];     /* x negative */
            b[1] =  v2[1];
            b[2] =  v2[2];
            c[0] = -v1[0];     /* x negative */
            c[1] =  v1[1];
            c[2] =  v1[2];
            d[0] = -v0[0];     /* x negative */
            d[1] =  v0[1];
            d[2] =  v0[2];
        } else {
            a[0] =  v0[0];
            a[1] =  v0[1];
            a[2] =  v0[2];
            b[0] =  v1[0];
            b[1] =  v1[1];
            b[2] =  v1[2];
            c[0] =  v2[0];
            c[1] =  v2[1];
            c[2] =  v2[2];
            d[0] =  v3[0];
            d[1] =  v3[1];
            d[2] =  v3[2];
        }
        
        /* apply relative co-ordinates */
        a[0] += y;
        // The position is added with the same axis swap as drawGL but without mirroring. The
        // printf then writes each vertex as index 2, 0, 1, which puts it back in model x, y, z
        // order after the integer id.
        a[1] += z;
        a[2] += x;
        b[0] += y;
        b[1] += z;
        b[2] += x;
        c[0] += y;
        c[1] += z;
        c[2] += x;
        d[0] += y;
        d[1] += z;
        d[2] += x;

        /* output a surface */
        out.printf("%d%13.6f%13.6f%13.6f%13.6f%13.6f%13.6f%13.6f%13.6f%13.6f" +
              "%13.6f%13.6f%13.6f\n", id, a[2], a[0], a[1], b[2], b[0], b[1],
              c[2], c[0], c[1], d[2], d[0], d[1]);
    }

    /* method to rearrange a curve so that the point spacing is approximately
       equal, suitable for later distribution over a surface */
    protected static double[][] mshCurve(double[][] origin, int N) {
        // origin[0] holds x and origin[1] holds y for M points. Callers need at least three points
        // and some bend, or arcln[M-2] or norml[M-2] is zero and the weights divide by zero.
        int M = origin[0].length;
        double[] norml = new double[M-1];
        double[] arcln = new double[M-1];
        double[] relln = new double[M-1];
        arcln[0] = 0.0;
        norml[0] = 0.0;
        double dx = origin[0][1] - origin[0][0];
        double dy = origin[1][1] - origin[1][0];
        double ds = Math.sqrt(dx*dx + dy*dy);
        double dso = ds;   /* previous segment length */
        double xo = dx / ds;
        double yo = dy / ds;
        for (int i = 1; i < M-1; i++) {
            double dxi = origin[0][i+1] - origin[0][i];
            double dyi = origin[1][i+1] - origin[1][i];
            ds = Math.sqrt(dxi*dxi + dyi*dyi);
            double xn = dxi / ds;
            double yn = dyi / ds;
            // The arc length at point i averages the two segments that meet there.
            arcln[i] = arcln[i-1] + 0.5 * (dso + ds);
            dso = ds;

            /* normal distance */
            ds = Math.sqrt((xn-xo)*(xn-xo) + (yn-yo)*(yn-yo));
            // This adds the chord between successive unit directions, so it grows with how sharply
            // the curve turns.
            norml[i] = norml[i-1] + ds;
            xo = xn;
            yo = yn;
        }

        /* linear combination, evenly weighted, of normal and arc lengths */
        double lc1 = 0.5 / arcln[M-2];
        double lc2 = 0.5 / norml[M-2];
        // Each weight is 0.5 over its total, so relln runs from 0 to exactly 1 at index M-2.
        for (int i = 0; i < M-1; i++) {
            relln[i] = lc1 * arcln[i] + lc2 * norml[i];
        }
        
        /* re-interpolate between equal spacings */
        double[][] ret_val = new double[2][N];
        ret_val[0][0] = origin[0][0];
        ret_val[1][0] = origin[1][0];
        // N must be at least 2. The end points are copied exactly, and pos stays below 1, so
        // nsect+1 never passes M-2.
        double delta = 1.0 / (N - 1.0);
        double pos = delta;
        int nsect = 0;
        for (int i = 1; i < N-1; i++) {
            while (pos > relln[nsect+1]) {
                nsect++;
            }
            double nsfrc = (pos - relln[nsect]) /
                           (relln[nsect+1] - relln[nsect]);
            ret_val[0][i] = origin[0][nsect] +
                            nsfrc * (origin[0][nsect+1] - origin[0][nsect]);
            ret_val[1][i] = origin[1][nsect] +
                            nsfrc * (origin[1][nsect+1] - origin[1][nsect]);
            pos += delta;
        }
        ret_val[0][N-1] = origin[0][M-1];
        ret_val[1][N-1] = origin[1][M-1];

        /* return the derived set of points */
        return ret_val;
    }

    /* method to add orthogonal normals */
    protected static void addNorml(double verts[][][], int icu1, int icu2,
           int icv1, int icv2, int icv3, int iorth, double sign) {
        /* get the line directions */
        double [] dv = new double[3];
        double [] dh = new double[3];
        double [] dn = new double[3];
        dv[0] = verts[icu1][icv1][0] - verts[icu2][icv1][0];
        dv[1] = verts[icu1][icv1][1] - verts[icu2][icv1][1];
        dv[2] = verts[icu1][icv1][2] - verts[icu2][icv1][2];
        dh[0] = verts[iorth][icv2][0] - verts[iorth][icv3][0];
        dh[1] = verts[iorth][icv2][1] - verts[iorth][icv3][1];
        dh[2] = verts[iorth][icv2][2] - verts[iorth][icv3][2];

        /* cross product to get a normal */
        dn[0] = dv[1] * dh[2] - dv[2] * dh[1];
        dn[1] = dv[2] * dh[0] - dv[0] * dh[2];
        dn[2] = dv[0] * dh[1] - dv[1] * dh[0];
        double ds = sign * Math.sqrt(dn[0]*dn[0] + dn[1]*dn[1] + dn[2]*dn[2]);
        // The unit normal is stored in slots 3 to 5 of the vertex at [iorth][icv1]. Here sign
        // reverses its direction, and a zero cross product gives NaN.
        verts[iorth][icv1][3] = dn[0] / ds;
        verts[iorth][icv1][4] = dn[1] / ds;
        verts[iorth][icv1][5] = dn[2] / ds;
    }
   
    /* normal from 3 points */
    protected static void addNorml(double []vec,double []v1,double []v2,double []v3) {
        /* get the line directions */
        double [] dv = new double[3];
        double [] dh = new double[3];
        // The result is the unit normal (v2-v1) x (v3-v1), oriented by the right-hand rule.
        // Collinear points give NaN.
        dv[0] = v2[0] - v1[0];
        dv[1] = v2[1] - v1[1];
        dv[2] = v2[2] - v1[2];
        dh[0] = v3[0] - v1[0];
        dh[1] = v3[1] - v1[1];
        dh[2] = v3[2] - v1[2];

        /* cross product to get a normal */
        vec[0] = dv[1] * dh[2] - dv[2] * dh[1];
        vec[1] = dv[2] * dh[0] - dv[0] * dh[2];
        vec[2] = dv[0] * dh[1] - dv[1] * dh[0];
        double ds = Math.sqrt(vec[0]*vec[0] + vec[1]*vec[1] + vec[2]*vec[2]);
        vec[0] /= ds;
        vec[1] /= ds;
        vec[2] /= ds;
    }

    /* normal from 4 points */
    protected static void addNorml(double []vec,double []v1,double []v2,
                                                double []v3,double []v4) {
        /* get the line directions */
        double [] dv = new double[3];
        double [] dh = new double[3];
        // The result is the unit normal (v2-v1) x (v4-v3), for example from the two diagonals of a
        // quad.
        dv[0] = v2[0] - v1[0];
        dv[1] = v2[1] - v1[1];
        dv[2] = v2[2] - v1[2];
        dh[0] = v4[0] - v3[0];
        dh[1] = v4[1] - v3[1];
        dh[2] = v4[2] - v3[2];

        /* cross product to get a normal */
        vec[0] = dv[1] * dh[2] - dv[2] * dh[1];
        vec[1] = dv[2] * dh[0] - dv[0] * dh[2];
        vec[2] = dv[0] * dh[1] - dv[1] * dh[0];
        double ds = Math.sqrt(vec[0]*vec[0] + vec[1]*vec[1] + vec[2]*vec[2]);
        vec[0] /= ds;
        vec[1] /= ds;
        vec[2] /= ds;
    }

    /* map a 2D point into 3D using the given transformation matrix */
    protected static void addVert(double vec[],double x,double y,double [] matrix) {
        // The matrix is column-major as in OpenGL: x scales column 1, y scales column 2, and 12 to
        // 14 are the translation. With the identity matrix, (x, y) maps to (0, x, y).
        vec[0] = matrix[12] +
                 x * matrix[4] + y * matrix[8];
        vec[1] = matrix[13] +
                 x * matrix[5] + y * matrix[9];
        vec[2] = matrix[14] +
                 x * matrix[6] + y * matrix[10];
    }

    /* vector linear interpolation */
    protected static double [] interpvec(double verts[][][],
                                         int icu1, int icu2, int icv, int iorth, double dx) {
        double [] ds = new double[3];
        // The start is [icu1][icv] and the end is [icu2][iorth]. A dx of 0 gives the start and 1
        // gives the end.
        ds[0] = verts[icu1][icv][0] +
                dx * (verts[icu2][iorth][0] - verts[icu1][icv][0]); 
        ds[1] = verts[icu1][icv][1] +
                dx * (verts[icu2][iorth][1] - verts[icu1][icv][1]); 
        ds[2] = verts[icu1][icv][2] +
                dx * (verts[icu2][iorth][2] - verts[icu1][icv][2]);
        return ds;
    }

    /* method for cutting position (0 < pos < 1) */
    protected static double [] findPt(double verts[][][], int icu1, double pos) {
        double [] ret_val = new double[6];

        /* direction */
        double [] norml = new double[3];
        // This assumes 51 rows per section (indices 0 to 50), with row 25 marking the far end of
        // the axis that starts at row 0.
        norml[0] = verts[25][icu1][0] - verts[0][icu1][0];
        norml[1] = verts[25][icu1][1] - verts[0][icu1][1];
        norml[2] = verts[25][icu1][2] - verts[0][icu1][2];

        /* scale by the squared length so projections run from 0 to 1 */
        double len = norml[0]*norml[0] + norml[1]*norml[1] + norml[2]*norml[2];
        // Dividing by the squared length, not the length, makes a projection read 0 at row 0 and 1
        // at row 25. For an axis of length 4, len is 16, and a point 2 along it projects to 0.5.
        norml[0] /= len;
        norml[1] /= len;
        norml[2] /= len;

        /* first limit */
        double crlen = 0.0;
        double plen = 0.0;
        int ircl;
        // This walks rows 0 to 25 until the projection reaches pos, then interpolates inside that
        // span. pos should lie between 0 and 1 for the span to exist.
        for (ircl = 0; ircl < 25; ircl++) {
            crlen = (verts[ircl+1][icu1][0] - verts[0][icu1][0]) * norml[0] +
                    (verts[ircl+1][icu1][1] - verts[0][icu1][1]) * norml[1] +
                    (verts[ircl+1][icu1][2] - verts[0][icu1][2]) * norml[2];

            /* check for out of scale */
            if (crlen >= pos) {
                break;
            }
            plen = crlen;
        }
        double frac = (pos - plen) / (crlen - plen);
        ret_val[0] = verts[ircl][icu1][0] +
                frac * (verts[ircl+1][icu1][0] - verts[ircl][icu1][0]);
        ret_val[1] = verts[ircl][icu1][1] +
                frac * (verts[ircl+1][icu1][1] - verts[ircl][icu1][1]);
        ret_val[2] = verts[ircl][icu1][2] +
                frac * (verts[ircl+1][icu1][2] - verts[ircl][icu1][2]);

        /* second limit */
        crlen = 0.0;
        plen = 0.0;
        // The second half runs from row 50 back toward row 26. It is measured from row 50 along
        // the same axis, and fills entries 3 to 5 of the result.
        for (ircl = 50; ircl > 25; ircl--) {
            crlen = (verts[ircl-1][icu1][0] - verts[50][icu1][0]) * norml[0] +
                    (verts[ircl-1][icu1][1] - verts[50][icu1][1]) * norml[1] +
                    (verts[ircl-1][icu1][2] - verts[50][icu1][2]) * norml[2];

            /* check for out of scale */
            if (crlen >= pos) {
                break;
            }
            plen = crlen;
        }
        frac = (pos - plen) / (crlen - plen);
        ret_val[3] = verts[ircl][icu1][0] +
                frac * (verts[ircl-1][icu1][0] - verts[ircl][icu1][0]);
        ret_val[4] = verts[ircl][icu1][1] +
                frac * (verts[ircl-1][icu1][1] - verts[ircl][icu1][1]);
        ret_val[5] = verts[ircl][icu1][2] +
                frac * (verts[ircl-1][icu1][2] - verts[ircl][icu1][2]);
        
        /* return the position */
        return ret_val;
    }
}
