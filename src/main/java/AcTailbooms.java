import java.io.PrintWriter;

import javax.media.opengl.GL2;

/**
 * This class provides the tailbooms component.
 */


public class AcTailbooms extends AcComponent {
    
    // initialization class-variable identifiers
    private static final int TBMS_X         =  0;
    private static final int TBMS_Y         =  1;
    private static final int TBMS_Z         =  2;
    private static final int TBMS_SYM       =  3;
    private static final int TBMS_TOT_LEN   =  4;
    private static final int TBMS_DIAM      =  5;
  
    private static final Class[] TYPES_TBMS = {
        Double.class, Double.class, Double.class, Boolean.class, Double.class, Double.class
    };
    
    /**
     * Rows follow the TBMS_ indices and TYPES_TBMS; the last three rows have no type in
     * TYPES_TBMS.
     */
    public static final String[][] GEO_TBMS = {
        { "x_location",   "fusln",  "t", null},
        { "y_location",   "wspn",   "t", null},
        { "z_location",   "fusva",  "t", null},     
        { "symmetry",     "",       "t", null},
        { "total_length", "m",      "t", null},
        { "diameter",     "m",      "t", null},
        { "x",            "m",      "f", null},
        { "y",            "m",      "f", null},
        { "z",            "m",      "f", null}
    };
    
    /**
     * Lists dls to dls+6 are used: surface, one boom, quarter surface, outline, one outline,
     * quarter outline and marker sphere.
     */
    private final static int NDL = 7;      // number of consecutive OpenGL display lists
    
    private final static int      NX = 20;  // number of samples used to build display list
    private final static float[] CHL = {1.0f, 0.502f, 0.0f, 0.6f};
    private final static double MIN_VAL = 0.0001;
    
    // model data
    private double fhei  = 0.0;   // scale factor for the z location
    private double flen  = 0.0;   // scale factor for the x location
    private double wspn  = 0.0;   // half of the wingspan

    //#########################################################
    //##  CONSTRUCTOR (AcTailbooms)                          ##
    //#########################################################
   public AcTailbooms(AcBuilder acb, String name) {
        super(acb, name, GEO_TBMS, TYPES_TBMS);
        // Sets the number of consecutive display lists this component uses.
        ndl = NDL;
   }

    //#########################################################
    //##  METHOD (setValue)                                  ##
    //#########################################################    
    /**
     * This method copies values from the main window controls to the class values 
     * and replaces negative lengths by a minimal value. 
     */
    @Override
    public void setValue(Object value, int index) {
        
        // Runs before the index is checked, so an unknown index still triggers it.
        updateView();
        switch(index) {
            
            case (TBMS_X):            setX(value);      break;    
            case (TBMS_Y):            setY(value);      break;         
            case (TBMS_Z):            setZ(value);      break;
            case (TBMS_SYM):          setSym(value);    break;

            case (TBMS_TOT_LEN):      setNNDbl(value, index); break;
            case (TBMS_DIAM):         setNNDbl(value, index); break;
            
            // Unknown indices are neither stored nor saved.
            default:
                return;
        }
        
        Module.saveVar(getVarPath(index), values[index]);
    }
    
    //#########################################################
    //##  METHOD (setX)                                      ##
    //#########################################################    
    /**
     * This method copies the x location.
     */
    private void setX(Object value)  { 
        
        // values keeps the raw fraction and x the scaled position; until adjustData runs, flen is
        // 0 and x stays 0.
        x = (Double) value * flen;
        values[TBMS_X] = value;
    }
    
    //#########################################################
    //##  METHOD (setY)                                      ##
    //#########################################################    
    /**
     * This method copies the y spanwise location.
     */
    private void setY(Object value)  { 
   
        // y is not scaled here; the spanwise offset is taken from values[TBMS_Y] when lists are
        // built and drawn.
        values[TBMS_Y] = value;
    }

    //#########################################################
    //##  METHOD (setZ)                                      ##
    //#########################################################  
    /**
     * This method copies the z location.
     */
    private void setZ(Object value)  { 
   
        z = (Double) value * fhei;
        values[TBMS_Z] = value;
    }
 
    //#########################################################
    //##  METHOD (setSym)                                    ##
    //#########################################################    
    /**
     * This method copies symmetrical flag value.
     */    
    private void setSym(Object value) {
 
        values[TBMS_SYM] = value;
    }   
    
    //#########################################################
    //##  METHOD (setNNDbl)                                  ##
    //#########################################################    
    private void setNNDbl(Object value, int index) {
            
        double val = (Double) value;
        // Negative values become MIN_VAL; zero is kept as it is.
        if (val < 0.0) val = MIN_VAL;
        values[index] = val;     
    }  
    
    //#########################################################
    //##  METHOD (adjustData)                                ##
    //#########################################################  
    /**
     * This method copies values from the factors that scale the component to the aircraft.
     */   
    protected void adjustData(double flen, double fhei, double wspn) {
                
        this.flen = flen;
        this.fhei = fhei;
        // Only half the span is kept; the y offset is y_location times this value.
        this.wspn = wspn * 0.5;
        
        updateView = true;
        
        // Rescales the stored fractions, so new aircraft factors move the boom without new input.
        x = (Double) values[TBMS_X] * this.flen;        
        z = (Double) values[TBMS_Z] * this.fhei;
    }

    //#########################################################
    //##  METHOD (getScale)                                  ##
    //#########################################################  
    /**
     * This method is needed to stretch the component bounding box
     * to account for the finite tailboom length -- independently whether
     * the tailboom is symmetric or not.
     */
    @Override
    public double[] getScale() {
        
        // Half the total length: for a 4 m boom lh = 2, and the result holds x + 2 as the first
        // entry and 2 as the fourth.
        double lh = 0.5 * (Double) values[TBMS_TOT_LEN];
        return new double[]{x+lh, y, z, lh};
    }
    
    //#########################################################
    //##  METHOD (drawDL)                                    ##
    //#########################################################    
    /**
     * This method draws the tailbooms from the display lists
     * according to the current display mode.
     */       
    @Override
    protected void drawDL(GL2 gl, boolean selected, int comp) {
 
        switch(acb.getCurMod()) {
            
        case AcBuilder.MN_GEO:    
            //  display tailbooms surface from saved list
            gl.glPushMatrix();
   
            gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_AMBIENT_AND_DIFFUSE, CHL, 0);
            gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_SPECULAR, CHL, 0);
            
            gl.glCallList(dls);         //  draw tailboom surface quads

            gl.glPopMatrix();
            
            if (selected) {             //  draw tailboom highlight 
                
                gl.glPushMatrix();
                
                gl.glLineWidth(2.0f);              
                gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_AMBIENT_AND_DIFFUSE, BLACK, 0);
                gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_SPECULAR, BLACK, 0);               

                // When highlighted, the outline is drawn over the surface in black at width 2.
                gl.glCallList(dls+3);   //  draw tailboom outline
                
                gl.glPopMatrix();
            }
            
            break;
            
        case AcBuilder.MN_FUEL:    
            //  display tailboom outlines from list
            gl.glPushMatrix();

            gl.glLineWidth(2.0f);              
            gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_AMBIENT_AND_DIFFUSE, YELW, 0);
            gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_SPECULAR, YELW, 0);               
            gl.glMaterialfv(GL2.GL_FRONT_AND_BACK, GL2.GL_EMISSION, YELW, 0);
              
            gl.glCallList(dls+3);
            
            gl.glPopMatrix();
            
            break;
            
        case AcBuilder.MN_GOUT:
            //  display tailbooms surface from list
            gl.glPushMatrix();
            gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_AMBIENT_AND_DIFFUSE, CHL, 0);
            gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_SPECULAR, CHL, 0);
            gl.glCallList(dls);   
            gl.glPopMatrix();
            
            break;
        
        case AcBuilder.MN_WB:
            //  display tailbooms surface from saved lists
            gl.glPushMatrix();
   
            gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_AMBIENT_AND_DIFFUSE, CHL, 0);
            gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_SPECULAR, CHL, 0);
            
            gl.glCallList(dls);
 
            gl.glPopMatrix();
            
            break;
        
        case AcBuilder.MN_CG:
            // display tailboom outlines from list            
            gl.glPushMatrix();

            gl.glLineWidth(1.0f);
            gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_AMBIENT_AND_DIFFUSE, YELW, 0);
            gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_SPECULAR, YELW, 0);               
            gl.glMaterialfv(GL2.GL_FRONT_AND_BACK, GL2.GL_EMISSION, YELW, 0);
              
            gl.glCallList(dls+3);
            
            gl.glPopMatrix();  
            
            break;
            
        case AcBuilder.MN_TECH:
            // display line segments delineating tailboom sections
            double tb_len = (Double) values[TBMS_TOT_LEN];
            int nfuse = (Integer) Module.loadVar
                         ("user_input.geometry.beam_model.nfuse");
            // Markers are spaced evenly, and nfuse must be at least 1. The loop draws nfuse + 1
            // markers so both ends get one: length 10 with nfuse 5 gives dx 2 and markers at 0, 2,
            // 4, 6, 8, 10.
            double dx = tb_len / nfuse;
            
            gl.glPushMatrix();
   
            gl.glLineWidth(3.0f);
            gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_AMBIENT_AND_DIFFUSE, RED, 0);
            gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_SPECULAR, RED, 0);               
            gl.glMaterialfv(GL2.GL_FRONT_AND_BACK, GL2.GL_EMISSION, RED, 0);

            //  draw tailboom segmentation here
            
            gl.glTranslated((Double) values[TBMS_Y] * wspn, 0.0, 0.0);

            gl.glBegin(GL2.GL_LINES);
            gl.glVertex3d(0.0, 0.0, 0.0);
            gl.glVertex3d(0.0, 0.0, tb_len);
            gl.glEnd();

            // Markers are drawn only when getCurTbl() returns 0; the red axis line is always
            // drawn.
            if (acb.getCurTbl() == 0) {
                
                gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_AMBIENT_AND_DIFFUSE, BLUE, 0);
                gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_SPECULAR, BLUE, 0);               
                gl.glMaterialfv(GL2.GL_FRONT_AND_BACK, GL2.GL_EMISSION, BLUE, 0);

                for (int i=0; i<nfuse+1; i++) {
 
                    gl.glCallList(dls+6);

                    // Translations accumulate within the loop; the surrounding push and pop undo
                    // them.
                    gl.glTranslated(0.0, 0.0, dx);
                }               
            }    
            
            gl.glPopMatrix(); 
        
            //   display mirrored segmentation if symmetric
            if((Boolean) values[TBMS_SYM]) {
                
                gl.glPushMatrix();                 
 
                gl.glLineWidth(3.0f);
                gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_AMBIENT_AND_DIFFUSE, RED, 0);
                gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_SPECULAR, RED, 0);               
                gl.glMaterialfv(GL2.GL_FRONT_AND_BACK, GL2.GL_EMISSION, RED, 0);

                //  draw mirror tailboom segmentation here
 
                gl.glTranslated(-((Double) values[TBMS_Y] * wspn), 0.0, 0.0);
 
                gl.glBegin(GL2.GL_LINES);
                gl.glVertex3d(0.0, 0.0, 0.0);
                gl.glVertex3d(0.0, 0.0, tb_len);
                gl.glEnd();

                if (acb.getCurTbl() == 0) {
                  
                    gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_AMBIENT_AND_DIFFUSE, BLUE, 0);
                    gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_SPECULAR, BLUE, 0);               
                    gl.glMaterialfv(GL2.GL_FRONT_AND_BACK, GL2.GL_EMISSION, BLUE, 0);

                    for (int i=0; i<nfuse+1; i++) {
 
                        gl.glCallList(dls+6);

                        gl.glTranslated(0.0, 0.0, dx);
                    }               
                }    
            
                gl.glPopMatrix(); 
            }
            
            break;
        }
    } 
    
    //#########################################################
    //##  METHOD (createDLs)                                 ##
    //#########################################################        
    /**
     * This method creates the display lists for the tailbooms.
     */    
    @Override
    protected void createDLs(GL2 gl, int comp) {
        
        double x;
        double y;
        double z;
        double lxy;
        double alpha;
        double phi;  
  
        // Each entry holds a scaled vertex in [0..2] and its unit normal in [3..5]. Only one
        // quarter of a hemisphere is tabulated, with i for the polar angle phi and j for theta
        // around the axis, both from 0 to 90 degrees.
        double[][][] v = new double[NX][NX][6];
        
        double tlen = (Double) values[TBMS_TOT_LEN];
        double trad = 0.5 * (Double) values[TBMS_DIAM];
        
        // NX samples span exactly 90 degrees: with NX = 20, alpha = pi/38, about 4.74 degrees.
        alpha = Math.PI / (2 * (NX - 1));     
        phi = 0.0;
        
        //  create vertices (only on +z hemisphere), and create unit normals
        for (int i = 0; i < NX; i++) {
            
            z = Math.cos(phi);
            lxy = Math.sin(phi);
            
            double theta = 0.0;
            
            for (int j = 0; j < NX; j++) {
                
                x = lxy * Math.sin(theta);
                y = lxy * Math.cos(theta);
                        
                //  vertex
                v[i][j][0] = trad * x ;
                v[i][j][1] = trad * y ;
                v[i][j][2] = trad * z ;
                
                //  normal
                v[i][j][3] = x;
                v[i][j][4] = y;
                v[i][j][5] = z;

                theta += alpha; 
            }
            
            phi += alpha;     
        }
        
        //  Only the upper half of sphere is defined in v[][][] table:
        
        //  the LS cap
        gl.glNewList(dls+2, GL2.GL_COMPILE);
        gl.glBegin(GL2.GL_TRIANGLE_FAN);
        gl.glNormal3d(0.0, 0.0, -1.0);
        // The fan centre is the near pole at z = 0; ring 1 is the first ring away from it.
        gl.glVertex3d(0.0, 0.0, 0.0);
        for (int i = 0; i < NX; i++) {
                
            // The hemisphere is flipped so its pole points to -z: normals get a negated z, and
            // vertices use z = trad - v, putting the equator ring at z = trad.
            gl.glNormal3d(v[1][i][3], v[1][i][4], -v[1][i][5]);
            gl.glVertex3d(v[1][i][0], v[1][i][1], trad - v[1][i][2]);
        }
        gl.glEnd();
        
        //  spherical LS midsection
        for (int i = 1; i < NX-1; i++) {

            gl.glBegin(GL2.GL_TRIANGLE_STRIP);
            for (int j = 0; j < NX; j++) {

                gl.glNormal3d(v[i][j][3], v[i][j][4], -v[i][j][5]);
                gl.glVertex3d(v[i][j][0], v[i][j][1], trad - v[i][j][2]);
                       
                gl.glNormal3d(v[i+1][j][3], v[i+1][j][4], -v[i+1][j][5]);
                gl.glVertex3d(v[i+1][j][0], v[i+1][j][1], trad - v[i+1][j][2]);
            }           
            gl.glEnd();
        }

        //  cylindrical midsection between the spherical ends
        gl.glBegin(GL2.GL_TRIANGLE_STRIP);
        for (int i = 0; i < NX; i++) {                

            // Ring NX-1 lies at phi = 90 degrees, so its normals are radial; offset 3 reads the
            // normal part of the entry.
            gl.glNormal3dv(v[NX-1][i], 3);          
            gl.glVertex3d(v[NX-1][i][0], v[NX-1][i][1], trad);
                    
            gl.glNormal3dv(v[NX-1][i], 3);          
            // The cylinder runs from trad to tlen - trad, so total_length includes both caps:
            // length 10 with diameter 1 spans 0.5 to 9.5.
            gl.glVertex3d(v[NX-1][i][0], v[NX-1][i][1], tlen-trad);
        }           
        gl.glEnd(); 
    
        //  spherical RS midsection
        for (int i = NX - 1; i > 0; i--) {
            
            gl.glBegin(GL2.GL_TRIANGLE_STRIP);
            for (int j = 0; j < NX; j++) {

                gl.glNormal3dv(v[i][j], 3);          
                gl.glVertex3d(v[i][j][0], v[i][j][1], tlen -trad + v[i][j][2]);
                       
                gl.glNormal3dv(v[i-1][j], 3);     
                gl.glVertex3d(v[i-1][j][0], v[i-1][j][1], tlen - trad + v[i-1][j][2]);
            }                 
            gl.glEnd();        
        }
             
        //  the RS cap
        gl.glBegin(GL2.GL_TRIANGLE_FAN);
        gl.glNormal3d(0.0, 0.0, 1.0);
        gl.glVertex3d(0.0, 0.0, tlen);
        for (int i = 0; i < NX; i++) {          
            
            gl.glNormal3dv(v[1][i], 3);
            gl.glVertex3d(v[1][i][0], v[1][i][1], tlen - trad + v[1][i][2]);
        }
        gl.glEnd();

        gl.glEndList();
   
        //  one tailboom, built from four rotated quarters
        gl.glNewList(dls+1, GL2.GL_COMPILE);
        
        // The spanwise offset is y_location times half the span: y_location 0.5 with a 12 m span
        // gives 3 m.
        gl.glTranslated((Double) values[TBMS_Y] * wspn, 0.0, 0.0);
        gl.glCallList(dls+2);
        
        gl.glRotated(90.0, 0.0, 0.0, 1.0);
        gl.glCallList(dls+2);
        gl.glRotated(90.0, 0.0, 0.0, 1.0);
        gl.glCallList(dls+2);        
        gl.glRotated(90.0, 0.0, 0.0, 1.0);  
        gl.glCallList(dls+2);
        // The fourth turn completes 360 degrees, so the list leaves only the translation behind.
        gl.glRotated(90.0, 0.0, 0.0, 1.0);
        gl.glEndList();
        
        //  tailboom and, if symmetric, its mirror
        gl.glNewList(dls, GL2.GL_COMPILE);
        
        // Push and pop keep the translation from dls+1 out of the mirrored copy.
        gl.glPushMatrix();
        gl.glCallList(dls+1);
        gl.glPopMatrix();
        
        if((Boolean) values[TBMS_SYM]) {
            
            // Negating x also negates the spanwise translation inside dls+1, which places the
            // mirror at -offset.
            gl.glScaled(-1.0, 1.0, 1.0);
            gl.glCallList(dls+1);
        }
        
        gl.glEndList();
        
        //  highlight lines for endcaps and sections
        
        //  profile line along both endcaps and the tailboom length
        gl.glNewList(dls+5, GL2.GL_COMPILE);

        gl.glBegin(GL2.GL_LINE_STRIP);
        // Profile line along theta = 0 (x = 0), from the near pole to the equator and then from
        // the far equator to the far pole; dls+4 repeats it four times.
        for (int j = 0; j < NX; j++) {
         
            gl.glVertex3d(0.0, v[j][0][1], trad - v[j][0][2]);
        }
                
        for (int j = NX - 1; j >= 0; j--) {
                
            gl.glVertex3d(0.0, v[j][0][1], tlen - trad + v[j][0][2]);
        }
        gl.glEnd();

        //  set drawing ends for sections between spherical endcaps and tailboom midsection
        //  start of the cylinder

        gl.glBegin(GL2.GL_LINE_STRIP);
 
        for (int j = 0; j < NX; j++) {
        
            gl.glVertex3d(v[NX-1][j][0], v[NX-1][j][1], trad);
        }
        
        gl.glEnd();
        
        //  end of the cylinder
        gl.glBegin(GL2.GL_LINE_STRIP);
 
        for (int j = 0; j < NX; j++) {
        
            gl.glVertex3d(v[NX-1][j][0], v[NX-1][j][1], tlen - trad);
        }   
        gl.glEnd();

        gl.glEndList();
        
        //  outline of one tailboom, built from four rotated quarters
        gl.glNewList(dls+4, GL2.GL_COMPILE);
        
        gl.glTranslated((Double) values[TBMS_Y] * wspn, 0.0, 0.0);
        gl.glCallList(dls+5);
        
        gl.glRotated(90.0, 0.0, 0.0, 1.0);
        gl.glCallList(dls+5);
        gl.glRotated(90.0, 0.0, 0.0, 1.0);
        gl.glCallList(dls+5);        
        gl.glRotated(90.0, 0.0, 0.0, 1.0);  
        gl.glCallList(dls+5);
        gl.glRotated(90.0, 0.0, 0.0, 1.0);
        gl.glEndList();
    
        //  outline of the tailboom and, if symmetric, its mirror
        gl.glNewList(dls+3, GL2.GL_COMPILE);
        
        gl.glPushMatrix();
        gl.glCallList(dls+4);
        gl.glPopMatrix();
        
        if((Boolean) values[TBMS_SYM]) {
            
            gl.glScaled(-1.0, 1.0, 1.0);
            gl.glCallList(dls+4);
        }
        
        gl.glEndList();
        
        // Marker spheres are scaled to one percent of the boom length: 0.1 for a 10 m boom.
        double dlen = 0.01 * (Double) values[TBMS_TOT_LEN];
        
        //  sphere for engineering display
        gl.glNewList(dls+6, GL2.GL_COMPILE);
        gl.glPushMatrix();
 
        //  scale sphere by one percent of length of tailboom
        gl.glScaled(dlen, dlen, dlen);
        gl.glCallList(2);
        
        gl.glPopMatrix();
        gl.glEndList();
    }
    
    //#########################################################
    //##  METHOD (getQuadCnt)                                ##
    //#########################################################  
    /**
     * This method gets the number of quads in a tailboom.
     */
    @Override
    protected int getQuadCnt() {
        
        // The count equals the quads written by exportSDSA for one boom: (2*NX-1) rows times
        // 4*(NX-1) columns, 39 * 76 = 2964 for NX = 20. It must change whenever NX changes.
        int nq = 2964;
        if ((Boolean) values[TBMS_SYM]) nq *= 2;
        
        return nq;
    }   
    
    //#########################################################
    //##  METHOD (exportSDSA)                                ##
    //#########################################################  
    /**
     * This method writes the component data to a text file 
     * composed of geometric primitives that can be used for finite element 
     * meshing.
     * 
     * This method generates the collection of planar quadrilateral
     * faces that compose the tailboom component.
     * 
     * This method returns the number of the last quadrilateral it exported
     * to the calling method.
     */
    @Override
    protected int exportSDSA(PrintWriter file, int q0) {
        
        double x;
        double y;
        double z;
        double lxy;
        double alpha;
        double phi;  
        
        int     i;
        int     j;
        
        int nx = NX - 1;
  
        // Rows run along the boom, one end in the low rows and its mirror about mid-length from
        // row NX on. Columns go once around the boom, and the extra last column repeats the first
        // so the final quad of each row closes the ring.
        double[][][] v = new double[2*NX][4*nx+1][3];
        
        double radius = 0.5 * (Double) values[TBMS_DIAM];
        double ofset = (Double) values[TBMS_Y] * wspn;
        double tlen  = (Double) values[TBMS_TOT_LEN];
        
        alpha = Math.PI / (2*nx);     
        phi = 0.0;
        
        int q = q0;
        
        //  create vertices of both spherical ends
        for(i=0; i<NX; i++) {
            
            double theta = 0.0;
            double dtheta = Math.PI / (2*nx);
     
            z = Math.cos(phi);
            lxy = Math.sin(phi);
            
            // theta advances by 90/(NX-1) degrees per column, so 4*nx columns make a full turn:
            // 4.74 degrees each for NX = 20.
            for (j=0; j<4*nx; j++) {

                x = lxy * Math.sin(theta);
                y = lxy * Math.cos(theta);
                        
                //  vertex
                v[i][j][0] = radius * x ;
                v[i][j][1] = radius * y ;
                v[i][j][2] = radius * (1.0 - z);
                        
                //  vertex mirrored about mid-length of tailboom
                v[2*NX-i-1][j][0] = v[i][j][0];
                v[2*NX-i-1][j][1] = v[i][j][1];
                // Mirrored row: the far cap is the near cap reflected, with its pole at z = tlen.
                v[2*NX-i-1][j][2] = tlen - radius + radius * z;
                
                theta += dtheta;     
            }
        
            v[i][4*nx][0] = v[i][0][0];
            v[i][4*nx][1] = v[i][0][1];
            v[i][4*nx][2] = v[i][0][2];
            
            v[2*NX-i-1][4*nx][0] = v[2*NX-i-1][0][0];
            v[2*NX-i-1][4*nx][1] = v[2*NX-i-1][0][1];
            v[2*NX-i-1][4*nx][2] = v[2*NX-i-1][0][2];
            
            phi += alpha;     
        }
        
        for(i=0; i<2*NX; i++) {
            for (j=0; j<4*nx+1; j++) {

                // Every vertex, including the closing column, is shifted by the spanwise offset
                // y_location times half the span.
                v[i][j][0] -= ofset;
            }
        }
              
        //  quads of the tailboom
        for(i=0; i<2*NX-1; i++) {
            for (j=0; j<4*nx; j++) {
                
                printQuad(file, ++q, v[i][j], v[i+1][j], v[i+1][j+1], v[i][j+1], true);
            }
        }
               
        //  quads of the mirrored tailboom if symmetric
        if((Boolean) values[TBMS_SYM]) {
            
            for(i=0; i<2*NX-1; i++) {
                for (j=0; j<4*nx; j++) {
                
                    // The second boom reuses the same vertex table; only the last argument of
                    // printQuad differs from the first pass.
                    printQuad(file, ++q, v[i][j], v[i+1][j], v[i+1][j+1], v[i][j+1], false);
                }
            }
        } 
        // Returns the last quad number used, so numbering can continue from it: q0 + 2964, or q0 +
        // 5928 when symmetric.
        return q;
    }

    //#########################################################
    //##  METHOD (initialize)                                ##
    //#########################################################  
    /**
     * This method initializes the class variables of tailbooms.
     */    
    public static void initialize(String path) {

        // Only the first TYPES_TBMS.length rows are registered, so x, y and z are not loaded.
        for(int i = 0; i < TYPES_TBMS.length; i++) {

            Module.prepLoadVar(path + "." + GEO_TBMS[i][0], TYPES_TBMS[i]);
        }
    }
}
