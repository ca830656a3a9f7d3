/*
 * Holds a fuselage's geometry parameters in the inherited values array, indexed by the FUSE_*
 * constants, and turns them into a 3D model and a surface quad export. setValue routes edits
 * through small setters that clamp inputs or derive nose and tail lengths, saving results with
 * Module.saveVar. invokeCallback and adjustData get the cross-section coefficients a0, a1 and b1
 * from the builder's fuselage cross-section dialog. createDLs meshes the nose and tail cones with
 * meshNoseTail into vertsf and vertsa, sets x2, x3 and len, and compiles display lists dls to
 * dls+7, which drawDL picks from by the current mode. exportSDSA reads those same meshes and
 * fields, so it relies on createDLs having run first.
 */
import java.io.PrintWriter;

import javax.media.opengl.GL2;

import static javax.media.opengl.GL2.*;

public class AcFuselage extends AcComponent
{

	// Component tree field indices
	private static final int FUSE_OMEGA_NOSE		=  0;
	private static final int FUSE_PHI_NOSE			=  1;
	private static final int FUSE_EPSILON_NOSE		=  2;
	private static final int FUSE_DV_NOSE			=  3;
	private static final int FUSE_DH_NOSE			=  4;
	private static final int FUSE_KSI_NOSE			=  5;
	private static final int FUSE_NOSE_LEN			=  6;
	private static final int FUSE_OMEGA_TAIL		=  7;
	private static final int FUSE_PHI_TAIL			=  8;
	private static final int FUSE_EPSILON_TAIL		=  9;
	public  static final int FUSE_DV_TAIL			= 10;
	private static final int FUSE_DH_TAIL			= 11;
	private static final int FUSE_KSI_TAIL			= 12;
	private static final int FUSE_TAIL_LEN			= 13;
	private static final int FUSE_FRACTION_FORE		= 14;
	private static final int FUSE_SHIFT_FORE		= 15;
	public  static final int FUSE_TOTAL_LENGTH		= 16;
	private static final int FUSE_A0_NOSE			= 17;
	private static final int FUSE_A1_NOSE			= 18;
	private static final int FUSE_B1_NOSE			= 19;
	private static final int FUSE_A0_TAIL			= 20;
	private static final int FUSE_A1_TAIL			= 21;
	private static final int FUSE_B1_TAIL			= 22;

	/**
	 * One Double type for each index 0 to 22; initialize iterates over this array's length.
	 */
	private static final Class[] TYPES_FUSE =
	{
		java.lang.Double.class, java.lang.Double.class, java.lang.Double.class,
		java.lang.Double.class, java.lang.Double.class, java.lang.Double.class,
		java.lang.Double.class, java.lang.Double.class, java.lang.Double.class,
		java.lang.Double.class, java.lang.Double.class, java.lang.Double.class,
		java.lang.Double.class, java.lang.Double.class, java.lang.Double.class,
		java.lang.Double.class, java.lang.Double.class, java.lang.Double.class,
		java.lang.Double.class, java.lang.Double.class, java.lang.Double.class,
		java.lang.Double.class, java.lang.Double.class
	};

	/**
	 * Each row holds a name, a unit label, a t/f flag and a callback name or null. The rows tagged
	 * setFuseCS are indices 3-5 and 10-12, the same ones invokeCallback splits into nose and tail.
	 * The trailing x, y and z rows have no TYPES_FUSE entry.
	 */
	public static final String[][] GEO_FUSE =	{
		{"omega_nose", 					"deg.",	"t", null},
		{"phi_nose", 						"deg.",	"t", null},
		{"epsilon_nose", 				"(0--]",	"t", null},
		{"Forefuse_X_sect_vertical_diameter",	"m",	"t", "setFuseCS"},
		{"Forefuse_X_sect_horizontal_diameter",	"m",	"t", "setFuseCS"},
		{"Forefuse_Xs_distortion_coefficient",	"m",	"t", "setFuseCS"},
		{"Nose_length", 					"m",	"f", null},
		{"omega_tail", 					"deg.",	"t", null},
		{"phi_tail", 						"deg.",	"t", null},
		{"epsilon_tail", 				"(0--]",	"t", null},
		{"Aftfuse_X_sect_vertical_diameter",	"m",	"t", "setFuseCS"},
		{"Aftfuse_X_sect_horizontal_diameter",	"m",	"t", "setFuseCS"},
		{"Aftfuse_Xs_distortion_coefficient",	"m",	"t", "setFuseCS"},
		{"Tail_length", 					"m",	"f", null},
		{"fraction_fore", 				"(0-1)",	"t", null},
		{"shift_fore", 					"---",	"t", null},
		{"Total_fuselage_length",           		"m",	"t", null},
		{"a0_fore", 					"m",	"f", null},
		{"a1_fore", 					"m",	"f", null},
		{"b1_fore", 					"m",	"f", null},
		{"a0_aft", 						"m",	"f", null},
		{"a1_aft", 						"m",	"f", null},
		{"b1_aft", 						"m",	"f", null},
		{"x", 						"m",	"f", null},
		{"y", 						"m",	"f", null},
		{"z", 						"m",	"f", null}
	};


	public void setValue(Object inp, int idx)
	{
		// Set before the switch, so the flag is raised even for an index that then falls through
		// to default.
		updateView = true;
		switch(idx)
		{
			case FUSE_OMEGA_NOSE:
				setOn(inp);
				break;

			case FUSE_PHI_NOSE:
				setPn(inp);
				break;

			case FUSE_EPSILON_NOSE:
				setEn(inp);
				break;

			case FUSE_DV_NOSE:
				setDvn(inp);
				break;

			case FUSE_DH_NOSE:
				setDhn(inp);
				break;

			case FUSE_KSI_NOSE:
				setKn(inp);
				break;

			case FUSE_OMEGA_TAIL:
				setOt(inp);
				break;

			case FUSE_PHI_TAIL:
				setPt(inp);
				break;

			case FUSE_EPSILON_TAIL:
				setEt(inp);
				break;

			case FUSE_DV_TAIL:
				setDvt(inp);
				break;

			case FUSE_DH_TAIL:
				setDht(inp);
				break;

			case FUSE_KSI_TAIL:
				setKt(inp);
				break;

			case FUSE_FRACTION_FORE:
				setFf(inp);
				break;

			case FUSE_SHIFT_FORE:
				setSf(inp);
				break;

			case FUSE_TOTAL_LENGTH:
				setTl(inp);
				break;

			// Derived entries such as nose length, tail length and a0..b1 have no setter here, so
			// they are neither stored nor saved by this path.
			default:
				return;
		}

		// Saves what the setter actually stored, which may differ from inp; for example, a
		// phi_nose input of 120 is saved as 90.
		Module.saveVar(getVarPath(idx), values[idx]);

	}

	/**
	 * Number of display lists this component uses; createDLs fills dls through dls+7, which is
	 * eight lists.
	 */
	private static final int NDL	=  8;


	private void setOn(Object inp)
	{
		values[FUSE_OMEGA_NOSE] = inp;
	}

	private void setPn(Object inp)
	{
		// A non-Double inp throws ClassCastException on this unboxing cast.
		double val = (Double) inp;
		if(val >  90.)
			val =  90.;
		if(val < -90.)
			val = -90.;
		values[FUSE_PHI_NOSE] = val;
	}

	/**
	 * Caps the nose fineness so that nose length plus tail length never exceeds the total length.
	 * Example: total 30, tail diameter 3, tail epsilon 2 gives fm = 24; with nose diameter 4 and
	 * input 7, 28 >= 24, so en becomes 6 and the nose length becomes 24. The nose length is then
	 * saved as well.
	 */
	private void setEn(Object inp)
	{
		double en = (Double) inp;
		double tl = (Double) values[FUSE_TOTAL_LENGTH];
		double dv = (Double) values[FUSE_DV_TAIL];
		double dn = (Double) values[FUSE_DV_NOSE];
		double fm = tl - dv*((Double) values[FUSE_EPSILON_TAIL]);
		if(en*dn >= fm) en = fm/dn;
		values[FUSE_EPSILON_NOSE] = en;
		values[FUSE_NOSE_LEN] = dn*en;
		Module.saveVar(getVarPath(FUSE_NOSE_LEN), values[FUSE_NOSE_LEN]);
	}

	private void setDhn(Object inp)
	{
		values[FUSE_DH_NOSE] = inp;
	}

	private void setDvn(Object inp)
	{
		// Reads epsilon before storing the new diameter, then recomputes nose length = epsilon *
		// diameter. Unlike setEn, this product is not checked against the total length.
		double en = (Double) values[FUSE_EPSILON_NOSE];
		values[FUSE_DV_NOSE] = inp;
		values[FUSE_NOSE_LEN] = en*((Double) inp);
		Module.saveVar(getVarPath(FUSE_NOSE_LEN), values[FUSE_NOSE_LEN]);
	}

	private void setKn(Object inp)
	{
		values[FUSE_KSI_NOSE] = inp;
	}

	private void setOt(Object inp)
	{
		values[FUSE_OMEGA_TAIL] = inp;
	}

	private void setPt(Object inp)
	{
		double val = (Double) inp;
		if(val >  90.)
			val =  90.;
		if(val < -90.)
			val = -90.;
		values[FUSE_PHI_TAIL] = val;
	}

	/**
	 * Mirror of setEn for the tail: fm is the total length minus the current nose length. Example:
	 * total 30, nose 4*6 = 24, so fm = 6; with tail diameter 3 and input 4, 12 >= 6, so et becomes
	 * 2 and the tail length becomes 6.
	 */
	private void setEt(Object inp)
	{
		double et = (Double) inp;
		double tl = (Double) values[FUSE_TOTAL_LENGTH];
		double dv = (Double) values[FUSE_DV_TAIL];
		double dn = (Double) values[FUSE_DV_NOSE];
		double en = (Double) values[FUSE_EPSILON_NOSE];
		double fm = tl - dn*en;
		if(et*dv >= fm) et = fm/dv;
		values[FUSE_EPSILON_TAIL] = et;
		values[FUSE_TAIL_LEN] = dv*et;
		Module.saveVar(getVarPath(FUSE_TAIL_LEN), values[FUSE_TAIL_LEN]);
	}

	private void setDht(Object inp)
	{
		values[FUSE_DH_TAIL] = inp;
	}

	private void setDvt(Object inp)
	{
		// Same pattern as setDvn: the tail length is recomputed from the stored epsilon and the
		// new diameter, and saved.
		double et = (Double) values[FUSE_EPSILON_TAIL];
		values[FUSE_DV_TAIL] = inp;
		values[FUSE_TAIL_LEN] = et*((Double) inp);
		Module.saveVar(getVarPath(FUSE_TAIL_LEN), values[FUSE_TAIL_LEN]);
	}

	private void setKt(Object inp)
	{
		values[FUSE_KSI_TAIL] = inp;
	}

	private void setFf(Object inp)
	{
		double val = (Double) inp;
		// Values below 0 become 0.001 and values above 1 become 0.999; exactly 0 and exactly 1 are
		// kept unchanged.
		if (val < 0) val = 0.001;
		if (val > 1) val = 0.999;
		values[FUSE_FRACTION_FORE] = val;
	}

	private void setSf(Object inp)
	{
		values[FUSE_SHIFT_FORE] = inp;
	}

	private void setTl(Object inp)
	{
		values[FUSE_TOTAL_LENGTH] = inp;
	}

	//
	// Invoke callback function
	//
	public void invokeCallback(int idx) // callback functions
	{
		// Any index other than the three nose cross-section indices takes the tail branch. The
		// dialog is seeded with the current diameters and distortion, and its getPars result must
		// hold at least six entries: 0-2 are the vertical diameter, horizontal diameter and
		// distortion, and 3-5 are a0, a1 and b1. Going through setDvn or setDvt also recomputes
		// and saves the cone length. The horizontal diameter and distortion are stored but not
		// passed to saveVar here.
		if(idx == FUSE_DH_NOSE || idx == FUSE_DV_NOSE || idx == FUSE_KSI_NOSE)
		{
			acb.getFuseCSDlg().showDialog(values[FUSE_DV_NOSE].toString(),
											values[FUSE_DH_NOSE].toString(),
											values[FUSE_KSI_NOSE].toString());

			double[] pars = acb.getFuseCSDlg().getPars();
			setDvn(pars[0]);
			setDhn(pars[1]);
			setKn(pars[2]);

			values[FUSE_A0_NOSE] = pars[3];
			values[FUSE_A1_NOSE] = pars[4];
			values[FUSE_B1_NOSE] = pars[5];

			// Recomputes the nose length from the stored epsilon and the diameter just set, so the
			// saved length matches the dialog's diameter.
			values[FUSE_NOSE_LEN] = ((Double) values[FUSE_EPSILON_NOSE])*((Double) values[FUSE_DV_NOSE]);

			Module.saveVar(getVarPath(FUSE_A0_NOSE), values[FUSE_A0_NOSE]);
			Module.saveVar(getVarPath(FUSE_A1_NOSE), values[FUSE_A1_NOSE]);
			Module.saveVar(getVarPath(FUSE_B1_NOSE), values[FUSE_B1_NOSE]);
			Module.saveVar(getVarPath(FUSE_NOSE_LEN), values[FUSE_NOSE_LEN]);
 		}
		else
		{

			acb.getFuseCSDlg().showDialog(values[FUSE_DV_TAIL].toString(),
											values[FUSE_DH_TAIL].toString(),
											values[FUSE_KSI_TAIL].toString());

			double[] pars = acb.getFuseCSDlg().getPars();
			setDvt(pars[0]);
			setDht(pars[1]);
			setKt(pars[2]);

			values[FUSE_A0_TAIL] = pars[3];
			values[FUSE_A1_TAIL] = pars[4];
			values[FUSE_B1_TAIL] = pars[5];

			values[FUSE_TAIL_LEN] = ((Double) values[FUSE_EPSILON_TAIL])*((Double) values[FUSE_DV_TAIL]);

			Module.saveVar(getVarPath(FUSE_A0_TAIL), values[FUSE_A0_TAIL]);
			Module.saveVar(getVarPath(FUSE_A1_TAIL), values[FUSE_A1_TAIL]);
			Module.saveVar(getVarPath(FUSE_B1_TAIL), values[FUSE_B1_TAIL]);
			Module.saveVar(getVarPath(FUSE_TAIL_LEN), values[FUSE_TAIL_LEN]);
		}

		updateView();
	}

	protected void adjustData()
	{
		// Recomputes coefficients for both sections from the stored diameters without showing the
		// dialog. Only entries 3-5 of the result are used, so the diameters and distortion
		// themselves stay unchanged.
		double[] pars = acb.getFuseCSDlg().setCS((Double) values[FUSE_DV_NOSE], (Double) values[FUSE_DH_NOSE], (Double) values[FUSE_KSI_NOSE]);

		values[FUSE_A0_NOSE] = pars[3];
		values[FUSE_A1_NOSE] = pars[4];
		values[FUSE_B1_NOSE] = pars[5];

		values[FUSE_NOSE_LEN] = ((Double) values[FUSE_EPSILON_NOSE])*((Double) values[FUSE_DV_NOSE]);

		Module.saveVar(getVarPath(FUSE_A0_NOSE), values[FUSE_A0_NOSE]);
		Module.saveVar(getVarPath(FUSE_A1_NOSE), values[FUSE_A1_NOSE]);
		Module.saveVar(getVarPath(FUSE_B1_NOSE), values[FUSE_B1_NOSE]);
		Module.saveVar(getVarPath(FUSE_NOSE_LEN), values[FUSE_NOSE_LEN]);

		// Second setCS call for the tail section; pars is reused, so its nose entries have already
		// been copied out above.
		pars = acb.getFuseCSDlg().setCS((Double) values[FUSE_DV_TAIL], (Double) values[FUSE_DH_TAIL], (Double) values[FUSE_KSI_TAIL]);

		values[FUSE_A0_TAIL] = pars[3];
		values[FUSE_A1_TAIL] = pars[4];
		values[FUSE_B1_TAIL] = pars[5];

		values[FUSE_TAIL_LEN] = ((Double) values[FUSE_EPSILON_TAIL])*((Double) values[FUSE_DV_TAIL]);

		Module.saveVar(getVarPath(FUSE_A0_TAIL), values[FUSE_A0_TAIL]);
		Module.saveVar(getVarPath(FUSE_A1_TAIL), values[FUSE_A1_TAIL]);
		Module.saveVar(getVarPath(FUSE_B1_TAIL), values[FUSE_B1_TAIL]);
		Module.saveVar(getVarPath(FUSE_TAIL_LEN), values[FUSE_TAIL_LEN]);

		updateView();
	}

	public AcFuselage(AcBuilder acb, String path)
	{
		// Hands the parameter table and types to AcComponent, then tells it how many display lists
		// this component needs.
		super(acb, path, GEO_FUSE, TYPES_FUSE);
		ndl = NDL;
	}

	/**
	 * Returns the body's midpoint along the first axis plus the half length. Example: total length
	 * 30 at x = 2 gives {17, y, z, 15}.
	 */
	public double[] getScale()
	{
		double tl	= 0.5*((Double) values[FUSE_TOTAL_LENGTH]);

		return new double [] { x + tl, y, z, tl };
	}

	/**
	 * Light grey RGBA with alpha 0.6, used for the shaded body.
	 */
	protected static final float[] CHL = {0.9216f, 0.9216f, 0.9216f, 0.6f};

	// draw airplane model
	protected void drawDL(GL2 gl, boolean selected, int comp)
	{
		// The first if is independent of the chain below it. In MN_GEO the shaded body is drawn
		// and, if selected, the outline is drawn on top; in MN_GOUT only the shaded body is drawn.
		// Each branch wraps its calls in push/pop because lists such as dls and dls+2 leave a
		// mirror scale in the matrix.
		int curMod = acb.getCurMod();
		if(curMod == AcBuilder.MN_GEO || curMod == AcBuilder.MN_GOUT)
		{
			gl.glPushMatrix();
			gl.glMaterialfv(GL_FRONT, GL_AMBIENT_AND_DIFFUSE, CHL, 0);
			gl.glMaterialfv(GL_FRONT, GL_SPECULAR, CHL, 0);
			gl.glCallList(dls);
			gl.glPopMatrix();
		}
		if(curMod == AcBuilder.MN_GEO && selected)
		{
			gl.glPushMatrix();
			gl.glLineWidth(2);
			gl.glMaterialfv(GL_FRONT, GL_AMBIENT_AND_DIFFUSE, BLACK, 0);
			gl.glMaterialfv(GL_FRONT, GL_SPECULAR, BLACK, 0);
			gl.glCallList(dls + 2);
			gl.glPopMatrix();
		}
		else if(curMod == AcBuilder.MN_FUEL)
		{
			gl.glPushMatrix();
			gl.glLineWidth(2);
			gl.glMaterialfv(GL_FRONT, GL_AMBIENT_AND_DIFFUSE, YELW, 0);
			gl.glMaterialfv(GL_FRONT, GL_SPECULAR, YELW, 0);
			gl.glMaterialfv(GL_FRONT_AND_BACK, GL_EMISSION, YELW, 0);
			gl.glCallList(dls + 2);
			gl.glPopMatrix();
		}
		else if(curMod == AcBuilder.MN_WB)
		{
			// Draws the yellow emissive outline, then resets emission to black before the cabin
			// list dls+5, so seats and baggage keep their own colours.
			gl.glPushMatrix();
			gl.glLineWidth(3);
			gl.glMaterialfv(GL_FRONT, GL_AMBIENT_AND_DIFFUSE, new float [] {1, 1, 0, 0.6f}, 0);
			gl.glMaterialfv(GL_FRONT, GL_SPECULAR, new float [] {0.8f, 0.8f, 0, 0.6f}, 0);
			gl.glMaterialfv(GL_FRONT_AND_BACK, GL_EMISSION, YELW, 0);
			gl.glCallList(dls + 2);

			gl.glMaterialfv(GL_FRONT_AND_BACK, GL_EMISSION, BLACK, 0);
			gl.glCallList(dls + 5);
			gl.glPopMatrix();
		}
		else if(curMod == AcBuilder.MN_CG)
		{
			// Each CoG entry stores x as a fraction of the total length and z as a fraction of the
			// tail vertical diameter, while y is used as stored. Entries with all three at zero
			// are skipped. The translation is (y, z, x) because the model's third axis runs along
			// the fuselage.
			int ctbl = acb.getCurTbl();

			double tl = ((Double) values[FUSE_TOTAL_LENGTH]);
			double dv = ((Double) values[FUSE_DV_TAIL]);
			double dk = tl*0.01;

			for(int i = 0; i < CoGs.NCOGS; i++)
			{
				double y = ((Double) Module.loadVar(CoGs.varPaths[i] + "_y_cg"));
				double z = ((Double) Module.loadVar(CoGs.varPaths[i] + "_z_cg"))*dv;
				double x = ((Double) Module.loadVar(CoGs.varPaths[i] + "_x_cg"))*tl;

				if(y != 0 || z != 0 || x != 0)
				{
					gl.glPushMatrix();
					if(i == ctbl)
						gl.glMaterialfv(GL_FRONT, GL_AMBIENT_AND_DIFFUSE, new float [] {1, 0, 0, 1}, 0);
					else
						gl.glMaterialfv(GL_FRONT, GL_AMBIENT_AND_DIFFUSE, new float [] {0.441f, 0.488f, 0.488f, 1}, 0);
					gl.glTranslated(y, z, x);
					// True only for the last two entries, which get markers 1.8 times larger.
					// Example: a total length of 30 gives dk = 0.3, so those two markers are
					// scaled by 0.54.
					if(i > CoGs.NCOGS-3)
						gl.glScaled(1.8*dk, 1.8*dk, 1.8*dk);
					else
						gl.glScaled(dk, dk, dk);
					gl.glCallList(2);
					gl.glPopMatrix();
				}
			}

			gl.glLineWidth(1);
			gl.glMaterialfv(GL_FRONT, GL_AMBIENT_AND_DIFFUSE, YELW, 0);
			gl.glMaterialfv(GL_FRONT, GL_SPECULAR, YELW, 0);
			gl.glMaterialfv(GL_FRONT_AND_BACK, GL_EMISSION, YELW, 0);
			gl.glPushMatrix();
			gl.glCallList(dls+2);
			gl.glPopMatrix();
		}
		else if(curMod == AcBuilder.MN_TECH)
		{
			// The centre-line list is always drawn in this mode; the beam-node markers in dls+7
			// are added only while table 0 is current.
			gl.glPushMatrix();
			gl.glCallList(dls + 6);

			if(acb.getCurTbl() == 0)
				gl.glCallList(dls + 7);
			gl.glPopMatrix();
		}
	}

	/**
	 * Mesh sizes; meshNoseTail uses NX and NZ interchangeably for both array dimensions, so the
	 * two must stay equal.
	 */
	private static final int NX = 25;
	private static final int NZ = 25;

	/**
	 * Indexed [meridian][station][0-5]: 49 meridians sweep the x >= 0 half-section from top to
	 * bottom, and 25 stations run from the apex (0) to the joint ring (NX-1). Entries 0-2 hold the
	 * position and 3-5 the normal.
	 */
	private double[][][] vertsf	= new double[2*NZ-1][NX][6];
	private double[][][] vertsa	= new double[2*NZ-1][NX][6];

	/**
	 * End of the forward transition segment and start of the tail cone along the body axis;
	 * together with len, these are set by createDLs and read again by exportSDSA.
	 */
	private double x2;
	private double x3;
	private double len;

	/**
	 * Builds the meshes, then compiles the lists in this order: dls+1 is the half surface, dls is
	 * the full body, dls+3 and dls+2 are outlines, dls+4 is one seat, dls+5 is the cabin, dls+6 is
	 * the centre line and dls+7 is the beam nodes. dls depends on dls+1 and dls+2 on dls+3, so
	 * those must be compiled first. The cabin and baggage lists also read values from Module.
	 */
	protected void createDLs(GL2 gl, int comp)
	{

		int n1 = 0;

		double p12 = 0;
		double p13 = 0;

		double a0f = ((Double) values[FUSE_A0_NOSE]);
		double a1f = (Double) values[FUSE_A1_NOSE];
		double b1f = (Double) values[FUSE_B1_NOSE];
		// The nose vertical offset is scaled by the tail vertical diameter.
		double sh1 = ((Double) values[FUSE_SHIFT_FORE])*(Double) values[FUSE_DV_TAIL];

		double a0a = (Double) values[FUSE_A0_TAIL];
		double a1a = (Double) values[FUSE_A1_TAIL];
		double b1a = (Double) values[FUSE_B1_TAIL];

		double sf, sa;

		double[] ws = new double[3];
		double[] ns = new double[3];
		double[] ss = new double[3];

		double ff, fa, fb, fc;
		double ni, ti;

		len = ((Double) values[FUSE_TOTAL_LENGTH]);

		// nose and tail cone lengths
		double ln = (Double) values[FUSE_EPSILON_NOSE]*(Double) values[FUSE_DV_NOSE];
		double lt = (Double) values[FUSE_EPSILON_TAIL]*(Double) values[FUSE_DV_TAIL];

		// Example: total 30, nose 4, tail 6, fraction_fore 0.5 gives x2 = 4 + 20*0.5 = 14 and x3 =
		// 30 - 6 = 24.
		x2 = ln + ((Double) values[FUSE_TOTAL_LENGTH] - ln - lt)*(Double) values[FUSE_FRACTION_FORE];
		x3 = len - lt;

		// nose contour
		ni = Math.PI*(Double) values[FUSE_PHI_NOSE]/180.;
		ti = Math.PI*(Double) values[FUSE_OMEGA_NOSE]/180.;

		// The exponent passed is 0.54 + 0.1*tan(omega - phi), so omega equal to phi gives 0.54.
		// The nose mesh is built with its apex at z = 0 and its joint ring at z = ln.
		meshNoseTail(vertsf, ni, 0.54 + 0.1*Math.tan(ti-ni), (Double) values[FUSE_EPSILON_NOSE], (Double) values[FUSE_DV_NOSE], a0f, a1f, b1f, ln, sh1);

		// aft contour
		ni = -Math.PI*(Double) values[FUSE_PHI_TAIL]/180.;
		ti = Math.PI*(Double) values[FUSE_OMEGA_TAIL]/180.;

		meshNoseTail(vertsa, ni, 0.54 + 0.1*Math.tan(ti-ni), (Double) values[FUSE_EPSILON_TAIL], (Double) values[FUSE_DV_TAIL], a0a, a1a, b1a, lt, 0);

		gl.glNewList(dls+1, GL_COMPILE);

		// fore-fuselage
		gl.glBegin(GL_TRIANGLE_FAN);

	  	gl.glNormal3dv(vertsf[0][0], 3);
	  	gl.glVertex3dv(vertsf[0][0], 0);

		for(int k = 0; k < vertsf.length; k++)
		{
			gl.glNormal3dv(vertsf[k][1], 3);
			gl.glVertex3dv(vertsf[k][1], 0);
		}

		gl.glEnd();

		for(int i = 2; i < vertsf[0].length; i++)
		{
			gl.glBegin(GL_TRIANGLE_STRIP);
			for(int k = 0; k < vertsf.length; k++)
			{
				gl.glNormal3dv(vertsf[k][i-1], 3);
				gl.glVertex3dv(vertsf[k][i-1], 0);
				gl.glNormal3dv(vertsf[k][i], 3);
				gl.glVertex3dv(vertsf[k][i], 0);
			}
			gl.glEnd();
		}

		// This strip joins the nose joint ring at z = ln to the tail cross-section ring placed at
		// z = x2, so this segment blends the two section shapes.
		gl.glBegin(GL_TRIANGLE_STRIP);

		// Helper points one unit off the symmetry plane give the top edge a neighbour on the x < 0
		// side for its normal; ws[0] is reset to 0 at the bottom edge before being used as a
		// vertex.
		ws[0] = -1;
		ws[1] = vertsf[0][NZ-1][1];
		ws[2] = ln;

		ss[0] = 0;
		ss[1] = vertsa[0][NZ-1][1];
		ss[2] = x2;

		addNorml(ns, vertsf[0][NZ-1], ws, ss);

		gl.glNormal3dv(ns, 0);
		gl.glVertex3d(0, vertsa[0][NZ-1][1], x2);
		gl.glNormal3dv(ns, 0);
		gl.glVertex3d(0, vertsf[0][NZ-1][1], ln);

		for(int i = 1; i < vertsf.length-1; i++)
		{
			ss[0] = vertsa[i][NZ-1][0];
			ss[1] = vertsa[i][NZ-1][1];

			addNorml(ns, vertsf[i+1][NZ-1], vertsf[i-1][NZ-1], vertsf[i][NZ-1], ss);
			gl.glNormal3dv(ns, 0);
			gl.glVertex3d(vertsa[i][NZ-1][0], vertsa[i][NZ-1][1], x2);
			gl.glNormal3dv(ns, 0);
			gl.glVertex3dv(vertsf[i][NZ-1], 0);
		}

		ws[0] = 1;
		ws[1] = vertsf[2*NZ-2][NZ-1][1];
		ws[2] = ln;

		ss[0] = 0;
		ss[1] = vertsa[2*NZ-2][NZ-1][1];
		ss[2] = x2;

		addNorml(ns, vertsf[2*NZ-2][NZ-1], ws, ss);
		gl.glNormal3dv(ns, 0);
		gl.glVertex3dv(ss, 0);
		gl.glNormal3dv(ns, 0);
		ws[0] = 0;
		gl.glVertex3dv(ws, 0);

		gl.glEnd();

		// the cabin section
		gl.glBegin(GL_TRIANGLE_STRIP);

		gl.glNormal3d(0, 1, 0);
		gl.glVertex3d(0, vertsa[0][NZ-1][1], x3);
		gl.glNormal3d(0, 1, 0);
		gl.glVertex3d(0, vertsa[0][NZ-1][1], x2);

		ws[2] = x3;
		ss[2] = x2;

		for(int i = 1; i < vertsa.length-1; i++)
		{
			ws[0] = vertsa[i][NZ-1][0];
			ws[1] = vertsa[i][NZ-1][1];

			ss[0] = vertsa[i][NZ-1][0];
			ss[1] = vertsa[i][NZ-1][1];

			addNorml(ns, vertsa[i+1][NZ-1], vertsa[i-1][NZ-1], ss, ws);

			gl.glNormal3dv(ns, 0);
			gl.glVertex3dv(ws, 0);
			gl.glNormal3dv(ns, 0);
			gl.glVertex3dv(ss, 0);
		}

		gl.glNormal3d(0, -1, 0);
		gl.glVertex3d(0, vertsa[2*NZ-2][NZ-1][1], x3);
		gl.glNormal3d(0, -1, 0);
		gl.glVertex3d(0, vertsa[2*NZ-2][NZ-1][1], x2);


		gl.glEnd();

		// the aft-fuselage
		gl.glTranslated(0, 0, len);
		gl.glScaled(1, 1, -1);

		gl.glBegin(GL_TRIANGLE_FAN);

	  	gl.glNormal3dv(vertsa[0][0], 3);
	  	gl.glVertex3dv(vertsa[0][0], 0);

		for(int k = 0; k < vertsa.length; k++)
		{
			gl.glNormal3dv(vertsa[k][1], 3);
			gl.glVertex3dv(vertsa[k][1], 0);
		}

		gl.glEnd();

		// Within each pair the vertices come in the opposite order to the fore strips, which
		// offsets the winding reversal caused by the negative z scale.
		for(int i = 1; i < vertsa[0].length; i++)
		{
			gl.glBegin(GL_TRIANGLE_STRIP);
			for(int k = 0; k < vertsa.length; k++)
			{
				gl.glNormal3dv(vertsa[k][i], 3);
				gl.glVertex3dv(vertsa[k][i], 0);
				gl.glNormal3dv(vertsa[k][i-1], 3);
				gl.glVertex3dv(vertsa[k][i-1], 0);
			}
			gl.glEnd();
		}
		gl.glEndList();
		// Draws the half surface, then repeats it mirrored in x to get the full body. The glScalef
		// after the pop stays in the caller's matrix, which is why drawDL wraps this list in
		// push/pop.
		gl.glNewList(dls, GL_COMPILE);
		gl.glPushMatrix();

		gl.glCallList(dls+1);

		gl.glPopMatrix();
		gl.glScalef(-1,1,1);
		gl.glCallList(dls+1);

		gl.glEndList();
		// Side outline along meridian index NZ, one step below the middle meridian, followed by
		// three cross-section rings. The tail ring is stored at local z = lt, so translating by x2
		// - lt puts it at x2, and a further x3 - x2 puts it at x3.
		gl.glNewList(dls+3, GL_COMPILE);

		gl.glBegin(GL_LINE_STRIP);
		for(int k = 0; k < NX; k++) gl.glVertex3dv(vertsf[NZ  ][k], 0);
		gl.glVertex3d(vertsa[NZ][NX-1][0], vertsa[NZ][NX-1][1], x2);
		for(int k = NX-1; k >= 0; k--) gl.glVertex3d(vertsa[NZ][k][0], vertsa[NZ][k][1], len-vertsa[NZ][k][2]);
		gl.glEnd();

		gl.glPushMatrix();
		gl.glBegin(GL_LINE_STRIP);
		for(int i = 0; i < vertsf.length; i++) gl.glVertex3dv(vertsf[i][NX-1], 0);
		gl.glEnd();
		gl.glTranslated(0, 0, x2-lt);
		gl.glBegin(GL_LINE_STRIP);
		for(int i = 0; i < vertsa.length; i++) gl.glVertex3dv(vertsa[i][NX-1], 0);
		gl.glEnd();
		gl.glTranslated(0, 0, x3-x2);
		gl.glBegin(GL_LINE_STRIP);
		for(int i = 0; i < vertsa.length; i++) gl.glVertex3dv(vertsa[i][NX-1], 0);
		gl.glEnd();

		gl.glPopMatrix();

		gl.glEndList();

		// Closed profile along the top meridian (k = 0) and the bottom meridian (k = 2NZ-2)
		// through both apexes, with len - z mapping tail points. dls+3 is then drawn on both
		// sides; the x mirror stays in the matrix after the list.
		gl.glNewList(dls+2, GL_COMPILE);
		gl.glBegin(GL_LINE_STRIP);
		for(int i = 0; i < NZ; i++) gl.glVertex3dv(vertsf[0][i], 0);
		gl.glVertex3d(0, vertsa[0][NZ-1][1], x2);
		for(int i = NZ-1; i > 0; i--) gl.glVertex3d(0, vertsa[0][i][1], len-vertsa[0][i][2]);
		for(int i = 0; i < NZ; i++) gl.glVertex3d(0, vertsa[2*NZ-2][i][1], len-vertsa[2*NZ-2][i][2]);
		gl.glVertex3d(0, vertsa[2*NZ-2][NZ-1][1], x2);
		for(int i = NZ-1; i >= 0; i--) gl.glVertex3dv(vertsf[2*NZ-2][i], 0);
		gl.glEnd();

		gl.glCallList(dls+3);
		gl.glScaled(-1, 1, 1);
		gl.glCallList(dls+3);
		gl.glEndList();


		// cabin
		double cl =  (Double) Module.loadVar("cabin.Cabin_length_to_aft_cab");
		double cw =  (Double) Module.loadVar("cabin.Cabin_max_internal_width");
		double ch =  (Double) Module.loadVar("cabin.Cabin_max_internal_height");
		int    np =  (Integer) Module.loadVar("cabin.Passenger_accomodation");
		int    nf =  (Integer) Module.loadVar("cabin.Flight_crew_number");
		int    na =  (Integer) Module.loadVar("cabin.Cabin_attendant_number");
		// Clamped to at least 1 so that np/nm and np%nm below never divide by zero.
		int    nm =  Math.max(1, (Integer) Module.loadVar("cabin.Seats_abreast_in_fuselage"));

		// Rows counted as ceil(nf/4) + ceil(na/4) + ceil(np/nm). Example: nf = 2, na = 5, np =
		// 150, nm = 6 gives 0+1+25, plus one row each for the crew and attendant remainders, 28
		// rows in all, so dl = cl/29.
		int nb = nf/4 + na/4 + np/nm;
		if(nf%4 != 0) nb++;
		if(na%4 != 0) nb++;
		if(np%nm != 0) nb++;

		double dl = cl/(nb+1);
		// Seat width: the cabin width split into at least five slots, or nm+1 slots when there are
		// more seats abreast. Example: nm = 6 gives cw/7.
		double ds = cw/Math.max(5, nm+1);
		double dh = 0.5*ch;

		// One seat in a unit cell (x from -0.4 to 0.4, height 0 to 1, depth 0.1 to 0.8). It ends
		// by moving +1 in x, so consecutive calls lay seats side by side.
		gl.glNewList(dls+4, GL_COMPILE);
		gl.glBegin(GL_QUAD_STRIP);

		gl.glVertex3d(0.4, 0, 0.1);
		gl.glVertex3d(-0.4, 0, 0.1);
		gl.glVertex3d(0.4, 0.3, 0.1);
		gl.glVertex3d(-0.4, 0.3, 0.1);
		gl.glVertex3d(0.4, 0.3, 0.5);
		gl.glVertex3d(-0.4, 0.3, 0.5);
		gl.glVertex3d(0.4, 1, 0.5);
		gl.glVertex3d(-0.4, 1, 0.5);
		gl.glVertex3d(0.4, 1, 0.8);
		gl.glVertex3d(-0.4, 1, 0.8);
		gl.glVertex3d(0.4, 0, 0.8);
		gl.glVertex3d(-0.4, 0, 0.8);

		gl.glEnd();
		gl.glTranslated(1, 0, 0);
		gl.glEndList();

		ws[0] = 0;
		ws[1] = 1;
		ws[2] = 0;

		gl.glNewList(dls+5, GL_COMPILE);

		gl.glTranslated(0,0.9*Math.min(a0f - a1f, a0a - a1a) - ch, 0);

		gl.glMaterialfv(GL_FRONT_AND_BACK, GL_AMBIENT_AND_DIFFUSE, new float [] {0, 0.8f, 0.1f, 1}, 0);
		gl.glMaterialfv(GL_FRONT_AND_BACK, GL_SPECULAR, new float [] {0, 0.8f, 0.1f, 1}, 0);

		gl.glBegin(GL_QUADS);

		gl.glNormal3dv(ws, 0);
		// The floor is centred along the body. Example: len 30 and cl 20 give z from 5 to 25.
		gl.glVertex3d(0.5*cw, 0, 0.5*(len-cl));
		gl.glNormal3dv(ws, 0);
		gl.glVertex3d(0.5*cw, 0, 0.5*(len+cl));
		gl.glNormal3dv(ws, 0);
		gl.glVertex3d(-0.5*cw, 0, 0.5*(len+cl));
		gl.glNormal3dv(ws, 0);
		gl.glVertex3d(-0.5*cw, 0, 0.5*(len-cl));
		gl.glEnd();

		gl.glPushMatrix();
		// Starts the first row half a row pitch into the cabin, then scales so that one unit
		// equals one seat width, half the cabin height and one row pitch.
		gl.glTranslated(0, 0, 0.5*(len-cl) + 0.5*dl);

		gl.glScaled(ds, dh, dl);

		gl.glMaterialfv(GL_FRONT_AND_BACK, GL_AMBIENT_AND_DIFFUSE, new float [] {1, 0.1f, 0, 0.5f}, 0);
		gl.glMaterialfv(GL_FRONT_AND_BACK, GL_SPECULAR, new float [] {1, 0.1f, 0, 0.5f}, 0);

		// pilot
		if(nf/4 != 0)
		{
			// For full rows of four, the -1.5 shift centres the seats at -1.5..1.5. After four
			// seats x has advanced by 4, so -4 returns to the row start while z moves one row.
			gl.glTranslated(-1.5, 0, 0);
			for(int i = 0; i < nf/4; i++)
			{
				gl.glCallList(dls+4);
				gl.glCallList(dls+4);
				gl.glCallList(dls+4);
				gl.glCallList(dls+4);
				gl.glTranslated(-4, 0, 1);
			}
			gl.glTranslated(1.5, 0, 0);
		}
		if(nf%4 != 0)
		{
			// Centres a partial row of r seats. Example: r = 3 gives dg = -1, seats at -1, 0 and
			// 1, after which x sits at 2; the move of dg-1 = -2 returns x to 0 and steps one row.
			double dg = -0.5*(nf%4) + 0.5;
			gl.glTranslated(dg, 0, 0);
			for(int i = 0; i < nf%4; i++) gl.glCallList(dls+4);
			gl.glTranslated(dg-1, 0, 1);
		}

		gl.glMaterialfv(GL_FRONT_AND_BACK, GL_AMBIENT_AND_DIFFUSE, new float [] {1, 1, 0, 1}, 0);
		gl.glMaterialfv(GL_FRONT_AND_BACK, GL_SPECULAR, new float [] {1, 1, 0, 1}, 0);

		// steward
		if(na/4 != 0)
		{
			gl.glTranslated(-1.5, 0, 0);
			for(int i = 0; i < na/4; i++)
			{
				gl.glCallList(dls+4);
				gl.glCallList(dls+4);
				gl.glCallList(dls+4);
				gl.glCallList(dls+4);
				gl.glTranslated(-4, 0, 1);
			}
			gl.glTranslated(1.5, 0, 0);
		}
		if(na%4 != 0)
		{
			double dg = -0.5*(na%4) + 0.5;
			gl.glTranslated(dg, 0, 0);
			for(int i = 0; i < na%4; i++) gl.glCallList(dls+4);
			gl.glTranslated(dg-1, 0, 1);
		}

		gl.glMaterialfv(GL_FRONT_AND_BACK, GL_AMBIENT_AND_DIFFUSE, new float [] {0, 0, 1, 0.5f}, 0);
		gl.glMaterialfv(GL_FRONT_AND_BACK, GL_SPECULAR, new float [] {0, 0, 1, 0.5f}, 0);

		// passengers
		if(np/nm != 0)
		{
			// After nm seats, x is at dg + nm; adding 2dg - 1 brings it back to dg. Example: nm =
			// 6 gives dg = -2.5, x = 3.5, then a move of -6 returns x to -2.5. The -dg afterwards
			// restores x to 0.
			double dg = -0.5*nm + 0.5;
			gl.glTranslated(dg, 0, 0);
			for(int i = 0; i < np/nm; i++)
			{
				for(int k = 0; k < nm; k++) gl.glCallList(dls+4);
				gl.glTranslated(2*dg-1, 0, 1);
			}
			gl.glTranslated(-dg, 0, 0);
		}
		if(np%nm != 0)
		{
			gl.glTranslated(-0.5*(np%nm) + 0.5, 0, 0);
			for(int i = 0; i < np%nm; i++) gl.glCallList(dls+4);
		}
		// Restores the matrix as it was after the floor drop, so the baggage and ceiling below use
		// floor-level coordinates.
		gl.glPopMatrix();

		// baggage
		double bg = (Double) Module.loadVar("Baggage.gross_volume");
		double bl = (Double) Module.loadVar("Baggage.Baggage_combined_length");
		double bd = (Double) Module.loadVar("Baggage.Baggage_apex_per_fuselgt");

		// Box height chosen so that width 0.9*cw times length bl times height gives the gross
		// volume. Example: bg 20, bl 10, cw 4 gives 20/36 = 0.556.
		double dg = bg/(bl*0.9*cw);

		// opened boxes
		ds = 0.45*cw;
		ns[0] = 0;
		ns[1] = 0;
		ns[2] = -1;

		gl.glMaterialfv(GL_FRONT_AND_BACK, GL_AMBIENT_AND_DIFFUSE, new float [] {1, 0, 0, 1}, 0);
		gl.glMaterialfv(GL_FRONT_AND_BACK, GL_SPECULAR, new float [] {1, 0, 0, 1}, 0);

		gl.glBegin(GL_QUADS);

		gl.glNormal3dv(ns, 0);
		gl.glVertex3d(ds, 0, len*bd);
		gl.glNormal3dv(ns, 0);
		gl.glVertex3d(-ds, 0, len*bd);
		gl.glNormal3dv(ns, 0);
		gl.glVertex3d(-ds, -dg, len*bd);
		gl.glNormal3dv(ns, 0);
		gl.glVertex3d(ds, -dg, len*bd);

		ns[1] = -1;
		ns[2] = 0;

		gl.glNormal3dv(ns, 0);
		gl.glVertex3d(ds, -dg, len*bd);
		gl.glNormal3dv(ns, 0);
		gl.glVertex3d(-ds, -dg, len*bd);
		gl.glNormal3dv(ns, 0);
		gl.glVertex3d(-ds, -dg, len*bd + bl);
		gl.glNormal3dv(ns, 0);
		gl.glVertex3d(ds, -dg, len*bd + bl);

		ns[1] = 0;
		ns[2] = 1;

		gl.glNormal3dv(ns, 0);
		gl.glVertex3d(-ds, -dg, len*bd + bl);
		gl.glNormal3dv(ns, 0);
		gl.glVertex3d(ds, -dg, len*bd + bl);
		gl.glNormal3dv(ns, 0);
		gl.glVertex3d(ds, 0, len*bd + bl);
		gl.glNormal3dv(ns, 0);
		gl.glVertex3d(-ds, 0, len*bd + bl);

		ns[0] = 1;
		ns[1] = 0;
		ns[2] = 0;

		gl.glNormal3dv(ns, 0);
		gl.glVertex3d(ds, 0, len*bd);
		gl.glNormal3dv(ns, 0);
		gl.glVertex3d(ds, -dg, len*bd);
		gl.glNormal3dv(ns, 0);
		gl.glVertex3d(ds, -dg, len*bd + bl);
		gl.glNormal3dv(ns, 0);
		gl.glVertex3d(ds, 0, len*bd + bl);

		ns[0] = -1;

		gl.glNormal3dv(ns, 0);
		gl.glVertex3d(-ds, 0, len*bd);
		gl.glNormal3dv(ns, 0);
		gl.glVertex3d(-ds, -dg, len*bd);
		gl.glNormal3dv(ns, 0);
		gl.glVertex3d(-ds, -dg, len*bd + bl);
		gl.glNormal3dv(ns, 0);
		gl.glVertex3d(-ds, 0, len*bd + bl);

		gl.glEnd();



		// Blending is enabled only for the translucent ceiling and disabled again inside the list,
		// so later drawing is not blended.
		gl.glEnable(GL_BLEND);
		gl.glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);

		gl.glMaterialfv(GL_FRONT_AND_BACK, GL_AMBIENT_AND_DIFFUSE, new float [] {0, 0.8f, 0.1f, 0.5f}, 0);
		gl.glMaterialfv(GL_FRONT_AND_BACK, GL_SPECULAR, new float [] {0, 0.8f, 0.1f, 0.5f}, 0);


		gl.glBegin(GL_QUADS);

		ns[0] = 0;
		ns[1] = 1;
		gl.glNormal3dv(ns, 0);
		gl.glVertex3d(0.5*cw, ch, 0.5*(len-cl));
		gl.glNormal3dv(ns, 0);
		gl.glVertex3d(0.5*cw, ch, 0.5*(len+cl));
		gl.glNormal3dv(ns, 0);
		gl.glVertex3d(-0.5*cw, ch, 0.5*(len+cl));
		gl.glNormal3dv(ns, 0);
		gl.glVertex3d(-0.5*cw, ch, 0.5*(len-cl));
		gl.glEnd();


		gl.glDisable(GL_BLEND);
		gl.glEndList();

		// Marker size of one percent of the total length, used for the apex and beam-node spheres
		// in dls+7.
		double dv = 0.01*((Double) values[FUSE_TOTAL_LENGTH]);

		gl.glNewList(dls+6, GL_COMPILE);
		gl.glLineWidth(3);

		gl.glMaterialfv(GL_FRONT, GL_AMBIENT_AND_DIFFUSE, RED, 0);
		gl.glMaterialfv(GL_FRONT, GL_SPECULAR, RED, 0);
		gl.glMaterialfv(GL_FRONT_AND_BACK, GL_EMISSION, RED, 0);

		// Centre line through the nose apex, the nose joint offset sh1, the cabin axis at x2 and
		// x3, and the tail apex at len.
		gl.glBegin(GL_LINE_STRIP);

		gl.glVertex3d(0, vertsf[0][0][1], 0);
		gl.glVertex3d(0, sh1, ln);
		gl.glVertex3d(0, 0, x2);
		gl.glVertex3d(0, 0, x3);
		gl.glVertex3d(0, vertsa[0][0][1], len);

		gl.glEnd();
		gl.glEndList();

		gl.glNewList(dls+7, GL_COMPILE);
		gl.glLineWidth(3);

		gl.glMaterialfv(GL_FRONT, GL_AMBIENT_AND_DIFFUSE, BLUE, 0);
		gl.glMaterialfv(GL_FRONT, GL_SPECULAR, BLUE, 0);
		gl.glMaterialfv(GL_FRONT_AND_BACK, GL_EMISSION, BLUE, 0);

		gl.glPushMatrix();

		gl.glTranslated(0, vertsf[0][0][1], 0);
		gl.glScaled(dv, dv, dv);
		gl.glCallList(2);
		gl.glPopMatrix();
		gl.glPushMatrix();

		gl.glTranslated(0, vertsa[0][0][1], len);
		gl.glScaled(dv, dv, dv);
		gl.glCallList(2);

		gl.glPopMatrix();
		// Lengths of the four centre-line segments; ws is reused to hold their running totals,
		// with ws[2] the full length.
		p12 = Math.sqrt((sh1 - vertsf[0][0][1])*(sh1 - vertsf[0][0][1]) + ln*ln);
		p13 = Math.sqrt(sh1*sh1 + (ln - x2)*(ln - x2));
		fc = x3 - x2;
		ff = Math.sqrt(vertsa[0][0][1]*vertsa[0][0][1] + (len - x3)*(len - x3));

		ws[0]	= p12 + p13;
		ws[1]	= ws[0] + fc;
		ws[2]	= ws[1] + ff;

		// Places n1-1 interior nodes at equal fractions of the polyline length. ti accumulates
		// 1/n1 per step, so rounding can shift a node that lands exactly on a segment boundary.
		n1 = ((Integer) Module.loadVar("user_input.geometry.beam_model.nfuse"));
		ni = 1./n1;
		ti = 0;

		fa = 0;
		fb = 0;

		// beam nodes spread evenly along the centre line polyline
		for(int i = 1; i < n1; i++)
		{
			ti += ni;

			// Picks a segment by comparing ti with the cumulative length fractions, and fa is the
			// position within that segment. Example: segments 5, 10, 10 and 5 (total 30) with n1 =
			// 4 give ti = 0.25, or 7.5 along the line; that falls in the second segment, so fa =
			// (7.5-5)/10 = 0.25.
			if (ti < p12/ws[2])
			{
				fa = ti*ws[2]/p12;
				sf = vertsf[0][0][1] + (sh1 - vertsf[0][0][1])*fa;
				sa = ln*fa;
			}
			else if (ti < ws[0]/ws[2])
			{
				fa = (ti*ws[2]-p12)/p13;
				sf = sh1 - sh1*fa;
				sa = ln + (x2 - ln)*fa;
			}
			else if (ti < ws[1]/ws[2])
			{
				fa = (ti*ws[2]-ws[0])/fc;
				sf = 0;
				sa = x2 + (x3 - x2)*fa;
			}
			else
			{
				fa = (ti*ws[2]-ws[1])/ff;
				// The tail apex height comes from the tail mesh, whose y is not mirrored, so this
				// interpolates from the axis up to the tail apex as z goes from x3 to len.
				sf = vertsa[0][0][1]*fa;
				sa = x3 + (len - x3)*fa;
			}

			gl.glPushMatrix();
			gl.glTranslated(0,sf,sa);
			gl.glScaled(dv, dv, dv);
			gl.glCallList(2);
			gl.glPopMatrix();
		}

		gl.glEndList();
	}

	// export surface quads
	protected int exportSDSA(PrintWriter pw, int quad)
	{
		// Writes every mesh face twice, once with the last flag false and once with it true,
		// numbering quads by pre-incrementing the counter. The sections are the nose cone, the
		// transition ring at x2, the cabin from x2 to x3, and the tail mapped by len - z. Returns
		// the last number used; the count always equals getQuadCnt.
		double[] b1  = new double[3];
		double[] b2  = new double[3];
		double[] b3  = new double[3];
		double[] b4  = new double[3];

		for(int i = 1; i < vertsf[0].length; i++)
				for(int k = 0; k < vertsf.length-1; k++)
				{
					quad++; printQuad(pw, quad, vertsf[k+1][i-1], vertsf[k+1][i], vertsf[k][i], vertsf[k][i-1], false);
					quad++; printQuad(pw, quad, vertsf[k+1][i-1], vertsf[k+1][i], vertsf[k][i], vertsf[k][i-1], true);
				}

		// Only the shape of vertsf is used for the bound; vertsa has the same number of meridians.
		for(int i = 0; i < vertsf.length-1; i++)
		{
			b1[0] = vertsa[i][NZ-1][0]; b1[1] = vertsa[i][NZ-1][1]; b1[2] = x2;

			b2[0] = vertsa[i+1][NZ-1][0]; b2[1] = vertsa[i+1][NZ-1][1]; b2[2] = x2;

			quad++; printQuad(pw, quad, vertsf[i+1][NZ-1], b2, b1, vertsf[i][NZ-1], false);
			quad++; printQuad(pw, quad, vertsf[i+1][NZ-1], b2, b1, vertsf[i][NZ-1], true);
		}

		for(int i = 0; i < vertsf.length-1; i++)
		{
			b1[0] = vertsa[i][NZ-1][0]; b1[1] = vertsa[i][NZ-1][1]; b1[2] = x2;
			b2[0] = vertsa[i][NZ-1][0]; b2[1] = vertsa[i][NZ-1][1]; b2[2] = x3;

			b3[0] = vertsa[i+1][NZ-1][0]; b3[1] = vertsa[i+1][NZ-1][1]; b3[2] = x3;
			b4[0] = vertsa[i+1][NZ-1][0]; b4[1] = vertsa[i+1][NZ-1][1]; b4[2] = x2;

			quad++; printQuad(pw, quad, b4, b3, b2, b1, false);
			quad++; printQuad(pw, quad, b4, b3, b2, b1, true);
		}

		for(int i = NZ-1; i > 0; i--)
			for(int k = 0; k < vertsf.length-1; k++)
			{
				b1[0] = vertsa[k][i][0]; b1[1] = vertsa[k][i][1]; b1[2] = len-vertsa[k][i][2];
				b2[0] = vertsa[k][i-1][0]; b2[1] = vertsa[k][i-1][1]; b2[2] = len-vertsa[k][i-1][2];
				b3[0] = vertsa[k+1][i-1][0]; b3[1] = vertsa[k+1][i-1][1]; b3[2] = len-vertsa[k+1][i-1][2];
				b4[0] = vertsa[k+1][i][0]; b4[1] = vertsa[k+1][i][1]; b4[2] = len-vertsa[k+1][i][2];
				quad++; printQuad(pw, quad, b4, b3, b2, b1, false);
				quad++; printQuad(pw, quad, b4, b3, b2, b1, true);
			}


		return quad;
	}

	protected int getQuadCnt()
	{
		// With NX = NZ = 25 this is 2304 + 192 + 2304 = 4800, the exact number of printQuad calls
		// in exportSDSA.
		return 2*(NX-1)*(2*NZ-2) + 2*2*(2*NZ-2) + 2*(NX-1)*(2*NZ-2);
	}

	// generate sort of meridians and offset points
	private void meshNoseTail(double[][][] vertss, double ni, double ts, double es, double dv, double a0, double a1, double b1, double de, double shift)
	{
		// Inputs are the camber angle ni, exponent ts, fineness es, diameter dv, section
		// coefficients a0/a1/b1, cone length de and vertical shift. The edge ring sits at z = de
		// and each interior station is that ring scaled and offset. The apex gets its own normal,
		// and the remaining normals are then filled in.
		double[] m1 = new double[NZ];
		double[] m2 = new double[NZ];
		double[] n1 = new double[3];
		double[] n2 = new double[3];
		double[] ns = new double[3];

		double a, am, aa, sa, cc, xx, b;

		am = (0.5*Math.PI)/(NZ-1);

		m1[0] = 0;
		// Stations crowd toward the apex: i = 1 gives about 0.001*de, while i = 23 gives about
		// 0.744*de, leaving the last step to de as the largest.
		for(int i = 1; i < NZ-1; i++)
			m1[i] = de*(1-Math.sqrt(Math.cos(am*i)));
		m1[NZ-1] = de;

		am = (0.5*Math.PI)/(NX-1);

		a = 0.5*Math.PI;

		vertss[0][NX-1][0] = 0;
		vertss[0][NX-1][1] = a0 + a1 - b1;
		vertss[0][NX-1][2] = de;

		for(int i = 1; i < 2*NX-2; i++)
		{
			a = a - am;
			// Polar half-section radius r(a) = a0 + a1 sin a + b1 cos 2a, with a going from +90 to
			// -90 degrees; the top point is a0 + a1 - b1 and the bottom point lies at -a0 + a1 +
			// b1.
			xx = a0 + a1*Math.sin(a) + b1*Math.cos(2*a);

			vertss[i][NX-1][0] = xx*Math.cos(a);
			vertss[i][NX-1][1] = xx*Math.sin(a);
			vertss[i][NX-1][2] = de;
		}

		vertss[2*NX-2][NX-1][0] = 0;
		vertss[2*NX-2][NX-1][1] = -a0 + a1 + b1;
		vertss[2*NX-2][NX-1][2] = de;

		aa	= Math.tan(ni);
		// Together with b, this makes 2b = (sa/(dv*es))^ts, so when de equals dv*es the edge ring
		// has scale 1. Example: ts = 0.54 at sa = 0.25*de gives a scale of about 0.473.
		cc	= 0.5*dv/Math.pow(dv*es, ts);

		for(int i = 1; i < NZ-1; i++)
		{
			sa = m1[i];
			// Vertical camber offset tan(ni)*(de - sa), which grows toward the apex and is zero at
			// the edge ring.
			xx = -aa*(de - sa);
			b = cc*Math.pow(sa, ts)/dv;

			vertss[0][i][0] = 0;
			vertss[0][i][1] = xx + 2*b*vertss[0][NX-1][1];
			vertss[0][i][2] = sa;
			for(int k = 1; k < 2*NX-2; k++)
			{
				vertss[k][i][0] = 2*b*vertss[k][NX-1][0];
				vertss[k][i][1] = xx + 2*b*vertss[k][NX-1][1];
				vertss[k][i][2] = sa;
			}
			vertss[2*NX-2][i][0] = 0;
			vertss[2*NX-2][i][1] = xx + 2*b*vertss[2*NX-2][NX-1][1];
			vertss[2*NX-2][i][2] = sa;
		}

		// apex point and its unit normal
		sa = 1/Math.sqrt(de*de*(1+aa*aa) + shift*shift - 2*de*shift*aa);
		cc = (shift - de*aa)*sa;

		for ( int k = 0; k < 2*NZ-1; k++)
		{
			vertss[k][0][0] = 0;
			vertss[k][0][1] = -de*aa;
			vertss[k][0][2] = 0;
			vertss[k][0][3] = 0;
			vertss[k][0][4] = cc;
			vertss[k][0][5] = -de*sa;
		}


		// Shifts every station, the apex included, so the apex ends at height shift - de*tan(ni).
		for(int i = 0; i < NZ; i++)
			for(int k = 0; k < 2*NZ-1; k++)
				vertss[k][i][1] += shift;

		// The top and bottom meridians lie on the symmetry plane, so their normals use a helper
		// point one unit off in x in place of the missing neighbour meridian.
		n1[0] = 1;

		for(int i = 1; i < NZ-1; i++)
		{
			n1[1] = vertss[0][i][1];
			n1[2] = vertss[0][i][2];
			addNorml(ns, vertss[0][i+1], vertss[0][i-1], n1, vertss[0][i]);
			vertss[0][i][3] = ns[0];
			vertss[0][i][4] = ns[1];
			vertss[0][i][5] = ns[2];

			for(int k = 1; k < 2*NZ-2; k++)
				addNorml(vertss,k+1,k-1,i,i+1,i-1,k,-1);

			n1[1] = vertss[2*NZ-2][i][1];
			n1[2] = vertss[2*NZ-2][i][2];
			addNorml(ns, vertss[2*NZ-2][i-1], vertss[2*NZ-2][i+1], n1, vertss[2*NZ-2][i]);
			vertss[2*NZ-2][i][3] = ns[0];
			vertss[2*NZ-2][i][4] = ns[1];
			vertss[2*NZ-2][i][5] = ns[2];
		}


		// The edge ring has no station beyond it, so its normals are built from station NX-2 and
		// the ring itself.
		n1[1] = vertss[0][NX-1][1];
		n1[2] = vertss[0][NX-1][2];
		addNorml( ns, vertss[0][NX-1], vertss[0][NX-2], n1, vertss[0][NX-1]);
		vertss[0][NX-1][3] = ns[0];
		vertss[0][NX-1][4] = ns[1];
		vertss[0][NX-1][5] = ns[2];


		for(int k = 1; k < 2*NZ-2; k++)
			addNorml(vertss,k+1,k-1,NX-1,NX-2,NX-1,k,1.);



		n1[1] = vertss[2*NZ-2][NX-1][1];
		n1[2] = vertss[2*NZ-2][NX-1][2];
		addNorml(ns, vertss[2*NZ-2][NX-2], vertss[2*NZ-2][NX-1], n1, vertss[2*NZ-2][NX-1]);
		vertss[2*NZ-2][NX-1][3] = ns[0];
		vertss[2*NZ-2][NX-1][4] = ns[1];
		vertss[2*NZ-2][NX-1][5] = ns[2];

	}

	// load variables' values definitions
	public static void initialize(String tag)
	{
		// Registers tag.name with its type for each of the 23 typed rows; GEO_FUSE rows beyond
		// TYPES_FUSE.length are not registered by this loop.
		for(int i = 0; i < TYPES_FUSE.length; i++)
			Module.prepLoadVar(tag + '.' + GEO_FUSE[i][0], TYPES_FUSE[i]);
	}

}
