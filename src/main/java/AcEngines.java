import java.io.PrintWriter;

import javax.media.opengl.GL2;

public class AcEngines extends AcComponent {

    // Parameter indices in values array
    private static final int ENG_LAYOUT = 0;
    private static final int ENG_PROP_TYPE = 1;
    private static final int ENG_NAC_TYPE = 2;
    private static final int ENG_SYM = 3;
    private static final int ENG_SPAN_LOC = 4;
    private static final int ENG_LONG_LOC = 5;
    private static final int ENG_VERT_LOC = 6;
    private static final int ENG_FINENESS_RAT = 7;
    private static final int ENG_D_MAX = 8;
    private static final int ENG_TOE_IN = 9;
    private static final int ENG_PITCH = 10;
    private static final int ENG_TWR = 11;
    private static final int ENG_PROP_DIA = 12;
    private static final int ENG_MAX_THRUST = 13;
    private static final int ENG_BYPASS_RAT = 14;
    private static final int ENG_THRUST_REV = 15;
    private static final int ENG_FAN_COWL_LEN = 16;

    // lists of data types for the parameters
    private static final Class[] TYPES_ENG = {
        Integer.class, // ENG_LAYOUT
        Integer.class, // ENG_PROP_TYPE
        Boolean.class, // ENG_NAC_TYPE
        Boolean.class, // ENG_SYM
        Double.class, // ENG_SPAN_LOC
        Double.class, // ENG_LONG_LOC
        Double.class, // ENG_VERT_LOC
        Double.class, // ENG_FINENESS_RAT
        Double.class, // ENG_D_MAX
        Double.class, // ENG_TOE_IN
        Double.class, // ENG_PITCH
        Double.class, // ENG_TWR
        Double.class, // ENG_PROP_DIA
        Double.class, // ENG_MAX_THRUST
        Double.class, // ENG_BYPASS_RAT
        Double.class, // ENG_THRUST_REV
        Double.class}; // ENG_FAN_COWL_LEN

    /**
     * Geometry data for engines, used in creating the GUI and loading state files
     */
    public final static String[][] GEO_ENG
            = {{"Layout_and_config", "0..5", "t", null},
            {"Propulsion_type", "0..3", "t", null},
            {"Nacelle_body_type", "short/long", "t", null},
            {"symmetry", "", "t", null},
            {"Y_locale", "wspn", "t", null},
            {"X_locale", "fusln", "t", null},
            {"Z_locale", "fusva", "t", null},
            {"fineness_ratio", ">0", "t", null},
            {"d_max", "m", "t", null},
            {"toe_in", "deg.", "t", null},
            {"pitch", "deg.", "t", null},
            {"Thrust_to_weight_ratio", "", "t", null},
            {"Propeller_diameter", "m", "t", null},
            {"Max_thrust", "kN", "t", null},
            {"Bypass_ratio_to_emulate", "", "t", null},
            {"Thrust_reverser_effectivness", "", "t", null},
            {"Fan_cowl_length_ratio", "%", "t", null},
            {"x", "m", "f", null},
            {"y", "m", "f", null},
            {"z", "m", "f", null}};

    /**
     * number of displayed values
     */
    private static final int GEO_NDL = 6;

    // number of points along the nacelle profile
    private static final int NX = 25;
    // number of profiles along a quarter of the circumference
    private static final int NZ = 20;

    // lower limit for strictly positive values
    private static final double MIN_VAL = 0.0001;

    /**
     * Basic constructor
     *
     * @param acb reference to the AcBuilder object
     * @param path base path for XML data file
     */
    public AcEngines(AcBuilder acb, String path) {
        // GEO_ENG and TYPES_ENG are indexed by the ENG_ constants, so their first 17 rows must
        // stay in that order. The setters and adjustData cast values to the types listed in
        // TYPES_ENG, and ENG_NAC_TYPE is a Boolean where true means the long nacelle.
        super(acb, path, GEO_ENG, TYPES_ENG);
        //setting number of displayed values
        ndl = GEO_NDL;
    }

    /**
     * Updates one parameter (corresponding to the current cursor position).
     * <p>
     *
     * @param v reference to the new value
     * @param row index of the data array which is to be updated.
     */
    @Override
    protected void setValue(Object v, int row) {
        updateView(); //refresh current settings
        //do the necessary checks and adjustments on the variable modified
        switch (row) {
            case ENG_LAYOUT:
                setLay(v);
                updateView = false;
                break;
            case ENG_PROP_TYPE:
                setPropTyp(v);
                updateView = false;
                break;
            case ENG_NAC_TYPE:
                setNacTyp(v);
                updateView = false;
                break;

            case ENG_SYM:
                setSym(v);
                break;
            case ENG_SPAN_LOC:
                setSpanl(v);
                break;
            case ENG_LONG_LOC:
                setLongl(v);
                updateView = false;
                break;
            case ENG_VERT_LOC:
                setVertl(v);
                updateView = false;
                break;
            case ENG_FINENESS_RAT:
                setFr(v);
                break;
            case ENG_D_MAX:
                setDmax(v);
                break;
            case ENG_TOE_IN:
                setToein(v);
                break;
            case ENG_PITCH:
                setPitch(v);
                break;
            case ENG_TWR:
                setTwr(v);
                updateView = false;
                break;
            case ENG_PROP_DIA:
                setNNDbl(v, row);
                updateView = false;
                break;
            case ENG_MAX_THRUST:
                setNNDbl(v, row);
                updateView = false;
                break;
            case ENG_BYPASS_RAT:
                setNNDbl(v, row);
                updateView = false;
                break;
            case ENG_THRUST_REV:
                setNNDbl(v, row);
                updateView = false;
                break;
            case ENG_FAN_COWL_LEN:
                setFcl(v);
                updateView = false;
                break;
            default:
                // Unknown indices, including the x, y and z rows of GEO_ENG, return here without
                // saving anything.
                return;
        }

        // Saves the clamped value, not the raw input. Only values[row] is saved, so the nacelle
        // flag forced by setPropTyp is not written out by this call.
        Module.saveVar(getVarPath(row), values[row]);
    }

    /**
     * Check and set layout value
     *
     * @param v new value of the property
     */
    private void setLay(Object v) {
        int val = (Integer) v;

        // Layouts 0 to 2 place the engine relative to the wing, 3 to 5 relative to the fuselage
        // (see adjustData).
        if (val < 0) {
            val = 0;
        }
        if (val > 5) {
            val = 5;
        }

        // adjustData halves its span argument, so passing 2 * wspn keeps the stored semi-span
        // unchanged; thk is passed back as the same array.
        values[ENG_LAYOUT] = val;
        //update values in physical world
        adjustData(flen, fhei, 2 * wspn, thk);
    }

    /**
     * Check and set propulsion value
     *
     * @param v new value of the property
     */
    private void setPropTyp(Object v) {
        int val = (Integer) v;

        if (val < 0) {
            val = 0;
        }
        if (val > 3) {
            val = 3;
        }

        // any propulsion type other than 0 forces the long nacelle
        if (val > 0) {
            values[ENG_NAC_TYPE] = true;
        }

        values[ENG_PROP_TYPE] = val;
    }

    /**
     * Check and set nacelle shape value
     *
     * @param v new value of the property
     */
    private void setNacTyp(Object v) {
        values[ENG_NAC_TYPE] = v;
        //update values in physical world
        adjustData(flen, fhei, 2 * wspn, thk);
    }

    /**
     * Check and set symmetry value
     *
     * @param v new value of the property
     */
    private void setSym(Object v) {
        values[ENG_SYM] = v;
    }

    /**
     * Check and set placement along span value
     *
     * @param v new value of the property
     */
    private void setSpanl(Object v) {
        double val = (Double) v;

        // Only an upper limit. A negative value is kept: adjustData uses its absolute value, while
        // createDLs and exportSDSA translate by the signed value.
        if (val > 1.0) {
            val = 1.0;
        }

        values[ENG_SPAN_LOC] = val;
        //update values in physical world
        adjustData(flen, fhei, 2 * wspn, thk);
    }

    /**
     * Check and set longitudinal location value
     *
     * @param v new value of the property
     */
    private void setLongl(Object v) {
        values[ENG_LONG_LOC] = v;
        //update values in physical world
        adjustData(flen, fhei, 2 * wspn, thk);
    }

    /**
     * Check and set vertical location value
     *
     * @param v new value of the property
     */
    private void setVertl(Object v) {
        values[ENG_VERT_LOC] = v;
        //update values in physical world
        adjustData(flen, fhei, 2 * wspn, thk);
    }

    /**
     * Check and set fineness ratio value
     *
     * @param v new value of the property
     */
    private void setFr(Object v) {
        double val = (Double) v;

        // Keeps the fineness ratio strictly positive, so the nacelle length, fineness ratio *
        // d_max, never collapses to zero.
        if (val < MIN_VAL) {
            val = MIN_VAL;
        }

        values[ENG_FINENESS_RAT] = val;
    }

    /**
     * Check and set maximal diameter value
     *
     * @param v new value of the property
     */
    private void setDmax(Object v) {
        double val = (Double) v;

        // Same lower limit as the fineness ratio; d_max scales both the profile radius and the
        // nacelle length.
        if (val < MIN_VAL) {
            val = MIN_VAL;
        }

        values[ENG_D_MAX] = val;
    }

    /**
     * Check and set toe in-angle value
     *
     * @param v new value of the property
     */
    private void setToein(Object v) {
        double val = (Double) v;

        // clamp to +-90 degrees
        val = Math.min(90.0, Math.max(-90.0, val));

        // Stored in degrees; createDLs passes it to glRotated and exportSDSA converts it to
        // radians. The same holds for the pitch.
        values[ENG_TOE_IN] = val;
    }

    /**
     * Check and set pitch angle value
     *
     * @param v new value of the property
     */
    private void setPitch(Object v) {
        double val = (Double) v;

        // clamp to +-90 degrees
        val = Math.min(90.0, Math.max(-90.0, val));

        values[ENG_PITCH] = val;
    }

    /**
     * Check and set thrust-to-weight ratio value
     *
     * @param v new value of the property
     */
    private void setTwr(Object v) {
        double val = (Double) v;

        if (val < 0.0) {
            val = 0.0;
        }

        values[ENG_TWR] = val;
    }

    /**
     * Sets a non-negative double parameter
     *
     * @param v new value of the property
     * @param i index of the parameter, which is to be changed
     */
    private void setNNDbl(Object v, int i) {
        double val = (Double) v;

        // limit to zero
        if (val < 0) {
            val = 0;
        }

        values[i] = val;
    }

    /**
     * Check and set fan cowl length ratio value
     *
     * @param v new value of the property
     */
    private void setFcl(Object v) {
        double val = (Double) v;

        // negative values are replaced by a small positive one. No limitation towards the other direction
        if (val < 0) {
            val = 0.001;
        }

        // Used as a percentage of the nacelle length in adjustData: 30 moves a short nacelle
        // forward by 0.3 * hmax.
        values[ENG_FAN_COWL_LEN] = val;
        //update values in physical world
        adjustData(flen, fhei, 2 * wspn, thk);
    }

    private double flen = 0.0;
    private double fhei = 0.0;
    private double wspn = 0.0;
    private double[] thk;

    /**
     * Function for adjusting stored physical data by new fuselage length and
     * height, wing span and wing thicknesses, and recomputing the nacelle
     * position.
     *
     * @param flen new fuselage length
     * @param fhei new fuselage height
     * @param span new wing span
     * @param thk new wing thicknesses
     */
    protected void adjustData(double flen, double fhei, double span,
            double[] thk) {
        this.flen = flen;
        this.fhei = fhei;
        this.wspn = 0.5 * span; //wspn is the semi-span
        this.thk = thk;

        updateView = true;

        // Layouts 0 to 2 need thk with at least four entries and the Wing1 variables below;
        // layouts 3 to 5 use only the fuselage size. y is not changed here.
        int layout = (Integer) values[ENG_LAYOUT];
        if (layout < 3) {
            // engine mounted relative to the wing
            double dy = Math.abs((Double) values[ENG_SPAN_LOC]);
            // nacelle length
            double hmax = (Double) values[ENG_FINENESS_RAT]
                    * (Double) values[ENG_D_MAX];
            double dz = (Double) values[ENG_VERT_LOC];

            // Wing1 values are read by name on every call and cast to Double, so these variables
            // must be loaded before a wing-relative layout is placed.
            double apexl = (Double) Module.loadVar("Wing1.apex_locale");
            double wpl = (Double) Module.loadVar("Wing1.placement");
            double spk1 = (Double) Module.loadVar("Wing1.spanwise_kink1");
            double tpk1 = (Double) Module.loadVar("Wing1.taper_kink1");
            double lesin = (Double) Module.loadVar("Wing1.LE_sweep_inboard");
            double dhin = (Double) Module.loadVar("Wing1.dihedral_inboard");
            double spk2 = (Double) Module.loadVar("Wing1.spanwise_kink2");
            double tpk2 = (Double) Module.loadVar("Wing1.taper_kink2");
            double lesmb = (Double) Module.loadVar("Wing1.LE_sweep_midboard");
            double dhmb = (Double) Module.loadVar("Wing1.dihedral_midboard");
            double lesot = (Double) Module.loadVar("Wing1.LE_sweep_outboard");
            double dhot = (Double) Module.loadVar("Wing1.dihedral_outboard");
            double tpt = (Double) Module.loadVar("Wing1.taper_tip");
            double warea = (Double) Module.loadVar("Wing1.area");
            // wing apex position
            double xap = flen * apexl;
            double zap = fhei * (wpl - 0.5);
            // root chord derived from wing area and taper ratios
            double crt = warea / (wspn * ((1.0 + tpk1) * spk1
                    + (tpk1 + tpk2) * (spk2 - spk1)
                    + (tpk2 + tpt) * (1.0 - spk2)));
            // distance of the engine from the start of its wing section
            double ds = dy * wspn;
            double sl; // length of the wing section
            double tr; // thickness factor towards the section end
            double t0; // thickness at the section start
            double chl; // local chord
            double xwt; // local leading edge x
            double ywt; // local leading edge z
            // dy is a fraction of the semi-span. The three branches are the inboard, midboard and
            // outboard sections split at spk1 and spk2. Each interpolates the chord linearly
            // between the taper ratios at its ends (crt at the root, crt * tpt at the tip) and
            // builds the leading edge from each section's sweep and dihedral. ds is reduced to the
            // distance from the start of the section.
            if (dy < spk1) {
                sl = wspn * spk1;
                tr = thk[1] / thk[0];
                t0 = thk[0];
                chl = crt * ((spk1 - dy + tpk1 * dy) / spk1);
                xwt = xap + dy * wspn * Math.tan(Math.PI / 180.0 * lesin);
                ywt = zap + dy * wspn * Math.tan(Math.PI / 180.0 * dhin);
            } else if (dy < spk2) {
                ds -= spk1 * wspn;
                sl = wspn * (spk2 - spk1);
                tr = thk[2] / thk[1];
                t0 = thk[1];
                chl = crt * ((tpk1 * (spk2 - dy) + tpk2 * (dy - spk1))
                        / (spk2 - spk1));
                xwt = xap + wspn * (spk1 * Math.tan(Math.PI / 180.0 * lesin)
                        + (dy - spk1) * Math.tan(Math.PI / 180.0 * lesmb));
                ywt = zap + wspn * (spk1 * Math.tan(Math.PI / 180.0 * dhin)
                        + (dy - spk1) * Math.tan(Math.PI / 180.0 * dhmb));
            } else {
                ds -= spk2 * wspn;
                sl = wspn * (1.0 - spk2);
                tr = thk[3] / thk[2];
                t0 = thk[2];
                chl = crt * ((tpk2 * (1.0 - dy) + tpt * (dy - spk2)) / (1.0 - spk2));
                xwt = xap + wspn * (spk1 * Math.tan(Math.PI / 180.0 * lesin)
                        + (spk2 - spk1) * Math.tan(Math.PI / 180.0 * lesmb)
                        + (dy - spk2) * Math.tan(Math.PI / 180.0 * lesot));
                ywt = zap + wspn * (spk1 * Math.tan(Math.PI / 180.0 * dhin)
                        + (spk2 - spk1) * Math.tan(Math.PI / 180.0 * dhmb)
                        + (dy - spk2) * Math.tan(Math.PI / 180.0 * dhot));
            }

            // relative wing thickness at the engine station
            double zwt = t0 * (1.0 - (1.0 - tr) * ds / sl);

            // zwt goes linearly from t0 at the section start to t0 * tr at its end; t0 = 0.12 and
            // tr = 0.5 at mid-section give 0.09. It is a fraction of chl, so zwt * chl is the
            // local thickness. Layout 0 starts x at the leading edge plus ENG_LONG_LOC chords and
            // moves it forward by the whole nacelle length (long) or by ENG_FAN_COWL_LEN percent
            // of it (short). Fineness 4 and d_max 1.5 give hmax = 6, and 30 % moves it 1.8.
            if (layout == 0) {
                x = xwt + ((Double) values[ENG_LONG_LOC]) * chl;
                if ((Boolean) values[ENG_NAC_TYPE]) {
                    //long nacelle
                    x -= hmax;
                } else {
                    //short nacelle
                    x -= hmax * (Double) values[ENG_FAN_COWL_LEN] * 0.01;
                }

                // dz is a gap in local chords and its sign picks the side. The centre sits half a
                // diameter plus half the local thickness plus the gap away from the leading edge
                // height. Since dz < 0 above the wing, -dz * chl still widens the gap.
                if (dz >= 0.0) {
                    //nacelle below the wing
                    z = ywt - 0.5 * (Double) values[ENG_D_MAX]
                            - dz * chl - zwt * chl * 0.5;
                } else {
                    //nacelle above the wing
                    z = ywt + 0.5 * (Double) values[ENG_D_MAX]
                            - dz * chl + zwt * chl * 0.5;
                }
            } else {
                // Layouts 1 and 2 always shift by the full nacelle length and put the centre on
                // the wing surface, without the half-diameter offset.
                x = xwt - hmax + ((Double) values[ENG_LONG_LOC]) * chl;
                if (dz >= 0.0) {
                    z = ywt - 0.5 * zwt * chl;
                } else {
                    z = ywt + 0.5 * zwt * chl;
                }
            }
        } else {
            // engine placed relative to the fuselage
            x = ((Double) values[ENG_LONG_LOC]) * flen;
            z = ((Double) values[ENG_VERT_LOC]) * fhei;
        }
    }

    /**
     * Returns focus point and scale factors
     *
     * @return focus point and scale factors
     * <p>
     */
    @Override
    public double[] getScale() {
        // Here hmax is d_max, not the nacelle length. 0.2079 * e^(pi/2) is about 1.0, so dmtlr is
        // the nacelle length built in createDLs, roughly fineness ratio * d_max; the returned
        // scale is half of it.
        double hmax = (Double) values[ENG_D_MAX];
        double dmtlr = 0.2079 * Math.exp(Math.PI / 2.0) * hmax * (Double) values[ENG_FINENESS_RAT];

        return new double[]{x + 0.5 * hmax, y, z, 0.5 * dmtlr};
    }

    private static final float[] CHL = {0.502f, 1.0f, 1.0f, 0.6f};

    /**
     * Draws the nacelle assembly in the current display mode.
     * <p>
     *
     * @param gl
     * @param selected true to also draw the outline in layout mode
     * @param comp index of the component (not used, the builder's current mode is used)
     */
    @Override
    protected void drawDL(GL2 gl, boolean selected, int comp) {

        // The comp argument is ignored; the builder's current mode picks the list. dls holds the
        // shaded nacelles and dls + 3 the outlines, both built by createDLs.
        switch (acb.getCurMod()) {
            case AcBuilder.MN_GEO:
                gl.glPushMatrix();
                gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_AMBIENT_AND_DIFFUSE, CHL, 0);
                gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_SPECULAR, CHL, 0);
                gl.glCallList(dls);
                gl.glPopMatrix();
                if (selected) {
                    // outline
                    gl.glPushMatrix();
                    gl.glLineWidth(2.0f);
                    gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_AMBIENT_AND_DIFFUSE, BLACK, 0);
                    gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_SPECULAR, BLACK, 0);
                    gl.glCallList(dls + 3);
                    gl.glPopMatrix();
                }
                break;
            case AcBuilder.MN_FUEL:
                gl.glPushMatrix();
                gl.glLineWidth(2);
                gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_AMBIENT_AND_DIFFUSE, YELW, 0);
                gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_SPECULAR, YELW, 0);
                gl.glMaterialfv(GL2.GL_FRONT_AND_BACK, GL2.GL_EMISSION, YELW, 0);
                gl.glCallList(dls + 3);
                gl.glPopMatrix();
                break;
            case AcBuilder.MN_GOUT:
                gl.glPushMatrix();
                gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_AMBIENT_AND_DIFFUSE, CHL, 0);
                gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_SPECULAR, CHL, 0);
                gl.glCallList(dls);
                gl.glPopMatrix();
                break;
            case AcBuilder.MN_WB:
                gl.glPushMatrix();
                gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_AMBIENT_AND_DIFFUSE, GREY, 0);
                gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_SPECULAR, GREY, 0);
                gl.glCallList(dls);
                gl.glPopMatrix();
                break;
            case AcBuilder.MN_CG:
                // Two pushes matched by two pops, so the matrix stack is left as found.
                gl.glPushMatrix();
                gl.glPushMatrix();
                gl.glLineWidth(1.0f);
                gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_AMBIENT_AND_DIFFUSE, YELW, 0);
                gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_SPECULAR, YELW, 0);
                gl.glMaterialfv(GL2.GL_FRONT_AND_BACK, GL2.GL_EMISSION, YELW, 0);
                gl.glCallList(dls + 3);
                gl.glPopMatrix();
                gl.glPopMatrix();
                break;
            case AcBuilder.MN_TECH:
                gl.glPushMatrix();
                gl.glLineWidth(1.0f);
                gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_AMBIENT_AND_DIFFUSE, YELW, 0);
                gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_SPECULAR, YELW, 0);
                gl.glMaterialfv(GL2.GL_FRONT_AND_BACK, GL2.GL_EMISSION, YELW, 0);
                gl.glCallList(dls + 3);
                gl.glPopMatrix();
                break;
            default:
                break;
        }
    }

    /**
     * Indexed as [profile around a quarter circumference][point along the nacelle][x, y, z, nx,
     * ny, nz]. The sizes equal NZ and NX, but the loops in createDLs and exportSDSA use the
     * literals 20, 19, 25 and 24, so all must change together.
     */
    private double[][][] ver = new double[20][25][6];

    /**
     * Creates DLs for the engine descriptors
     * <p>
     *
     * @param gl
     * @param comp index of the component
     */
    @Override
    protected void createDLs(GL2 gl, int comp) {
        double dmax = (Double) values[ENG_D_MAX];
        double flrlf = (Double) values[ENG_FINENESS_RAT];

        double[] U = new double[3];
        double[] N = new double[3];
        // calculate the nacelle profile points
        for (int i = 0; i < 25; ++i) { // 25 points along the nacelle
            double fi = i / 24.0;
            ver[0][i][0] = 0.0;
            ver[0][i][1] = 0.2028 * dmax * (1.0 + (Math.exp(Math.PI / 2.0 * fi) * Math.cos(Math.PI / 2.0 * fi)));
            ver[0][i][2] = 0.2079 * flrlf * dmax * Math.exp(Math.PI / 2.0 * fi) * Math.sin(Math.PI / 2.0 * fi);
            ver[0][i][3] = 0.0; // Normals
        }
        U[0] = 1.0; // Calculate the normal coordinates of the first profile point
        U[1] = ver[0][0][1];
        U[2] = ver[0][0][2];
        addNorml(N, ver[0][0], ver[0][1], U);
        ver[0][0][4] = N[1];
        ver[0][0][5] = N[2];
        for (int i = 1; i < 24; ++i) { // Calculate the normal coordinates of the inner profile points
            U[1] = ver[0][i][1];
            U[2] = ver[0][i][2];
            addNorml(N, U, ver[0][i], ver[0][i - 1], ver[0][i + 1]);
            ver[0][i][4] = N[1];
            ver[0][i][5] = N[2];
        }
        U[1] = ver[0][24][1]; // Calculate the normal coordinates of the last profile point
        U[2] = ver[0][24][2];
        addNorml(N, ver[0][24], U, ver[0][23]);
        ver[0][24][4] = N[1];
        ver[0][24][5] = N[2];
        
        // Profile i lies at angle pi/2 * (19 - i) / 19, about 4.74 degrees apart. Profile 0 is not
        // rewritten because its meridian form already is the pi/2 profile (x = 0, y = radius);
        // profile 19 below is the angle 0 one.
        for (int i = 1; i < 19; ++i) { // Build up the point table supposing only one quadrant
            double ang = Math.PI / 2.0 * (20.0 - i - 1.0) / 19.0;
            double co = Math.cos(ang);
            double si = Math.sin(ang);
            for (int j = 0; j < 25; ++j) { // 25 points along the nacelle
                ver[i][j][0] = ver[0][j][1] * co;
                ver[i][j][1] = ver[0][j][1] * si;
                ver[i][j][2] = ver[0][j][2];
                ver[i][j][3] = ver[0][j][4] * co;
                ver[i][j][4] = ver[0][j][4] * si;
                ver[i][j][5] = ver[0][j][5];
            }
        } // 20 profiles along the quarter circumference
        for (int j = 0; j < 25; ++j) { // Build up the 20th profile of the quadrant
            ver[19][j][0] = ver[0][j][1];
            ver[19][j][1] = 0.0;
            ver[19][j][2] = ver[0][j][2];
            ver[19][j][3] = ver[0][j][4];
            // ver[0][j][3] is always 0, so the y normal of the angle-0 profile is zero.
            ver[19][j][4] = ver[0][j][3];
            ver[19][j][5] = ver[0][j][5];
        }
        N[0] = 0.0; // Draw the first quadrant surfaces
        N[1] = 0.0;
        N[2] = -1.0;
        // dls + 2 is one quadrant: a front fan at axial 0 with normal -z, the side strips, and an
        // end fan at the nacelle's axial end with normal +z.
        gl.glNewList(dls + 2, GL2.GL_COMPILE);
        gl.glBegin(GL2.GL_TRIANGLE_FAN);
        gl.glNormal3dv(N, 0);
        gl.glVertex3d(0.0, 0.0, 0.0);
        for (int j = 19; j >= 0; --j) {
            gl.glNormal3dv(N, 0);
            gl.glVertex3dv(ver[j][0], 0);
        }
        gl.glEnd();
        for (int i = 0; i < 19; ++i) { // strips between neighbouring profiles
            gl.glBegin(GL2.GL_TRIANGLE_STRIP);
            for (int j = 0; j < 25; ++j) { // 25 points along the profile
                gl.glNormal3dv(ver[i][j], 3);
                gl.glVertex3dv(ver[i][j], 0);
                gl.glNormal3dv(ver[i + 1][j], 3);
                gl.glVertex3dv(ver[i + 1][j], 0);
            }
            gl.glEnd();
        }
        N[2] = 1.0; // Draw the nacelle end surface
        gl.glBegin(GL2.GL_TRIANGLE_FAN);
        gl.glNormal3dv(N, 0);
        gl.glVertex3d(0.0, 0.0, ver[0][24][2]);
        for (int i = 0; i < 20; ++i) {
            gl.glNormal3dv(N, 0);
            gl.glVertex3dv(ver[i][24], 0);
        }
        gl.glEnd();
        gl.glEndList();
        // dls + 1 places the quadrant and draws it four times, turning 90 degrees about the
        // nacelle axis each time. The fourth turn restores the rotation, but the translation and
        // the pitch and toe rotations stay on the matrix.
        gl.glNewList(dls + 1, GL2.GL_COMPILE);
        gl.glTranslated((Double) values[ENG_SPAN_LOC] * wspn, 0.0, 0.0);
        gl.glRotated((Double) values[ENG_PITCH], 1, 0, 0);
        gl.glRotated((Double) values[ENG_TOE_IN], 0, 1, 0);

        gl.glCallList(dls + 2);

        gl.glRotated(90.0, 0.0, 0.0, 1.0);
        gl.glCallList(dls + 2);
        gl.glRotated(90.0, 0.0, 0.0, 1.0);
        gl.glCallList(dls + 2);
        gl.glRotated(90.0, 0.0, 0.0, 1.0);
        gl.glCallList(dls + 2);
        gl.glRotated(90.0, 0.0, 0.0, 1.0);
        gl.glEndList();

        // The first copy is wrapped in push/pop so the mirrored copy starts from the caller's
        // matrix. The mirror scale and the second copy's transforms stay applied, which drawDL
        // covers with its own push/pop.
        gl.glNewList(dls, GL2.GL_COMPILE);
        gl.glPushMatrix();
        gl.glCallList(dls + 1);
        gl.glPopMatrix();
        if ((Boolean) values[ENG_SYM]) {
            gl.glScaled(-1, 1, 1);
            gl.glCallList(dls + 1);
        }
        gl.glEndList(); // Engine DL

        // dls + 5 to dls + 3 repeat the same structure for the outline. One quadrant's front edge,
        // first profile and rear edge form a line strip, drawn in four rotated copies, then the
        // optional mirror.
        gl.glNewList(dls + 5, GL2.GL_COMPILE);
        gl.glBegin(GL2.GL_LINE_STRIP);
        for (int j = 19; j >= 0; --j) {
            gl.glVertex3dv(ver[j][0],0);
        } // first points of the 20 profiles
        for (int i = 0; i < 25; ++i) {
            gl.glVertex3dv(ver[0][i],0);
        } // 25 points along the first profile
        for (int i = 0; i < 20; ++i) {
            gl.glVertex3dv(ver[i][24],0);
        } // last points of the 20 profiles
        gl.glEnd();
        gl.glEndList();

        gl.glNewList(dls + 4, GL2.GL_COMPILE);
        gl.glTranslated((Double) values[ENG_SPAN_LOC] * wspn, 0.0, 0.0);
        gl.glRotated((Double) values[ENG_PITCH], 1, 0, 0);
        gl.glRotated((Double) values[ENG_TOE_IN], 0, 1, 0);

        gl.glCallList(dls + 5);

        gl.glRotated(90.0, 0.0, 0.0, 1.0);
        gl.glCallList(dls + 5);
        gl.glRotated(90.0, 0.0, 0.0, 1.0);
        gl.glCallList(dls + 5);
        gl.glRotated(90.0, 0.0, 0.0, 1.0);
        gl.glCallList(dls + 5);
        gl.glRotated(90.0, 0.0, 0.0, 1.0);
        gl.glEndList();

        gl.glNewList(dls + 3, GL2.GL_COMPILE);
        gl.glPushMatrix();
        gl.glCallList(dls + 4);
        gl.glPopMatrix();
        if ((Boolean) values[ENG_SYM]) {
            gl.glScaled(-1, 1, 1);
            gl.glCallList(dls + 4);
        }
        gl.glEndList();

    }

    /**
     * Returns the number of quads in the engine descriptor.
     *
     * @return the number of quads in the descriptor
     */
    @Override
    protected int getQuadCnt() {
        // 76 * 2 cap quads plus 76 * 26 side quads per nacelle, doubled if symmetrical
        int quadCnt = 2128;
        // 2128 = 76 * 2 + 76 * 26, which must equal the number of printQuad calls exportSDSA makes
        // for one nacelle.
        if ((Boolean) values[ENG_SYM]) {
            quadCnt *= 2;
        }
        return quadCnt;
    }

    /**
     * Exports geometry description in SDSA format.
     * <p>
     *
     * @param p OutStream connected to the output file
     * @param bi beginning index of quadrilaterals
     * @return global index of the last quadrilateral
     */
    @Override
    protected int exportSDSA(PrintWriter p, int bi) {
        // 77 stations around the circumference by 27 along the axis: index 0 is the front centre,
        // 1 to 25 the profile points, 26 the rear centre. Stations run from 90 degrees (0) through
        // 0 (19) and -90 (38) back to 90 (76), so station 76 repeats station 0 and closes the ring
        // in 76 intervals.
        double[][][] P = new double[77][27][3];
        // Signed span location, unlike the absolute value used by adjustData.
        double dy = (Double) values[ENG_SPAN_LOC] * wspn;
        int gi = bi; //global index
        // Create the 20 x 27 points containing table:
        // the values exported to the display lists are taken
        // from the existing table.
        for (int i = 0; i < 20; ++i) {  // coordinates along the circumference
            for (int j = 0; j < 25; ++j) {
                P[i][j + 1][0] = ver[i][j][0];
                P[i][j + 1][1] = ver[i][j][1];
                P[i][j + 1][2] = ver[i][j][2];
            }
            // Front and rear centre points of the profiles
            P[i][0][0] = 0.0;
            P[i][0][1] = 0.0;
            P[i][0][2] = 0.0;
            P[i][26][0] = 0.0;
            P[i][26][1] = 0.0;
            P[i][26][2] = P[i][25][2];
        }
        // Build up the semi-circumference, mirroring the quadrant points
        for (int i = 0; i < 19; ++i) { // coordinates along the circumference
            for (int j = 0; j < 27; ++j) {
                P[20 + i][j][0] = P[18 - i][j][0];
                P[20 + i][j][1] = -P[18 - i][j][1];
                P[20 + i][j][2] = P[18 - i][j][2];
            }
        }
        // Build up the whole circumference, mirroring the semi-circumference points
        for (int i = 0; i < 38; ++i) { // coordinates along the circumference
            for (int j = 0; j < 27; ++j) {
                P[39 + i][j][0] = -P[37 - i][j][0];
                P[39 + i][j][1] = P[37 - i][j][1];
                P[39 + i][j][2] = P[37 - i][j][2];
            }
        }
        // Rotate the engines according pitch parameter
        double ang = Math.PI * (Double) values[ENG_PITCH] / 180.0;
        // These locals shadow the fields x, y and z, so the export leaves the stored nacelle
        // position unchanged.
        double co, si, y, z, x;
        co = Math.cos(ang);
        si = Math.sin(ang);
        for (int i = 0; i < 77; ++i) { // coordinates along the circumference
            for (int j = 0; j < 27; ++j) {
                // Pitch turns about the x axis, mixing y and z. The toe-in pass below turns about
                // y, mixing x and z, then adds the span offset.
                y = co * P[i][j][1] - si * P[i][j][2];
                z = si * P[i][j][1] + co * P[i][j][2];
                P[i][j][1] = y;
                P[i][j][2] = z;
            }
        }
        // Rotate the engines according toe-in parameter and shift along the span
        ang = Math.PI * (Double) values[ENG_TOE_IN] / 180.0;
        co = Math.cos(ang);
        si = Math.sin(ang);
        for (int i = 0; i < 77; ++i) { // coordinates along the circumference
            for (int j = 0; j < 27; ++j) {
                x = co * P[i][j][0] - si * P[i][j][2];
                z = si * P[i][j][0] + co * P[i][j][2];
                P[i][j][0] = x + dy;
                P[i][j][2] = z;
            }
        }
        // Build up the engine caps
        for (int i = 0; i < 76; ++i) {
            // Two cap quads per interval. The mirrored pass repeats them with the last printQuad
            // argument true, so the total matches getQuadCnt.
            gi++;
            printQuad(p, gi, P[i][0], P[i + 1][0], P[0][25], P[0][25], false);  // inlet 
            gi++;
            printQuad(p, gi, P[i][24], P[i + 1][24], P[0][26], P[0][26], false); // outlet

        }
        if ((Boolean) values[ENG_SYM]) {// for symmetrical engines

            for (int i = 0; i < 76; ++i) {
                gi++;
                printQuad(p, gi, P[i][0], P[i + 1][0], P[0][25], P[0][25], true);  // inlet 
                gi++;
                printQuad(p, gi, P[i][24], P[i + 1][24], P[0][26], P[0][26], true); // outlet
            }
        }
        // Build up the engine surfaces
        for (int i = 0; i < 76; ++i) {
            for (int j = 0; j < 26; ++j) {
                gi++;
                printQuad(p, gi, P[i][j], P[i + 1][j], P[i + 1][j + 1], P[i][j + 1], false);
            }
        }
        if ((Boolean) values[ENG_SYM]) {// for symmetrical engines

            for (int i = 0; i < 76; ++i) {
                for (int j = 0; j < 26; ++j) {
                    gi++;
                    printQuad(p, gi, P[i][j], P[i + 1][j], P[i + 1][j + 1], P[i][j + 1], true);
                }
            }
        }
        // gi ends at bi + getQuadCnt(), the index of the last quad written.
        return gi;
    }

    public static void initialize(String path) {
        // Registers only the 17 parameter rows (TYPES_ENG.length), so the x, y and z rows of
        // GEO_ENG are not loaded. Each name is prefixed with path and a dot.
        for (int i = 0; i < TYPES_ENG.length; i++) {
            Module.prepLoadVar(path + '.' + GEO_ENG[i][0], TYPES_ENG[i]);
        }
    }

}
