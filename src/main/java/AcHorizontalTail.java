/*
 * Models a two-segment horizontal tail (root, kink and tip sections) whose parameters live in the
 * inherited values array at the HT_* indexes. Edits go from setValue to a per-field setter that
 * clamps them, then to Module.saveVar; aspect ratio is re-derived from span and area, and
 * thicknesses are filled in from the airfoil dialog. Airfoil meshes must be loaded through
 * loadVars, setAf or setAirfoil before createDLs, which dereferences them. adjustData supplies
 * fuselage length and height plus the tail-layout point that x and z come from. createDLs fills
 * the shared verts array and root chord cr, and drawDL, getScale and exportSDSA read them, so they
 * reflect the last geometry build.
 */
import java.io.PrintWriter;

import javax.media.opengl.GL;
import javax.media.opengl.GL2;
import javax.media.opengl.fixedfunc.GLMatrixFunc;

public class AcHorizontalTail extends AcComponent
{
	/**
	 * Indexes into values, in the same order as the GEO_HT rows and TYPES_HT entries; setValue has
	 * no case for HT_AR or the three thickness indexes because those are derived, not edited.
	 */
	private static final int	HT_AREA					= 0;
	private static final int	HT_SPAN					= 1;
	private static final int	HT_AR					= 2;
	private static final int	HT_SPANWISE_KINK		= 3;
	private static final int	HT_TAPER_KINK			= 4;
	private static final int	HT_TAPER_TIP			= 5;
	private static final int	HT_ROOT_INCIDENCE		= 6;
	private static final int	HT_KINK_INCIDENCE		= 7;
	private static final int	HT_TIP_INCIDENCE		= 8;
	private static final int	HT_LE_SWEEP_INBOARD		= 9;
	private static final int	HT_LE_SWEEP_OUTBOARD	= 10;
	private static final int	HT_DIHEDRAL_INBOARD		= 11;
	private static final int	HT_DIHEDRAL_OUTBOARD	= 12;
	private static final int	HT_AIRFOIL_ROOT			= 13;
	private static final int	HT_AIRFOIL_KINK			= 14;
	private static final int	HT_AIRFOIL_TIP			= 15;
	private static final int	HT_THK_ROOT				= 16;
	private static final int	HT_THK_KINK				= 17;
	private static final int	HT_THK_TIP				= 18;
	public static final int		HT_TAILLAY				= 19;
	private static final int	HT_ELEVATOR				= 20;
	private static final int	HT_ELEVATOR_CHORD		= 21;
	private static final int	HT_ELEVATOR_SPAN		= 22;
	private static final int	HT_ELEVATOR_LIM_DEF_UP	= 23;
	private static final int	HT_ELEVATOR_LIM_DEF_DN	= 24;
	private static final int	HT_LIM_TP_DEF_UP		= 25;
	private static final int	HT_LIM_TP_DEF_DN		= 26;
	private static final int	HT_VERT_LOC				= 27;
	private static final int	HT_LONG_LOC				= 28;

	/**
	 * Value types by index: doubles except the three airfoil names (13 to 15) and the tail-layout
	 * and elevator flags (19, 20); its 29 entries set how many GEO_HT rows initialize registers,
	 * so the trailing x, y and z rows are not prepared there.
	 */
	private static final Class<?>[] TYPES_HT = { Double.class, Double.class, Double.class, Double.class, Double.class,
			Double.class, Double.class, Double.class, Double.class, Double.class, Double.class, Double.class, Double.class,
			String.class, String.class, String.class, Double.class, Double.class, Double.class, Boolean.class, Boolean.class,
			Double.class, Double.class, Double.class, Double.class, Double.class, Double.class, Double.class, Double.class };

	/**
	 * One row per parameter: variable name, unit, a t/f flag and an optional callback name; the
	 * airfoil rows carry setAirfoil, the method invokeCallback calls.
	 */
	public static final String[][] GEO_HT = { { "area", "m^2", "t", null }, { "Span", "m", "t", null },
			{ "AR", "", "f", null }, { "spanwise_kink", "[0-1]", "t", null }, { "taper_kink", "[0-1]", "t", null },
			{ "taper_tip", "[0-1]", "t", null }, { "root_incidence", "deg.", "t", null },
			{ "kink_incidence", "deg.", "t", null }, { "tip_incidence", "deg.", "t", null },
			{ "LE_sweep_inboard", "deg.", "t", null }, { "LE_sweep_outboard", "deg.", "t", null },
			{ "dihedral_inboard", "deg.", "t", null }, { "dihedral_outboard", "deg.", "t", null },
			{ "airfoilRoot", "name", "t", "setAirfoil" }, { "airfoilKink", "name", "t", "setAirfoil" },
			{ "airfoilTip", "name", "t", "setAirfoil" }, { "thickness_root", "", "f", null },
			{ "thickness_kink", "", "f", null }, { "thickness_tip", "", "f", null }, { "empennage_layout", "", "t", null },
			{ "Elevator.present", "", "t", null }, { "Elevator.chord", "[0-1]", "t", null },
			{ "Elevator.Span", "[0-1]", "t", null },
			{ "Elevator.limit_deflection_up", "deg.", "t", null }, { "Elevator.limit_deflection_down", "deg.", "t", null },
			{ "limit_tailplane_deflection_up", "deg.", "t", null }, { "limit_tailplane_deflection_down", "deg.", "t", null },
			{ "vertical_locale", "fusva", "t", null }, { "apex_locale", "fusln", "t", null }, { "x", "m", "f", null },
			{ "y", "m", "f", null }, { "z", "m", "f", null } };

	/**
	 * Number of display lists this component uses; createDLs compiles dls through dls + 7, which
	 * is eight.
	 */
	private static final int	GEO_NDL	= 8;

	/**
	 * Half the sample count of each airfoil section: meshes hold 2 * NX + 1 = 51 points, with
	 * point NX in the middle of the chain and points 0 and 2 * NX at its two ends.
	 */
	private static final int	NX		= 25;

	/**
	 * RGBA colour of the tail surface material, also restored after the black elevator lines
	 * inside the half-tail list.
	 */
	private static final float[]	CHL		= { 1.0f, 0.502f, 0.0f, 0.6f };
	/**
	 * Lower bound for area, span, kink position and taper, keeping span * span / area and the
	 * chord divisions away from zero and negative values.
	 */
	private static final double		MIN_VAL	= 1.0e-04;

	/**
	 * Root chord, computed by createDLs from area, span, tapers and kink position; getScale reads
	 * it, so it is 0 until the first build.
	 */
	private double		cr;
	/**
	 * Airfoil meshes of 51 points from the dialog; createDLs reads rows 0 and 1 of each per point,
	 * so all three must be set before it runs.
	 */
	private double[][]	afMeshRoot;
	private double[][]	afMeshKink;
	private double[][]	afMeshTip;
	/**
	 * Relative thickness of root, kink and tip airfoils, copied into the HT_THK_* values.
	 */
	private double[]	thk	= new double[3];

	/**
	 * Fuselage height and length and the tail-layout position, all set by adjustData; the vertical
	 * and longitudinal locales are fractions of fhei and flen.
	 */
	private double	fhei	= 0.0;
	private double	flen	= 0.0;
	private double	tlx		= 0.0;
	private double	tlz		= 0.0;

	public AcHorizontalTail( AcBuilder acb, String path )
	{
		super( acb, path, GEO_HT, TYPES_HT );
		ndl = GEO_NDL;
	}

	@Override
	public void setValue( Object val, int idx )
	{
		// Runs for every index, including those the default branch ignores.
		updateView();

		switch( idx )
		{
		case HT_AREA:
			setArea( val );
			break;

		case HT_SPAN:
			setSpan( val );
			break;

		case HT_SPANWISE_KINK:
			setSkink( val );
			break;

		case HT_TAPER_KINK:
			setTaper( val, HT_TAPER_KINK );
			break;

		case HT_TAPER_TIP:
			setTaper( val, HT_TAPER_TIP );
			break;

		case HT_ROOT_INCIDENCE:
			setInc( val, HT_ROOT_INCIDENCE );
			break;

		case HT_KINK_INCIDENCE:
			setInc( val, HT_KINK_INCIDENCE );
			break;

		case HT_TIP_INCIDENCE:
			setInc( val, HT_TIP_INCIDENCE );
			break;

		case HT_LE_SWEEP_INBOARD:
			setSweep( val, HT_LE_SWEEP_INBOARD );
			break;

		case HT_LE_SWEEP_OUTBOARD:
			setSweep( val, HT_LE_SWEEP_OUTBOARD );
			break;

		case HT_DIHEDRAL_INBOARD:
			setDih( val, HT_DIHEDRAL_INBOARD );
			break;

		case HT_DIHEDRAL_OUTBOARD:
			setDih( val, HT_DIHEDRAL_OUTBOARD );
			break;

		case HT_AIRFOIL_ROOT:
			setAf( val, idx );
			break;

		case HT_AIRFOIL_KINK:
			setAf( val, idx );
			break;

		case HT_AIRFOIL_TIP:
			setAf( val, idx );
			break;

		case HT_VERT_LOC:
			setVl( val );
			break;

		case HT_LONG_LOC:
			setAl( val );
			break;

		case HT_TAILLAY:
			setTailLay( val );
			break;

		case HT_ELEVATOR:
			setElevator( val );
			break;

		case HT_ELEVATOR_CHORD:
			setBtw01( val, HT_ELEVATOR_CHORD );
			break;

		case HT_ELEVATOR_SPAN:
			setBtw01( val, HT_ELEVATOR_SPAN );
			break;

		case HT_ELEVATOR_LIM_DEF_UP:
			setElevLimDefUp( val );
			break;

		case HT_ELEVATOR_LIM_DEF_DN:
			setElevLimDefDn( val );
			break;

		case HT_LIM_TP_DEF_UP:
			setLimTpDefUp( val );
			break;

		case HT_LIM_TP_DEF_DN:
			setLimTpDefDn( val );
			break;

		// Derived indexes such as HT_AR and the thicknesses return here without saving.
		default:
			return;
		}

		// Saves the stored value rather than val, so the clamped value is persisted; for locale
		// edits ignored under tail layout this re-saves the old value.
		Module.saveVar( getVarPath( idx ), values[idx] );
	}

	/**
	 * Stores the area, at least MIN_VAL, and re-derives aspect ratio as span squared over area,
	 * e.g. span 10 and area 25 give AR 4.
	 */
	private void setArea( Object val )
	{
		double area = (Double) val;
		if( area < MIN_VAL )
			area = MIN_VAL;

		values[HT_AREA] = area;

		values[HT_AR] = (Double) values[HT_SPAN] * (Double) values[HT_SPAN] / area;
	}

	/**
	 * Same aspect-ratio update from the span side.
	 */
	private void setSpan( Object val )
	{
		double span = (Double) val;
		if( span < MIN_VAL )
			span = MIN_VAL;

		values[HT_SPAN] = span;

		values[HT_AR] = span * span / (Double) values[HT_AREA];
	}

	/**
	 * Kink position as a fraction of half span, kept in [MIN_VAL, 1]; createDLs and the elevator
	 * layout divide by it, and 1 puts the kink at the tip.
	 */
	private void setSkink( Object val )
	{
		double skink = (Double) val;
		if( skink < MIN_VAL )
			skink = MIN_VAL;

		if( skink > 1.0 )
			skink = 1.0;

		values[HT_SPANWISE_KINK] = skink;
	}

	/**
	 * Taper scales the root chord at kink or tip; only the lower bound is enforced, so values
	 * above 1 pass through.
	 */
	private void setTaper( Object val, int idx )
	{
		double taper = (Double) val;
		if( taper < MIN_VAL )
			taper = MIN_VAL;

		values[idx] = taper;
	}

	/**
	 * Incidence is clamped to [-90, 90] degrees and later fed to glRotated about the spanwise
	 * axis.
	 */
	private void setInc( Object val, int idx )
	{
		double inc = (Double) val;
		if( inc < -90.0 )
			inc = -90.0;

		if( inc > +90.0 )
			inc = +90.0;

		values[idx] = inc;
	}

	/**
	 * Sweep is clamped to [-90, 90] degrees; createDLs takes its tangent to place the kink and tip
	 * leading edges.
	 */
	private void setSweep( Object val, int idx )
	{
		double sweep = (Double) val;
		if( sweep < -90.0 )
			sweep = -90.0;

		if( sweep > +90.0 )
			sweep = +90.0;

		values[idx] = sweep;
	}

	/**
	 * Dihedral is clamped to [-90, 90] degrees; createDLs uses it in tangents for height and in
	 * rotations of the kink and tip sections.
	 */
	private void setDih( Object val, int idx )
	{
		double dih = (Double) val;
		if( dih < -90.0 )
			dih = -90.0;

		if( dih > +90.0 )
			dih = +90.0;

		values[idx] = dih;
	}

	/**
	 * Loads the named airfoil into the shared dialog without showing it, then takes a 51-point
	 * mesh and the thickness for the section chosen by idx; any index other than root or kink
	 * falls to the tip branch.
	 */
	private void setAf( Object val, int idx )
	{
		AfDlg dlg = acb.getAfDlg();
		dlg.setAirfoil( (String) val );
		if( idx == HT_AIRFOIL_ROOT )
		{
			afMeshRoot = dlg.getAfMesh( NX * 2 + 1 );
			thk[0] = dlg.getThk();
			values[HT_THK_ROOT] = thk[0];
			// Thickness has no setValue case, so it is saved here directly.
			Module.saveVar( getVarPath( HT_THK_ROOT ), values[HT_THK_ROOT] );
		}
		else if( idx == HT_AIRFOIL_KINK )
		{
			afMeshKink = dlg.getAfMesh( NX * 2 + 1 );
			thk[1] = dlg.getThk();
			values[HT_THK_KINK] = thk[1];
			Module.saveVar( getVarPath( HT_THK_KINK ), values[HT_THK_KINK] );
		}
		else
		{
			afMeshTip = dlg.getAfMesh( NX * 2 + 1 );
			thk[2] = dlg.getThk();
			values[HT_THK_TIP] = thk[2];
			Module.saveVar( getVarPath( HT_THK_TIP ), values[HT_THK_TIP] );
		}
		// Stores the name the dialog reports, which may differ from val; setValue then saves that
		// name.
		values[idx] = dlg.getAfName();
		updateView();
	}

	/**
	 * With tail layout on, the vertical position comes from tlz and edits are dropped; otherwise z
	 * = fhei * fraction, e.g. fhei 4 and 0.75 give z = 3.
	 */
	private void setVl( Object val )
	{
		// Clears the inherited updateView flag whether or not the edit is applied.
		updateView = false;
		if( (Boolean) values[HT_TAILLAY] )
			return;

		double vl = (Double) val;

		values[HT_VERT_LOC] = vl;

		z = fhei * vl;
	}

	/**
	 * Longitudinal counterpart of setVl: x = flen * fraction, e.g. flen 40 and 0.9 give x = 36,
	 * unless tail layout fixes x at tlx.
	 */
	private void setAl( Object val )
	{
		updateView = false;
		if( (Boolean) values[HT_TAILLAY] )
			return;

		double al = (Double) val;

		values[HT_LONG_LOC] = al;

		x = flen * al;
	}

	/**
	 * Switching tail layout on copies the layout point into x and z and back-computes both locale
	 * fractions; switching it off keeps the current position until the next adjustData or locale
	 * edit.
	 */
	private void setTailLay( Object val )
	{
		values[HT_TAILLAY] = val;
		if( (Boolean) val )
		{
			x = tlx;
			z = tlz;

			// Before adjustData has run, flen and fhei are 0.0, so these divisions give infinity
			// or NaN rather than throwing.
			values[HT_LONG_LOC] = tlx / flen;
			values[HT_VERT_LOC] = tlz / fhei;
		}
		updateView = false;
	}

	/**
	 * Elevator flag; createDLs draws hinge lines and shortens the forward panel lines only when it
	 * is true.
	 */
	private void setElevator( Object val )
	{
		values[HT_ELEVATOR] = val;
	}

	/**
	 * Up limit kept in [-90, 90] and never below the down limit, e.g. a down limit of -20 turns a
	 * requested -30 into -20.
	 */
	private void setElevLimDefUp( Object val )
	{
		double angle = (Double) val;
		if( angle < -90.0 )
			angle = -90.0;

		if( angle < (Double) values[HT_ELEVATOR_LIM_DEF_DN] )
			angle = (Double) values[HT_ELEVATOR_LIM_DEF_DN];

		if( angle > +90.0 )
			angle = +90.0;

		values[HT_ELEVATOR_LIM_DEF_UP] = angle;
	}

	/**
	 * Down limit kept in [-90, 90] and never above the up limit, so the pair stays ordered
	 * whichever side is edited.
	 */
	private void setElevLimDefDn( Object val )
	{
		double angle = (Double) val;
		if( angle < -90.0 )
			angle = -90.0;

		if( angle > +90.0 )
			angle = +90.0;

		if( angle > (Double) values[HT_ELEVATOR_LIM_DEF_UP] )
			angle = (Double) values[HT_ELEVATOR_LIM_DEF_UP];

		values[HT_ELEVATOR_LIM_DEF_DN] = angle;
	}

	/**
	 * Same ordered-pair rule as the elevator limits, applied to the whole tailplane deflection
	 * range.
	 */
	private void setLimTpDefUp( Object val )
	{
		double angle = (Double) val;
		if( angle < -90.0 )
			angle = -90.0;

		if( angle < (Double) values[HT_LIM_TP_DEF_DN] )
			angle = (Double) values[HT_LIM_TP_DEF_DN];

		if( angle > +90.0 )
			angle = +90.0;

		values[HT_LIM_TP_DEF_UP] = angle;
	}

	/**
	 * Mirror of setLimTpDefUp: the down limit may not exceed the stored up limit.
	 */
	private void setLimTpDefDn( Object val )
	{
		double angle = (Double) val;
		if( angle < -90.0 )
			angle = -90.0;

		if( angle > +90.0 )
			angle = +90.0;

		if( angle > (Double) values[HT_LIM_TP_DEF_UP] )
			angle = (Double) values[HT_LIM_TP_DEF_UP];

		values[HT_LIM_TP_DEF_DN] = angle;
	}

	/**
	 * Clamps elevator chord and span fractions to [0, 1]; createDLs uses them as interpolation
	 * factors.
	 */
	private void setBtw01( Object val, int idx )
	{
		double v = (Double) val;
		if( v < 0.0 )
			v = 0.0;

		if( v > 1.0 )
			v = 1.0;

		values[idx] = v;
	}

	/**
	 * Stores fuselage length and height and the layout point, then recomputes x and z: from the
	 * layout point under tail layout, otherwise from the stored fractions, e.g. flen 40 and locale
	 * 0.9 give x = 36.
	 */
	protected void adjustData( double flen, double fhei, double tlx, double tlz )
	{
		this.flen = flen;
		this.fhei = fhei;
		this.tlx = tlx;
		this.tlz = tlz;

		if( (Boolean) values[HT_TAILLAY] )
		{
			x = tlx;
			z = tlz;
			values[HT_LONG_LOC] = tlx / flen;
			values[HT_VERT_LOC] = tlz / fhei;
		}
		else
		{
			x = flen * (Double) values[HT_LONG_LOC];
			z = fhei * (Double) values[HT_VERT_LOC];
		}
	}

	/**
	 * Opens the airfoil dialog on the current name and reloads mesh and thickness only if the
	 * chosen name differs ignoring case; the thickness is saved here, while the new name is
	 * written to values but not passed to Module.saveVar.
	 */
	public void setAirfoil( int idx )
	{
		String afv = (String) values[idx];
		AfDlg dlg = acb.getAfDlg();
		dlg.showAfDlg( afv );
		String afn = dlg.getAfName();
		if( !afv.equalsIgnoreCase( afn ) )
		{
			if( idx == HT_AIRFOIL_ROOT )
			{
				afMeshRoot = dlg.getAfMesh( NX * 2 + 1 );
				thk[0] = dlg.getThk();
				values[HT_THK_ROOT] = thk[0];
				Module.saveVar( getVarPath( HT_THK_ROOT ), values[HT_THK_ROOT] );
			}
			else if( idx == HT_AIRFOIL_KINK )
			{
				afMeshKink = dlg.getAfMesh( NX * 2 + 1 );
				thk[1] = dlg.getThk();
				values[HT_THK_KINK] = thk[1];
				Module.saveVar( getVarPath( HT_THK_KINK ), values[HT_THK_KINK] );
			}
			else
			{
				afMeshTip = dlg.getAfMesh( NX * 2 + 1 );
				thk[2] = dlg.getThk();
				values[HT_THK_TIP] = thk[2];
				Module.saveVar( getVarPath( HT_THK_TIP ), values[HT_THK_TIP] );
			}
			values[idx] = afn;
			updateView();
		}
	}

	@Override
	public void invokeCallback( int idx )
	{
		// Every callback index is routed to the airfoil picker.
		setAirfoil( idx );
	}

	@Override
	public void loadVars()
	{
		// After the base load fills values with airfoil names, each section's mesh and thickness
		// are rebuilt, which createDLs needs; this also re-saves the three thicknesses.
		super.loadVars();
		setAf( values[HT_AIRFOIL_ROOT], HT_AIRFOIL_ROOT );
		setAf( values[HT_AIRFOIL_KINK], HT_AIRFOIL_KINK );
		setAf( values[HT_AIRFOIL_TIP], HT_AIRFOIL_TIP );
	}

	@Override
	public double[] getScale()
	{
		// Reference point and size of the tail: x shifted by half the root chord, y, z and half
		// span, e.g. x 36 and cr 4 give 38.
		double[] scale = { x + 0.5 * cr, y, z, (Double) values[HT_SPAN] * 0.5 };

		return scale;
	}

	@Override
	protected void drawDL( GL2 gl, boolean selected, int comp )
	{
		// Chooses by the builder's current module: shaded surface (dls), mirrored outline (dls +
		// 2) in black or yellow, or, for the technical view, the planform (dls + 4) plus the beam,
		// panel or spar list picked by current table 0, 1 or 2.
		switch( acb.getCurMod() )
		{
		case AcBuilder.MN_GEO:
			// Each list call sits inside push and pop because the mirrored lists end with
			// glScaled(-1, 1, 1), which would otherwise stay on the matrix.
			gl.glPushMatrix();
			gl.glMaterialfv( GL.GL_FRONT, GL2.GL_AMBIENT_AND_DIFFUSE, CHL, 0 );
			gl.glMaterialfv( GL.GL_FRONT, GL2.GL_SPECULAR, CHL, 0 );
			gl.glCallList( dls );
			gl.glPopMatrix();
			if( selected )
			{
				gl.glPushMatrix();
				gl.glLineWidth( 2.0f );
				gl.glMaterialfv( GL.GL_FRONT, GL2.GL_AMBIENT_AND_DIFFUSE, BLACK, 0 );
				gl.glMaterialfv( GL.GL_FRONT, GL2.GL_SPECULAR, BLACK, 0 );
				gl.glCallList( dls + 2 );
				gl.glPopMatrix();
			}
			break;

		case AcBuilder.MN_FUEL:
			gl.glPushMatrix();
			gl.glLineWidth( 2.0f );
			gl.glMaterialfv( GL.GL_FRONT, GL2.GL_AMBIENT_AND_DIFFUSE, YELW, 0 );
			gl.glMaterialfv( GL.GL_FRONT, GL2.GL_SPECULAR, YELW, 0 );
			gl.glMaterialfv( GL.GL_FRONT_AND_BACK, GL2.GL_EMISSION, YELW, 0 );
			gl.glCallList( dls + 2 );
			gl.glPopMatrix();
			break;

		case AcBuilder.MN_GOUT:
			gl.glPushMatrix();
			gl.glMaterialfv( GL.GL_FRONT, GL2.GL_AMBIENT_AND_DIFFUSE, CHL, 0 );
			gl.glMaterialfv( GL.GL_FRONT, GL2.GL_SPECULAR, CHL, 0 );
			gl.glCallList( dls );
			gl.glPopMatrix();
			if( acb.getCurTbl() == 1 )
			{
				gl.glPushMatrix();
				gl.glLineWidth( 2.0f );
				gl.glMaterialfv( GL.GL_FRONT, GL2.GL_AMBIENT_AND_DIFFUSE, BLACK, 0 );
				gl.glMaterialfv( GL.GL_FRONT, GL2.GL_SPECULAR, BLACK, 0 );
				gl.glCallList( dls + 2 );
				gl.glPopMatrix();
			}
			break;

		case AcBuilder.MN_WB:
			gl.glPushMatrix();
			gl.glMaterialfv( GL.GL_FRONT, GL2.GL_AMBIENT_AND_DIFFUSE, CHL, 0 );
			gl.glMaterialfv( GL.GL_FRONT, GL2.GL_SPECULAR, CHL, 0 );
			gl.glCallList( dls );
			gl.glPopMatrix();
			break;

		case AcBuilder.MN_CG:
			gl.glPushMatrix();
			gl.glLineWidth( 1.0f );
			gl.glMaterialfv( GL.GL_FRONT, GL2.GL_AMBIENT_AND_DIFFUSE, YELW, 0 );
			gl.glMaterialfv( GL.GL_FRONT, GL2.GL_SPECULAR, YELW, 0 );
			gl.glMaterialfv( GL.GL_FRONT_AND_BACK, GL2.GL_EMISSION, YELW, 0 );
			gl.glCallList( dls + 2 );
			gl.glPopMatrix();
			break;

		case AcBuilder.MN_TECH:
			gl.glPushMatrix();
			gl.glCallList( dls + 4 );
			gl.glPopMatrix();
			if( acb.getCurTbl() == 0 )
			{
				gl.glPushMatrix();
				gl.glCallList( dls + 5 );
				// dls + 5 to dls + 7 hold one half only, so each is called again under a mirror
				// across the spanwise axis.
				gl.glScaled( -1.0, 1.0, 1.0 );
				gl.glCallList( dls + 5 );
				gl.glPopMatrix();
			}
			if( acb.getCurTbl() == 1 )
			{
				gl.glPushMatrix();
				gl.glCallList( dls + 6 );
				gl.glScaled( -1.0, 1.0, 1.0 );
				gl.glCallList( dls + 6 );
				gl.glPopMatrix();
			}
			if( acb.getCurTbl() == 2 )
			{
				gl.glPushMatrix();
				gl.glCallList( dls + 7 );
				gl.glScaled( -1.0, 1.0, 1.0 );
				gl.glCallList( dls + 7 );
				gl.glPopMatrix();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Per mesh point and section: section 0 root, 1 kink inboard side, 2 kink outboard side, 3
	 * tip; entries 0-2 hold position and 3-5 the normal. createDLs fills it and exportSDSA reads
	 * it.
	 */
	private double[][][] verts	= new double[NX * 2 + 1][4][6];

	@Override
	protected void createDLs( GL2 gl, int comp )
	{
		double hSpan = (Double) values[HT_SPAN] * 0.5;
		// Root chord from the area of both halves: area = hSpan * cr * ((1 + taperKink) * kink +
		// (taperKink + taperTip) * (1 - kink)). Example: area 30, span 10, kink 0.4, tapers 0.8
		// and 0.4 give 0.72 + 0.72 = 1.44 and cr = 30 / (5 * 1.44) = 4.17.
		cr = (Double) values[HT_AREA]
				/ ( hSpan
						* ( ( 1.0 + (Double) values[HT_TAPER_KINK] ) * (Double) values[HT_SPANWISE_KINK]
								+ ( (Double) values[HT_TAPER_KINK] +
										(Double) values[HT_TAPER_TIP] ) * ( 1.0 - (Double) values[HT_SPANWISE_KINK] ) ) );

		double tX;
		double tY;
		double tZ;
		double tC;
		double kY;
		double kZ;
		double kX;
		double kC;

		// Kink station: spanwise kY, height from inboard dihedral, leading-edge offset from
		// inboard sweep, e.g. hSpan 5, kink 0.4 and 30 degrees give kY 2 and kX = 2 * tan 30 =
		// 1.15; the tip adds the outboard segment the same way.
		kY = hSpan * (Double) values[HT_SPANWISE_KINK];
		kZ = kY * Math.tan( Math.PI * (Double) values[HT_DIHEDRAL_INBOARD] / 180.0 );
		kX = kY * Math.tan( Math.PI * (Double) values[HT_LE_SWEEP_INBOARD] / 180.0 );
		kC = cr * (Double) values[HT_TAPER_KINK];
		tZ = kZ + ( hSpan - kY ) * Math.tan( Math.PI * (Double) values[HT_DIHEDRAL_OUTBOARD] / 180.0 );
		tX = kX + ( hSpan - kY ) * Math.tan( Math.PI * (Double) values[HT_LE_SWEEP_OUTBOARD] / 180.0 );
		tY = hSpan;
		tC = cr * (Double) values[HT_TAPER_TIP];

		// Section transforms are built on the GL matrix stack and read back from the modelview
		// matrix, which assumes the current matrix mode is modelview, since the loads and
		// rotations act on the current matrix.
		double[] trsmRoot = new double[16];
		double[] trsmKink = new double[16];
		double[] trsmTip = new double[16];

		gl.glPushMatrix();
		gl.glLoadIdentity();
		// GL x is span, y height and z chordwise, as the translations below show; the root is
		// turned by incidence about the span axis and scaled by cr in the two chord-plane axes
		// only.
		gl.glRotated( (Double) values[HT_ROOT_INCIDENCE], 1.0, 0.0, 0.0 );
		gl.glScaled( 1.0, cr, cr );
		gl.glGetDoublev( GLMatrixFunc.GL_MODELVIEW_MATRIX, trsmRoot, 0 );

		gl.glLoadIdentity();
		gl.glTranslated( kY, kZ, kX );
		// The kink section is tilted by the mean of the two dihedrals so it bisects the angle
		// between the segments.
		gl.glRotated( 0.5 * ( (Double) values[HT_DIHEDRAL_INBOARD] + (Double) values[HT_DIHEDRAL_OUTBOARD] ), 0.0, 0.0,
				1.0 );
		gl.glRotated( (Double) values[HT_KINK_INCIDENCE], 1.0, 0.0, 0.0 );
		gl.glScaled( 1.0, kC, kC );
		gl.glGetDoublev( GLMatrixFunc.GL_MODELVIEW_MATRIX, trsmKink, 0 );

		gl.glLoadIdentity();
		// Tip: placed at full half span and tilted by the outboard dihedral only.
		gl.glTranslated( tY, tZ, tX );
		gl.glRotated( (Double) values[HT_DIHEDRAL_OUTBOARD], 0.0, 0.0, 1.0 );
		gl.glRotated( (Double) values[HT_TIP_INCIDENCE], 1.0, 0.0, 0.0 );
		gl.glScaled( 1.0, tC, tC );
		gl.glGetDoublev( GLMatrixFunc.GL_MODELVIEW_MATRIX, trsmTip, 0 );

		// Restores the caller's matrix so no transform leaks out of the build.
		gl.glPopMatrix();

		// Transforms each airfoil point to 3D, passing mesh rows 1 and 0 in that order.
		for( int ii = 0; ii < NX * 2 + 1; ii++ )
			addVert( verts[ii][0], afMeshRoot[1][ii], afMeshRoot[0][ii], trsmRoot );

		for( int ii = 0; ii < NX * 2 + 1; ii++ )
			addVert( verts[ii][1], afMeshKink[1][ii], afMeshKink[0][ii], trsmKink );

		// The outboard kink copy shares positions only; its normals are computed below so each
		// segment is shaded with its own normals.
		for( int ii = 0; ii < NX * 2 + 1; ii++ )
			for( int jj = 0; jj < 3; jj++ )
				verts[ii][2][jj] = verts[ii][1][jj];

		for( int ii = 0; ii < NX * 2 + 1; ii++ )
			addVert( verts[ii][3], afMeshTip[1][ii], afMeshTip[0][ii], trsmTip );

		int last = NX * 2;
		int lSec = NX * 2 - 1;

		// Normals from neighbouring chord points ii - 1 and ii + 1 across the segment's two
		// sections; the end points use themselves as one neighbour.
		addNorml( verts, 1, 0, 0, 1, 0, 0, -1.0 );
		for( int ii = 1; ii < last; ii++ )
			addNorml( verts, ii + 1, ii - 1, 0, 1, 0, ii, -1.0 );
		addNorml( verts, last, lSec, 0, 1, 0, last, -1.0 );
		addNorml( verts, 1, 0, 1, 1, 0, 0, -1.0 );
		for( int ii = 1; ii < last; ii++ )
			addNorml( verts, ii + 1, ii - 1, 1, 1, 0, ii, -1.0 );
		addNorml( verts, last, lSec, 1, 1, 0, last, +1.0 );

		addNorml( verts, 1, 0, 2, 3, 2, 0, -1.0 );
		for( int ii = 1; ii < last; ii++ )
			addNorml( verts, ii + 1, ii - 1, 2, 3, 2, ii, -1.0 );
		addNorml( verts, last, lSec, 2, 3, 2, last, -1.0 );
		addNorml( verts, 1, 0, 3, 3, 2, 0, -1.0 );
		for( int ii = 1; ii < last; ii++ )
			addNorml( verts, ii + 1, ii - 1, 3, 3, 2, ii, -1.0 );
		addNorml( verts, last, lSec, 3, 3, 2, last, +1.0 );

		int mpt = NX; // middle point

		// dls + 1 is one half of the tail: inboard and outboard skins as strips alternating the
		// outer and inner section at each point.
		gl.glNewList( dls + 1, GL2.GL_COMPILE );
		gl.glBegin( GL2.GL_TRIANGLE_STRIP );
		for( int ii = 0; ii < 2 * NX + 1; ii++ )
		{
			gl.glNormal3dv( verts[ii][1], 3 );
			gl.glVertex3dv( verts[ii][1], 0 );
			gl.glNormal3dv( verts[ii][0], 3 );
			gl.glVertex3dv( verts[ii][0], 0 );
		}
		gl.glEnd();
		gl.glBegin( GL2.GL_TRIANGLE_STRIP );
		for( int ii = 0; ii < 2 * NX + 1; ii++ )
		{
			gl.glNormal3dv( verts[ii][3], 3 );
			gl.glVertex3dv( verts[ii][3], 0 );
			gl.glNormal3dv( verts[ii][2], 3 );
			gl.glVertex3dv( verts[ii][2], 0 );
		}
		gl.glEnd();

		// trsmRoot is no longer needed as a matrix and is reused as scratch for the face normals
		// of the tip cap and the closing strips.
		addNorml( trsmRoot, verts[mpt + 1][3], verts[mpt][3], verts[mpt - 1][3] );
		// Tip cap: the strip pairs point ii with its opposite 2 * NX - ii - 1, and the triangle
		// below closes the wedge at points 0, 2 * NX - 1 and 2 * NX.
		gl.glBegin( GL2.GL_TRIANGLE_STRIP );
		for( int ii = 0; ii < NX; ii++ )
		{
			gl.glNormal3dv( trsmRoot, 0 );
			gl.glVertex3dv( verts[ii][3], 0 );
			gl.glNormal3dv( trsmRoot, 0 );
			gl.glVertex3dv( verts[2 * NX - ii - 1][3], 0 );
		}
		gl.glEnd();
		gl.glBegin( GL2.GL_TRIANGLES );
		gl.glNormal3dv( trsmRoot, 0 );
		gl.glVertex3dv( verts[0][3], 0 );
		gl.glNormal3dv( trsmRoot, 0 );
		gl.glVertex3dv( verts[2 * NX][3], 0 );
		gl.glNormal3dv( trsmRoot, 0 );
		gl.glVertex3dv( verts[2 * NX - 1][3], 0 );
		gl.glEnd();
		// Closes the gap between the chain ends, points 0 and 2 * NX, over the inboard segment;
		// the next strip does the outboard one.
		addNorml( trsmRoot, verts[0][0], verts[2 * NX][0], verts[0][1] );
		gl.glBegin( GL2.GL_TRIANGLE_STRIP );
		gl.glNormal3dv( trsmRoot, 0 );
		gl.glVertex3dv( verts[0][0], 0 );
		gl.glNormal3dv( trsmRoot, 0 );
		gl.glVertex3dv( verts[0][1], 0 );
		gl.glNormal3dv( trsmRoot, 0 );
		gl.glVertex3dv( verts[2 * NX][0], 0 );
		gl.glNormal3dv( trsmRoot, 0 );
		gl.glVertex3dv( verts[2 * NX][1], 0 );
		gl.glEnd();
		addNorml( trsmRoot, verts[0][2], verts[2 * NX][2], verts[0][3] );
		gl.glBegin( GL2.GL_TRIANGLE_STRIP );
		gl.glNormal3dv( trsmRoot, 0 );
		gl.glVertex3dv( verts[0][2], 0 );
		gl.glNormal3dv( trsmRoot, 0 );
		gl.glVertex3dv( verts[0][3], 0 );
		gl.glNormal3dv( trsmRoot, 0 );
		gl.glVertex3dv( verts[2 * NX][2], 0 );
		gl.glNormal3dv( trsmRoot, 0 );
		gl.glVertex3dv( verts[2 * NX][3], 0 );
		gl.glEnd();

		// Hinge lines: points at chord fraction cp on root, kink and tip are shifted to cover the
		// band from 0.5 * (1 - sp) to 1 - 0.5 * (1 - sp) of half span, e.g. sp 0.6 gives 0.2 to
		// 0.8.
		if( (Boolean) values[HT_ELEVATOR] )
		{
			gl.glLineWidth( 2.0f );
			gl.glMaterialfv( GL.GL_FRONT, GL2.GL_AMBIENT_AND_DIFFUSE, BLACK, 0 );
			gl.glMaterialfv( GL.GL_FRONT, GL2.GL_SPECULAR, BLACK, 0 );
			double cp = (Double) values[HT_ELEVATOR_CHORD]; // chord percentage
			double sp = (Double) values[HT_ELEVATOR_SPAN]; // span percentage
			// findPt fills six values per point; offsets 0 and 3 are the top and bottom points
			// drawn below.
			double[] p0 = findPt( verts, 0, cp );
			double[] p1 = findPt( verts, 1, cp );
			double[] p2 = findPt( verts, 3, cp );
			double f0; // inboard interpolation factor
			double f1; // outboard interpolation factor
			// Band wholly outboard of the kink: p0 moves to the kink and p1 to the kink-tip
			// midpoint, e.g. kink 0.1 and sp 0.6 give f0 = 0.1 / 0.4 = 0.25 and f1 = 0.3 / 0.5 =
			// 0.6.
			if( 0.5 * ( 1.0 - sp ) > (Double) values[HT_SPANWISE_KINK] )
			{
				f0 = ( 0.5 * ( 1.0 - sp ) - (Double) values[HT_SPANWISE_KINK] )
						/ ( 0.5 - (Double) values[HT_SPANWISE_KINK] );
				f1 = ( 1.0 - 0.5 * ( 1.0 - sp ) - 0.5 ) / 0.5;
				p0[0] = p1[0];
				p0[1] = p1[1];
				p0[2] = p1[2];
				p0[3] = p1[3];
				p0[4] = p1[4];
				p0[5] = p1[5];
				p1[0] = 0.5 * ( p1[0] + p2[0] );
				p1[1] = 0.5 * ( p1[1] + p2[1] );
				p1[2] = 0.5 * ( p1[2] + p2[2] );
				p1[3] = 0.5 * ( p1[3] + p2[3] );
				p1[4] = 0.5 * ( p1[4] + p2[4] );
				p1[5] = 0.5 * ( p1[5] + p2[5] );
			}
			else if( 1.0 - 0.5 * ( 1.0 - sp ) < (Double) values[HT_SPANWISE_KINK] )
			{
				// Band wholly inboard of the kink: p2 moves to the kink and p1 to the root-kink
				// midpoint, e.g. kink 0.9 and sp 0.6 give f0 = 0.2 / 0.5 = 0.4 and f1 = 0.3 / 0.4
				// = 0.75.
				f0 = 0.5 * ( 1.0 - sp ) / 0.5;
				f1 = ( 1.0 - 0.5 * ( 1.0 - sp ) - 0.5 ) / ( (Double) values[HT_SPANWISE_KINK] - 0.5 );
				p2[0] = p1[0];
				p2[1] = p1[1];
				p2[2] = p1[2];
				p2[3] = p1[3];
				p2[4] = p1[4];
				p2[5] = p1[5];
				p1[0] = 0.5 * ( p0[0] + p1[0] );
				p1[1] = 0.5 * ( p0[1] + p1[1] );
				p1[2] = 0.5 * ( p0[2] + p1[2] );
				p1[3] = 0.5 * ( p0[3] + p1[3] );
				p1[4] = 0.5 * ( p0[4] + p1[4] );
				p1[5] = 0.5 * ( p0[5] + p1[5] );
			}
			else
			{
				// This branch handles a band that straddles the kink. p0 slides from root toward
				// kink by f0 and p2 from kink toward tip by f1, while p1 stays at the kink.
				// Example: kink 0.4 and sp = 0.6 give f0 = 0.2 / 0.4 = 0.5 and f1 = (0.8 - 0.4) /
				// 0.6 = 0.67. A kink at the tip leaves p2 on p1.
				f0 = 0.5 * ( 1.0 - sp ) / (Double) values[HT_SPANWISE_KINK];
				f1 = (Double) values[HT_SPANWISE_KINK] < 1.0
						? ( 1.0 - 0.5 * ( 1.0 - sp ) - (Double) values[HT_SPANWISE_KINK] ) / ( 1.0 - (Double) values[HT_SPANWISE_KINK] )
						: 0.0;
			}
			// p0 moves toward p1 and p2 is measured from p1; p1 itself is not changed here, so the
			// two blocks can run in either order.
			p0[0] = p0[0] + f0 * ( p1[0] - p0[0] );
			p0[1] = p0[1] + f0 * ( p1[1] - p0[1] );
			p0[2] = p0[2] + f0 * ( p1[2] - p0[2] );
			p0[3] = p0[3] + f0 * ( p1[3] - p0[3] );
			p0[4] = p0[4] + f0 * ( p1[4] - p0[4] );
			p0[5] = p0[5] + f0 * ( p1[5] - p0[5] );
			p2[0] = p1[0] + f1 * ( p2[0] - p1[0] );
			p2[1] = p1[1] + f1 * ( p2[1] - p1[1] );
			p2[2] = p1[2] + f1 * ( p2[2] - p1[2] );
			p2[3] = p1[3] + f1 * ( p2[3] - p1[3] );
			p2[4] = p1[4] + f1 * ( p2[4] - p1[4] );
			p2[5] = p1[5] + f1 * ( p2[5] - p1[5] );
			// inboard part, top side
			gl.glBegin( GL.GL_LINES );
			gl.glVertex3dv( p0, 0 );
			gl.glVertex3dv( p1, 0 );
			// inboard part, bottom side
			gl.glVertex3dv( p0, 3 );
			gl.glVertex3dv( p1, 3 );
			// outboard part, top side
			gl.glVertex3dv( p1, 0 );
			gl.glVertex3dv( p2, 0 );
			// outboard part, bottom side
			gl.glVertex3dv( p1, 3 );
			gl.glVertex3dv( p2, 3 );
			gl.glEnd();

			// Restores the surface material so the mirrored second call of this list starts with
			// the surface colour again.
			gl.glMaterialfv( GL.GL_FRONT, GL2.GL_AMBIENT_AND_DIFFUSE, CHL, 0 );
			gl.glMaterialfv( GL.GL_FRONT, GL2.GL_SPECULAR, CHL, 0 );
		}

		gl.glEndList();

		// dls draws the half and its mirror; the glScaled stays on the caller's matrix after the
		// list runs.
		gl.glNewList( dls, GL2.GL_COMPILE );
		gl.glCallList( dls + 1 );
		gl.glScaled( -1.0, 1.0, 1.0 );
		gl.glCallList( dls + 1 );
		gl.glEndList();

		// dls + 3 holds closed outlines of the root, kink and tip sections, each returning to
		// point 0.
		gl.glNewList( dls + 3, GL2.GL_COMPILE );
		gl.glBegin( GL.GL_LINE_STRIP );
		for( int ii = 0; ii < 2 * NX + 1; ii++ )
			gl.glVertex3dv( verts[ii][0], 0 );
		gl.glVertex3dv( verts[0][0], 0 );
		gl.glEnd();
		gl.glBegin( GL.GL_LINE_STRIP );
		for( int ii = 0; ii < 2 * NX + 1; ii++ )
			gl.glVertex3dv( verts[ii][1], 0 );
		gl.glVertex3dv( verts[0][1], 0 );
		gl.glEnd();
		gl.glBegin( GL.GL_LINE_STRIP );
		for( int ii = 0; ii < 2 * NX + 1; ii++ )
			gl.glVertex3dv( verts[ii][3], 0 );
		gl.glVertex3dv( verts[0][3], 0 );
		gl.glEnd();
		// Edges joining points 0, NX and 2 * NX across both segments; section 2 equals section 1
		// in position.
		gl.glBegin( GL.GL_LINES );
		gl.glVertex3dv( verts[0][0], 0 );
		gl.glVertex3dv( verts[0][1], 0 );
		gl.glVertex3dv( verts[0][2], 0 );
		gl.glVertex3dv( verts[0][3], 0 );
		gl.glVertex3dv( verts[NX][0], 0 );
		gl.glVertex3dv( verts[NX][1], 0 );
		gl.glVertex3dv( verts[NX][2], 0 );
		gl.glVertex3dv( verts[NX][3], 0 );
		gl.glVertex3dv( verts[2 * NX][0], 0 );
		gl.glVertex3dv( verts[2 * NX][1], 0 );
		gl.glVertex3dv( verts[2 * NX][2], 0 );
		gl.glVertex3dv( verts[2 * NX][3], 0 );
		gl.glEnd();
		gl.glEndList();

		// dls + 2 is the mirrored outline used for selection and several module views.
		gl.glNewList( dls + 2, GL2.GL_COMPILE );
		gl.glCallList( dls + 3 );
		gl.glScaled( -1.0, 1.0, 1.0 );
		gl.glCallList( dls + 3 );
		gl.glEndList();

		// dls + 4: red emissive planform loop through points 0 and NX of root, kink and tip plus a
		// kink line, drawn for both halves within one list.
		gl.glNewList( dls + 4, GL2.GL_COMPILE );
		gl.glLineWidth( 3.0f );
		gl.glMaterialfv( GL.GL_FRONT, GL2.GL_AMBIENT_AND_DIFFUSE, RED, 0 );
		gl.glMaterialfv( GL.GL_FRONT, GL2.GL_SPECULAR, RED, 0 );
		gl.glMaterialfv( GL.GL_FRONT_AND_BACK, GL2.GL_EMISSION, RED, 0 );
		gl.glBegin( GL.GL_LINE_LOOP );
		gl.glVertex3dv( verts[0][0], 0 );
		gl.glVertex3dv( verts[0][1], 0 );
		gl.glVertex3dv( verts[0][3], 0 );
		gl.glVertex3dv( verts[NX][3], 0 );
		gl.glVertex3dv( verts[NX][1], 0 );
		gl.glVertex3dv( verts[NX][0], 0 );
		gl.glEnd();
		// A two-point line loop is a single segment, here the kink chord.
		gl.glBegin( GL.GL_LINE_LOOP );
		gl.glVertex3dv( verts[0][1], 0 );
		gl.glVertex3dv( verts[NX][1], 0 );
		gl.glEnd();
		gl.glScaled( -1.0, 1.0, 1.0 );
		gl.glBegin( GL.GL_LINE_LOOP );
		gl.glVertex3dv( verts[0][0], 0 );
		gl.glVertex3dv( verts[0][1], 0 );
		gl.glVertex3dv( verts[0][3], 0 );
		gl.glVertex3dv( verts[NX][3], 0 );
		gl.glVertex3dv( verts[NX][1], 0 );
		gl.glVertex3dv( verts[NX][0], 0 );
		gl.glEnd();
		gl.glBegin( GL.GL_LINE_LOOP );
		gl.glVertex3dv( verts[0][1], 0 );
		gl.glVertex3dv( verts[NX][1], 0 );
		gl.glEnd();
		gl.glEndList();

		// beam model
		double[] va = new double[3];
		// Beam markers are sized at 2% of span, e.g. 0.2 for span 10.
		double modelKnuckleHeight = 0.02 * (Double) values[HT_SPAN];

		// Counts come from the shared variable store as Integer values; counts below 1 are raised
		// to 1 so 1.0 / count stays finite.
		int spanPanelsInboard = (Integer) Module.loadVar( "user_input.geometry.beam_model.nhtail_inboard" );
		int spanPanelsOutboard = (Integer) Module.loadVar( "user_input.geometry.beam_model.nhtail_outboard" );

		if( spanPanelsInboard < 1 ) spanPanelsInboard = 1;
		if( spanPanelsOutboard < 1 ) spanPanelsOutboard = 1;

		double[] pa = new double[9]; // beam points at root, kink and tip
		double vm;

		// Beam point per section: average of point NX and the mean of the chain ends, e.g. NX at
		// (0, 0, 0) and both ends at (0, 0, 4) give (0, 0, 2); the kink uses section 2.
		pa[0] = 0.5 * ( ( verts[NX][0][0] ) + 0.5 * ( verts[NX * 2][0][0] + verts[0][0][0] ) );
		pa[1] = 0.5 * ( ( verts[NX][0][1] ) + 0.5 * ( verts[NX * 2][0][1] + verts[0][0][1] ) );
		pa[2] = 0.5 * ( ( verts[NX][0][2] ) + 0.5 * ( verts[NX * 2][0][2] + verts[0][0][2] ) );

		pa[3] = 0.5 * ( ( verts[NX][2][0] ) + 0.5 * ( verts[NX * 2][2][0] + verts[0][2][0] ) );
		pa[4] = 0.5 * ( ( verts[NX][2][1] ) + 0.5 * ( verts[NX * 2][2][1] + verts[0][2][1] ) );
		pa[5] = 0.5 * ( ( verts[NX][2][2] ) + 0.5 * ( verts[NX * 2][2][2] + verts[0][2][2] ) );

		pa[6] = 0.5 * ( ( verts[NX][3][0] ) + 0.5 * ( verts[NX * 2][3][0] + verts[0][3][0] ) );
		pa[7] = 0.5 * ( ( verts[NX][3][1] ) + 0.5 * ( verts[NX * 2][3][1] + verts[0][3][1] ) );
		pa[8] = 0.5 * ( ( verts[NX][3][2] ) + 0.5 * ( verts[NX * 2][3][2] + verts[0][3][2] ) );

		gl.glNewList( dls + 5, GL2.GL_COMPILE );
		gl.glLineWidth( 2.0f );
		gl.glMaterialfv( GL.GL_FRONT, GL2.GL_AMBIENT_AND_DIFFUSE, BLUE, 0 );
		gl.glMaterialfv( GL.GL_FRONT, GL2.GL_SPECULAR, BLUE, 0 );
		gl.glMaterialfv( GL.GL_FRONT_AND_BACK, GL2.GL_EMISSION, BLUE, 0 );
		
		gl.glBegin( GL.GL_LINE_STRIP );
		gl.glVertex3dv( pa, 0 );
		gl.glVertex3dv( pa, 3 );
		gl.glVertex3dv( pa, 6 );
		gl.glEnd();

		va[0] = pa[3] - pa[0];
		va[1] = pa[4] - pa[1];
		va[2] = pa[5] - pa[2];

		// Markers sit at fractions 0, 1/n, ..., (n - 1)/n of each segment, so the kink marker
		// comes from the outboard loop and the tip gets none.
		vm = 1.0 / spanPanelsInboard;
		for( int ii = 0; ii < spanPanelsInboard; ii++ )
		{
			double vf = ii * vm;
			gl.glPushMatrix();
			gl.glTranslated( pa[0] + va[0] * vf, pa[1] + va[1] * vf, pa[2] + va[2] * vf );
			gl.glScaled( modelKnuckleHeight, modelKnuckleHeight, modelKnuckleHeight );
			// Calls display list id 2 itself, not an offset from dls, scaled to the marker size.
			gl.glCallList( 2 );
			gl.glPopMatrix();
		}

		va[0] = pa[6] - pa[3];
		va[1] = pa[7] - pa[4];
		va[2] = pa[8] - pa[5];

		vm = 1.0 / spanPanelsOutboard;
		for( int ii = 0; ii < spanPanelsOutboard; ii++ )
		{
			double vf = ii * vm;
			gl.glPushMatrix();
			gl.glTranslated( pa[3] + va[0] * vf, pa[4] + va[1] * vf, pa[5] + va[2] * vf );
			gl.glScaled( modelKnuckleHeight, modelKnuckleHeight, modelKnuckleHeight );
			gl.glCallList( 2 );
			gl.glPopMatrix();
		}

		gl.glEndList();

		// aero panels
		int inboardChordwisePanels = (Integer) Module.loadVar("user_input.geometry.aero_panel.nx.hori_inboard");
		int outboardChordwisePanels = (Integer) Module.loadVar("user_input.geometry.aero_panel.nx.hori_outboard");

		int inboardSpanwisePanels = (Integer) Module.loadVar("user_input.geometry.aero_panel.ny.hori_inboard");
		int outboardSpanwisePanels = (Integer) Module.loadVar("user_input.geometry.aero_panel.ny.hori_outboard");

		// Raised to 1 so the step divisions below stay finite; a count of 1 draws no interior
		// lines.
		if( inboardChordwisePanels < 1 ) inboardChordwisePanels = 1;
		if( outboardChordwisePanels < 1 ) outboardChordwisePanels = 1;

		if( inboardSpanwisePanels < 1 ) inboardSpanwisePanels = 1;
		if( outboardSpanwisePanels < 1 ) outboardSpanwisePanels = 1;

		// dls + 6 is the green panel grid with interior lines only, since the loops run from 1 to
		// count - 1.
		gl.glNewList( dls + 6, GL2.GL_COMPILE );
		gl.glLineWidth( 2.0f );
		gl.glMaterialfv( GL.GL_FRONT, GL2.GL_AMBIENT_AND_DIFFUSE, GREEN, 0 );
		gl.glMaterialfv( GL.GL_FRONT, GL2.GL_SPECULAR, GREEN, 0 );
		gl.glMaterialfv( GL.GL_FRONT_AND_BACK, GL2.GL_EMISSION, GREEN, 0 );
		gl.glBegin( GL2.GL_LINES );

		double jFact;
		double step;

		// inboard segment, chordwise lines between root and kink
		step = 1.0 / inboardSpanwisePanels;
		// Lines across the chord at span fraction jFact between sections 0 and 1, joining the
		// interpolated points 0 and NX.
		for( int ii = 1; ii < inboardSpanwisePanels; ii++ )
		{
			jFact = ii * step;
			gl.glVertex3dv( interpvec( verts, 0, 0, 0, 1, jFact ), 0 );
			gl.glVertex3dv( interpvec( verts, mpt, mpt, 0, 1, jFact ), 0 );
		}
		// inboard segment, spanwise lines ahead of the elevator
		step = 1.0 / inboardChordwisePanels;
		// With an elevator, spanwise lines cover only the chord ahead of it, measured from point
		// NX, e.g. 4 panels and chord 0.25 give 0.1875, 0.375 and 0.5625.
		if( (Boolean) values[HT_ELEVATOR] )
			step *= 1.0 - (Double) values[HT_ELEVATOR_CHORD];
		for( int ii = 1; ii < inboardChordwisePanels; ii++ )
		{
			jFact = ii * step;
			gl.glVertex3dv( interpvec( verts, mpt, 0, 0, 0, jFact ), 0 );
			gl.glVertex3dv( interpvec( verts, mpt, 0, 1, 1, jFact ), 0 );
		}
		// outboard segment, chordwise lines between kink and tip
		step = 1.0 / outboardSpanwisePanels;
		// Outboard counterpart, between sections 2 and 3.
		for( int ii = 1; ii < outboardSpanwisePanels; ii++ )
		{
			jFact = ii * step;
			gl.glVertex3dv( interpvec( verts, 0, 0, 2, 3, jFact ), 0 );
			gl.glVertex3dv( interpvec( verts, mpt, mpt, 2, 3, jFact ), 0 );
		}
		// outboard segment, spanwise lines ahead of the elevator
		step = 1.0 / outboardChordwisePanels;
		if( (Boolean) values[HT_ELEVATOR] )
			step *= 1.0 - (Double) values[HT_ELEVATOR_CHORD];
		for( int ii = 1; ii < outboardChordwisePanels; ii++ )
		{
			jFact = ii * step;
			gl.glVertex3dv( interpvec( verts, mpt, 0, 2, 2, jFact ), 0 );
			gl.glVertex3dv( interpvec( verts, mpt, 0, 3, 3, jFact ), 0 );
		}
		gl.glEnd();

		// Elevator panel counts, also raised to at least 1.
		int inboardSupportElevV = (Integer) Module.loadVar("user_input.geometry.aero_panel.nx.sup_control.hori_inboard");
		if( inboardSupportElevV < 1 ) inboardSupportElevV = 1;
		int outboardSupportElevV = (Integer) Module.loadVar("user_input.geometry.aero_panel.nx.sup_control.hori_outboard");
		if( outboardSupportElevV < 1 ) outboardSupportElevV = 1;

		gl.glMaterialfv( GL.GL_FRONT, GL2.GL_AMBIENT_AND_DIFFUSE, BLUE, 0 );
		gl.glMaterialfv( GL.GL_FRONT, GL2.GL_SPECULAR, BLUE, 0 );
		gl.glMaterialfv( GL.GL_FRONT_AND_BACK, GL2.GL_EMISSION, BLUE, 0 );
		gl.glBegin( GL2.GL_LINES );

		// elevator panel lines
		if( (Boolean) values[HT_ELEVATOR] )
		{
			// Lines inside the elevator, measured from point 0 toward NX; the loop runs to n
			// inclusive so the last line lies at the hinge, e.g. chord 0.25 and n 2 give 0.125 and
			// 0.25.
			step = (Double) values[HT_ELEVATOR_CHORD] / inboardSupportElevV;
			for( int ii = 1; ii < inboardSupportElevV + 1; ii++ )
			{
				jFact = ii * step;
				gl.glVertex3dv( interpvec( verts, 0, mpt, 0, 0, jFact ), 0 );
				gl.glVertex3dv( interpvec( verts, 0, mpt, 1, 1, jFact ), 0 );
			}
			step = (Double) values[HT_ELEVATOR_CHORD] / outboardSupportElevV;
			for( int ii = 1; ii < outboardSupportElevV + 1; ii++ )
			{
				jFact = ii * step;
				gl.glVertex3dv( interpvec( verts, 0, mpt, 2, 2, jFact ), 0 );
				gl.glVertex3dv( interpvec( verts, 0, mpt, 3, 3, jFact ), 0 );
			}
		}
		gl.glEnd();
		gl.glEndList();

		// spar locations

		double[] cPt;

		// dls + 7 draws fore and aft spars as root-kink and kink-tip lines at chord fractions from
		// the shared store, measured from point NX toward point 0; those values must be Double.
		gl.glNewList( dls + 7, GL2.GL_COMPILE );
		gl.glLineWidth( 2.0f );
		gl.glMaterialfv( GL.GL_FRONT, GL2.GL_AMBIENT_AND_DIFFUSE, GREEN, 0 );
		gl.glMaterialfv( GL.GL_FRONT, GL2.GL_SPECULAR, GREEN, 0 );
		gl.glMaterialfv( GL.GL_FRONT_AND_BACK, GL2.GL_EMISSION, GREEN, 0 );
		gl.glBegin( GL2.GL_LINES );

		// fore spar
		jFact = (Double) Module.loadVar( "user_input.geometry.spar_location.Horizontal_tail.Fore_HT_spar_loc_root" );
		gl.glVertex3dv( interpvec( verts, mpt, 0, 0, 0, jFact ), 0 );
		jFact = (Double) Module.loadVar( "user_input.geometry.spar_location.Horizontal_tail.Fore_HT_spar_loc_kink" );
		cPt = interpvec( verts, mpt, 0, 2, 2, jFact );
		gl.glVertex3dv( cPt, 0 );
		// The kink point is sent twice because GL_LINES takes vertices in pairs, giving two
		// separate segments.
		gl.glVertex3dv( cPt, 0 );
		jFact = (Double) Module.loadVar( "user_input.geometry.spar_location.Horizontal_tail.Fore_HT_spar_loc_tip" );
		gl.glVertex3dv( interpvec( verts, mpt, 0, 3, 3, jFact ), 0 );

		// aft spar
		jFact = (Double) Module.loadVar( "user_input.geometry.spar_location.Horizontal_tail.Aft_HT_spar_loc_root" );
		gl.glVertex3dv( interpvec( verts, mpt, 0, 0, 0, jFact ), 0 );
		jFact = (Double) Module.loadVar( "user_input.geometry.spar_location.Horizontal_tail.Aft_HT_spar_loc_kink" );
		cPt = interpvec( verts, mpt, 0, 2, 2, jFact );
		gl.glVertex3dv( cPt, 0 );
		gl.glVertex3dv( cPt, 0 );
		jFact = (Double) Module.loadVar( "user_input.geometry.spar_location.Horizontal_tail.Aft_HT_spar_loc_tip" );
		gl.glVertex3dv( interpvec( verts, mpt, 0, 3, 3, jFact ), 0 );

		gl.glEnd();
		gl.glEndList();
	}

	@Override
	protected int getQuadCnt()
	{
		// Matches exportSDSA: NX tip iterations plus 2 * NX per segment, each printing two quads,
		// so 2 * (25 + 50 + 50) = 250.
		return NX * 2 * 5;
	}

	@Override
	protected int exportSDSA( PrintWriter pW, int count )
	{
		// tip
		for( int ii = 0; ii < 2 * NX / 2; ii++ )
		{
			// Each quad is written twice, once per flag value, numbered from count + 1; the method
			// returns the last number used and reads verts from the last createDLs.
			count++;
			// The tip loop runs NX times and pairs points ii, ii + 1 with the opposite points 2 *
			// NX - ii - 1, 2 * NX - ii.
			printQuad( pW, count, verts[2 * NX - ii - 1][3], verts[2 * NX - ii][3], verts[ii][3], verts[ii + 1][3],
					false );
			count++;
			printQuad( pW, count, verts[2 * NX - ii - 1][3], verts[2 * NX - ii][3], verts[ii][3], verts[ii + 1][3],
					true );
		}

		// inboard segment
		for( int ii = 0; ii < 2 * NX; ii++ )
		{
			count++;
			// Inboard skin quad between root and kink at adjacent points; the outboard loop below
			// uses sections 2 and 3.
			printQuad( pW, count, verts[ii][0], verts[ii + 1][0], verts[ii + 1][1], verts[ii][1], false );
			count++;
			printQuad( pW, count, verts[ii][0], verts[ii + 1][0], verts[ii + 1][1], verts[ii][1], true );
		}

		// outboard segment
		for( int ii = 0; ii < 2 * NX; ii++ )
		{
			count++;
			printQuad( pW, count, verts[ii][2], verts[ii + 1][2], verts[ii + 1][3], verts[ii][3], false );
			count++;
			printQuad( pW, count, verts[ii][2], verts[ii + 1][2], verts[ii + 1][3], verts[ii][3], true );
		}

		return count;
	}

	public static void initialize( String path )
	{
		// Registers each indexed variable under path with its type; only the first TYPES_HT.length
		// rows of GEO_HT are used.
		for( int ii = 0; ii < TYPES_HT.length; ii++ )
		{
			Module.prepLoadVar( path + '.' + GEO_HT[ii][0], TYPES_HT[ii] );
		}
	}
}
