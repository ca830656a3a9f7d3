/*
 * Models one lifting surface as a table of typed, named parameters, keeps each edit inside its
 * allowed range, and turns the stored values into OpenGL display lists and an exported list of
 * quads. setValue sends each edit by index to a setter, which writes the shared values array; the
 * stored result is then saved through Module. Airfoil choices go through the AfDlg supplied by
 * acb, which gives each of the four stations a mesh fetched with getAfMesh(51) and a thickness.
 * createDLs reads values, those meshes and several Module keys to fill verts, verts2, sff and sfa,
 * and compiles lists dls to dls+12, which drawDL calls according to the current mode. exportSDSA
 * writes quads from whatever createDLs last left in those arrays, and getQuadCnt predicts how many
 * quads it will write.
 */
import java.io.PrintWriter;

import javax.media.opengl.GL;
import javax.media.opengl.GL2;

/**
 * Each parameter is addressed by one index constant below. The same index selects its boxed type
 * in TYPES_WING, its row in GEO_WING and its slot in values, so a new parameter needs a matching
 * entry at the same position in all three.
 */
public class AcWing extends AcComponent {

	
	/**
	 * Indices 0 to 54 are the stored parameters. GEO_WING has three more rows (x, y and z) with no
	 * constant and no TYPES_WING entry, so setValue sends any index above 54 to its default
	 * branch.
	 */
	private static final int WING_AREA=			0;
	public static final int   WING_SPAN=			1;
	/**
	 * Never set directly. setArea and setSpan recompute it as span squared over area, and setValue
	 * has no case for it.
	 */
	private static final int WING_AR=			2;
	/**
	 * Fractions of the semispan. setSkink1 keeps kink 1 in [MIN_VAL, 1], and setSkink2 keeps kink
	 * 2 between the stored kink 1 and 1.
	 */
	private static final int WING_SPANWISE_KINK1=		3;
	private static final int WING_SPANWISE_KINK2=		4;
	/**
	 * Chord ratios to the root chord cr. createDLs multiplies cr by them to get the kink 1, kink 2
	 * and tip chords c1, c2 and c3.
	 */
	private static final int WING_TAPER_KINK1=			5;
	private static final int WING_TAPER_KINK2=			6;
	private static final int WING_TAPER_TIP=			7;
	/**
	 * Degrees, clamped to [-90, 90] by setInc. createDLs applies each one as a rotation about x at
	 * its own station.
	 */
	private static final int WING_ROOT_INCIDENCE=		8;
	private static final int WING_KINK1_INCIDENCE=		9;
	private static final int WING_KINK2_INCIDENCE=		10;
	private static final int WING_TIP_INCIDENCE=		11;
	/**
	 * Degrees, clamped to [-90, 90]. createDLs offsets each station in z by its panel's span
	 * length times the tangent of that panel's sweep, summed from root to tip.
	 */
	private static final int WING_LE_SWEEP_INBOARD=		12;
	private static final int WING_LE_SWEEP_MIDBOARD=	13;
	private static final int WING_LE_SWEEP_OUTBOARD=	14;
	/**
	 * Degrees. A panel's own value sets its y rise through the tangent, while the sections at kink
	 * 1 and kink 2 are rolled by the mean of the two panels that meet there.
	 */
	private static final int WING_DIHEDRAL_INBOARD=		15;
	private static final int WING_DIHEDRAL_MIDBOARD=	16;
	private static final int WING_DIHEDRAL_OUTBOARD=	17;
	/**
	 * Airfoil names. Setting one also reloads the matching mesh and writes the thickness slot four
	 * indices later, so WING_AF_ROOT (18) fills WING_THK_ROOT (22).
	 */
	public static final int WING_AF_ROOT=				18;
	private static final int WING_AF_KINK1=				19;
	private static final int WING_AF_KINK2=				20;
	private static final int WING_AF_TIP=				21;
	/**
	 * Derived values. They are filled from AfDlg.getThk in setAf and setAirfoil and copied into
	 * thk, and setValue never accepts them.
	 */
	private static final int WING_THK_ROOT=				22;
	private static final int WING_THK_KINK1=			23;
	private static final int WING_THK_KINK2=			24;
	private static final int WING_THK_TIP=				25;
	/**
	 * Stored as given by setBool. saveMTLB also writes it under the key Reference_wing.convention.
	 */
	private static final int WING_REF_CONV=				26;
	/**
	 * Holds one of 0, 1, 2 or -2, because setCf turns any other integer into 0. createDLs,
	 * getQuadCnt and exportSDSA all branch on it.
	 */
	private static final int WING_CONFIG=				27;
	/**
	 * Winglet inputs. createDLs builds columns 6 and 7 of verts and verts2 from them, and draws or
	 * exports those columns only while WING_WLET_PRESENT is true.
	 */
	private static final int WING_WLET_PRESENT=			28;
	private static final int WING_WLET_SPAN=			29;
	private static final int WING_WLET_TAPER=			30;
	private static final int WING_WLET_LE_SWEEP=		31;
	private static final int WING_WLET_CANT_ANGLE=		32;
	private static final int WING_WLET_ROOT_INC=		33;
	private static final int WING_WLET_TIP_INC=			34;
	/**
	 * Flap chord fractions at root, kink 1 and kink 2, each clamped to [0, 1] by setBtw01.
	 */
	private static final int WING_FLAP_PRESENT=			35;
	private static final int WING_FLAP_ROOT_CHORD=		36;
	private static final int WING_FLAP_KINK1_CHORD=		37;
	private static final int WING_FLAP_KINK2_CHORD=		38;
	/**
	 * WING_AILERON_POSITION is stored unclamped. createDLs treats exactly 0.0 and exactly 1.0 as
	 * special cases and any other value as the centred layout.
	 */
	private static final int WING_AILERON_PRESENT=		39;
	private static final int WING_AILERON_CHORD=		40;
	private static final int WING_AILERON_SPAN=			41;
	private static final int WING_AILERON_POSITION=		42;
	private static final int WING_AILERON_LIM_DEF_UP=	43;
	private static final int WING_AILERON_LIM_DEF_DN=	44;
	/**
	 * Slat chord and its start and end positions, each clamped to [0, 1]. createDLs uses them only
	 * when WING_SLAT_PRESENT is true.
	 */
	private static final int WING_SLAT_PRESENT=			45;
	private static final int WING_SLAT_CHORD=			46;
	private static final int WING_SLAT_ROOT_POS=		47;
	private static final int WING_SLAT_TIP_POS=			48;
	/**
	 * setFair raises FCF, ACF and FLUSH to at least 1. createDLs reads them as percentages of cr
	 * for the fairing lengths and height.
	 */
	private static final int WING_FAIR_PRESENT=			49;
	private static final int WING_FAIR_FCF=				50;
	private static final int WING_FAIR_ACF=				51;
	private static final int WING_FAIR_FLUSH=			52;
	/**
	 * Fractions that setVl, setAl and adjustData turn into z and x using the height and length
	 * last passed to adjustData.
	 */
	public static final int WING_VERT_LOC=				53;
	public static final int WING_LONG_LOC=		54;
	/**
	 * Boxed type of each stored parameter, in index order. initialize registers each one with
	 * Module.prepLoadVar, and every (Double), (Integer) or (Boolean) cast on values elsewhere
	 * depends on these types.
	 */
	private static final Class [] TYPES_WING={
		Double.class,		//	AREA=0,	
		Double.class,		//	Span,
		Double.class,		//	AR,
		Double.class,		//	spanwise_kink1
		Double.class,		//	spanwise_kink2
		Double.class,		//	taper_kink1
		Double.class,		//	taper_kink2
		Double.class,		//	taper_tip
		Double.class,		//	root_incidence
		Double.class,		//	kink1_incidence
		Double.class,		//	kink2_incidence
		Double.class,		//	tip_incidence
		Double.class,		//	LE_sweep_inboard
		Double.class,		//	LE_sweep_midboard
		Double.class,		//	LE_sweep_outboard
		Double.class,		//	dihedral_inboard
		Double.class,		//	dihedral_midboard
		Double.class,		//	dihedral_outboard
		String.class,		//	airfoilRoot
		String.class,		//	airfoilKink1
		String.class,		//	airfoilKink2
		String.class,		//	airfoilTip
		Double.class,		//	thickness_root
		Double.class,		//	thickness_kink1
		Double.class,		//	thickness_kink2
		Double.class,		//	thickness_tip
		Boolean.class,		//	reference_convention
		Integer.class,		//	configuration
		Boolean.class,		//	winglet.present
		Double.class,		//	winglet.Span
		Double.class,		//	winglet.taper_ratio
		Double.class,		//	winglet.LE_sweep
		Double.class,		//	winglet.Cant_angle
		Double.class,		//	winglet.root_incidence
		Double.class,		//	winglet.tip_incidence
		Boolean.class,		//	flap.present
		Double.class,		//	flap.root_chord
		Double.class,		//	flap.kink1_chord
		Double.class,		//	flap.kink2_chord,
		Boolean.class,		//	aileron.present
		Double.class,		//	aileron.chord
		Double.class,		//	aileron.Span
		Double.class,		//	aileron.position
		Double.class,		//	aileron.limit_deflection_up
		Double.class,		//	aileron.limit_deflection_down
		Boolean.class,		//	slat.present
		Double.class,		//	slat.chord
		Double.class,		//	slat.root_position
		Double.class,		//	slat.tip_position
		Boolean.class,		//	fairing.present
		Double.class,		//	fairing.Forward_chord_fraction
		Double.class,		//	fairing.Aft_chord_fraction
		Double.class,		//	fairing.flushness
		Double.class,		//	placement
		Double.class		//	apex_locale
	};
	/**
	 * Each row holds a name, unit text, a flag and an optional callback name. The rows flagged f
	 * are exactly those setValue has no case for (AR, the four thicknesses, x, y and z). Only the
	 * four airfoil rows carry setAirfoil, the method invokeCallback calls. Column 0 joined to the
	 * aircraft tag forms the Module key in initialize.
	 */
	public static final String[][] GEO_WING={
		{"area","m^2","t",null}, 
		{"Span","m","t",null},
		{"AR","","f",null},
		{"spanwise_kink1","[0-1]","t",null},
		{"spanwise_kink2","[0-1]","t",null},
		{"taper_kink1","[0-1]","t",null},
		{"taper_kink2","[0-1]","t",null},
		{"taper_tip","[0-1]","t",null},
		{"root_incidence","deg.","t",null},
		{"kink1_incidence","deg.","t",null},
		{"kink2_incidence","deg.","t",null},
		{"tip_incidence","deg.","t",null},
		{"LE_sweep_inboard","deg.","t",null},
		{"LE_sweep_midboard","deg.","t",null},
		{"LE_sweep_outboard","deg.","t",null},
		{"dihedral_inboard","deg.","t",null},
		{"dihedral_midboard","deg.","t",null},
		{"dihedral_outboard","deg.","t",null},
		{"airfoilRoot","name","t","setAirfoil"},
		{"airfoilKink1","name","t","setAirfoil"},
		{"airfoilKink2","name","t","setAirfoil"},
		{"airfoilTip","name","t","setAirfoil"},
		{"thickness_root","","f",null},
		{"thickness_kink1","","f",null},
		{"thickness_kink2","","f",null},
		{"thickness_tip","","f",null},
		{"reference_convention","","t",null},
		{"configuration","0,1,2,-2","t",null},
		{"winglet.present","","t",null},
		{"winglet.Span","m","t",null},
		{"winglet.taper_ratio","[0-1]","t",null},
		{"winglet.LE_sweep","deg.","t",null},
		{"winglet.Cant_angle","deg.","t",null},
		{"winglet.root_incidence","deg.","t",null},
		{"winglet.tip_incidence","deg.","t",null},
		{"flap.present","","t",null},
		{"flap.root_chord","[0-1]","t",null},
		{"flap.kink1_chord","[0-1]","t",null},
		{"flap.kink2_chord","[0-1]","t",null},
		{"aileron.present","","t",null},
		{"aileron.chord","[0-1]","t",null},
		{"aileron.Span","[0-1]","t",null},
		{"aileron.position","0,1,2","t",null},
		{"aileron.limit_deflection_up","deg.","t",null},
		{"aileron.limit_deflection_down","deg.","t",null},
		{"slat.present","","t",null},
		{"slat.chord","[0-1]","t",null},
		{"slat.root_position","[0-1]","t",null},
		{"slat.tip_position","[0-1]","t",null},
		{"fairing.present","","t",null},
		{"fairing.Forward_chord_fraction","%","t",null},
		{"fairing.Aft_chord_fraction","%","t",null},
		{"fairing.flushness","%","t",null},
		{"placement","fusva","t",null},
		{"apex_locale","fusln","t",null},
		{"x","m","f",null},
		{"y","m","f",null},
		{"z","m","f",null}
		};
	
	/**
	 * Hands both tables to the AcComponent constructor and sets ndl to GEO_NDL, 13, the same
	 * number as the lists dls to dls+12 that createDLs compiles.
	 */
	public AcWing(AcBuilder acb, String path) {
		super(acb, path, GEO_WING, TYPES_WING);
		this.ndl = GEO_NDL;
	}
	/**
	 * Four-float colours passed to glMaterialfv. CHL is used for the wing skin, FFTC for the
	 * fairing tank polygon, and FTC for the wing tank triangles.
	 */
	private static final float[] CHL={1f,0.502f,0.502f,0.6f};
	private static final float[] FFTC={0.504f, 0.449f,	0.449f, 0.6f};
	private static final float[] FTC={0.504f, 0.449f,	0.223f, 0.6f};
	/**
	 * The value must be of the boxed type TYPES_WING gives for ith, or the cast in the chosen
	 * setter throws. updateView has already run by then and nothing is saved. Example:
	 * setValue(1.5, WING_SPANWISE_KINK1) stores and saves 1.0.
	 */
	@Override
	public void setValue(Object value, int ith) {
		// Runs before the new value is applied. Every setter below only stores into values, and
		// the saveVar at the end then saves the stored, clamped value rather than the raw input.
		updateView();
		// Several fields share one setter and pass their index through, so a single clamping rule
		// serves a whole family of fields.
		switch (ith){
		// Besides the area, setArea also rewrites WING_AR. Only the area is saved after the
		// switch, not the new ratio.
		case WING_AREA:
			setArea(value);
			break;
		case WING_SPAN:
			setSpan(value);
			break;
		case WING_SPANWISE_KINK1:
			setSkink1(value);
			break;
		case WING_SPANWISE_KINK2:
			setSkink2(value);
			break;
		case WING_TAPER_KINK1:
			setTaper(value, WING_TAPER_KINK1);
			break;
		case WING_TAPER_KINK2:
			setTaper(value, WING_TAPER_KINK2);
			break;
		case WING_TAPER_TIP:
			setTaper(value, WING_TAPER_TIP);
			break;
		case WING_ROOT_INCIDENCE:
			setInc(value, WING_ROOT_INCIDENCE);
			break;
		case WING_KINK1_INCIDENCE:
			setInc(value, WING_KINK1_INCIDENCE);
			break;
		case WING_KINK2_INCIDENCE:
			setInc(value, WING_KINK2_INCIDENCE);
			break;
		case WING_TIP_INCIDENCE:
			setInc(value, WING_TIP_INCIDENCE);
			break;
		case WING_LE_SWEEP_INBOARD:
			setSweep(value, WING_LE_SWEEP_INBOARD);
			break;
		case WING_LE_SWEEP_MIDBOARD:
			setSweep(value, WING_LE_SWEEP_MIDBOARD);
			break;
		case WING_LE_SWEEP_OUTBOARD:
			setSweep(value, WING_LE_SWEEP_OUTBOARD);
			break;
		case WING_DIHEDRAL_INBOARD:
			setDih(value, WING_DIHEDRAL_INBOARD);
			break;
		case WING_DIHEDRAL_MIDBOARD:
			setDih(value, WING_DIHEDRAL_MIDBOARD);
			break;
		case WING_DIHEDRAL_OUTBOARD:
			setDih(value, WING_DIHEDRAL_OUTBOARD);
			break;
		// For airfoils, setAf saves the thickness slot and values[ith] itself, so with the save
		// after the switch an airfoil edit makes three saveVar calls.
		case WING_AF_ROOT:
			setAf(value, WING_AF_ROOT);
			break;
		case WING_AF_KINK1:
			setAf(value, WING_AF_KINK1);
			break;
		case WING_AF_KINK2:
			setAf(value, WING_AF_KINK2);
			break;
		case WING_AF_TIP:
			setAf(value, WING_AF_TIP);
			break;
		// setBool stores the object unchecked. The later (Boolean) unboxing in createDLs,
		// getQuadCnt and exportSDSA needs the flags to hold non-null Booleans.
		case WING_REF_CONV:
			setBool(value, ith);
			break;
		case WING_CONFIG:
			setCf(value);
			break;
		case WING_WLET_PRESENT:
			setBool(value, ith);
			break;
		case WING_WLET_SPAN:
			setWlSpan(value);
			break;
		case WING_WLET_TAPER:
			setWlTaper(value);
			break;
		case WING_WLET_LE_SWEEP:
			setWlSweep(value);
			break;
		case WING_WLET_CANT_ANGLE:
			setWlCant(value);
			break;
		case WING_WLET_ROOT_INC:
			setWlRootInc(value);
			break;
		case WING_WLET_TIP_INC:
			setWlTipInc(value);
			break;
		case WING_FLAP_PRESENT:
			setBool(value, ith);
			break;
		case WING_FLAP_ROOT_CHORD:
			setBtw01(value, ith);
			break;
		case WING_FLAP_KINK1_CHORD:
			setBtw01(value, ith);
			break;
		case WING_FLAP_KINK2_CHORD:
			setBtw01(value, ith);
			break;
		case WING_AILERON_PRESENT:
			setBool(value, ith);
			break;
		case WING_AILERON_CHORD:
			setBtw01(value, ith);
			break;
		case WING_AILERON_SPAN:
			setBtw01(value, ith);
			break;
		// The position is stored unclamped and compared exactly with 0.0 and 1.0 when the aileron
		// line is drawn.
		case WING_AILERON_POSITION:
			setAilPos(value);
			break;
		case WING_AILERON_LIM_DEF_UP:
			setAilLimDefUp(value);
			break;
		case WING_AILERON_LIM_DEF_DN:
			setAilLimDefDn(value);
			break;
		case WING_SLAT_PRESENT:
			setBool(value, ith);
			break;
		case WING_SLAT_CHORD:
			setBtw01(value, ith);
			break;
		case WING_SLAT_ROOT_POS:
			setBtw01(value, ith);
			break;
		case WING_SLAT_TIP_POS:
			setBtw01(value, ith);
			break;
		case WING_FAIR_PRESENT:
			setBool(value, ith);
			break;
		case WING_FAIR_FCF:
			setFair(value, ith);
			break;
		case WING_FAIR_ACF:
			setFair(value, ith);
			break;
		case WING_FAIR_FLUSH:
			setFair(value, ith);
			break;
		// Besides storing the fraction, setVl and setAl set z or x from the height or length last
		// given to adjustData, and they clear updateView.
		case WING_VERT_LOC:
			setVl(value);
			break;
		case WING_LONG_LOC:
			setAl(value);
			break;
		default:
			// derived or read-only fields are neither set nor saved
			return;
		}
		// Example: setValue(-3.0, WING_SPAN) stores and saves MIN_VAL, 0.0001. It also rewrites
		// WING_AR, which this call does not save.
		Module.saveVar(getVarPath(ith), values[ith]);
	}
	/**
	 * Lower bound that keeps area, span, tapers and winglet span and taper at 0.0001 or more
	 * whenever they are set through setValue.
	 */
	private static final double MIN_VAL=0.0001D;
	/**
	 * Clamps the area up to MIN_VAL, stores it, and recomputes AR from the span already in values.
	 * Example: span 20 and area 50 give AR 8.
	 */
	private void setArea(Object value) {
		double area=(Double) value;
		if(area<MIN_VAL) area=MIN_VAL;
		values[WING_AREA]=area;
		values[WING_AR]=((Double)values[WING_SPAN])*((Double)values[WING_SPAN])/area;
	}
	/**
	 * Mirrors setArea. Example: span 30 with area 100 stores AR 9. The area is read back from
	 * values, and because the division is in double, a zero there gives an infinite or NaN ratio
	 * rather than an exception.
	 */
	private void setSpan(Object value) {
		double span=(Double) value;
		if(span<MIN_VAL) span=MIN_VAL;
		values[WING_SPAN]=span;
		values[WING_AR]=span*span/((Double)values[WING_AREA]);
	}
	/**
	 * Clamps kink 1 into [MIN_VAL, 1]. Kink 2 is left as stored, since only setSkink2 compares the
	 * two.
	 */
	private void setSkink1(Object value) {
		double sk=(Double)value;
		if(sk<MIN_VAL) sk=MIN_VAL;
		if(sk>1D) sk=1D;
		values[WING_SPANWISE_KINK1]=sk;
	}
	/**
	 * Clamps kink 2 to [kink 1, 1], using the kink 1 value already in values. Example: with kink 1
	 * at 0.4, an input of 0.3 stores 0.4 and 1.2 stores 1.0.
	 */
	private void setSkink2(Object value) {
		double sk1=(Double)values[WING_SPANWISE_KINK1];
		double sk2=(Double)value;
		if(sk2<sk1) sk2=sk1;
		if(sk2>1D) sk2=1D;
		values[WING_SPANWISE_KINK2]=sk2;
		
	}
	/**
	 * @param ith WING_TAPER_KINK1, WING_TAPER_KINK2 or WING_TAPER_TIP
	 */
	private void setTaper(Object value, int ith){
		// Sets only a lower bound, so ratios above 1 are kept and an outer chord may end up longer
		// than cr.
		double t=(Double)value;
		if (t<MIN_VAL) t=MIN_VAL;
		values[ith]=t;
	}
	/**
	 * @param ith WING_ROOT_INCIDENCE, WING_KINK1_INCIDENCE, WING_KINK2_INCIDENCE, or WING_TIP_INCIDENCE
	 */
	private void setInc(Object value, int ith){
		// Example: 120 stores 90 and -95 stores -90. Values in between are kept as given.
		double inc=(Double)value;
		if (inc<-90D) inc=-90D;
		if (inc>90D) inc=90D;
		values[ith]=inc;
	}
	/**
	 * @param ith WING_LE_SWEEP_INBOARD, WING_LE_SWEEP_MIDBOARD, or WING_LE_SWEEP_OUTBOARD
	 */
	private void setSweep(Object value, int ith){
		// Uses the same limits as setInc. At exactly 90 degrees, Math.tan of the converted angle
		// in createDLs is about 1.6e16 rather than infinite, so the z offsets become very large.
		double sw=(Double)value;
		if (sw<-90D) sw=-90D;
		if (sw>90D) sw=90D;
		values[ith]=sw;
	}
	/**
	 * @param ith WING_DIHEDRAL_INBOARD, WING_DIHEDRAL_MIDBOARD, or WING_DIHEDRAL_OUTBOARD
	 */
	private void setDih(Object value, int ith){
		// Uses the same [-90, 90] clamp. The value enters createDLs both through its tangent and,
		// averaged with a neighbouring panel, as a roll angle.
		double dh=(Double)value;
		if (dh<-90D) dh=-90D;
		if (dh>90D) dh=90D;
		values[ith]=dh;
	}
	/**
	 * 
	 * @param value the airfoil name;
	 * @param ith WING_AF_ROOT, WING_AF_KINK1, WING_AF_KINK2, or WING_AF_TIP
	 */
	private void setAf(Object value, int ith){
		// The four branches differ only in which mesh field, thk slot and thickness index they
		// fill. Any ith other than root, kink 1 or kink 2 falls into the tip branch.
		AfDlg afDlg=acb.getAfDlg();
		afDlg.setAirfoil((String)value);
		if(ith==WING_AF_ROOT){
			afMeshRoot=afDlg.getAfMesh(51);
			thk[0]=afDlg.getThk();
			values[WING_THK_ROOT]=thk[0];
			Module.saveVar(getVarPath(WING_THK_ROOT), values[WING_THK_ROOT]);
		}else if(ith==WING_AF_KINK1){
			afMeshKink1=afDlg.getAfMesh(51);
			thk[1]=afDlg.getThk();
			values[WING_THK_KINK1]=thk[1];
			Module.saveVar(getVarPath(WING_THK_KINK1), values[WING_THK_KINK1]);
		}else if(ith==WING_AF_KINK2){
			afMeshKink2=afDlg.getAfMesh(51);
			thk[2]=afDlg.getThk();
			values[WING_THK_KINK2]=thk[2];
			Module.saveVar(getVarPath(WING_THK_KINK2), values[WING_THK_KINK2]);
		}else {
			afMeshTip=afDlg.getAfMesh(51);
			thk[3]=afDlg.getThk();
			values[WING_THK_TIP]=thk[3];
			Module.saveVar(getVarPath(WING_THK_TIP), values[WING_THK_TIP]);
		}
		Module.saveVar(getVarPath(ith), values[ith]);
		// The stored name is the one AfDlg reports after loading, not the argument as given.
		values[ith]=afDlg.getAfName();
		updateView();
	} 
	/**
	 * Unboxes to int, so value must be an Integer. Any code outside {0, 1, 2, -2} becomes 0, so 3
	 * stores 0 and so does -1.
	 */
	private void setCf(Object value){
		int c=(Integer) value;
		if(c!=0 &&c!=1 && c!=2 && c!=-2) c=0;
		values[WING_CONFIG]=c;
	}
	/**
	 * Only a lower bound. The span is added along x to place the winglet's outer section in
	 * createDLs.
	 */
	private void setWlSpan(Object value){
		double sp=(Double)value;
		if(sp<MIN_VAL) sp=MIN_VAL;
		values[WING_WLET_SPAN]=sp;
	}
	/**
	 * Only a lower bound. createDLs multiplies the tip chord by this value for the winglet's outer
	 * section.
	 */
	private void setWlTaper(Object value){
		double t=(Double) value;
		if(t<MIN_VAL) t=MIN_VAL;
		values[WING_WLET_TAPER]=t;
	}
	/**
	 * Uses the same [-90, 90] clamp as the wing sweeps. The tangent of this angle times the
	 * winglet span shifts the outer section in z.
	 */
	private void setWlSweep(Object value){
		double sw=(Double)value;
		if (sw<-90D) sw=-90D;
		if(sw>90D) sw=90D;
		values[WING_WLET_LE_SWEEP]=sw;
	}
	/**
	 * The cant range is [-180, 180], twice that of the other angles. createDLs rolls both winglet
	 * sections by 90 minus this value, and also lifts the outer one by span times its tangent.
	 */
	private void setWlCant(Object value){
		double ct=(Double)value;
		if (ct<-180D) ct=-180D;
		if (ct>180D) ct=180D;
		values[WING_WLET_CANT_ANGLE]=ct;
	}
	/**
	 * The winglet root incidence is applied as an x rotation to the first winglet section, which
	 * reuses the tip mesh.
	 */
	private void setWlRootInc(Object value){
		double inc=(Double)value;
		if (inc<-90D) inc=-90D;
		if (inc>90D) inc=90D;
		values[WING_WLET_ROOT_INC]=inc;
	}
	/**
	 * The winglet tip incidence is applied as an x rotation to the outer winglet section.
	 */
	private void setWlTipInc(Object value){
		double inc=(Double)value;
		if (inc<-90D) inc=-90D;
		if (inc>90D) inc=90D;
		values[WING_WLET_TIP_INC]=inc;
	}
	/**
	 * Stored unclamped, so 0.5 and 2 both produce the centred aileron line in createDLs.
	 */
	private void setAilPos(Object value){
		double pos=(Double)value;
		values[WING_AILERON_POSITION]=pos;
	}
	/**
	 * Clamps the up limit to [-90, 90] and to at least the stored down limit. Example: with the
	 * down limit at -20, an input of -30 stores -20 and 100 stores 90.
	 */
	private void setAilLimDefUp(Object value){
		double dup=(Double)value;
		if(dup<-90D) dup=-90D;
		if(dup<(Double)values[WING_AILERON_LIM_DEF_DN]) dup=(Double)values[WING_AILERON_LIM_DEF_DN];
		if(dup>90D) dup=90D;
		values[WING_AILERON_LIM_DEF_UP]=dup;
	}
	/**
	 * Clamps the down limit to [-90, 90] and then to no more than the stored up limit, so down
	 * never ends above up. Example: with up at 25, an input of 40 stores 25.
	 */
	private void setAilLimDefDn(Object value){
		double ddn=(Double)value;
		if(ddn<-90D) ddn=-90D;
		if(ddn>90D) ddn=90D;
		if(ddn>(Double)values[WING_AILERON_LIM_DEF_UP]) ddn=(Double)values[WING_AILERON_LIM_DEF_UP];
		values[WING_AILERON_LIM_DEF_DN]=ddn;
	}
	/**
	 * No cast and no check. Whatever object arrives is stored.
	 */
	private void setBool(Object value, int ith){
		values[ith]=value;
	}
	/**
	 * Clamps to [0, 1]. Example: 1.3 stores 1.0 and -0.2 stores 0.0.
	 */
	private void setBtw01(Object value, int ith){
		double v=(Double) value;
		if(v<0) v=0;
		if(v>1) v=1;
		values[ith]=v;
	}
	/**
	 * Sets only a floor of 1, with no ceiling. In createDLs, FCF 20 makes the forward fairing
	 * (20+30) percent of cr long.
	 */
	private void setFair(Object value, int ith){
		double v=(Double) value;
		if(v<1)v=1D;
		values[ith]=v;
	}
	/**
	 * Sets z to fhei*(lv-0.5), so 0.5 puts z at 0 and 1 puts it at half the height given to
	 * adjustData. Before adjustData has run, fhei is 0 and z stays 0.
	 */
	private void setVl(Object value){
		double lv=(Double)value;
		values[WING_VERT_LOC]=lv;
		z=fhei*(lv-0.5);
		updateView=false;
	}
	/**
	 * Stores the argument object itself, then sets x to flen times it. Example: 0.25 with flen 40
	 * gives 10.
	 */
	private void setAl(Object value){
		values[WING_LONG_LOC]=value;
		double al=(Double)value;
		this.x=flen*al;
		updateView=false;
	}
	/**
	 * Length and height last passed to adjustData. Both start at 0, and fh2 in createDLs is half
	 * of fhei.
	 */
	private double flen=0D,fhei=0D;
	/**
	 * Records the size and recomputes x and z with the same formulas as setAl and setVl, so the
	 * placement follows a size change without a new edit. Example: len 40, hei 4, long fraction
	 * 0.25 and vertical 0.75 give x 10 and z 1.
	 */
	protected void adjustData(double len, double hei) {
		flen=len;
		fhei=hei;
		this.x=flen*(Double)values[WING_LONG_LOC];
		this.z=fhei*((Double)values[WING_VERT_LOC]-0.5);
	}

	/**
	 * Opens the dialog on the current name and acts only if the chosen name differs, ignoring
	 * case. On a change it updates the station's mesh, thk slot and thickness, saves the
	 * thickness, then stores and saves the new name. values[field_af] must hold a non-null String,
	 * and any index other than root, kink 1 or kink 2 is treated as the tip.
	 */
	public void setAirfoil(int field_af){
		String oldAf=(String)values[field_af];
		AfDlg afDlg=acb.getAfDlg();
		afDlg.showAfDlg(oldAf);
		String name=afDlg.getAfName();
		// Choosing the same name in a different case counts as no change, so the stored spelling
		// is kept.
		if(!oldAf.equalsIgnoreCase(name)){
			if(field_af==WING_AF_ROOT){
				afMeshRoot=afDlg.getAfMesh(51);
				thk[0]=afDlg.getThk();
				values[WING_THK_ROOT]=thk[0];
				Module.saveVar(getVarPath(WING_THK_ROOT), values[WING_THK_ROOT]);
			}else if(field_af==WING_AF_KINK1){
				afMeshKink1=afDlg.getAfMesh(51);
				thk[1]=afDlg.getThk();
				values[WING_THK_KINK1]=thk[1];
				Module.saveVar(getVarPath(WING_THK_KINK1), values[WING_THK_KINK1]);
			}else if(field_af==WING_AF_KINK2){
				afMeshKink2=afDlg.getAfMesh(51);
				thk[2]=afDlg.getThk();
				values[WING_THK_KINK2]=thk[2];
				Module.saveVar(getVarPath(WING_THK_KINK2), values[WING_THK_KINK2]);
			}else {
				afMeshTip=afDlg.getAfMesh(51);
				thk[3]=afDlg.getThk();
				values[WING_THK_TIP]=thk[3];
				Module.saveVar(getVarPath(WING_THK_TIP), values[WING_THK_TIP]);
			}
			updateView();
			values[field_af]=name;
			Module.saveVar(getVarPath(field_af), values[field_af]);
		}
	}
	/**
	 * Every index is handled as an airfoil field. Only the four airfoil rows of GEO_WING name a
	 * callback.
	 */
	@Override
	public void invokeCallback(int ith) {
		setAirfoil(ith);
	}
	/**
	 * After super.loadVars, the four stored names are pushed through setAf so that the meshes, thk
	 * and the thickness slots match them. createDLs reads afMeshRoot and the other meshes, which
	 * stay null until a setAf or setAirfoil has filled them.
	 */
	@Override
	public void loadVars() {
		super.loadVars();
		setAf((String)values[WING_AF_ROOT], WING_AF_ROOT);
		setAf((String)values[WING_AF_KINK1], WING_AF_KINK1);
		setAf((String)values[WING_AF_KINK2], WING_AF_KINK2);
		setAf((String)values[WING_AF_TIP], WING_AF_TIP);
	}
	/**
	 * Adds the reference convention flag under its own key to whatever super.saveMTLB prepares.
	 */
	@Override
	public void saveMTLB() {
		super.saveMTLB();
		Module.prepSaveVar("Reference_wing.convention", values[WING_REF_CONV]);
	}
	/**
	 * Returns x plus half of cr, then y, z, and half the span. cr is set only by createDLs, so
	 * before the first build the first entry is just x. Example: x 10, cr 5 and span 30 give
	 * {12.5, y, z, 15}.
	 */
	@Override
	public double [] getScale(){
		return new double[]{x+0.5*cr,y,z,0.5d*((Double)values[WING_SPAN])};
	}
	/**
	 * Thickness of root, kink 1, kink 2 and tip, in that order. getThk returns this array itself,
	 * so callers see later updates and can also change it.
	 */
	private double [] thk=new double[4];
	public double [] getThk(){
		return thk;
	}
	/**
	 * Only calls lists compiled by createDLs, so that method must have run first. comp matters
	 * only in the MN_FUEL case. Each case pushes and pops the matrix around its calls, which keeps
	 * matrix changes compiled into the lists out of later drawing.
	 */
	@Override
	protected void drawDL(GL2 gl, boolean selected, int comp) {
		switch(acb.getCurMod()){
		case AcBuilder.MN_GEO:
			{
				//plot the wing solid
				gl.glPushMatrix();
					// dls+1 draws the skin with whatever material is current and switches to BLACK
					// only for its control lines, so this setting colours the surfaces.
					gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_AMBIENT_AND_DIFFUSE, CHL,0);
					gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_SPECULAR, CHL,0);
					gl.glCallList(dls);
				gl.glPopMatrix();
				// In this mode the dls+2 outline appears only for a selected component, drawn in
				// black with width 2.
				if(selected){
					gl.glPushMatrix();
						gl.glLineWidth(2);
						gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_AMBIENT_AND_DIFFUSE, BLACK,0);
						gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_SPECULAR, BLACK,0);
						gl.glCallList(dls+2);
					gl.glPopMatrix();
				}
				break;
			}
		case AcBuilder.MN_FUEL:
		{
			// The control axis list is drawn only for wing 1. The outline is drawn for both wings.
			if(comp==1){
				//plot the control axis
				gl.glPushMatrix();
					gl.glCallList(dls+4);
				gl.glPopMatrix();	
			}
			gl.glPushMatrix();			
				gl.glLineWidth(2);
				// Emission set here stays in GL state after this method returns, as do the other
				// material settings.
				gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_AMBIENT_AND_DIFFUSE, YELW,0);
				gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_SPECULAR, YELW,0);
				gl.glMaterialfv(GL2.GL_FRONT_AND_BACK, GL2.GL_EMISSION, YELW,0);
				gl.glCallList(dls+2);
			gl.glPopMatrix();
			break;
		}
		// Same solid as the geometry mode, but the black dls+2 outline depends on acb.getCurTbl()
		// being 0 rather than on selection.
		case AcBuilder.MN_GOUT:
			gl.glPushMatrix();
				gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_AMBIENT_AND_DIFFUSE, CHL,0);
				gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_SPECULAR, CHL,0);
				gl.glCallList(dls);
			gl.glPopMatrix();
			if(acb.getCurTbl()==0){
				gl.glPushMatrix();
					gl.glLineWidth(2);
					gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_AMBIENT_AND_DIFFUSE, BLACK,0);
					gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_SPECULAR, BLACK,0);
					gl.glCallList(dls+2);
				gl.glPopMatrix();			
			}
			break;
		// Draws the solid only, with no outline.
		case AcBuilder.MN_WB:
		{
			gl.glPushMatrix();		
				gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_AMBIENT_AND_DIFFUSE, CHL,0);
				gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_SPECULAR, CHL,0);
				gl.glCallList(dls);
			gl.glPopMatrix();		
			break;
		}
		// Draws the dls+2 outline in yellow with width 1 and no solid.
		case AcBuilder.MN_CG:
		{
			gl.glPushMatrix();
				gl.glLineWidth(1);
				gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_AMBIENT_AND_DIFFUSE, YELW,0);
				gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_SPECULAR, YELW,0);
				gl.glMaterialfv(GL2.GL_FRONT_AND_BACK, GL2.GL_EMISSION, YELW,0);
				gl.glCallList(dls+2);
			gl.glPopMatrix();
			break;
		}
		// dls+9 is always drawn, and the current table adds one of dls+10, dls+11 or dls+12. A
		// table number other than 0, 1 or 2 adds nothing.
		case AcBuilder.MN_TECH:{
			gl.glPushMatrix();
				gl.glCallList(dls+9);
				if(acb.getCurTbl()==0) gl.glCallList(dls+10);
				if(acb.getCurTbl()==1) gl.glCallList(dls+11);
				if(acb.getCurTbl()==2) gl.glCallList(dls+12);
			gl.glPopMatrix();
			break;
		}
		default:
			break;
		}
	}

	
	/**
	 * Layout of verts and verts2: [contour point 0..50][column][x, y, z, normal x, y, z]. The
	 * columns are 0 root, 1 kink 1, 2 a copy of kink 1, 3 kink 2, 4 a copy of kink 2, 5 tip, 6
	 * stabilator A and 7 stabilator B. The three wing panels are columns 0-1, 2-3 and 4-5. verts2
	 * holds the same columns built with the mirrored matrices.
	/**
	 * Indexed [point][row][coord]: 51 contour points per row. exportSDSA pairs the rows as 0-1
	 * center, 2-3 and 4-5 the two sides, and 6-7 the winglet.
	 */
	private double[][][] verts=new double[51][8][6];
	private double[][][] verts2=new double[51][8][6];
	/**
	 * Forward fairing grid, indexed [across 0..24][along 0..24][x, y, z, normal x, y, z]. Along
	 * index 24 is the single tip point, filled separately with a fixed normal.
	 */
	private double[][][] sff=new double[25][25][6];
	/**
	 * Aft fairing grid with the same layout. Its tip at along index 24 lies at +z with normal +z.
	 */
	private double[][][] sfa=new double[25][25][6];

	/**
	 * Meshes from getAfMesh(51). createDLs reads rows 1 and 0 at points 0 to 50, so each mesh
	 * needs at least two rows of 51 entries.
	 */
	private double[][] afMeshRoot;
	private double[][] afMeshKink1;
	private double[][] afMeshKink2;
	private double[][] afMeshTip;
	/**
	 * Root chord worked out in createDLs from area, span, kinks and tapers, and reused by
	 * getScale.
	 */
	private double cr;

	/**
	 * Count of display lists this component uses, from dls to dls+12.
	 */
	private static final int GEO_NDL=13;
	private static final int NX=25;
	private static final int NZ=25;

    /**
     * Builds every display list of one wing from the values array and the Module variables,
     * starting at dls. dls draws the wing or wings and the dropped fairings. dls+1 holds the
     * surfaces of one wing plus the separately defined second wing. dls+2 and dls+3 hold the setup
     * details, dls+4 and dls+5 the fuel boxes, and dls+6 to dls+8 the fairings and their tanks.
     * dls+9 holds the red section outlines, dls+10 the beam nodes, dls+11 the aero panel grid and
     * dls+12 the spars. A glCallList inside a list is resolved only when the list runs, so dls+4
     * may be compiled before dls+5 and dls+8, but all of them must exist before dls+4 is executed.
     * comp equal to 1 reads the "wing" Module keys; any other value reads the "wing2" keys. Every
     * values slot must hold the boxed type it is cast to, or the cast throws.
     */
    @Override
    protected void createDLs(GL2 gl, int comp)
    {
        // Example: a span of 20 gives 10. The tip station x3 below equals this value.
        double semispan = ((Double)values[WING_SPAN])*0.5;  // half span (mirror plane to tip)
        // Each term is a span fraction times the sum of the chord ratios at its two ends. The whole
        // sum times semispan times cr is therefore twice the half-planform area, and dividing
        // values[WING_AREA] by it gives the root chord at which both halves together cover
        // values[WING_AREA]. Example: values[WING_AREA]=100 and values[WING_SPAN]=20 (semispan 10),
        // kinks at 0.3 and 0.7 and all ratios 1 give a sum of 2 and cr=100/(10*2)=5, a 20 by 5
        // rectangle. A zero sum or zero span divides by zero.
        cr = ((Double)values[WING_AREA])/(semispan*
            ((1 + (Double)values[WING_TAPER_KINK1])*(Double)values[WING_SPANWISE_KINK1] +
            ((Double)values[WING_TAPER_KINK1] + (Double)values[WING_TAPER_KINK2])*((Double)values[WING_SPANWISE_KINK2]-(Double)values[WING_SPANWISE_KINK1]) +
            ((Double)values[WING_TAPER_KINK2] + (Double)values[WING_TAPER_TIP])*(1 - (Double)values[WING_SPANWISE_KINK2])));
          
        // Planform corners
        double x1=semispan*(Double)values[WING_SPANWISE_KINK1],
            y1=x1*Math.tan(Math.PI*(Double)values[WING_DIHEDRAL_INBOARD]/180.0),
            z1=x1*Math.tan(Math.PI*(Double)values[WING_LE_SWEEP_INBOARD]/180.0),
            c1=cr*(Double)values[WING_TAPER_KINK1],
            x2=(semispan*(Double)values[WING_SPANWISE_KINK2]),
            y2=y1+(x2-x1)*Math.tan(Math.PI*(Double)values[WING_DIHEDRAL_MIDBOARD]/180.0),
            z2=z1+(x2-x1)*Math.tan(Math.PI*(Double)values[WING_LE_SWEEP_MIDBOARD]/180.0),
            c2=cr*(Double)values[WING_TAPER_KINK2],
            x3=semispan,
            y3=y2+(x3-x2)*Math.tan(Math.PI*(Double)values[WING_DIHEDRAL_OUTBOARD]/180.0),
            z3=z2+(x3-x2)*Math.tan(Math.PI*(Double)values[WING_LE_SWEEP_OUTBOARD]/180.0),
            c3=cr*(Double)values[WING_TAPER_TIP];

        // Fuel box section points (root, kink1, kink2, tip), 3 points on each section
        double[][][] sectionPoints = new double[4][3][3];  // wing
        // Four sections (root, kink 1, kink 2, tip), each with three points and three coordinates
        // per point.
        double[][][] sectionPoints2 = new double[4][3][3]; // mirrored wing
        double[][] spanLinePoints = new double[4][3]; // control points for span line
        double[][] spanLinePoints2 = new double[4][3]; // control points for span line (mirrored wing)

        // Modelling matricies
        double[] wsm=new double[16]; // world space matrix for root
        double[] wsm1=new double[16]; // world space matrix for kink 1 (non mirrored)
        double[] wsm2=new double[16]; // world space matrix for kink 2 (non mirrored)
        double[] wsm3=new double[16]; // world space matrix for tip (non mirrored, main tip)
        double[] wsm3A=new double[16]; // world space matrix for tip A section (non mirrored)
        double[] wsm3B=new double[16]; // world space matrix for tip B section (non mirrored)
        double[] wsm1M=new double[16]; // world space matrix for kink 1 (mirrored)
        double[] wsm2M=new double[16]; // world space matrix for kink 2 (mirrored)
        double[] wsm3M=new double[16]; // world space matrix for tip (mirrored, main tip)
        double[] wsm3AM=new double[16]; // world space matrix for tip A section (mirrored)
        double[] wsm3BM=new double[16]; // world space matrix for tip B section (mirrored)
        
        // Sum of the three panel span lengths times the tangents of their negated sweeps.
        double yAdj =
            x1*Math.tan(-Math.PI*((Double)values[WING_LE_SWEEP_INBOARD])/180.0) + 
            (x2-x1)*Math.tan(-Math.PI*((Double)values[WING_LE_SWEEP_MIDBOARD])/180.0) + 
            (x3-x2)*Math.tan(-Math.PI*((Double)values[WING_LE_SWEEP_OUTBOARD])/180.0);
            
        // Unboxed, so values[WING_FAIR_PRESENT] must be a non-null Boolean. When it is false,
        // dls+6 to dls+8 are not compiled in this call, and dls and dls+4 call them only under the
        // same flag.
        boolean dropFairings = (Boolean)values[WING_FAIR_PRESENT];

        // All fairing lengths scale with cr. values[WING_FAIR_FCF] and values[WING_FAIR_ACF] are
        // added to a base of 30 percent of cr, so 0 gives 0.3*cr and 20 gives 0.5*cr. fntr counts
        // values[WING_FAIR_FLUSH] in half-percent steps of cr, so 10 gives 0.05*cr. The straight
        // middle part runs from -zFwd to +zFwd.
        double zFwd = 0.2*cr;
        // Example: cr 4 and FCF 10 give fwdLen (10+30)*0.01*4 = 1.6, with zFwd 0.8.
        double fwdLen = ((Double)values[WING_FAIR_FCF]+30.0)*0.01*cr;
        double aftLen = ((Double)values[WING_FAIR_ACF]+30.0)*0.01*cr;
        // Example: FLUSH 10 with cr 4 gives fntr 0.2.
        double fntr = 0.005*(Double)values[WING_FAIR_FLUSH]*cr; // height above wingtop line

        // Half of the height last given to adjustData. It sets the fairing half-width and enters
        // the interp weights, and it is 0 until adjustData has run.
        double fh2 = fhei*0.5;
        // Scratch vector that is overwritten at each use. It holds face normals, then section
        // midpoints for the fuel boxes, then segment vectors for the beam nodes.
        double[] normal = new double[3];
        // Fractions across the fairing width. interpA and interpB are the matching fractions along
        // the forward and aft fairings.
        double[] interp = new double[25]; 
        double[] interpA = new double[25]; 
        double[] interpB = new double[25]; 
        double bs;

        // The matrix calls from here to glPopMatrix only compose transforms and read them back
        // with glGetDoublev. Nothing is drawn, and the push and pop give the caller's modelview
        // back unchanged.
        gl.glPushMatrix();

        gl.glLoadIdentity();
        
        // The root section has no translation, so it sits at the origin; only the rotation
        // values[WING_ROOT_INCIDENCE] about x and the chord scale cr apply.
        gl.glRotated((Double)values[WING_ROOT_INCIDENCE],1,0,0);  // Central section
        gl.glScaled(1.0,cr,cr); 
        // glGetDoublev returns the 16 values in OpenGL's column-major order, and addVert receives
        // them in that form.
        gl.glGetDoublev(GL2.GL_MODELVIEW_MATRIX,wsm,0);
        // Every station matrix starts from the identity, so each is built independently of the
        // ones before it.
        gl.glLoadIdentity();

        // x1 is kink 1's span station, y1 = x1*tan(inboard dihedral) and z1 = x1*tan(inboard
        // sweep). Example: semispan 10, kink 0.3 and dihedral 5 degrees give x1 = 3 and y1 about
        // 0.262.
        gl.glTranslated(x1,y1,z1);   // Inboard wing with dihedral, incedince and sweep
        // The kink section is rolled by the mean of the two adjoining dihedrals. Example: inboard
        // 4 and midboard 6 roll it by 5 degrees.
        gl.glRotated(0.5*((Double)values[WING_DIHEDRAL_INBOARD]+(Double)values[WING_DIHEDRAL_MIDBOARD]),0,0,1);
        // In fixed-function GL each call multiplies on the right, so section points are scaled by
        // the chord first, then pitched about x, then rolled about z, then moved.
        gl.glRotated((Double)values[WING_KINK1_INCIDENCE],1,0,0);
        gl.glScaled(1.0,c1,c1);
        gl.glGetDoublev(GL2.GL_MODELVIEW_MATRIX,wsm1,0);
        gl.glLoadIdentity();

        // Same as the kink 1 matrix with z negated, so only the sweep offset changes sign. The M
        // matrices feed verts2.
        gl.glTranslated(x1,y1,-z1);  // Inboard wing with NEGATIVE dihedral, incedince and sweep
        gl.glRotated(0.5*((Double)values[WING_DIHEDRAL_INBOARD]+(Double)values[WING_DIHEDRAL_MIDBOARD]),0,0,1);
        gl.glRotated((Double)values[WING_KINK1_INCIDENCE],1,0,0);
        gl.glScaled(1.0,c1,c1);
        gl.glGetDoublev(GL2.GL_MODELVIEW_MATRIX,wsm1M,0);
        gl.glLoadIdentity();

        // x2 and y2 or z2 continue from the kink 1 corner, adding the midboard span length times
        // the midboard dihedral or sweep tangent.
        gl.glTranslated(x2,y2,z2);   // midboard wing with dihedral, incedince and sweep
        gl.glRotated(0.5*((Double)values[WING_DIHEDRAL_MIDBOARD]+(Double)values[WING_DIHEDRAL_OUTBOARD]),0,0,1);
        gl.glRotated((Double)values[WING_KINK2_INCIDENCE],1,0,0);
        gl.glScaled(1.0,c2,c2);
        gl.glGetDoublev(GL2.GL_MODELVIEW_MATRIX,wsm2,0);
        gl.glLoadIdentity();

        gl.glTranslated(x2,y2,-z2);  // midboard wing with NEGATIVE dihedral, incedince and sweep
        gl.glRotated(0.5*((Double)values[WING_DIHEDRAL_MIDBOARD]+(Double)values[WING_DIHEDRAL_OUTBOARD]),0,0,1);
        gl.glRotated((Double)values[WING_KINK2_INCIDENCE],1,0,0);
        gl.glScaled(1.0,c2,c2);
        gl.glGetDoublev(GL2.GL_MODELVIEW_MATRIX,wsm2M,0);
        gl.glLoadIdentity();

        // At the tip the roll is the outboard dihedral alone, not an average.
        gl.glTranslated(x3,y3,z3);   // tip wing with dihedral, incedince and sweep
        gl.glRotated((Double)values[WING_DIHEDRAL_OUTBOARD],0,0,1);
        gl.glRotated((Double)values[WING_TIP_INCIDENCE],1,0,0);
        gl.glScaled(1.0,c3,c3);
        gl.glGetDoublev(GL2.GL_MODELVIEW_MATRIX,wsm3,0);
        gl.glLoadIdentity();

        gl.glTranslated(x3,y3,-z3);  // tip wing with NEGATIVE dihedral, incedince and sweep
        gl.glRotated((Double)values[WING_DIHEDRAL_OUTBOARD],0,0,1);
        gl.glRotated((Double)values[WING_TIP_INCIDENCE],1,0,0);
        gl.glScaled(1.0,c3,c3);
        gl.glGetDoublev(GL2.GL_MODELVIEW_MATRIX,wsm3M,0);
        gl.glLoadIdentity();

        // Stabilator A section
        gl.glTranslated(x3,y3,z3);
        // The stabilator sections are turned about z by 90 minus values[WING_WLET_CANT_ANGLE]
        // degrees rather than by the wing sweep, and about x by values[WING_WLET_ROOT_INC] (A) or
        // values[WING_WLET_TIP_INC] (B). Both A and B reuse the tip section mesh.
        gl.glRotated(90 - (Double)values[WING_WLET_CANT_ANGLE],0,0,1);
        gl.glRotated((Double)values[WING_WLET_ROOT_INC],1,0,0);
        gl.glScaled(1.0,c3,c3);
        gl.glGetDoublev(GL2.GL_MODELVIEW_MATRIX,wsm3A,0);
        gl.glLoadIdentity();

        // Stabilator A section (mirrored)
        gl.glTranslated(x3,y3,-z3);
        gl.glRotated(90 - (Double)values[WING_WLET_CANT_ANGLE],0,0,1);
        gl.glRotated((Double)values[WING_WLET_ROOT_INC],1,0,0);
        gl.glScaled(1.0,c3,c3);
        gl.glGetDoublev(GL2.GL_MODELVIEW_MATRIX,wsm3AM,0);
        gl.glLoadIdentity();
      
        // Stabilator B section
        z3 += ((Double)values[WING_WLET_SPAN])*Math.tan(Math.PI*((Double)values[WING_WLET_LE_SWEEP])/180.0);
        // y3 and z3 are overwritten here, and every later use sees the shifted values. The outer
        // winglet section is also moved values[WING_WLET_SPAN] along x. Example: span 1, sweep 30
        // and cant 45 add about 0.577 to z3 and 1 to y3.
        y3 += ((Double)values[WING_WLET_SPAN])*Math.tan(Math.PI*((Double)values[WING_WLET_CANT_ANGLE])/180.0);
        gl.glTranslated(x3 + (Double)values[WING_WLET_SPAN],y3,z3);
        gl.glRotated(90 - (Double)values[WING_WLET_CANT_ANGLE],0,0,1);
        gl.glRotated((Double)values[WING_WLET_TIP_INC],1,0,0);
        // The B section chord is the tip chord times values[WING_WLET_TAPER].
        c3 = c3*(Double)values[WING_WLET_TAPER];
        gl.glScaled(1.0,c3,c3);
        gl.glGetDoublev(GL2.GL_MODELVIEW_MATRIX,wsm3B,0);
        gl.glLoadIdentity();

        // Stabilator B section (mirrored)
        gl.glTranslated(x3 + (Double)values[WING_WLET_SPAN],y3,-z3);
        gl.glRotated(90 - (Double)values[WING_WLET_CANT_ANGLE],0,0,1);
        gl.glRotated((Double)values[WING_WLET_TIP_INC],1,0,0);
        gl.glScaled(1.0,c3,c3);
        gl.glGetDoublev(GL2.GL_MODELVIEW_MATRIX,wsm3BM,0);

        // Restores the caller's matrix. The twelve arrays read back above hold every transform the
        // vertex fill needs.
        gl.glPopMatrix();

        // Transform points into world space control points
        for (int q=0; q < 51; q++)
          addVert(verts[q][0],afMeshRoot[1][q],afMeshRoot[0][q],wsm);
        for (int q=0; q < 51; q++)
          addVert(verts[q][1],afMeshKink1[1][q],afMeshKink1[0][q],wsm1);
        // Column 2 receives only kink 1's position. Its normal slots are filled below from calls
        // that pass columns 3 and 2, while column 1 is paired with column 0, so kink 1 gets a
        // separate normal for each adjoining panel.
        for (int q=0; q < 51; q++)
        {
          verts[q][2][0] = verts[q][1][0]; verts[q][2][1] = verts[q][1][1]; verts[q][2][2] = verts[q][1][2];
        }
            
        for (int q=0; q < 51; q++)
          addVert(verts[q][3],afMeshKink2[1][q],afMeshKink2[0][q],wsm2);
        // Column 4 likewise copies kink 2's position and gets its normal from the columns 5 and 4
        // pairing, separate from column 3.
        for (int q=0; q < 51; q++)
        {
          verts[q][4][0] = verts[q][3][0]; verts[q][4][1] = verts[q][3][1]; verts[q][4][2] = verts[q][3][2];
        }

        for (int q=0; q < 51; q++)
          addVert(verts[q][5],afMeshTip[1][q],afMeshTip[0][q],wsm3);
        for (int q=0; q < 51; q++)
          addVert(verts[q][6],afMeshTip[1][q],afMeshTip[0][q],wsm3A);
        for (int q=0; q < 51; q++)
          addVert(verts[q][7],afMeshTip[1][q],afMeshTip[0][q],wsm3B);
          
        // Normals
        addNorml(verts,1,0,0,1,0,0,-1.0);
        for (int q=1; q < 50; q++)
          addNorml(verts,q+1,q-1,0,1,0,q,-1.0);
        addNorml(verts,50,49,0,1,0,50,-1.0);

        addNorml(verts,1,0,1,1,0,0,-1.0);        
        for (int q=1; q < 50; q++)
          addNorml(verts,q+1,q-1,1,1,0,q,-1.0);
        addNorml(verts,50,49,1,1,0,50,-1.0);

        addNorml(verts,1,0,2,3,2,0,-1.0);        
        for (int q=1; q < 50; q++)
          addNorml(verts,q+1,q-1,2,3,2,q,-1.0);
        addNorml(verts,50,49,2,3,2,50,-1.0);

        addNorml(verts,1,0,3,3,2,0,-1.0);        
        for (int q=1; q < 50; q++)
          addNorml(verts,q+1,q-1,3,3,2,q,-1.0);
        addNorml(verts,50,49,3,3,2,50,-1.0);
        
        addNorml(verts,1,0,4,5,4,0,-1.0);        
        for (int q=1; q < 50; q++)
          addNorml(verts,q+1,q-1,4,5,4,q,-1.0);
        addNorml(verts,50,49,4,5,4,50,-1.0);

        addNorml(verts,1,0,5,5,4,0,-1.0);        
        for (int q=1; q < 50; q++)
          addNorml(verts,q+1,q-1,5,5,4,q,-1.0);
        addNorml(verts,50,49,5,5,4,50,-1.0);

        addNorml(verts,7,6,6,7,6,0,-1.0);        
        for (int q=1; q < 50; q++)
          addNorml(verts,q+1,q-1,6,7,6,q,-1.0);
        addNorml(verts,50,49,6,7,6,50,-1.0);

        addNorml(verts,7,6,7,7,6,0,-1.0);        
        for (int q=1; q < 50; q++)
          addNorml(verts,q+1,q-1,7,7,6,q,-1.0);
        addNorml(verts,50,49,7,7,6,50,-1.0);

        // Transform points into world space control points (mirror image)
        for (int q=0; q < 51; q++)
          addVert(verts2[q][0],afMeshRoot[1][q],afMeshRoot[0][q],wsm);
        // The root column above reuses wsm, which has no translation to mirror. From kink 1
        // outward the M matrices are used.
        for (int q=0; q < 51; q++)
          addVert(verts2[q][1],afMeshKink1[1][q],afMeshKink1[0][q],wsm1M);
        for (int q=0; q < 51; q++)
        {
          verts2[q][2][0] = verts2[q][1][0]; verts2[q][2][1] = verts2[q][1][1]; verts2[q][2][2] = verts2[q][1][2];
        }

        for (int q=0; q < 51; q++)
          addVert(verts2[q][3],afMeshKink2[1][q],afMeshKink2[0][q],wsm2M);
        for (int q=0; q < 51; q++)
        {
          verts2[q][4][0] = verts2[q][3][0]; verts2[q][4][1] = verts2[q][3][1]; verts2[q][4][2] = verts2[q][3][2];
        }

        for (int q=0; q < 51; q++)
          addVert(verts2[q][5],afMeshTip[1][q],afMeshTip[0][q],wsm3M);
        for (int q=0; q < 51; q++)
          addVert(verts2[q][6],afMeshTip[1][q],afMeshTip[0][q],wsm3AM);
        for (int q=0; q < 51; q++)
          addVert(verts2[q][7],afMeshTip[1][q],afMeshTip[0][q],wsm3BM);
          
        // Normals
        addNorml(verts2,1,0,0,1,0,0,-1.0);
        for (int q=1; q < 50; q++)
          addNorml(verts2,q+1,q-1,0,1,0,q,-1.0);
        addNorml(verts2,50,49,0,1,0,50,-1.0);

        addNorml(verts2,1,0,1,1,0,0,-1.0);        
        for (int q=1; q < 50; q++)
          addNorml(verts2,q+1,q-1,1,1,0,q,-1.0);
        addNorml(verts2,50,49,1,1,0,50,-1.0);

        addNorml(verts2,1,0,2,3,2,0,-1.0);        
        for (int q=1; q < 50; q++)
          addNorml(verts2,q+1,q-1,2,3,2,q,-1.0);
        addNorml(verts2,50,49,2,3,2,50,-1.0);

        addNorml(verts2,1,0,3,3,2,0,-1.0);        
        for (int q=1; q < 50; q++)
          addNorml(verts2,q+1,q-1,3,3,2,q,-1.0);
        addNorml(verts2,50,49,3,3,2,50,-1.0);
        
        addNorml(verts2,1,0,4,5,4,0,-1.0);        
        for (int q=1; q < 50; q++)
          addNorml(verts2,q+1,q-1,4,5,4,q,-1.0);
        addNorml(verts2,50,49,4,5,4,50,-1.0);

        addNorml(verts2,1,0,5,5,4,0,-1.0);        
        for (int q=1; q < 50; q++)
          addNorml(verts2,q+1,q-1,5,5,4,q,-1.0);
        addNorml(verts2,50,49,5,5,4,50,-1.0);

        addNorml(verts2,7,6,6,7,6,0,-1.0);        
        for (int q=1; q < 50; q++)
          addNorml(verts2,q+1,q-1,6,7,6,q,-1.0);
        addNorml(verts2,50,49,6,7,6,50,-1.0);

        addNorml(verts2,7,6,7,7,6,0,-1.0);        
        for (int q=1; q < 50; q++)
          addNorml(verts2,q+1,q-1,7,7,6,q,-1.0);
        addNorml(verts2,50,49,7,7,6,50,-1.0);
            
        // interp starts as 25 even steps: 0, 1/24, and so on up to 1.
        bs=1.0/24.0;
        for(int q=0; q < 25; q++)
          interp[q] = bs*q;

        // redistribute interpolation points towards the fairing edges (repeat 10 times)
        for(int q=0; q < 10; q++)
        {
          // w has to stay below 1, because the square root reaches 0 there. After each pass every
          // gap is positive and interp[24] is scaled to 1, so interp[23] and the w values of the
          // next pass stay under 1.
          for(int p=1; p < 24; p++)
          {
            double w = interp[p];
            // The weight rises from about k*0.042 at w=1/24 to about k*3.35 at w=23/24, where k is
            // fntr/fh2. k scales every gap alike and cancels when the positions are divided by
            // interp[24], so only the shape w/sqrt(1-w^2) sets the spacing, as long as k is finite
            // and non-zero.
            interp[p] = fntr/fh2*w/Math.sqrt(1.0-Math.pow(w,2.0));
          }
          interp[24] = 2*interp[23]-interp[22]; // final interpolation point
          
          // Turns weights into positions. Each gap is the reciprocal of a weight, so the large
          // weights near w=1 give short gaps and the points gather toward the outer edge.
          // interp[0] stays 0.
          for(int p=1; p < 25; p++)
            interp[p] = interp[p-1] + 1.0/interp[p];
          
          // Dividing by the last position makes interp[24] exactly 1 while interp[0] remains 0.
          double u = 1.0/interp[24];
          for(int p=1; p < 25; p++)
            interp[p] = u*interp[p];
        }

        // The even steps are set again for the two lengthwise spacings, which are worked out
        // independently of interp.
        bs=1.0/24.0;
        for(int q=0; q < 25; q++)
        {
          interpA[q]=bs*q; 
          interpB[q]=bs*q;         
        }

        // redistribute interpolation points along the fore and aft fairings (repeat 10 times)
        for(int q=0; q < 10; q++)
        {
          for(int p=1; p < 24; p++)
          {
            double w = interpA[p];
            // By the same cancellation, the factors fntr/fwdLen and fntr/aftLen drop out, so
            // interpA and interpB come out equal apart from rounding while both factors are finite
            // and non-zero.
            interpA[p] = fntr/fwdLen*w/Math.sqrt(1.0-Math.pow(w,2.0));
            interpB[p] = fntr/aftLen*w/Math.sqrt(1.0-Math.pow(w,2.0));
          }
          interpA[24] = 2*interpA[23]-interpA[22]; // final interpolation point
          interpB[24] = 2*interpB[23]-interpB[22]; // final interpolation point                      
          
          for(int p=1; p < 25; p++)
          {
            interpA[p] = interpA[p-1] + 1.0/interpA[p];
            interpB[p] = interpB[p-1] + 1.0/interpB[p];
          }

          // These z and x are locals that hide the fields of the same name inside this block. They
          // only hold the normalising factors.
          double z = 1.0/interpA[24];
          double x = 1.0/interpB[24];
          for(int p=0; p < 25; p++)
          {
            interpA[p] = z*interpA[p];
            interpB[p] = x*interpB[p];
          }          
        }   

        // Compute side fairing coordinates 

        // fore fairing
        for(int q=0; q < 24; q++)
        {
          // u runs from 0 at the middle section toward 1 at the forward tip. q stops at 23 because
          // along index 24 is the tip point filled below.
          double u=interpA[q];

          // Forward stations run from -zFwd to -zFwd-fwdLen as u goes from 0 to 1.
          double x0 = -zFwd-fwdLen*u;
          // Height y0 and half-width hw both shrink as sqrt(1-u), so the cross-section closes to a
          // point. At u=0.75 both are half their u=0 values.
          double y0 = fntr*Math.sqrt(1.0-u);
          double hw = fh2*Math.sqrt(1.0-u);

          // Across index 0 is the centre line, at x 0 and the full height y0.
          sff[0][q][0]=0;        
          sff[0][q][1]=y0;        
          sff[0][q][2]=x0;

          for(int p=1; p < 24; p++)
          {
            // interpolate along line with non-linear point spacings
            sff[p][q][0]=interp[p]*hw;
            // The height is fntr*sqrt(1-u-s*s), where s = interp[p]*hw/fh2. At the edge s*s equals
            // 1-u, so the height falls to 0, matching across index 24.
            sff[p][q][1]=fntr*Math.sqrt(1.0-u-interp[p]*hw/fh2*(interp[p]*hw/fh2));
            sff[p][q][2]=x0;
          }

          // Across index 24 is the outer edge, at x hw and height 0.
          sff[24][q][0]=hw;
          sff[24][q][1]=0.0;        
          sff[24][q][2]=x0;
        }        

        // All 25 across points at along index 24 collapse to the one tip point, with a fixed
        // normal along -z.
        for(int q=0; q < 25; q++)
        {
          sff[q][24][0]=0;
          sff[q][24][1]=0;
          sff[q][24][2]=-zFwd-fwdLen;
          sff[q][24][3]=0;
          sff[q][24][4]=0;
          sff[q][24][5]=-1;
        }
        
        // Normals for along index 0 use across neighbours 1 and 0. Indices 1 to 23 use both of
        // their along neighbours. Along index 24 keeps the fixed normals set above. The fairing
        // calls use sign 1.0.
        addNorml(sff,1,0,0,1,0,0,1.0);
        for(int q=1; q < 24; q++)
          addNorml(sff,q+1,q-1,0,1,0,q,1.0);
        addNorml(sff,24,23,0,1,0,24,1.0);
        
        for(int q=1; q < 24; q++)
        {
          addNorml(sff,1,0,q,q+1,q-1,0,1.0);
          for(int p=1; p < 24; p++)
            addNorml(sff,p+1,p-1,q,q+1,q-1,p,1.0);
          addNorml(sff,24,23,q,q+1,q-1,24,1.0);
        }

        // aft fairing
        for(int q=0; q < 25; q++)
        {
          // Mirrors the forward loop in z. Stations run from +zFwd to zFwd+aftLen with spacing
          // from interpB, and q reaches 24 here before the tip loop overwrites that index.
          double u=interpB[q];

          double x0 = zFwd+aftLen*u;
          double y0 = fntr*Math.sqrt(1.0-u);
          double hw = fh2*Math.sqrt(1.0-u);

          sfa[0][q][0]=0;        
          sfa[0][q][1]=y0;        
          sfa[0][q][2]=x0;

          for(int p=1; p < 24; p++)
          {
            // interpolate along line with non-linear point spacings
            sfa[p][q][0]=interp[p]*hw;
            sfa[p][q][1]=fntr*Math.sqrt(1.0-u-interp[p]*hw/fh2*(interp[p]*hw/fh2));
            sfa[p][q][2]=x0;
          }

          sfa[24][q][0]=hw;
          sfa[24][q][1]=0.0;        
          sfa[24][q][2]=x0;
        }        

        for(int q=0; q < 25; q++)
        {
          sfa[q][24][0]=0;
          sfa[q][24][1]=0;
          sfa[q][24][2]=zFwd+aftLen;
          sfa[q][24][3]=0;
          sfa[q][24][4]=0;
          sfa[q][24][5]=1;
        }
        
        // The across pairs are passed as (0,1) and (p-1,p+1), the reverse of the order used for
        // sff.
        addNorml(sfa,0,1,0,1,0,0,1.0);
        for(int q=1; q < 24; q++)
          addNorml(sfa,q-1,q+1,0,1,0,q,1.0);
        addNorml(sfa,23,24,0,1,0,24,1.0);
        
        for(int q=1; q < 24; q++)
        {
          addNorml(sfa,0,1,q,q+1,q-1,0,1.0);
          for(int p=1; p < 24; p++)
          {
            addNorml(sfa,p-1,p+1,q,q+1,q-1,p,1.0);
          }
          addNorml(sfa,23,24,q,q+1,q-1,24,1.0);
        }

        // compile display lists for the side fairings
        if (dropFairings)
        {
          // dls+7 holds one quarter of the shell, where x and y are both non-negative. dls+6 adds
          // its copy mirrored in y, and dls calls dls+6 twice, once flipped in x, to make four
          // quarters.
          gl.glNewList(dls+7,GL2.GL_COMPILE);

            for (int q=0; q < 24; q++)
            {
              // Each strip joins along indices q and q+1 across all 25 points. That gives 50
              // vertices and 48 triangles.
              gl.glBegin(GL2.GL_TRIANGLE_STRIP);
              for (int p=0; p < 25; p++)
              {
                gl.glNormal3dv(sff[p][q],3);
                gl.glVertex3dv(sff[p][q],0);

                gl.glNormal3dv(sff[p][q+1],3);
                gl.glVertex3dv(sff[p][q+1],0);
              }
              gl.glEnd();
            }

            // fore end cap
            gl.glBegin(GL2.GL_TRIANGLE_FAN);
            // The fan is centred on the tip point and sweeps along index 23 from the outer edge
            // back to the centre line, closing the forward end.
            gl.glNormal3dv(sff[0][24],3);
            gl.glVertex3dv(sff[0][24],0);
            for (int q=24; q >= 0; q--)
            {
              gl.glNormal3dv(sff[q][23],3);
              gl.glVertex3dv(sff[q][23],0);
            }
            gl.glEnd();
            
            // strip joining the fore and aft parts
            gl.glBegin(GL2.GL_TRIANGLE_STRIP);

            // This strip fills the straight middle part between the first along index of the aft
            // grid (+zFwd) and that of the forward grid (-zFwd).
            for (int p=0; p < 25; p++)
            {
              gl.glNormal3dv(sfa[p][0],3);
              gl.glVertex3dv(sfa[p][0],0);

              gl.glNormal3dv(sff[p][0],3);
              gl.glVertex3dv(sff[p][0],0);
            }
            gl.glEnd();

            // aft fairing        
            for (int q=0; q < 24; q++)
            {
              // Index q+1 is sent before q, the reverse of the forward strips, to match the
              // reversed z direction of this grid.
              gl.glBegin(GL2.GL_TRIANGLE_STRIP);
              for (int p=0; p < 25; p++)
              {
                gl.glNormal3dv(sfa[p][q+1],3);
                gl.glVertex3dv(sfa[p][q+1],0);

                gl.glNormal3dv(sfa[p][q],3);
                gl.glVertex3dv(sfa[p][q],0);                                
              }
              gl.glEnd();
            }

          gl.glEndList();


          // dls+6 calls dls+7, so dls+7 must exist when dls+6 runs. Both are compiled here under
          // the same flag.
          gl.glNewList(dls+6,GL2.GL_COMPILE);
            gl.glPushMatrix();
            gl.glCallList(dls+7);    
            gl.glScaled(1, -1, 1);
            gl.glCallList(dls+7);
          gl.glPopMatrix();
          gl.glEndList();
        }
   
        // dls+1 holds the unmirrored wing in its own frame. The verts2 copy is added, flipped in
        // x, only when values[WING_CONFIG] is 1.
        gl.glNewList(dls+1,GL2.GL_COMPILE);

        // Upper and lower surfaces
        gl.glBegin(GL2.GL_TRIANGLE_STRIP);
        // Each panel strip pairs outer and inner columns at every contour point. 51 points give
        // 102 vertices and 100 triangles.
        for (int q=0; q<51; q++)
        {
          gl.glNormal3dv(verts[q][1],3);         //  KINK1
          gl.glVertex3dv(verts[q][1],0);

          gl.glNormal3dv(verts[q][0],3);
          gl.glVertex3dv(verts[q][0],0);          // ROOT
        }
        gl.glEnd();
        gl.glBegin(GL2.GL_TRIANGLE_STRIP);
        for (int q=0; q<51; q++)
        {
          gl.glNormal3dv(verts[q][3],3);
          gl.glVertex3dv(verts[q][3],0);         //  KINK 2

          gl.glNormal3dv(verts[q][2],3);
          gl.glVertex3dv(verts[q][2],0);
        }
        gl.glEnd();
        gl.glBegin(GL2.GL_TRIANGLE_STRIP);
        for (int q=0; q<51; q++)
        {
          gl.glNormal3dv(verts[q][5],3);
          gl.glVertex3dv(verts[q][5],0);

          gl.glNormal3dv(verts[q][4],3);
          gl.glVertex3dv(verts[q][4],0);
        }
        gl.glEnd();

        // root and tip ends of wing
        addNorml(normal, verts[26][0], verts[25][0], verts[24][0]);
        // The cap zigzags between point q and point 49-q for q from 0 to 24, then sends 49, 50 and
        // 0 to close the last gap, so all 51 contour points are used.
        gl.glBegin(GL2.GL_TRIANGLE_STRIP);
        for (int q=0; q<25; q++)
        {
          gl.glNormal3dv(normal,0);
          gl.glVertex3dv(verts[q][0],0);
          gl.glNormal3dv(normal,0);
          gl.glVertex3dv(verts[50-q-1][0],0);
        }
        gl.glNormal3dv(normal,0);
        gl.glVertex3dv(verts[49][0],0);
        gl.glNormal3dv(normal,0);
        gl.glVertex3dv(verts[50][0],0);
        gl.glNormal3dv(normal,0);
        gl.glVertex3dv(verts[0][0],0);
        gl.glEnd();
        // The tip cap ends with 0, 50 and 49, the reverse of the root cap's closing order.
        addNorml(normal, verts[26][5], verts[25][5], verts[24][5]);
        gl.glBegin(GL2.GL_TRIANGLE_STRIP);
        for (int q=0; q<25; q++)
        {
          gl.glNormal3dv(normal,0);
          gl.glVertex3dv(verts[q][5],0);
          gl.glNormal3dv(normal,0);
          gl.glVertex3dv(verts[50-q-1][5],0);
        }
        gl.glNormal3dv(normal,0);
        gl.glVertex3dv(verts[0][5],0);
        gl.glNormal3dv(normal,0);
        gl.glVertex3dv(verts[50][5],0);
        gl.glNormal3dv(normal,0);
        gl.glVertex3dv(verts[49][5],0);
        gl.glEnd();

        // Gaps between sections
        addNorml(normal, verts[0][0], verts[50][0], verts[0][1]);
        // The panel strips do not wrap from point 50 back to point 0. Each of these three
        // four-vertex strips closes that gap along one panel.
        gl.glBegin(GL2.GL_TRIANGLE_STRIP);
        gl.glNormal3dv(normal,0);
        gl.glVertex3dv(verts[0][0],0);
        gl.glNormal3dv(normal,0);
        gl.glVertex3dv(verts[0][1],0);
        gl.glNormal3dv(normal,0);
        gl.glVertex3dv(verts[50][0],0);
        gl.glNormal3dv(normal,0);
        gl.glVertex3dv(verts[50][1],0);
        gl.glEnd();
  
        addNorml(normal, verts[0][2], verts[50][2], verts[0][3]);
        gl.glBegin(GL2.GL_TRIANGLE_STRIP);
        gl.glNormal3dv(normal,0);
        gl.glVertex3dv(verts[0][2],0);
        gl.glNormal3dv(normal,0);
        gl.glVertex3dv(verts[0][3],0);
        gl.glNormal3dv(normal,0);
        gl.glVertex3dv(verts[50][2],0);
        gl.glNormal3dv(normal,0);
        gl.glVertex3dv(verts[50][3],0);
        gl.glEnd();
 
        addNorml(normal, verts[0][4], verts[50][4], verts[0][5]);
        gl.glBegin(GL2.GL_TRIANGLE_STRIP);
        gl.glNormal3dv(normal,0);
        gl.glVertex3dv(verts[0][4],0);
        gl.glNormal3dv(normal,0);
        gl.glVertex3dv(verts[0][5],0);
        gl.glNormal3dv(normal,0);
        gl.glVertex3dv(verts[50][4],0);
        gl.glNormal3dv(normal,0);
        gl.glVertex3dv(verts[50][5],0);
        gl.glEnd();

        // Stabilators
        if ((Boolean)values[WING_WLET_PRESENT])
        {
          // The winglet skin joins columns 7 and 6 in the same way as the panel strips, followed
          // by a cap on each winglet section.
          gl.glBegin(GL2.GL_TRIANGLE_STRIP);
          for (int q=0; q<51; q++)
          {
            gl.glNormal3dv(verts[q][7],3);
            gl.glVertex3dv(verts[q][7],0);

            gl.glNormal3dv(verts[q][6],3);
            gl.glVertex3dv(verts[q][6],0);
          }
          gl.glEnd();
          
          addNorml(normal, verts[24][6], verts[25][6], verts[26][6]);
          gl.glBegin(GL2.GL_TRIANGLE_STRIP);
          for (int q=0; q<25; q++)
          {
            gl.glNormal3dv(normal,0);
            gl.glVertex3dv(verts[q][6],0);
            gl.glNormal3dv(normal,0);
            gl.glVertex3dv(verts[50-q-1][6],0);
          }
          gl.glNormal3dv(normal,0);
          gl.glVertex3dv(verts[49][6],0);
          gl.glNormal3dv(normal,0);
          gl.glVertex3dv(verts[50][6],0);
          gl.glNormal3dv(normal,0);
          gl.glVertex3dv(verts[0][6],0);
          gl.glEnd();                        
          
          addNorml(normal, verts[26][7], verts[25][7], verts[24][7]);
          gl.glBegin(GL2.GL_TRIANGLE_STRIP);
          for (int q=0; q<25; q++)
          {
            gl.glNormal3dv(normal,0);
            gl.glVertex3dv(verts[q][7],0);
            gl.glNormal3dv(normal,0);
            gl.glVertex3dv(verts[50-q-1][7],0);
          }
          gl.glNormal3dv(normal,0);
          gl.glVertex3dv(verts[0][7],0);
          gl.glNormal3dv(normal,0);
          gl.glVertex3dv(verts[50][7],0);
          gl.glNormal3dv(normal,0);
          gl.glVertex3dv(verts[49][7],0);
          gl.glEnd();
        }
                        
        // The line width and BLACK material are compiled into dls+1 and stay in GL state after it
        // runs. CHL is set again after the control lines.
        gl.glLineWidth(2.0f);
        gl.glMaterialfv(GL.GL_FRONT,GL2.GL_AMBIENT_AND_DIFFUSE,BLACK,0);
        gl.glMaterialfv(GL.GL_FRONT,GL2.GL_SPECULAR,BLACK,0);

        if ((Boolean)values[WING_FLAP_PRESENT])
        {
          // The flap line joins only the root, kink 1 and kink 2 columns, so it has no outboard
          // segment.
          double[] p1, p2, p3;
          p1 = findPt(verts, 0, (Double)values[WING_FLAP_ROOT_CHORD]);
          p2 = findPt(verts, 1, (Double)values[WING_FLAP_KINK1_CHORD]);
          p3 = findPt(verts, 3, (Double)values[WING_FLAP_KINK2_CHORD]);
          
          // Each control line is drawn twice: once from elements 0 to 2 of each findPt result and
          // once from elements 3 to 5.
          gl.glBegin(GL.GL_LINE_STRIP);
          gl.glVertex3dv(p1,0); gl.glVertex3dv(p2,0); gl.glVertex3dv(p3,0);
          gl.glEnd();
                          
          gl.glBegin(GL.GL_LINE_STRIP);
          gl.glVertex3dv(p1,3); gl.glVertex3dv(p2,3); gl.glVertex3dv(p3,3);
          gl.glEnd();        
        }

        if ((Boolean)values[WING_SLAT_PRESENT])
        {
          double[] p1, p2, p3, p4;
                  
          // findPt is used at 1 - values[WING_SLAT_CHORD] on columns 0, 1, 3 and 5. p1 is then
          // moved values[WING_SLAT_ROOT_POS] of the way towards p2, and p4 is placed
          // values[WING_SLAT_TIP_POS] of the way from p3 to p4, so the line starts and ends partway
          // along the root and tip panels. Example: values[WING_SLAT_ROOT_POS]=0.5 starts it midway
          // between the root and kink 1 points. p1 and p4 are overwritten in place.
          double p = (1-(Double)values[WING_SLAT_CHORD]);        
                  
          p1 = findPt(verts, 0, p);
          p2 = findPt(verts, 1, p);
          p3 = findPt(verts, 3, p);
          p4 = findPt(verts, 5, p);

          p = (Double)values[WING_SLAT_ROOT_POS];
          p1[0] = p1[0] + p*(p2[0] - p1[0]);
          p1[1] = p1[1] + p*(p2[1] - p1[1]);
          p1[2] = p1[2] + p*(p2[2] - p1[2]);
          p1[3] = p1[3] + p*(p2[3] - p1[3]);
          p1[4] = p1[4] + p*(p2[4] - p1[4]);
          p1[5] = p1[5] + p*(p2[5] - p1[5]);

          p = (Double)values[WING_SLAT_TIP_POS];
          p4[0] = p3[0] + p*(p4[0] - p3[0]);
          p4[1] = p3[1] + p*(p4[1] - p3[1]);
          p4[2] = p3[2] + p*(p4[2] - p3[2]);
          p4[3] = p3[3] + p*(p4[3] - p3[3]);
          p4[4] = p3[4] + p*(p4[4] - p3[4]);
          p4[5] = p3[5] + p*(p4[5] - p3[5]);
          
          gl.glBegin(GL.GL_LINE_STRIP);
          gl.glVertex3dv(p1,0); gl.glVertex3dv(p2,0); gl.glVertex3dv(p3,0); gl.glVertex3dv(p4,0);
          gl.glEnd();
                          
          gl.glBegin(GL.GL_LINE_STRIP);
          gl.glVertex3dv(p1,3); gl.glVertex3dv(p2,3); gl.glVertex3dv(p3,3); gl.glVertex3dv(p4,3);
          gl.glEnd();        
        }

        if ((Boolean)values[WING_AILERON_PRESENT])
        {
          double[] p1, p2;
                  
          p1 = findPt(verts, 3, (Double)values[WING_AILERON_CHORD]);
          p2 = findPt(verts, 5, (Double)values[WING_AILERON_CHORD]);
          
          // ler is the length fraction and lel the position code. p and q are the start and end
          // fractions between columns 3 and 5. Example with ler 0.4: code 0 gives 0 to 0.4, code 1
          // gives 0.6 to 1, and any other code gives 0.3 to 0.7.
          double ler = (Double)values[WING_AILERON_SPAN];
          double lel = (Double)values[WING_AILERON_POSITION];
          double p = 0.0;
          double q = 1.0;
          if (lel == 0.0) q = ler;
          else if (lel == 1.0) p = 1.0 - ler;
          else {p = 0.5*(1.0-ler); q = 1.0 - p;}

          // e1 and e2 hold the six findPt elements blended at p and q, so both three-element
          // halves can be drawn.
          double[] e1 = new double[6], e2 = new double[6];
                
          e1[0] = p1[0] + p*(p2[0] - p1[0]);
          e1[1] = p1[1] + p*(p2[1] - p1[1]);
          e1[2] = p1[2] + p*(p2[2] - p1[2]);
          e1[3] = p1[3] + p*(p2[3] - p1[3]);
          e1[4] = p1[4] + p*(p2[4] - p1[4]);
          e1[5] = p1[5] + p*(p2[5] - p1[5]);

          e2[0] = p1[0] + q*(p2[0] - p1[0]);
          e2[1] = p1[1] + q*(p2[1] - p1[1]);
          e2[2] = p1[2] + q*(p2[2] - p1[2]);
          e2[3] = p1[3] + q*(p2[3] - p1[3]);
          e2[4] = p1[4] + q*(p2[4] - p1[4]);
          e2[5] = p1[5] + q*(p2[5] - p1[5]);

          gl.glBegin(GL.GL_LINES);
          gl.glVertex3dv(e1,0); gl.glVertex3dv(e2,0);
          gl.glVertex3dv(e1,3); gl.glVertex3dv(e2,3);
          gl.glEnd();        
        }
        
        // Switches back to CHL so the mirrored skin below, and any later skin, is not drawn in
        // black.
        gl.glMaterialfv(GL.GL_FRONT,GL2.GL_AMBIENT_AND_DIFFUSE,CHL,0);
        gl.glMaterialfv(GL.GL_FRONT,GL2.GL_SPECULAR,CHL,0);

        // separately defined 2nd wing
        if (((Integer)values[WING_CONFIG]) == 1)
        {
          // This flip is compiled into dls+1 and undone at the end of the block, so only the
          // verts2 copy is mirrored in x.
          gl.glScaled(-1,1,1);

          // Upper and lower surfaces
          gl.glBegin(GL2.GL_TRIANGLE_STRIP);
          for (int q=0; q<51; q++)
          {
            gl.glNormal3dv(verts2[q][1],3);         //  KINK1
            gl.glVertex3dv(verts2[q][1],0);

            gl.glNormal3dv(verts2[q][0],3);
            gl.glVertex3dv(verts2[q][0],0);          // ROOT
          }
          gl.glEnd();
          gl.glBegin(GL2.GL_TRIANGLE_STRIP);
          for (int q=0; q<51; q++)
          {
            gl.glNormal3dv(verts2[q][3],3);
            gl.glVertex3dv(verts2[q][3],0);         //  KINK 2

            gl.glNormal3dv(verts2[q][2],3);
            gl.glVertex3dv(verts2[q][2],0);
          }
          gl.glEnd();
          gl.glBegin(GL2.GL_TRIANGLE_STRIP);
          for (int q=0; q<51; q++)
          {
            gl.glNormal3dv(verts2[q][5],3);
            gl.glVertex3dv(verts2[q][5],0);

            gl.glNormal3dv(verts2[q][4],3);
            gl.glVertex3dv(verts2[q][4],0);
          }
          gl.glEnd();

          // tip end of wing
          addNorml(normal, verts2[26][5], verts2[25][5], verts2[24][5]);
          // For the second wing only the tip is capped. No root cap is drawn from verts2.
          gl.glBegin(GL2.GL_TRIANGLE_STRIP);
          for (int q=0; q<25; q++)
          {
            gl.glNormal3dv(normal,0);
            gl.glVertex3dv(verts2[q][5],0);
            gl.glNormal3dv(normal,0);
            gl.glVertex3dv(verts2[50-q-1][5],0);
          }
          gl.glNormal3dv(normal,0);
          gl.glVertex3dv(verts2[0][5],0);
          gl.glNormal3dv(normal,0);
          gl.glVertex3dv(verts2[49][5],0);
          gl.glNormal3dv(normal,0);
          gl.glVertex3dv(verts2[50][5],0);
          gl.glEnd();

          addNorml(normal, verts2[0][0], verts2[50][0], verts2[0][1]);
          gl.glBegin(GL2.GL_TRIANGLE_STRIP);
          gl.glNormal3dv(normal,0);
          gl.glVertex3dv(verts2[0][0],0);
          gl.glNormal3dv(normal,0);
          gl.glVertex3dv(verts2[0][1],0);
          gl.glNormal3dv(normal,0);
          gl.glVertex3dv(verts2[50][0],0);
          gl.glNormal3dv(normal,0);
          gl.glVertex3dv(verts2[50][1],0);
          gl.glEnd();
          
          addNorml(normal, verts2[0][2], verts2[50][2], verts2[0][3]);
          gl.glBegin(GL2.GL_TRIANGLE_STRIP);
          gl.glNormal3dv(normal,0);
          gl.glVertex3dv(verts2[0][2],0);
          gl.glNormal3dv(normal,0);
          gl.glVertex3dv(verts2[0][3],0);
          gl.glNormal3dv(normal,0);
          gl.glVertex3dv(verts2[50][2],0);
          gl.glNormal3dv(normal,0);
          gl.glVertex3dv(verts2[50][3],0);
          gl.glEnd();
   
          addNorml(normal, verts2[0][4], verts2[50][4], verts2[0][5]);
          gl.glBegin(GL2.GL_TRIANGLE_STRIP);
          gl.glNormal3dv(normal,0);
          gl.glVertex3dv(verts2[0][4],0);
          gl.glNormal3dv(normal,0);
          gl.glVertex3dv(verts2[0][5],0);
          gl.glNormal3dv(normal,0);
          gl.glVertex3dv(verts2[50][4],0);
          gl.glNormal3dv(normal,0);
          gl.glVertex3dv(verts2[50][5],0);
          gl.glEnd();

          // Stabilators
          if ((Boolean)values[WING_WLET_PRESENT])
          {
            gl.glBegin(GL2.GL_TRIANGLE_STRIP);
            for (int q=0; q<51; q++)
            {
              gl.glNormal3dv(verts2[q][7],3);
              gl.glVertex3dv(verts2[q][7],0);

              gl.glNormal3dv(verts2[q][6],3);
              gl.glVertex3dv(verts2[q][6],0); 
            }
            gl.glEnd();
          
            addNorml(normal, verts2[24][6], verts2[25][6], verts2[26][6]);
            gl.glBegin(GL2.GL_TRIANGLE_STRIP);
            for (int q=0; q<25; q++)
            {
              gl.glNormal3dv(normal,0);
              gl.glVertex3dv(verts2[q][6],0);
              gl.glNormal3dv(normal,0);
              gl.glVertex3dv(verts2[50-q-1][6],0);
            }
            gl.glNormal3dv(normal,0);
            gl.glVertex3dv(verts2[49][6],0);
            gl.glNormal3dv(normal,0);
            gl.glVertex3dv(verts2[50][6],0);
            gl.glNormal3dv(normal,0);
            gl.glVertex3dv(verts2[0][6],0);
            gl.glEnd();                        
          
            addNorml(normal, verts2[26][7], verts2[25][7], verts2[24][7]);
            gl.glBegin(GL2.GL_TRIANGLE_STRIP);
            for (int q=0; q<25; q++)
            {
              gl.glNormal3dv(normal,0);
              gl.glVertex3dv(verts2[q][7],0);
              gl.glNormal3dv(normal,0);
              gl.glVertex3dv(verts2[50-q-1][7],0);
            }
            gl.glNormal3dv(normal,0);
            gl.glVertex3dv(verts2[0][7],0);
            gl.glNormal3dv(normal,0);
            gl.glVertex3dv(verts2[50][7],0);
            gl.glNormal3dv(normal,0);
            gl.glVertex3dv(verts2[49][7],0);
            gl.glEnd();
          }            

          // The same control lines are drawn from verts2, with the same flags and fractions as for
          // the first wing.
          gl.glLineWidth(2.0f);
          gl.glMaterialfv(GL.GL_FRONT,GL2.GL_AMBIENT_AND_DIFFUSE,BLACK,0);
          gl.glMaterialfv(GL.GL_FRONT,GL2.GL_SPECULAR,BLACK,0);

          if ((Boolean)values[WING_FLAP_PRESENT])
          {
            double[] p1, p2, p3;
            p1 = findPt(verts2, 0, (Double)values[WING_FLAP_ROOT_CHORD]);
            p2 = findPt(verts2, 1, (Double)values[WING_FLAP_KINK1_CHORD]);
            p3 = findPt(verts2, 3, (Double)values[WING_FLAP_KINK2_CHORD]);
          
            gl.glBegin(GL.GL_LINE_STRIP);
            gl.glVertex3dv(p1,0); gl.glVertex3dv(p2,0); gl.glVertex3dv(p3,0);
            gl.glEnd();
                          
            gl.glBegin(GL.GL_LINE_STRIP);
            gl.glVertex3dv(p1,3); gl.glVertex3dv(p2,3); gl.glVertex3dv(p3,3);
            gl.glEnd();        
          }

          if ((Boolean)values[WING_SLAT_PRESENT])
          {
            double[] p1, p2, p3, p4;
                  
            double p = (1-(Double)values[WING_SLAT_CHORD]);        
                  
            p1 = findPt(verts2, 0, p);
            p2 = findPt(verts2, 1, p);
            p3 = findPt(verts2, 3, p);
            p4 = findPt(verts2, 5, p);

            p = (Double)values[WING_SLAT_ROOT_POS];
            p1[0] = p1[0] + p*(p2[0] - p1[0]);
            p1[1] = p1[1] + p*(p2[1] - p1[1]);
            p1[2] = p1[2] + p*(p2[2] - p1[2]);
            p1[3] = p1[3] + p*(p2[3] - p1[3]);
            p1[4] = p1[4] + p*(p2[4] - p1[4]);
            p1[5] = p1[5] + p*(p2[5] - p1[5]);

            p = (Double)values[WING_SLAT_TIP_POS];
            p4[0] = p3[0] + p*(p4[0] - p3[0]);
            p4[1] = p3[1] + p*(p4[1] - p3[1]);
            p4[2] = p3[2] + p*(p4[2] - p3[2]);
            p4[3] = p3[3] + p*(p4[3] - p3[3]);
            p4[4] = p3[4] + p*(p4[4] - p3[4]);
            p4[5] = p3[5] + p*(p4[5] - p3[5]);
          
            gl.glBegin(GL.GL_LINE_STRIP);
            gl.glVertex3dv(p1,0); gl.glVertex3dv(p2,0); gl.glVertex3dv(p3,0); gl.glVertex3dv(p4,0);
            gl.glEnd();
                          
            gl.glBegin(GL.GL_LINE_STRIP);
            gl.glVertex3dv(p1,3); gl.glVertex3dv(p2,3); gl.glVertex3dv(p3,3); gl.glVertex3dv(p4,3);
            gl.glEnd();        
          }

          if ((Boolean)values[WING_AILERON_PRESENT])
          {
            double[] p1, p2;
                  
            p1 = findPt(verts2, 3, (Double)values[WING_AILERON_CHORD]);
            p2 = findPt(verts2, 5, (Double)values[WING_AILERON_CHORD]);
          
            double ler = (Double)values[WING_AILERON_SPAN];
            double lel = (Double)values[WING_AILERON_POSITION];
            double p = 0.0;
            double q = 1.0;
            if (lel == 0.0) q = ler;
            else if (lel == 1.0) p = 1.0 - ler;
            else {p = 0.5*(1.0-ler); q = 1.0 - p;}

            double[] e1 = new double[6], e2 = new double[6];
                
            e1[0] = p1[0] + p*(p2[0] - p1[0]);
            e1[1] = p1[1] + p*(p2[1] - p1[1]);
            e1[2] = p1[2] + p*(p2[2] - p1[2]);
            e1[3] = p1[3] + p*(p2[3] - p1[3]);
            e1[4] = p1[4] + p*(p2[4] - p1[4]);
            e1[5] = p1[5] + p*(p2[5] - p1[5]);

            e2[0] = p1[0] + q*(p2[0] - p1[0]);
            e2[1] = p1[1] + q*(p2[1] - p1[1]);
            e2[2] = p1[2] + q*(p2[2] - p1[2]);
            e2[3] = p1[3] + q*(p2[3] - p1[3]);
            e2[4] = p1[4] + q*(p2[4] - p1[4]);
            e2[5] = p1[5] + q*(p2[5] - p1[5]);

            gl.glBegin(GL.GL_LINES);
            gl.glVertex3dv(e1,0); gl.glVertex3dv(e2,0);
            gl.glVertex3dv(e1,3); gl.glVertex3dv(e2,3);
            gl.glEnd();        
          }
          
          gl.glMaterialfv(GL.GL_FRONT,GL2.GL_AMBIENT_AND_DIFFUSE,CHL,0);
          gl.glMaterialfv(GL.GL_FRONT,GL2.GL_SPECULAR,CHL,0);
          
          gl.glScaled(-1,1,1);  // reverse mirrored axis
        }
        
        gl.glEndList();
        
        // symmetry (values[WING_CONFIG]) works as follows. -2 draws the wing once, unflipped; 0
        // draws it both flipped in x and unflipped; 1 draws it flipped plus the separate second
        // wing from verts2. Any other value draws only the flipped copy. dls+2, dls+4, dls+9,
        // dls+10, dls+11 and dls+12 follow the same scheme.
        int symmetry = ((Integer)values[WING_CONFIG]);

        // Draw the wing(s) according to the symmetry setting
        gl.glNewList(dls,GL2.GL_COMPILE);
          // Example: code 2 passes only this first test, so dls draws just the flipped copy. Code
          // 0 passes both tests and draws two copies.
          if (symmetry != -2)
          {
            gl.glScaled(-1,1,1);
            gl.glCallList(dls+1);
            gl.glScaled(-1,1,1);
          }
          if (symmetry == 0 || symmetry == -2)
            gl.glCallList(dls+1);
          // The fairing shells, their outlines in dls+2 and the tank polygon in dls+8 are all
          // placed 0.3*cr along +z, so the three line up.
          if (dropFairings)
          {
            // dropped fairings
            gl.glTranslated(0,0,+0.3*cr);
            gl.glCallList(dls+6);        
            gl.glScaled(-1,1,1);
            gl.glCallList(dls+6);

            gl.glTranslated(0,0,-0.3*cr);
          }
        gl.glEndList();
        
        // DETAILS ON WINGS (for setup)
        gl.glNewList(dls+3,GL2.GL_COMPILE);

          // section outlines
          gl.glBegin(GL2.GL_LINE_STRIP);
          // The outlines close by repeating point 0. Columns 0, 2, 4 and 5 cover every station
          // because columns 2 and 4 hold copies of kink 1 and kink 2.
          for (int q=0; q < 51; q++)
            gl.glVertex3dv(verts[q][0],0);
          gl.glVertex3dv(verts[0][0],0); // complete the circuit without using loop
          gl.glEnd();
          
          gl.glBegin(GL2.GL_LINE_STRIP);
          for (int q=0; q < 51; q++)
            gl.glVertex3dv(verts[q][2],0);
          gl.glVertex3dv(verts[0][2],0); // complete the circuit
          gl.glEnd();

          gl.glBegin(GL2.GL_LINE_STRIP);
          for (int q=0; q < 51; q++)
            gl.glVertex3dv(verts[q][4],0);
          gl.glVertex3dv(verts[0][4],0); // complete the circuit
          gl.glEnd();

          gl.glBegin(GL2.GL_LINE_STRIP);
          for (int q=0; q < 51; q++)
            gl.glVertex3dv(verts[q][5],0);
          gl.glVertex3dv(verts[0][5],0); // complete the circuit
          gl.glEnd();

          // spanwise edge lines
          gl.glBegin(GL2.GL_LINES);
          // GL_LINES takes vertices in pairs, so six points per contour index make three segments,
          // one per panel (columns 0-1, 2-3 and 4-5), at contour points 0, 25 and 50.
          for (int q=0; q < 6; q++)
          gl.glVertex3dv(verts[0][q],0);
          for (int q=0; q < 6; q++)
          gl.glVertex3dv(verts[25][q],0);
          for (int q=0; q < 6; q++)
          gl.glVertex3dv(verts[50][q],0);
          gl.glEnd();
                          
          // Stabilators
          if ((Boolean)values[WING_WLET_PRESENT])
          {
            gl.glBegin(GL2.GL_LINE_STRIP);
            for (int q=0; q < 51; q++)
              gl.glVertex3dv(verts[q][6],0);
            gl.glVertex3dv(verts[0][6],0); // complete the circuit
            gl.glEnd();
            
            gl.glBegin(GL2.GL_LINE_STRIP);
            for (int q=0; q < 51; q++)
              gl.glVertex3dv(verts[q][7],0);
            gl.glVertex3dv(verts[0][7],0); // complete the circuit
            gl.glEnd();

            // Three segments join the two winglet sections at contour points 0, 25 and 50.
            gl.glBegin(GL2.GL_LINES);
            gl.glVertex3dv(verts[0][6],0);
            gl.glVertex3dv(verts[0][7],0);

            gl.glVertex3dv(verts[25][6],0);
            gl.glVertex3dv(verts[25][7],0);

            gl.glVertex3dv(verts[50][6],0);
            gl.glVertex3dv(verts[50][7],0);
            gl.glEnd();
          }
          
        gl.glEndList();

        symmetry = ((Integer)values[WING_CONFIG]);

        // Draw the wing details according to the symmetry setting
        gl.glNewList(dls+2,GL2.GL_COMPILE);
          // The details list uses the same symmetry tests as dls, calling dls+3 flipped and or
          // unflipped.
          if (symmetry != -2)
          {
            gl.glScaled(-1,1,1);
            gl.glCallList(dls+3);
            gl.glScaled(-1,1,1);
          }
          if (symmetry == 0 || symmetry == -2)
            gl.glCallList(dls+3);

          if (symmetry == 1)
          {
            // section outlines
            gl.glBegin(GL2.GL_LINE_STRIP);        
            // Column 5 here is the tip section, drawn from verts2 in the same order as the dls+3
            // outlines.
            for (int q=0; q < 51; q++)
              gl.glVertex3dv(verts2[q][0],0);
            gl.glVertex3dv(verts2[0][0],0); // complete the circuit
            gl.glEnd();
            
            gl.glBegin(GL2.GL_LINE_STRIP);
            for (int q=0; q < 51; q++)
              gl.glVertex3dv(verts2[q][2],0);
            gl.glVertex3dv(verts2[0][2],0); // complete the circuit
            gl.glEnd();

            gl.glBegin(GL2.GL_LINE_STRIP);
            for (int q=0; q < 51; q++)
              gl.glVertex3dv(verts2[q][4],0);
            gl.glVertex3dv(verts2[0][4],0); // complete the circuit
            gl.glEnd();

            gl.glBegin(GL2.GL_LINE_STRIP);
            for (int q=0; q < 51; q++)
              gl.glVertex3dv(verts2[q][5],0);
            gl.glVertex3dv(verts2[0][5],0); // complete the circuit
            gl.glEnd();

            // spanwise edge lines
            gl.glBegin(GL2.GL_LINES);
            for (int q=0; q < 6; q++)
              gl.glVertex3dv(verts2[0][q],0);
            for (int q=0; q < 6; q++)
              gl.glVertex3dv(verts2[25][q],0);
            for (int q=0; q < 6; q++)
              gl.glVertex3dv(verts2[50][q],0);
            
            gl.glEnd();


          // Stabilators
          if ((Boolean)values[WING_WLET_PRESENT])
          {
            gl.glBegin(GL2.GL_LINE_STRIP);
            for (int q=0; q < 51; q++)
              gl.glVertex3dv(verts2[q][6],0);
            gl.glVertex3dv(verts2[0][6],0); // complete the circuit
            gl.glEnd();
            
            gl.glBegin(GL2.GL_LINE_STRIP);
            for (int q=0; q < 51; q++)
              gl.glVertex3dv(verts2[q][7],0);
            gl.glVertex3dv(verts2[0][7],0); // complete the circuit
            gl.glEnd();

            gl.glBegin(GL2.GL_LINES);
            gl.glVertex3dv(verts2[0][6],0);
            gl.glVertex3dv(verts2[0][7],0);

            gl.glVertex3dv(verts2[25][6],0);
            gl.glVertex3dv(verts2[25][7],0);

            gl.glVertex3dv(verts2[50][6],0);
            gl.glVertex3dv(verts2[50][7],0);
            gl.glEnd();
          }
          }
          
          if (dropFairings)
          {                     
            gl.glTranslated(0,0,+0.3*cr);

            // Two pushes of the same shifted matrix. The first pop returns to it for the x-flipped
            // pair of outlines, and the second for the top and bottom lines, so each group starts
            // unflipped.
            gl.glPushMatrix();
            gl.glPushMatrix();

            // Exact leading edges                                    
            gl.glBegin(GL2.GL_LINE_STRIP);
            for (int p=0; p < 25; p++)
              gl.glVertex3dv(sff[p][0],0);
            gl.glEnd();

            gl.glBegin(GL2.GL_LINE_STRIP);
            for (int p=0; p < 25; p++)
              gl.glVertex3dv(sfa[p][0],0);
            gl.glEnd();
            
            gl.glScaled(1, -1, 1);

            // Exact leading edges                                    
            gl.glBegin(GL2.GL_LINE_STRIP);
            for (int p=0; p < 25; p++)
              gl.glVertex3dv(sff[p][0],0);
            gl.glEnd();

            gl.glBegin(GL2.GL_LINE_STRIP);
            for (int p=0; p < 25; p++)
              gl.glVertex3dv(sfa[p][0],0);
            gl.glEnd();

            gl.glPopMatrix();
            gl.glScaled(-1, 1, 1);
            
            // Exact leading edges                                    
            gl.glBegin(GL2.GL_LINE_STRIP);
            for (int p=0; p < 25; p++)
              gl.glVertex3dv(sff[p][0],0);
            gl.glEnd();

            gl.glBegin(GL2.GL_LINE_STRIP);
            for (int p=0; p < 25; p++)
              gl.glVertex3dv(sfa[p][0],0);
            gl.glEnd();

            gl.glScaled(1, -1, 1);
            
            // Exact leading edges                                    
            gl.glBegin(GL2.GL_LINE_STRIP);
            for (int p=0; p < 25; p++)
              gl.glVertex3dv(sff[p][0],0);
            gl.glEnd();

            gl.glBegin(GL2.GL_LINE_STRIP);
            for (int p=0; p < 25; p++)
              gl.glVertex3dv(sfa[p][0],0);
            gl.glEnd();
  
            gl.glPopMatrix();
            gl.glPushMatrix();
            
            // Top exact leading edges                        
            gl.glBegin(GL2.GL_LINE_STRIP);
            // Runs along the forward centre line from tip to middle and then along the aft one
            // from middle to tip, giving one continuous line over the top.
            for (int p=24; p >=0 ; p--)
              gl.glVertex3dv(sff[0][p],0);

            for (int p=0; p < 25; p++)
              gl.glVertex3dv(sfa[0][p],0);
            gl.glEnd();

            gl.glScaled(1, -1, 1);
            
            // Bottom exact leading edges                        
            gl.glBegin(GL2.GL_LINE_STRIP);
            for (int p=24; p >=0 ; p--)
              gl.glVertex3dv(sff[0][p],0);

            for (int p=0; p < 25; p++)
              gl.glVertex3dv(sfa[0][p],0);
            gl.glEnd();

            gl.glPopMatrix();
            
      
            // Across index 24 is the outer edge where the height is 0. This side outline is drawn
            // once and then again flipped in x.
            gl.glBegin(GL2.GL_LINE_STRIP);
            for (int p=24; p >=0 ; p--)
              gl.glVertex3dv(sff[24][p],0);

            for (int p=0; p < 25; p++)
              gl.glVertex3dv(sfa[24][p],0);
            gl.glEnd();

            gl.glScaled(-1, 1, 1);
            
            gl.glBegin(GL2.GL_LINE_STRIP);
            for (int p=24; p >=0 ; p--)
              gl.glVertex3dv(sff[24][p],0);

            for (int p=0; p < 25; p++)
              gl.glVertex3dv(sfa[24][p],0);
            gl.glEnd();
        
            gl.glTranslated(0,0,-0.3*cr);
          }
                    
        gl.glEndList();

        symmetry = ((Integer)values[WING_CONFIG]);

        // Section outlines in red
        gl.glNewList(dls+9,GL2.GL_COMPILE);

          // Width, red material and emission are compiled into dls+9 and remain set after the list
          // runs.
          gl.glLineWidth(3.0f);

          gl.glMaterialfv(GL.GL_FRONT,GL2.GL_AMBIENT_AND_DIFFUSE,RED,0);
          gl.glMaterialfv(GL.GL_FRONT,GL2.GL_SPECULAR,RED,0);
          gl.glMaterialfv(GL.GL_FRONT_AND_BACK,GL2.GL_EMISSION,RED,0);

          if (symmetry != -2)
          {
            gl.glScaled(-1,1,1);
            // The loop visits contour point 0 at each station going out and point 25 coming back,
            // outlining the band between those two contour lines. Columns 2 and 4 are used only
            // for the two lines across the kinks.
            gl.glBegin(GL.GL_LINE_LOOP);
            gl.glVertex3dv(verts[0][0],0);
            gl.glVertex3dv(verts[0][1],0);
            gl.glVertex3dv(verts[0][3],0);
            gl.glVertex3dv(verts[0][5],0);
            gl.glVertex3dv(verts[25][5],0);
            gl.glVertex3dv(verts[25][3],0);
            gl.glVertex3dv(verts[25][1],0);
            gl.glVertex3dv(verts[25][0],0);
            gl.glEnd();

            gl.glBegin(GL.GL_LINES);
            gl.glVertex3dv(verts[0][2],0);
            gl.glVertex3dv(verts[25][2],0);
            gl.glVertex3dv(verts[0][4],0);
            gl.glVertex3dv(verts[25][4],0);
            gl.glEnd();
            gl.glScaled(-1,1,1);
          }

          if (symmetry == 0 || symmetry == -2)
          {
            gl.glBegin(GL.GL_LINE_LOOP);
            gl.glVertex3dv(verts[0][0],0);
            gl.glVertex3dv(verts[0][1],0);
            gl.glVertex3dv(verts[0][3],0);
            gl.glVertex3dv(verts[0][5],0);
            gl.glVertex3dv(verts[25][5],0);
            gl.glVertex3dv(verts[25][3],0);
            gl.glVertex3dv(verts[25][1],0);
            gl.glVertex3dv(verts[25][0],0);
            gl.glEnd();

            gl.glBegin(GL.GL_LINES);
            gl.glVertex3dv(verts[0][2],0);
            gl.glVertex3dv(verts[25][2],0);
            gl.glVertex3dv(verts[0][4],0);
            gl.glVertex3dv(verts[25][4],0);
            gl.glEnd();
          }

          if (symmetry == 1)
          {
            gl.glBegin(GL.GL_LINE_LOOP);
            gl.glVertex3dv(verts2[0][0],0);
            gl.glVertex3dv(verts2[0][1],0);
            gl.glVertex3dv(verts2[0][3],0);
            gl.glVertex3dv(verts2[0][5],0);
            gl.glVertex3dv(verts2[25][5],0);
            gl.glVertex3dv(verts2[25][3],0);
            gl.glVertex3dv(verts2[25][1],0);
            gl.glVertex3dv(verts2[25][0],0);
            gl.glEnd();

            gl.glBegin(GL.GL_LINES);
            gl.glVertex3dv(verts2[0][2],0);
            gl.glVertex3dv(verts2[25][2],0);
            gl.glVertex3dv(verts2[0][4],0);
            gl.glVertex3dv(verts2[25][4],0);
            gl.glEnd();
          }

        gl.glEndList();


        // Draw the fuel boxes according to the symmetry setting
        gl.glNewList(dls+4,GL2.GL_COMPILE);

          if (symmetry == -2 || symmetry == 0)
              gl.glCallList(dls+5);            
          if (symmetry != -2)
          {
            gl.glScaled(-1,1,1);
            gl.glCallList(dls+5);
            gl.glScaled(-1,1,1);
          }
          
          if(dropFairings)
          {
            gl.glCallList(dls+8);
            gl.glScaled(-1,1,1);          
            gl.glCallList(dls+8);
          }
          
        gl.glEndList();

      // Fuel box section points
      double eal_root = (Double)Module.loadVar("fuel.box_ea_loc_root");
      // These Module keys are read with (Double) casts, so each must be registered and hold a
      // Double. They are not part of this component's values.
      double sspan_root = (Double)Module.loadVar("fuel.box_semispan_root");

      // root
      normal[0]=0.5*(verts[50][0][0]+verts[0][0][0]); normal[1]=0.5*(verts[50][0][1]+verts[0][0][1]); normal[2]=0.5*(verts[50][0][2]+verts[0][0][2]);

      // normal holds the midpoint of contour points 0 and 50 here, not a normal. Each section
      // point is eal*midpoint + (1-eal)*point 25, so eal 0 gives point 25 and eal 1 the midpoint.
      // The other two points use eal+sspan and eal-sspan. Example: eal 0.4 and sspan 0.1 give
      // weights 0.4, 0.5 and 0.3.
      sectionPoints[0][0][0]=eal_root*normal[0] + (1-eal_root)*verts[25][0][0];
      sectionPoints[0][0][1]=eal_root*normal[1] + (1-eal_root)*verts[25][0][1];
      sectionPoints[0][0][2]=eal_root*normal[2] + (1-eal_root)*verts[25][0][2];
      // The middle point of each section also becomes the span line through which dls+5 and dls+10
      // draw.
      spanLinePoints[0][0] = sectionPoints[0][0][0];spanLinePoints[0][1] = sectionPoints[0][0][1];spanLinePoints[0][2] = sectionPoints[0][0][2];

      sectionPoints[0][1][0]=(eal_root+sspan_root)*normal[0] + (1-eal_root-sspan_root)*verts[25][0][0];
      sectionPoints[0][1][1]=(eal_root+sspan_root)*normal[1] + (1-eal_root-sspan_root)*verts[25][0][1];
      sectionPoints[0][1][2]=(eal_root+sspan_root)*normal[2] + (1-eal_root-sspan_root)*verts[25][0][2];
      
      sectionPoints[0][2][0]=(eal_root-sspan_root)*normal[0] + (1-eal_root+sspan_root)*verts[25][0][0];
      sectionPoints[0][2][1]=(eal_root-sspan_root)*normal[1] + (1-eal_root+sspan_root)*verts[25][0][1];
      sectionPoints[0][2][2]=(eal_root-sspan_root)*normal[2] + (1-eal_root+sspan_root)*verts[25][0][2];
      
      // root (mirror setup)
      normal[0]=0.5*(verts2[50][0][0]+verts2[0][0][0]); normal[1]=0.5*(verts2[50][0][1]+verts2[0][0][1]); normal[2]=0.5*(verts2[50][0][2]+verts2[0][0][2]);

      // The same blend on verts2 gives the mirrored copy used when the configuration code is 1.
      sectionPoints2[0][0][0]=eal_root*normal[0] + (1-eal_root)*verts2[25][0][0];
      sectionPoints2[0][0][1]=eal_root*normal[1] + (1-eal_root)*verts2[25][0][1];
      sectionPoints2[0][0][2]=eal_root*normal[2] + (1-eal_root)*verts2[25][0][2];
      spanLinePoints2[0][0] = sectionPoints2[0][0][0];spanLinePoints2[0][1] = sectionPoints2[0][0][1];spanLinePoints2[0][2] = sectionPoints2[0][0][2];

      sectionPoints2[0][1][0]=(eal_root+sspan_root)*normal[0] + (1-eal_root-sspan_root)*verts2[25][0][0];
      sectionPoints2[0][1][1]=(eal_root+sspan_root)*normal[1] + (1-eal_root-sspan_root)*verts2[25][0][1];
      sectionPoints2[0][1][2]=(eal_root+sspan_root)*normal[2] + (1-eal_root-sspan_root)*verts2[25][0][2];
      
      sectionPoints2[0][2][0]=(eal_root-sspan_root)*normal[0] + (1-eal_root+sspan_root)*verts2[25][0][0];
      sectionPoints2[0][2][1]=(eal_root-sspan_root)*normal[1] + (1-eal_root+sspan_root)*verts2[25][0][1];
      sectionPoints2[0][2][2]=(eal_root-sspan_root)*normal[2] + (1-eal_root+sspan_root)*verts2[25][0][2];
              
      double eal_kink1 = (Double)Module.loadVar("fuel.box_ea_loc_kink1");
      double sspan_kink1 = (Double)Module.loadVar("fuel.box_semispan_kink1");
          
      // kink1      
      normal[0]=0.5*(verts[50][2][0]+verts[0][2][0]); normal[1]=0.5*(verts[50][2][1]+verts[0][2][1]); normal[2]=0.5*(verts[50][2][2]+verts[0][2][2]);

      // Column 2 is the kink 1 copy, so it has the same positions as column 1.
      sectionPoints[1][0][0]=eal_kink1*normal[0] + (1-eal_kink1)*verts[25][2][0];
      sectionPoints[1][0][1]=eal_kink1*normal[1] + (1-eal_kink1)*verts[25][2][1];
      sectionPoints[1][0][2]=eal_kink1*normal[2] + (1-eal_kink1)*verts[25][2][2];
      spanLinePoints[1][0] = sectionPoints[1][0][0];spanLinePoints[1][1] = sectionPoints[1][0][1];spanLinePoints[1][2] = sectionPoints[1][0][2];

      sectionPoints[1][1][0]=(eal_kink1+sspan_kink1)*normal[0] + (1-eal_kink1-sspan_kink1)*verts[25][2][0];
      sectionPoints[1][1][1]=(eal_kink1+sspan_kink1)*normal[1] + (1-eal_kink1-sspan_kink1)*verts[25][2][1];
      sectionPoints[1][1][2]=(eal_kink1+sspan_kink1)*normal[2] + (1-eal_kink1-sspan_kink1)*verts[25][2][2];
      
      sectionPoints[1][2][0]=(eal_kink1-sspan_kink1)*normal[0] + (1-eal_kink1+sspan_kink1)*verts[25][2][0];
      sectionPoints[1][2][1]=(eal_kink1-sspan_kink1)*normal[1] + (1-eal_kink1+sspan_kink1)*verts[25][2][1];
      sectionPoints[1][2][2]=(eal_kink1-sspan_kink1)*normal[2] + (1-eal_kink1+sspan_kink1)*verts[25][2][2];
      
      // kink1 (mirror setup)      
      normal[0]=0.5*(verts2[50][2][0]+verts2[0][2][0]); normal[1]=0.5*(verts2[50][2][1]+verts2[0][2][1]); normal[2]=0.5*(verts2[50][2][2]+verts2[0][2][2]);

      sectionPoints2[1][0][0]=eal_kink1*normal[0] + (1-eal_kink1)*verts2[25][2][0];
      sectionPoints2[1][0][1]=eal_kink1*normal[1] + (1-eal_kink1)*verts2[25][2][1];
      sectionPoints2[1][0][2]=eal_kink1*normal[2] + (1-eal_kink1)*verts2[25][2][2];
      spanLinePoints2[1][0] = sectionPoints2[1][0][0];spanLinePoints2[1][1] = sectionPoints2[1][0][1];spanLinePoints2[1][2] = sectionPoints2[1][0][2];

      sectionPoints2[1][1][0]=(eal_kink1+sspan_kink1)*normal[0] + (1-eal_kink1-sspan_kink1)*verts2[25][2][0];
      sectionPoints2[1][1][1]=(eal_kink1+sspan_kink1)*normal[1] + (1-eal_kink1-sspan_kink1)*verts2[25][2][1];
      sectionPoints2[1][1][2]=(eal_kink1+sspan_kink1)*normal[2] + (1-eal_kink1-sspan_kink1)*verts2[25][2][2];
      
      sectionPoints2[1][2][0]=(eal_kink1-sspan_kink1)*normal[0] + (1-eal_kink1+sspan_kink1)*verts2[25][2][0];
      sectionPoints2[1][2][1]=(eal_kink1-sspan_kink1)*normal[1] + (1-eal_kink1+sspan_kink1)*verts2[25][2][1];
      sectionPoints2[1][2][2]=(eal_kink1-sspan_kink1)*normal[2] + (1-eal_kink1+sspan_kink1)*verts2[25][2][2];
      
      // kink2
      double eal_kink2 = (Double)Module.loadVar("fuel.box_ea_loc_kink2");
      double sspan_kink2 = (Double)Module.loadVar("fuel.box_semispan_kink2");

      normal[0]=0.5*(verts[50][4][0]+verts[0][4][0]); normal[1]=0.5*(verts[50][4][1]+verts[0][4][1]); normal[2]=0.5*(verts[50][4][2]+verts[0][4][2]);

      // Column 4 is the kink 2 copy, so it has the same positions as column 3.
      sectionPoints[2][0][0]=eal_kink2*normal[0] + (1-eal_kink2)*verts[25][4][0];
      sectionPoints[2][0][1]=eal_kink2*normal[1] + (1-eal_kink2)*verts[25][4][1];
      sectionPoints[2][0][2]=eal_kink2*normal[2] + (1-eal_kink2)*verts[25][4][2];
      spanLinePoints[2][0] = sectionPoints[2][0][0];spanLinePoints[2][1] = sectionPoints[2][0][1];spanLinePoints[2][2] = sectionPoints[2][0][2];
                  
      sectionPoints[2][1][0]=(eal_kink2+sspan_kink2)*normal[0] + (1-eal_kink2-sspan_kink2)*verts[25][4][0];
      sectionPoints[2][1][1]=(eal_kink2+sspan_kink2)*normal[1] + (1-eal_kink2-sspan_kink2)*verts[25][4][1];
      sectionPoints[2][1][2]=(eal_kink2+sspan_kink2)*normal[2] + (1-eal_kink2-sspan_kink2)*verts[25][4][2];
      
      sectionPoints[2][2][0]=(eal_kink2-sspan_kink2)*normal[0] + (1-eal_kink2+sspan_kink2)*verts[25][4][0];
      sectionPoints[2][2][1]=(eal_kink2-sspan_kink2)*normal[1] + (1-eal_kink2+sspan_kink2)*verts[25][4][1];
      sectionPoints[2][2][2]=(eal_kink2-sspan_kink2)*normal[2] + (1-eal_kink2+sspan_kink2)*verts[25][4][2];
      
      // kink2 (mirror setup)      
      normal[0]=0.5*(verts2[50][4][0]+verts2[0][4][0]); normal[1]=0.5*(verts2[50][4][1]+verts2[0][4][1]); normal[2]=0.5*(verts2[50][4][2]+verts2[0][4][2]);

      sectionPoints2[2][0][0]=eal_kink2*normal[0] + (1-eal_kink2)*verts2[25][4][0];
      sectionPoints2[2][0][1]=eal_kink2*normal[1] + (1-eal_kink2)*verts2[25][4][1];
      sectionPoints2[2][0][2]=eal_kink2*normal[2] + (1-eal_kink2)*verts2[25][4][2];
      spanLinePoints2[2][0] = sectionPoints2[2][0][0];spanLinePoints2[2][1] = sectionPoints2[2][0][1];spanLinePoints2[2][2] = sectionPoints2[2][0][2];
                  
      sectionPoints2[2][1][0]=(eal_kink2+sspan_kink2)*normal[0] + (1-eal_kink2-sspan_kink2)*verts2[25][4][0];
      sectionPoints2[2][1][1]=(eal_kink2+sspan_kink2)*normal[1] + (1-eal_kink2-sspan_kink2)*verts2[25][4][1];
      sectionPoints2[2][1][2]=(eal_kink2+sspan_kink2)*normal[2] + (1-eal_kink2-sspan_kink2)*verts2[25][4][2];
      
      sectionPoints2[2][2][0]=(eal_kink2-sspan_kink2)*normal[0] + (1-eal_kink2+sspan_kink2)*verts2[25][4][0];
      sectionPoints2[2][2][1]=(eal_kink2-sspan_kink2)*normal[1] + (1-eal_kink2+sspan_kink2)*verts2[25][4][1];
      sectionPoints2[2][2][2]=(eal_kink2-sspan_kink2)*normal[2] + (1-eal_kink2+sspan_kink2)*verts2[25][4][2];
      
      double eal_tip = (Double)Module.loadVar("fuel.box_ea_loc_tip");
      double sspan_tip = (Double)Module.loadVar("fuel.box_semispan_tip");
        
      // tip
      normal[0]=0.5*(verts[50][5][0]+verts[0][5][0]); normal[1]=0.5*(verts[50][5][1]+verts[0][5][1]); normal[2]=0.5*(verts[50][5][2]+verts[0][5][2]);

      // Column 5 is the tip section.
      sectionPoints[3][0][0]=eal_tip*normal[0] + (1-eal_tip)*verts[25][5][0];
      sectionPoints[3][0][1]=eal_tip*normal[1] + (1-eal_tip)*verts[25][5][1];
      sectionPoints[3][0][2]=eal_tip*normal[2] + (1-eal_tip)*verts[25][5][2];
      spanLinePoints[3][0] = sectionPoints[3][0][0];spanLinePoints[3][1] = sectionPoints[3][0][1];spanLinePoints[3][2] = sectionPoints[3][0][2];
      
      sectionPoints[3][1][0]=(eal_tip+sspan_tip)*normal[0] + (1-eal_tip-sspan_tip)*verts[25][5][0];
      sectionPoints[3][1][1]=(eal_tip+sspan_tip)*normal[1] + (1-eal_tip-sspan_tip)*verts[25][5][1];
      sectionPoints[3][1][2]=(eal_tip+sspan_tip)*normal[2] + (1-eal_tip-sspan_tip)*verts[25][5][2];      

      sectionPoints[3][2][0]=(eal_tip-sspan_tip)*normal[0] + (1-eal_tip+sspan_tip)*verts[25][5][0];
      sectionPoints[3][2][1]=(eal_tip-sspan_tip)*normal[1] + (1-eal_tip+sspan_tip)*verts[25][5][1];
      sectionPoints[3][2][2]=(eal_tip-sspan_tip)*normal[2] + (1-eal_tip+sspan_tip)*verts[25][5][2];
                      
      // tip (mirror setup)
      normal[0]=0.5*(verts2[50][5][0]+verts2[0][5][0]); normal[1]=0.5*(verts2[50][5][1]+verts2[0][5][1]); normal[2]=0.5*(verts2[50][5][2]+verts2[0][5][2]);

      sectionPoints2[3][0][0]=eal_tip*normal[0] + (1-eal_tip)*verts2[25][5][0];
      sectionPoints2[3][0][1]=eal_tip*normal[1] + (1-eal_tip)*verts2[25][5][1];
      sectionPoints2[3][0][2]=eal_tip*normal[2] + (1-eal_tip)*verts2[25][5][2];
      spanLinePoints2[3][0] = sectionPoints2[3][0][0];spanLinePoints2[3][1] = sectionPoints2[3][0][1];spanLinePoints2[3][2] = sectionPoints2[3][0][2];
      
      sectionPoints2[3][1][0]=(eal_tip+sspan_tip)*normal[0] + (1-eal_tip-sspan_tip)*verts2[25][5][0];
      sectionPoints2[3][1][1]=(eal_tip+sspan_tip)*normal[1] + (1-eal_tip-sspan_tip)*verts2[25][5][1];
      sectionPoints2[3][1][2]=(eal_tip+sspan_tip)*normal[2] + (1-eal_tip-sspan_tip)*verts2[25][5][2];      

      sectionPoints2[3][2][0]=(eal_tip-sspan_tip)*normal[0] + (1-eal_tip+sspan_tip)*verts2[25][5][0];
      sectionPoints2[3][2][1]=(eal_tip-sspan_tip)*normal[1] + (1-eal_tip+sspan_tip)*verts2[25][5][1];
      sectionPoints2[3][2][2]=(eal_tip-sspan_tip)*normal[2] + (1-eal_tip+sspan_tip)*verts2[25][5][2];
             
      // The kink fractions come from the keys Wing1.spanwise_kink1 and Wing1.spanwise_kink2
      // whatever comp is, not from values.
      double sspanout = (Double)Module.loadVar("fuel.Outboard_fuel_tank_span");
      double spanKink1 = (Double)Module.loadVar("Wing1.spanwise_kink1");
      double spanKink2 = (Double)Module.loadVar("Wing1.spanwise_kink2");
      double t0;

      int  sectionA;
            
      // find the section holding the outboard end of the fuel tank
      if(sspanout < spanKink1)
      {
        // t0 is the tank end's position inside the chosen panel. Example: kinks 0.3 and 0.7 with a
        // tank span of 0.5 select the middle panel (sectionA 1) with t0 = (0.5-0.3)/0.4 = 0.5. A
        // tank span above 1 gives t0 above 1, which extrapolates past the tip.
        t0 = sspanout/spanKink1;
        sectionA=0;
      }      
      else if(sspanout < spanKink2)
      {
        t0 = (sspanout-spanKink1)/(spanKink2-spanKink1);
        sectionA=1;
      }
      else
      {
        t0 = (sspanout-spanKink2)/(1.0-spanKink2);
        sectionA=2;
      }
         
      // The outer section of that panel is moved in place to the tank end. Sections further out
      // keep their computed points but are not drawn, because the triangles below stop at
      // sectionA+1.
      sectionPoints  [sectionA+1][0][0] =   (1-t0)*sectionPoints [sectionA][0][0] +     t0*sectionPoints  [sectionA+1][0][0];
      sectionPoints  [sectionA+1][0][1] =   (1-t0)*sectionPoints [sectionA][0][1] +     t0*sectionPoints  [sectionA+1][0][1];
      sectionPoints  [sectionA+1][0][2] =   (1-t0)*sectionPoints [sectionA][0][2] +     t0*sectionPoints  [sectionA+1][0][2];
      sectionPoints  [sectionA+1][1][0] =   (1-t0)*sectionPoints [sectionA][1][0] +     t0*sectionPoints  [sectionA+1][1][0];
      sectionPoints  [sectionA+1][1][1] =   (1-t0)*sectionPoints [sectionA][1][1] +     t0*sectionPoints  [sectionA+1][1][1];
      sectionPoints  [sectionA+1][1][2] =   (1-t0)*sectionPoints [sectionA][1][2] +     t0*sectionPoints  [sectionA+1][1][2];
      sectionPoints  [sectionA+1][2][0] =   (1-t0)*sectionPoints [sectionA][2][0] +     t0*sectionPoints  [sectionA+1][2][0];
      sectionPoints  [sectionA+1][2][1] =   (1-t0)*sectionPoints [sectionA][2][1] +     t0*sectionPoints  [sectionA+1][2][1];
      sectionPoints  [sectionA+1][2][2] =   (1-t0)*sectionPoints [sectionA][2][2] +     t0*sectionPoints  [sectionA+1][2][2];

      sectionPoints2 [sectionA+1][0][0] =   (1-t0)*sectionPoints2[sectionA][0][0] +     t0*sectionPoints2 [sectionA+1][0][0];
      sectionPoints2 [sectionA+1][0][1] =   (1-t0)*sectionPoints2[sectionA][0][1] +     t0*sectionPoints2 [sectionA+1][0][1];
      sectionPoints2 [sectionA+1][0][2] =   (1-t0)*sectionPoints2[sectionA][0][2] +     t0*sectionPoints2 [sectionA+1][0][2];
      sectionPoints2 [sectionA+1][1][0] =   (1-t0)*sectionPoints2[sectionA][1][0] +     t0*sectionPoints2 [sectionA+1][1][0];
      sectionPoints2 [sectionA+1][1][1] =   (1-t0)*sectionPoints2[sectionA][1][1] +     t0*sectionPoints2 [sectionA+1][1][1];
      sectionPoints2 [sectionA+1][1][2] =   (1-t0)*sectionPoints2[sectionA][1][2] +     t0*sectionPoints2 [sectionA+1][1][2];
      sectionPoints2 [sectionA+1][2][0] =   (1-t0)*sectionPoints2[sectionA][2][0] +     t0*sectionPoints2 [sectionA+1][2][0];
      sectionPoints2 [sectionA+1][2][1] =   (1-t0)*sectionPoints2[sectionA][2][1] +     t0*sectionPoints2 [sectionA+1][2][1];
      sectionPoints2 [sectionA+1][2][2] =   (1-t0)*sectionPoints2[sectionA][2][2] +     t0*sectionPoints2 [sectionA+1][2][2];

        // fairing fuel tanks
        if (dropFairings)
        {
          // One flat polygon at y 0 in the shifted frame. Its outline reaches the full half-width
          // fh2 over the middle part and narrows to fh2*sqrt(1-length) at each tank end. Example:
          // fh2 1 and a fore length of 0.75 give a forward edge of half-width 0.5.
          gl.glNewList(dls+8,GL2.GL_COMPILE);

          gl.glMaterialfv(GL.GL_FRONT,GL2.GL_AMBIENT_AND_DIFFUSE,FFTC,0);
          gl.glMaterialfv(GL.GL_FRONT,GL2.GL_SPECULAR,FFTC,0);
          gl.glMaterialfv(GL.GL_FRONT_AND_BACK,GL2.GL_EMISSION,FFTC,0);

          normal[0]=0; normal[1]=1; normal[2]=0;
          
          double foreTankLen = (Double)Module.loadVar("fuel.Fore_fairing_tank_length");
          double sfh = fh2*Math.sqrt(1.0-foreTankLen);
          double aftTankLen = (Double)Module.loadVar("fuel.Aft_fairing_tank_length");
          double tfh = fh2*Math.sqrt(1.0-aftTankLen);

          // Shifted by the same 0.3*cr as the fairing shells and moved back before the list ends.
          gl.glTranslated(0,0,+0.3*cr);

          gl.glBegin(GL2.GL_POLYGON);

            gl.glNormal3dv(normal,0);
            gl.glVertex3d(0,0,-zFwd-foreTankLen*fwdLen);     
            gl.glNormal3dv(normal,0);
            gl.glVertex3d(sfh,0,-zFwd-foreTankLen*fwdLen);     

            gl.glNormal3dv(normal,0);
            gl.glVertex3d(fh2,0,-zFwd);
           
            gl.glNormal3dv(normal,0);
            gl.glVertex3d(fh2,0,zFwd);
                        
            gl.glNormal3dv(normal,0);
            gl.glVertex3d(tfh,0,zFwd+aftTankLen*aftLen);     

            gl.glNormal3dv(normal,0);
            gl.glVertex3d(0,0,zFwd+aftTankLen*aftLen);     
          gl.glEnd();

          gl.glTranslated(0,0,-0.3*cr);

          gl.glEndList();
        }

        // Wing fuel tank
        gl.glNewList(dls+5,GL2.GL_COMPILE);
          
          // The blue line through the four span-line points is drawn first, then the tank
          // surfaces.
          gl.glLineWidth(4.0f);

          gl.glMaterialfv(GL.GL_FRONT,GL2.GL_AMBIENT_AND_DIFFUSE,BLUE,0);
          gl.glMaterialfv(GL.GL_FRONT,GL2.GL_SPECULAR,BLUE,0);
          gl.glMaterialfv(GL.GL_FRONT_AND_BACK,GL2.GL_EMISSION,BLUE,0);
        
          gl.glBegin(GL.GL_LINE_STRIP);
            gl.glVertex3dv(spanLinePoints[0],0);
            gl.glVertex3dv(spanLinePoints[1],0);
            gl.glVertex3dv(spanLinePoints[2],0);
            gl.glVertex3dv(spanLinePoints[3],0);
          gl.glEnd();

          if (((Integer)values[WING_CONFIG]) == 1)
          {
            gl.glScaled(-1,1,1);
            gl.glBegin(GL.GL_LINE_STRIP);
              gl.glVertex3dv(spanLinePoints2[0],0);
              gl.glVertex3dv(spanLinePoints2[1],0);
              gl.glVertex3dv(spanLinePoints2[2],0);
              gl.glVertex3dv(spanLinePoints2[3],0);
            gl.glEnd();
            gl.glScaled(-1,1,1);
          }

           gl.glMaterialfv(GL.GL_FRONT,GL2.GL_AMBIENT_AND_DIFFUSE,FTC,0);
           gl.glMaterialfv(GL.GL_FRONT,GL2.GL_SPECULAR,FTC,0);
           gl.glMaterialfv(GL.GL_FRONT_AND_BACK,GL2.GL_EMISSION,FTC,0);

            // Each twelve-vertex block holds two quads between neighbouring sections, split into
            // four triangles: two span the points at eal+sspan and eal, and two span eal and
            // eal-sspan. addNorml refreshes normal before each triple.
            gl.glBegin(4);
            addNorml(normal, sectionPoints[0][1], sectionPoints[1][1], sectionPoints[1][2]);
            gl.glNormal3dv(normal,0);
            gl.glVertex3dv(sectionPoints[0][1],0);
            gl.glNormal3dv(normal,0);
            gl.glVertex3dv(sectionPoints[1][1],0);
            gl.glNormal3dv(normal,0);
            gl.glVertex3dv(sectionPoints[1][0],0);
            addNorml(normal, sectionPoints[0][1], sectionPoints[1][0], sectionPoints[0][0]);
            gl.glNormal3dv(normal,0);
            gl.glVertex3dv(sectionPoints[0][1],0);
            gl.glNormal3dv(normal,0);
            gl.glVertex3dv(sectionPoints[1][0],0);
            gl.glNormal3dv(normal,0);
            gl.glVertex3dv(sectionPoints[0][0],0);

            addNorml(normal, sectionPoints[0][0], sectionPoints[1][0], sectionPoints[1][2]);
            gl.glNormal3dv(normal,0);
            gl.glVertex3dv(sectionPoints[0][0],0);
            gl.glNormal3dv(normal,0);
            gl.glVertex3dv(sectionPoints[1][0],0);
            gl.glNormal3dv(normal,0);
            gl.glVertex3dv(sectionPoints[1][2],0);
            addNorml(normal, sectionPoints[0][0], sectionPoints[1][2], sectionPoints[0][2]);
            gl.glNormal3dv(normal,0);
            gl.glVertex3dv(sectionPoints[0][0],0);
            gl.glNormal3dv(normal,0);
            gl.glVertex3dv(sectionPoints[1][2],0);
            gl.glNormal3dv(normal,0);
            gl.glVertex3dv(sectionPoints[0][2],0);
            gl.glEnd();

            // sectionA 0 draws only the first panel, 1 adds the second and 2 adds the third, so
            // the drawn length ends where the tank end was placed.
            if (sectionA > 0)
            {
              gl.glBegin(4);
              addNorml(normal, sectionPoints[1][1], sectionPoints[2][1], sectionPoints[2][2]);
              gl.glNormal3dv(normal,0);
              gl.glVertex3dv(sectionPoints[1][1],0);
              gl.glNormal3dv(normal,0);
              gl.glVertex3dv(sectionPoints[2][1],0);
              gl.glNormal3dv(normal,0);
              gl.glVertex3dv(sectionPoints[2][0],0);
              addNorml(normal, sectionPoints[1][1], sectionPoints[2][0], sectionPoints[1][0]);
              gl.glNormal3dv(normal,0);
              gl.glVertex3dv(sectionPoints[1][1],0);
              gl.glNormal3dv(normal,0);
              gl.glVertex3dv(sectionPoints[2][0],0);
              gl.glNormal3dv(normal,0);
              gl.glVertex3dv(sectionPoints[1][0],0);

              addNorml(normal, sectionPoints[1][0], sectionPoints[2][0], sectionPoints[2][2]);
              gl.glNormal3dv(normal,0);
              gl.glVertex3dv(sectionPoints[1][0],0);
              gl.glNormal3dv(normal,0);
              gl.glVertex3dv(sectionPoints[2][0],0);
              gl.glNormal3dv(normal,0);
              gl.glVertex3dv(sectionPoints[2][2],0);
              addNorml(normal, sectionPoints[1][0], sectionPoints[2][2], sectionPoints[1][2]);
              gl.glNormal3dv(normal,0);
              gl.glVertex3dv(sectionPoints[1][0],0);
              gl.glNormal3dv(normal,0);
              gl.glVertex3dv(sectionPoints[2][2],0);
              gl.glNormal3dv(normal,0);
              gl.glVertex3dv(sectionPoints[1][2],0);
              gl.glEnd();
              
            }
            if (sectionA > 1)
            {
              gl.glBegin(4);
              addNorml(normal, sectionPoints[2][1], sectionPoints[3][1], sectionPoints[3][2]);
              gl.glNormal3dv(normal,0);
              gl.glVertex3dv(sectionPoints[2][1],0);
              gl.glNormal3dv(normal,0);
              gl.glVertex3dv(sectionPoints[3][1],0);
              gl.glNormal3dv(normal,0);
              gl.glVertex3dv(sectionPoints[3][0],0);
              addNorml(normal, sectionPoints[2][1], sectionPoints[3][0], sectionPoints[2][0]);
              gl.glNormal3dv(normal,0);
              gl.glVertex3dv(sectionPoints[2][1],0);
              gl.glNormal3dv(normal,0);
              gl.glVertex3dv(sectionPoints[3][0],0);
              gl.glNormal3dv(normal,0);
              gl.glVertex3dv(sectionPoints[2][0],0);

              addNorml(normal, sectionPoints[2][0], sectionPoints[3][0], sectionPoints[3][2]);
              gl.glNormal3dv(normal,0);
              gl.glVertex3dv(sectionPoints[2][0],0);
              gl.glNormal3dv(normal,0);
              gl.glVertex3dv(sectionPoints[3][0],0);
              gl.glNormal3dv(normal,0);
              gl.glVertex3dv(sectionPoints[3][2],0);
              addNorml(normal, sectionPoints[2][0], sectionPoints[3][2], sectionPoints[2][2]);
              gl.glNormal3dv(normal,0);
              gl.glVertex3dv(sectionPoints[2][0],0);
              gl.glNormal3dv(normal,0);
              gl.glVertex3dv(sectionPoints[3][2],0);
              gl.glNormal3dv(normal,0);
              gl.glVertex3dv(sectionPoints[2][2],0);
              gl.glEnd();             
            }


          // The same triangles from sectionPoints2, drawn between a glScaled(-1,1,1) pair so only
          // this copy is flipped.
          if (((Integer)values[WING_CONFIG]) == 1)
          {
            addNorml(normal, sectionPoints2[0][1], sectionPoints2[1][1], sectionPoints2[1][2]);
            gl.glScaled(-1,1,1);
            gl.glBegin(4);

            addNorml(normal, sectionPoints2[0][1], sectionPoints2[1][1], sectionPoints2[1][2]);
            gl.glNormal3dv(normal,0);
            gl.glVertex3dv(sectionPoints2[0][1],0);
            gl.glNormal3dv(normal,0);
            gl.glVertex3dv(sectionPoints2[1][1],0);
            gl.glNormal3dv(normal,0);
            gl.glVertex3dv(sectionPoints2[1][0],0);
            addNorml(normal, sectionPoints2[0][1], sectionPoints2[1][0], sectionPoints2[0][0]);
            gl.glNormal3dv(normal,0);
            gl.glVertex3dv(sectionPoints2[0][1],0);
            gl.glNormal3dv(normal,0);
            gl.glVertex3dv(sectionPoints2[1][0],0);
            gl.glNormal3dv(normal,0);
            gl.glVertex3dv(sectionPoints2[0][0],0);

            addNorml(normal, sectionPoints2[0][0], sectionPoints2[1][0], sectionPoints2[1][2]);
            gl.glNormal3dv(normal,0);
            gl.glVertex3dv(sectionPoints2[0][0],0);
            gl.glNormal3dv(normal,0);
            gl.glVertex3dv(sectionPoints2[1][0],0);
            gl.glNormal3dv(normal,0);
            gl.glVertex3dv(sectionPoints2[1][2],0);
            addNorml(normal, sectionPoints2[0][0], sectionPoints2[1][2], sectionPoints2[0][2]);
            gl.glNormal3dv(normal,0);
            gl.glVertex3dv(sectionPoints2[0][0],0);
            gl.glNormal3dv(normal,0);
            gl.glVertex3dv(sectionPoints2[1][2],0);
            gl.glNormal3dv(normal,0);
            gl.glVertex3dv(sectionPoints2[0][2],0);
            gl.glEnd();

            if (sectionA > 0)
            {
              gl.glBegin(4);
              addNorml(normal, sectionPoints2[1][1], sectionPoints2[2][1], sectionPoints2[2][2]);
              gl.glNormal3dv(normal,0);
              gl.glVertex3dv(sectionPoints2[1][1],0);
              gl.glNormal3dv(normal,0);
              gl.glVertex3dv(sectionPoints2[2][1],0);
              gl.glNormal3dv(normal,0);
              gl.glVertex3dv(sectionPoints2[2][0],0);
              addNorml(normal, sectionPoints2[1][1], sectionPoints2[2][0], sectionPoints2[1][0]);
              gl.glNormal3dv(normal,0);
              gl.glVertex3dv(sectionPoints2[1][1],0);
              gl.glNormal3dv(normal,0);
              gl.glVertex3dv(sectionPoints2[2][0],0);
              gl.glNormal3dv(normal,0);
              gl.glVertex3dv(sectionPoints2[1][0],0);

              addNorml(normal, sectionPoints2[1][0], sectionPoints2[2][0], sectionPoints2[2][2]);
              gl.glNormal3dv(normal,0);
              gl.glVertex3dv(sectionPoints2[1][0],0);
              gl.glNormal3dv(normal,0);
              gl.glVertex3dv(sectionPoints2[2][0],0);
              gl.glNormal3dv(normal,0);
              gl.glVertex3dv(sectionPoints2[2][2],0);
              addNorml(normal, sectionPoints2[1][0], sectionPoints2[2][2], sectionPoints2[1][2]);
              gl.glNormal3dv(normal,0);
              gl.glVertex3dv(sectionPoints2[1][0],0);
              gl.glNormal3dv(normal,0);
              gl.glVertex3dv(sectionPoints2[2][2],0);
              gl.glNormal3dv(normal,0);
              gl.glVertex3dv(sectionPoints2[1][2],0);
              gl.glEnd();
              
            }
            if (sectionA > 1)
            {
              gl.glBegin(4);
              addNorml(normal, sectionPoints2[2][1], sectionPoints2[3][1], sectionPoints2[3][2]);
              gl.glNormal3dv(normal,0);
              gl.glVertex3dv(sectionPoints2[2][1],0);
              gl.glNormal3dv(normal,0);
              gl.glVertex3dv(sectionPoints2[3][1],0);
              gl.glNormal3dv(normal,0);
              gl.glVertex3dv(sectionPoints2[3][0],0);
              addNorml(normal, sectionPoints2[2][1], sectionPoints2[3][0], sectionPoints2[2][0]);
              gl.glNormal3dv(normal,0);
              gl.glVertex3dv(sectionPoints2[2][1],0);
              gl.glNormal3dv(normal,0);
              gl.glVertex3dv(sectionPoints2[3][0],0);
              gl.glNormal3dv(normal,0);
              gl.glVertex3dv(sectionPoints2[2][0],0);

              addNorml(normal, sectionPoints2[2][0], sectionPoints2[3][0], sectionPoints2[3][2]);
              gl.glNormal3dv(normal,0);
              gl.glVertex3dv(sectionPoints2[2][0],0);
              gl.glNormal3dv(normal,0);
              gl.glVertex3dv(sectionPoints2[3][0],0);
              gl.glNormal3dv(normal,0);
              gl.glVertex3dv(sectionPoints2[3][2],0);
              addNorml(normal, sectionPoints2[2][0], sectionPoints2[3][2], sectionPoints2[2][2]);
              gl.glNormal3dv(normal,0);
              gl.glVertex3dv(sectionPoints2[2][0],0);
              gl.glNormal3dv(normal,0);
              gl.glVertex3dv(sectionPoints2[3][2],0);
              gl.glNormal3dv(normal,0);
              gl.glVertex3dv(sectionPoints2[2][2],0);
              gl.glEnd();

              
            }

            gl.glScaled(-1,1,1);
          }
          
        gl.glEndList();

      // Node counts per panel, read from the wing or wing2 keys depending on comp.
      int nwing, nwing2, nwing3;
      
      // comp equal to 1 picks the first wing's beam node keys; any other value picks the wing2 keys.
      if(comp == 1)
      {
        nwing = (Integer)Module.loadVar("user_input.geometry.beam_model.nwing_inboard");
        nwing2 = (Integer)Module.loadVar("user_input.geometry.beam_model.nwing_midboard");
        nwing3 = (Integer)Module.loadVar("user_input.geometry.beam_model.nwing_outboard");
      }
      else
      {
        nwing = (Integer)Module.loadVar("user_input.geometry.beam_model.nwing2_inboard");
        nwing2 = (Integer)Module.loadVar("user_input.geometry.beam_model.nwing2_midboard");
        nwing3 = (Integer)Module.loadVar("user_input.geometry.beam_model.nwing2_outboard");
      }
      
      // The floor of 1 keeps step = 1.0/n finite and places at least one node, at the start of
      // each panel.
      if(nwing < 1) nwing=1;
      if(nwing2 < 1) nwing2=1;
      if(nwing3 < 1) nwing3=1;

      // Beam model nodes along the span line
      symmetry = ((Integer)values[WING_CONFIG]);

      // Node markers are drawn at 1% of values[WING_SPAN]; values[WING_SPAN]=20 gives 0.2.
      double scale = 0.01*(Double)values[WING_SPAN];
      double frac, frac2, step;
      
      gl.glNewList(dls+10,GL2.GL_COMPILE);

        gl.glLineWidth(2.0f);
        
        gl.glMaterialfv(GL.GL_FRONT,GL2.GL_AMBIENT_AND_DIFFUSE,BLUE,0);
        gl.glMaterialfv(GL.GL_FRONT,GL2.GL_SPECULAR,BLUE,0);
        gl.glMaterialfv(GL.GL_FRONT_AND_BACK,GL2.GL_EMISSION,BLUE,0);
      

        if (symmetry != -2)
        {
          gl.glScaled(-1,1,1);
          
          gl.glBegin(GL.GL_LINE_STRIP);
          gl.glVertex3dv(spanLinePoints[0],0);
          gl.glVertex3dv(spanLinePoints[1],0);
          gl.glVertex3dv(spanLinePoints[2],0);
          gl.glVertex3dv(spanLinePoints[3],0);
          gl.glEnd();            

          // normal now holds the unnormalised segment vector, so frac times it lands directly on
          // the segment.
          normal[0] = spanLinePoints[1][0] - spanLinePoints[0][0];
          normal[1] = spanLinePoints[1][1] - spanLinePoints[0][1];
          normal[2] = spanLinePoints[1][2] - spanLinePoints[0][2];

          // n markers sit at fractions 0, 1/n and so on up to (n-1)/n from the inner end, so
          // neighbouring panels do not both mark a shared end. Example: nwing 4 gives 0, 0.25, 0.5
          // and 0.75.
          step = 1.0/nwing;
          for(int p=0; p < nwing; p++)
          {
            frac = p*step; 
            gl.glPushMatrix();
            gl.glTranslated(spanLinePoints[0][0]+normal[0]*frac,spanLinePoints[0][1]+normal[1]*frac,spanLinePoints[0][2]+normal[2]*frac);
            gl.glScaled(scale,scale,scale);
            // List 2 is an absolute list number, not an offset from dls, so it must already exist
            // when this list runs.
            gl.glCallList(2);
            gl.glPopMatrix();            
          }      

          normal[0] = spanLinePoints[2][0] - spanLinePoints[1][0];
          normal[1] = spanLinePoints[2][1] - spanLinePoints[1][1];
          normal[2] = spanLinePoints[2][2] - spanLinePoints[1][2];

          step = 1.0/nwing2;
          for(int p=0; p < nwing2; p++)
          {
            frac = p*step; 
            gl.glPushMatrix();
            gl.glTranslated(spanLinePoints[1][0]+normal[0]*frac,spanLinePoints[1][1]+normal[1]*frac,spanLinePoints[1][2]+normal[2]*frac);
            gl.glScaled(scale,scale,scale);
            gl.glCallList(2);
            gl.glPopMatrix();            
          }      

          normal[0] = spanLinePoints[3][0] - spanLinePoints[2][0];
          normal[1] = spanLinePoints[3][1] - spanLinePoints[2][1];
          normal[2] = spanLinePoints[3][2] - spanLinePoints[2][2];

          step = 1.0/nwing3;
          for(int p=0; p < nwing3; p++)
          {
            frac = p*step; 
            gl.glPushMatrix();
            gl.glTranslated(spanLinePoints[2][0]+normal[0]*frac,spanLinePoints[2][1]+normal[1]*frac,spanLinePoints[2][2]+normal[2]*frac);
            gl.glScaled(scale,scale,scale);
            gl.glCallList(2);
            gl.glPopMatrix();            
          }      

          // One more marker is placed on the final span-line point, which no panel loop reaches.
          gl.glPushMatrix();
          gl.glTranslated(spanLinePoints[3][0],spanLinePoints[3][1],spanLinePoints[3][2]);
          gl.glScaled(scale,scale,scale);
          gl.glCallList(2);
          gl.glPopMatrix();            

          gl.glScaled(-1,1,1);
        }
        if (symmetry == 0 || symmetry == -2)
        {
          gl.glBegin(GL.GL_LINE_STRIP);
          gl.glVertex3dv(spanLinePoints[0],0);
          gl.glVertex3dv(spanLinePoints[1],0);
          gl.glVertex3dv(spanLinePoints[2],0);
          gl.glVertex3dv(spanLinePoints[3],0);
          gl.glEnd();            

          normal[0] = spanLinePoints[1][0] - spanLinePoints[0][0];
          normal[1] = spanLinePoints[1][1] - spanLinePoints[0][1];
          normal[2] = spanLinePoints[1][2] - spanLinePoints[0][2];

          step = 1.0/nwing;
          for(int p=0; p < nwing; p++)
          {
            frac = p*step; 
            gl.glPushMatrix();
            gl.glTranslated(spanLinePoints[0][0]+normal[0]*frac,spanLinePoints[0][1]+normal[1]*frac,spanLinePoints[0][2]+normal[2]*frac);
            gl.glScaled(scale,scale,scale);
            gl.glCallList(2);
            gl.glPopMatrix();            
          }      

          normal[0] = spanLinePoints[2][0] - spanLinePoints[1][0];
          normal[1] = spanLinePoints[2][1] - spanLinePoints[1][1];
          normal[2] = spanLinePoints[2][2] - spanLinePoints[1][2];

          step = 1.0/nwing2;
          for(int p=0; p < nwing2; p++)
          {
            frac = p*step; 
            gl.glPushMatrix();
            gl.glTranslated(spanLinePoints[1][0]+normal[0]*frac,spanLinePoints[1][1]+normal[1]*frac,spanLinePoints[1][2]+normal[2]*frac);
            gl.glScaled(scale,scale,scale);
            gl.glCallList(2);
            gl.glPopMatrix();            
          }      

          normal[0] = spanLinePoints[3][0] - spanLinePoints[2][0];
          normal[1] = spanLinePoints[3][1] - spanLinePoints[2][1];
          normal[2] = spanLinePoints[3][2] - spanLinePoints[2][2];

          step = 1.0/nwing3;
          for(int p=0; p < nwing3; p++)
          {
            frac = p*step; 
            gl.glPushMatrix();
            gl.glTranslated(spanLinePoints[2][0]+normal[0]*frac,spanLinePoints[2][1]+normal[1]*frac,spanLinePoints[2][2]+normal[2]*frac);
            gl.glScaled(scale,scale,scale);
            gl.glCallList(2);
            gl.glPopMatrix();            
          }      

          gl.glPushMatrix();
          gl.glTranslated(spanLinePoints[3][0],spanLinePoints[3][1],spanLinePoints[3][2]);
          gl.glScaled(scale,scale,scale);
          gl.glCallList(2);
          gl.glPopMatrix();            

        }

        // separately defined 2nd wing
        if (symmetry == 1)
        {
          gl.glBegin(GL.GL_LINE_STRIP);
          gl.glVertex3dv(spanLinePoints2[0],0);
          gl.glVertex3dv(spanLinePoints2[1],0);
          gl.glVertex3dv(spanLinePoints2[2],0);
          gl.glVertex3dv(spanLinePoints2[3],0);
          gl.glEnd();            

          normal[0] = spanLinePoints2[1][0] - spanLinePoints2[0][0];
          normal[1] = spanLinePoints2[1][1] - spanLinePoints2[0][1];
          normal[2] = spanLinePoints2[1][2] - spanLinePoints2[0][2];

          step = 1.0/nwing;
          for(int p=0; p < nwing; p++)
          {
            frac = p*step; 
            gl.glPushMatrix();
            gl.glTranslated(spanLinePoints2[0][0]+normal[0]*frac,spanLinePoints2[0][1]+normal[1]*frac,spanLinePoints2[0][2]+normal[2]*frac);
            gl.glScaled(scale,scale,scale);
            gl.glCallList(2);
            gl.glPopMatrix();            
          }      

          normal[0] = spanLinePoints2[2][0] - spanLinePoints2[1][0];
          normal[1] = spanLinePoints2[2][1] - spanLinePoints2[1][1];
          normal[2] = spanLinePoints2[2][2] - spanLinePoints2[1][2];

          step = 1.0/nwing2;
          for(int p=0; p < nwing2; p++)
          {
            frac = p*step; 
            gl.glPushMatrix();
            gl.glTranslated(spanLinePoints2[1][0]+normal[0]*frac,spanLinePoints2[1][1]+normal[1]*frac,spanLinePoints2[1][2]+normal[2]*frac);
            gl.glScaled(scale,scale,scale);
            gl.glCallList(2);
            gl.glPopMatrix();            
          }      

          normal[0] = spanLinePoints2[3][0] - spanLinePoints2[2][0];
          normal[1] = spanLinePoints2[3][1] - spanLinePoints2[2][1];
          normal[2] = spanLinePoints2[3][2] - spanLinePoints2[2][2];

          step = 1.0/nwing3;
          for(int p=0; p < nwing3; p++)
          {
            frac = p*step; 
            gl.glPushMatrix();
            gl.glTranslated(spanLinePoints2[2][0]+normal[0]*frac,spanLinePoints2[2][1]+normal[1]*frac,spanLinePoints2[2][2]+normal[2]*frac);
            gl.glScaled(scale,scale,scale);
            gl.glCallList(2);
            gl.glPopMatrix();            
          }      

          gl.glPushMatrix();
          gl.glTranslated(spanLinePoints2[3][0],spanLinePoints2[3][1],spanLinePoints2[3][2]);
          gl.glScaled(scale,scale,scale);
          gl.glCallList(2);
          gl.glPopMatrix();            
        }
        
      gl.glEndList();
  
        // Per-panel grid counts, read from the wing or wing2 keys depending on comp: the ny counts
        // for the station lines and the nx counts for the chord lines.
        int nxIn, nxMid, nxOut, nyIn, nyMid, nyOut;

        if(comp == 1)
        {
          nxIn = (Integer)Module.loadVar("user_input.geometry.aero_panel.nx.wing_inboard");
          nxMid = (Integer)Module.loadVar("user_input.geometry.aero_panel.nx.wing_midboard");
          nxOut = (Integer)Module.loadVar("user_input.geometry.aero_panel.nx.wing_outboard");
          nyIn = (Integer)Module.loadVar("user_input.geometry.aero_panel.ny.wing_inboard");
          nyMid = (Integer)Module.loadVar("user_input.geometry.aero_panel.ny.wing_midboard");
          nyOut = (Integer)Module.loadVar("user_input.geometry.aero_panel.ny.wing_outboard");
        }
        else
        {
          nxIn = (Integer)Module.loadVar("user_input.geometry.aero_panel.nx.wing2_inboard");
          nxMid = (Integer)Module.loadVar("user_input.geometry.aero_panel.nx.wing2_midboard");
          nxOut = (Integer)Module.loadVar("user_input.geometry.aero_panel.nx.wing2_outboard");
          nyIn = (Integer)Module.loadVar("user_input.geometry.aero_panel.ny.wing2_inboard");
          nyMid = (Integer)Module.loadVar("user_input.geometry.aero_panel.ny.wing2_midboard");
          nyOut = (Integer)Module.loadVar("user_input.geometry.aero_panel.ny.wing2_outboard");
        }

        // The floor of 1 keeps 1.0/n finite. A count of 1 draws no interior lines, because the
        // loops run from 1 to n-1.
        if(nxIn < 1) nxIn=1;
        if(nxMid < 1) nxMid=1;
        if(nxOut < 1) nxOut=1;
        if(nyIn < 1) nyIn=1;
        if(nyMid < 1) nyMid=1;
        if(nyOut < 1) nyOut=1;

        symmetry = ((Integer)values[WING_CONFIG]);

        // Aero panel grid
        gl.glNewList(dls+11,GL2.GL_COMPILE);

          gl.glLineWidth(2.0f);
        
          gl.glMaterialfv(GL.GL_FRONT,GL2.GL_AMBIENT_AND_DIFFUSE,GREEN,0);
          gl.glMaterialfv(GL.GL_FRONT,GL2.GL_SPECULAR,GREEN,0);
          gl.glMaterialfv(GL.GL_FRONT_AND_BACK,GL2.GL_EMISSION,GREEN,0);
      

          if (symmetry != -2)
          {
            gl.glScaled(-1,1,1);

            gl.glBegin(GL2.GL_LINES);

            // Draws nyIn-1 station lines at fractions 1/nyIn up to (nyIn-1)/nyIn. Example: nyIn 4
            // gives 0.25, 0.5 and 0.75.
            step = 1.0/nyIn;
            for (int p=1; p < nyIn; p++) // stations
            {
              frac = p*step;
              gl.glVertex3dv(interpvec(verts,0,0,0,1,frac),0);
              gl.glVertex3dv(interpvec(verts,25,25,0,1,frac),0);
            }

            // With a control surface, the chord lines stop short of the hinge. frac covers only
            // 1-values[WING_FLAP_ROOT_CHORD] of the chord, measured from contour point 25 at column
            // 0; frac2 does the same with values[WING_FLAP_KINK1_CHORD] at column 1. Example:
            // values[WING_FLAP_ROOT_CHORD]=0.25 and nxIn=3 put lines at 0.25 and 0.5, and the
            // control surface lines further down fill the remaining 0.25 from point 0.
            frac = 1.0/nxIn;
            frac2 = frac;
            if ((Boolean)values[WING_FLAP_PRESENT])
            {
              frac *= 1.0-(Double)values[WING_FLAP_ROOT_CHORD];
              frac2 *= 1.0-(Double)values[WING_FLAP_KINK1_CHORD];
            }

            for (int p=1; p < nxIn; p++) // chords
            {
              gl.glVertex3dv(interpvec(verts,25,0,0,0,p*frac),0);
              gl.glVertex3dv(interpvec(verts,25,0,1,1,p*frac2),0);
            }

            // The midboard panel uses columns 2 and 3, so its stations start at the kink 1 copy.
            step = 1.0/nyMid;
            for (int p=1; p < nyMid; p++) // stations
            {
              frac = p*step;
              gl.glVertex3dv(interpvec(verts,0,0,2,3,frac),0);
              gl.glVertex3dv(interpvec(verts,25,25,2,3,frac),0);
            }

            frac = 1.0/nxMid;
            frac2 = frac;
            if ((Boolean)values[WING_FLAP_PRESENT])
            {
              frac *= 1.0-(Double)values[WING_FLAP_KINK1_CHORD];
              frac2 *= 1.0-(Double)values[WING_FLAP_KINK2_CHORD];
            }

            for (int p=1; p < nxMid; p++) // chords
            {
              gl.glVertex3dv(interpvec(verts,25,0,2,2,p*frac),0);
              gl.glVertex3dv(interpvec(verts,25,0,3,3,p*frac2),0);
            }
            
            // The outboard panel uses columns 4 and 5, from the kink 2 copy to the tip.
            step = 1.0/nyOut;
            for (int p=1; p < nyOut; p++) // stations
            {
              frac = p*step;
              gl.glVertex3dv(interpvec(verts,0,0,4,5,frac),0);
              gl.glVertex3dv(interpvec(verts,25,25,4,5,frac),0);
            }

            // The outboard panel uses the single fraction values[WING_AILERON_CHORD] at both of its
            // ends.
            frac = 1.0/nxOut; 
            if((Boolean)values[WING_AILERON_PRESENT])
              frac *= 1.0-(Double)values[WING_AILERON_CHORD];

            for (int p=1; p < nxOut; p++) // chords
            {
              gl.glVertex3dv(interpvec(verts,25,0,4,4,p*frac),0);
              gl.glVertex3dv(interpvec(verts,25,0,5,5,p*frac),0);
            }
      
            gl.glEnd();
            gl.glScaled(-1,1,1);
          }

          if (symmetry == 0 || symmetry == -2)
          {
            gl.glBegin(GL2.GL_LINES);

            step = 1.0/nyIn;
            for (int p=1; p < nyIn; p++) // stations
            {
              frac = p*step;
              gl.glVertex3dv(interpvec(verts,0,0,0,1,frac),0);
              gl.glVertex3dv(interpvec(verts,25,25,0,1,frac),0);
            }

            frac = 1.0/nxIn;
            frac2 = frac;
            if ((Boolean)values[WING_FLAP_PRESENT])
            {
              frac *= 1.0-(Double)values[WING_FLAP_ROOT_CHORD];
              frac2 *= 1.0-(Double)values[WING_FLAP_KINK1_CHORD];
            }

            for (int p=1; p < nxIn; p++) // chords
            {
              gl.glVertex3dv(interpvec(verts,25,0,0,0,p*frac),0);
              gl.glVertex3dv(interpvec(verts,25,0,1,1,p*frac2),0);
            }

            step = 1.0/nyMid;
            for (int p=1; p < nyMid; p++) // stations
            {
              frac = p*step;
              gl.glVertex3dv(interpvec(verts,0,0,2,3,frac),0);
              gl.glVertex3dv(interpvec(verts,25,25,2,3,frac),0);
            }

            frac = 1.0/nxMid;
            frac2 = frac;
            if ((Boolean)values[WING_FLAP_PRESENT])
            {
              frac *= 1.0-(Double)values[WING_FLAP_KINK1_CHORD];
              frac2 *= 1.0-(Double)values[WING_FLAP_KINK2_CHORD];
            }

            for (int p=1; p < nxMid; p++) // chords
            {
              gl.glVertex3dv(interpvec(verts,25,0,2,2,p*frac),0);
              gl.glVertex3dv(interpvec(verts,25,0,3,3,p*frac2),0);
            }
            
            step = 1.0/nyOut;
            for (int p=1; p < nyOut; p++) // stations
            {
              frac = p*step;
              gl.glVertex3dv(interpvec(verts,0,0,4,5,frac),0);
              gl.glVertex3dv(interpvec(verts,25,25,4,5,frac),0);
            }

            frac = 1.0/nxOut; 
            if((Boolean)values[WING_AILERON_PRESENT])
              frac *= 1.0-(Double)values[WING_AILERON_CHORD];

            for (int p=1; p < nxOut; p++) // chords
            {
              gl.glVertex3dv(interpvec(verts,25,0,4,4,p*frac),0);
              gl.glVertex3dv(interpvec(verts,25,0,5,5,p*frac),0);
            }
      
            gl.glEnd();
          }

          // separately defined 2nd wing
          if (symmetry == 1)
          {
            gl.glBegin(GL2.GL_LINES);

            step = 1.0/nyIn;
            for (int p=1; p < nyIn; p++) // stations
            {
              frac = p*step;
              gl.glVertex3dv(interpvec(verts2,0,0,0,1,frac),0);
              gl.glVertex3dv(interpvec(verts2,25,25,0,1,frac),0);
            }

            frac = 1.0/nxIn;
            frac2 = frac;
            if ((Boolean)values[WING_FLAP_PRESENT])
            {
              frac *= 1.0-(Double)values[WING_FLAP_ROOT_CHORD];
              frac2 *= 1.0-(Double)values[WING_FLAP_KINK1_CHORD];
            }

            for (int p=1; p < nxIn; p++) // chords
            {
              gl.glVertex3dv(interpvec(verts2,25,0,0,0,p*frac),0);
              gl.glVertex3dv(interpvec(verts2,25,0,1,1,p*frac2),0);
            }

            step = 1.0/nyMid;
            for (int p=1; p < nyMid; p++) // stations
            {
              frac = p*step;
              gl.glVertex3dv(interpvec(verts2,0,0,2,3,frac),0);
              gl.glVertex3dv(interpvec(verts2,25,25,2,3,frac),0);
            }

            frac = 1.0/nxMid;
            frac2 = frac;
            if ((Boolean)values[WING_FLAP_PRESENT])
            {
              frac *= 1.0-(Double)values[WING_FLAP_KINK1_CHORD];
              frac2 *= 1.0-(Double)values[WING_FLAP_KINK2_CHORD];
            }

            for (int p=1; p < nxMid; p++) // chords
            {
              gl.glVertex3dv(interpvec(verts2,25,0,2,2,p*frac),0);
              gl.glVertex3dv(interpvec(verts2,25,0,3,3,p*frac2),0);
            }
            
            step = 1.0/nyOut;
            for (int p=1; p < nyOut; p++) // stations
            {
              frac = p*step;
              gl.glVertex3dv(interpvec(verts2,0,0,4,5,frac),0);
              gl.glVertex3dv(interpvec(verts2,25,25,4,5,frac),0);
            }

            frac = 1.0/nxOut; 
            if((Boolean)values[WING_AILERON_PRESENT])
              frac *= 1.0-(Double)values[WING_AILERON_CHORD];

            for (int p=1; p < nxOut; p++) // chords
            {
              gl.glVertex3dv(interpvec(verts2,25,0,4,4,p*frac),0);
              gl.glVertex3dv(interpvec(verts2,25,0,5,5,p*frac),0);
            }
            gl.glEnd();
          }
 
          // control surface panels
          String lil = "user_input.geometry.aero_panel.nx.sup_control.wing";
          // Division counts for the control surfaces, from the nx.sup_control keys. For the second
          // wing a 2 is inserted before the suffix, and each count is floored at 1.
          int ix1, ix2, ix3;
          
          if(comp == 1)
          {
            ix1 = (Integer)Module.loadVar(lil+"_inboard");
            ix2 = (Integer)Module.loadVar(lil+"_midboard");
            ix3 = (Integer)Module.loadVar(lil+"_outboard");
          }
          else
          {
            ix1 = (Integer)Module.loadVar(lil+"2_inboard");
            ix2 = (Integer)Module.loadVar(lil+"2_midboard");
            ix3 = (Integer)Module.loadVar(lil+"2_outboard");
          }


          if(ix1 < 1) ix1=1;
          if(ix2 < 1) ix2=1;
          if(ix3 < 1) ix3=1;

          gl.glMaterialfv(GL.GL_FRONT,GL2.GL_AMBIENT_AND_DIFFUSE,BLUE,0);
          gl.glMaterialfv(GL.GL_FRONT,GL2.GL_SPECULAR,BLUE,0);
          gl.glMaterialfv(GL.GL_FRONT_AND_BACK,GL2.GL_EMISSION,BLUE,0);
      

          if (symmetry != -2)
          {
            gl.glScaled(-1,1,1);
                
            gl.glBegin(GL.GL_LINES);
            if ((Boolean)values[WING_FLAP_PRESENT])
            {
              frac = 1.0/ix1;
              frac2 = frac*(Double)values[WING_FLAP_ROOT_CHORD];
              double frac3 = frac*(Double)values[WING_FLAP_KINK1_CHORD];

              // p runs to ix1 inclusive, so the last line lands on the split at
              // values[WING_FLAP_ROOT_CHORD] and values[WING_FLAP_KINK1_CHORD] from contour point
              // 0, which the main grid stops short of. Example: values[WING_FLAP_ROOT_CHORD]=0.25
              // and ix1=2 give 0.125 and 0.25 from point 0, that is 0.875 and 0.75 from point 25.
              for (int p=1; p < ix1+1; p++)
              {
                gl.glVertex3dv(interpvec(verts,0,25,0,0,p*frac2),0);
                gl.glVertex3dv(interpvec(verts,0,25,1,1,p*frac3),0);
              }
            }

            // Both flap blocks test the same flag. This one divides the span from kink 1 to kink 2
            // into ix2 steps, using the kink 1 and kink 2 flap fractions.
            if ((Boolean)values[WING_FLAP_PRESENT])
            {
              frac = 1.0/ix2;
              frac2 = frac*(Double)values[WING_FLAP_KINK1_CHORD];
              double frac3 = frac*(Double)values[WING_FLAP_KINK2_CHORD];

              for (int p=1; p < ix2+1; p++)
              {
                gl.glVertex3dv(interpvec(verts,0,25,2,2,p*frac2),0);
                gl.glVertex3dv(interpvec(verts,0,25,3,3,p*frac3),0);
              }
            }

            if ((Boolean)values[WING_AILERON_PRESENT])
            {
              // The outboard split is the same fraction values[WING_AILERON_CHORD] at both ends,
              // divided into ix3 steps.
              frac = (Double)values[WING_AILERON_CHORD]/ix3;

              for (int p=1; p < ix3+1; p++)
              {
                gl.glVertex3dv(interpvec(verts,0,25,4,4,p*frac),0);
                gl.glVertex3dv(interpvec(verts,0,25,5,5,p*frac),0);
              }
            }
            gl.glEnd();
         
            gl.glScaled(-1,1,1);

          }
 
           // The unflipped copy repeats the flipped block above without the glScaled pair.
           if (symmetry == 0 || symmetry == -2)
           {
              gl.glBegin(GL.GL_LINES);
              if ((Boolean)values[WING_FLAP_PRESENT])
              {
                frac = 1.0/ix1;
                frac2 = frac*(Double)values[WING_FLAP_ROOT_CHORD];
                double frac3 = frac*(Double)values[WING_FLAP_KINK1_CHORD];

                for (int p=1; p < ix1+1; p++)
                {
                  gl.glVertex3dv(interpvec(verts,0,25,0,0,p*frac2),0);
                  gl.glVertex3dv(interpvec(verts,0,25,1,1,p*frac3),0);
                }
              }

              if ((Boolean)values[WING_FLAP_PRESENT])
              {
                frac = 1.0/ix2;
                frac2 = frac*(Double)values[WING_FLAP_KINK1_CHORD];
                double frac3 = frac*(Double)values[WING_FLAP_KINK2_CHORD];

                for (int p=1; p < ix2+1; p++)
                {
                  gl.glVertex3dv(interpvec(verts,0,25,2,2,p*frac2),0);
                  gl.glVertex3dv(interpvec(verts,0,25,3,3,p*frac3),0);
                }
              }

              if ((Boolean)values[WING_AILERON_PRESENT])
              {
                frac = (Double)values[WING_AILERON_CHORD]/ix3;

                for (int p=1; p < ix3+1; p++)
                {
                  gl.glVertex3dv(interpvec(verts,0,25,4,4,p*frac),0);
                  gl.glVertex3dv(interpvec(verts,0,25,5,5,p*frac),0);
                }
              }
              gl.glEnd();
           }

          // With the second wing, the same control surface lines are taken from verts2.
          if (symmetry == 1)
           {
             gl.glBegin(GL.GL_LINES);
              if ((Boolean)values[WING_FLAP_PRESENT])
              {
                frac = 1.0/ix1;
                frac2 = frac*(Double)values[WING_FLAP_ROOT_CHORD];
                double frac3 = frac*(Double)values[WING_FLAP_KINK1_CHORD];

                for (int p=1; p < ix1+1; p++)
                {
                  gl.glVertex3dv(interpvec(verts2,0,25,0,0,p*frac2),0);
                  gl.glVertex3dv(interpvec(verts2,0,25,1,1,p*frac3),0);
                }
              }

              if ((Boolean)values[WING_FLAP_PRESENT])
              {
                frac = 1.0/ix2;
                frac2 = frac*(Double)values[WING_FLAP_KINK1_CHORD];
                double frac3 = frac*(Double)values[WING_FLAP_KINK2_CHORD];

                for (int p=1; p < ix2+1; p++)
                {
                  gl.glVertex3dv(interpvec(verts2,0,25,2,2,p*frac2),0);
                  gl.glVertex3dv(interpvec(verts2,0,25,3,3,p*frac3),0);
                }
              }

              if ((Boolean)values[WING_AILERON_PRESENT])
              {
                frac = (Double)values[WING_AILERON_CHORD]/ix3;

               for (int p=1; p < ix3+1; p++)
               {
                 gl.glVertex3dv(interpvec(verts2,0,25,4,4,p*frac),0);
                 gl.glVertex3dv(interpvec(verts2,0,25,5,5,p*frac),0);
               }
              }
              gl.glEnd();
            }

          gl.glEndList();
 
          // spar set offset depends on which wing this is
          int spars_offset=0;

          // The second wing (comp other than 1) passes spar offset 8 to drawSpar.
          if(comp != 1)
            spars_offset=8;
          
          // Spars
          gl.glNewList(dls+12,GL2.GL_COMPILE);

            // Width and green material are compiled into dls+12 and apply to every drawSpar call
            // in it.
            gl.glLineWidth(2.0f);
        
            gl.glMaterialfv(GL.GL_FRONT,GL2.GL_AMBIENT_AND_DIFFUSE,GREEN,0);
            gl.glMaterialfv(GL.GL_FRONT,GL2.GL_SPECULAR,GREEN,0);
            gl.glMaterialfv(GL.GL_FRONT_AND_BACK,GL2.GL_EMISSION,GREEN,0);
      
            if (symmetry != -2)
            {
              gl.glScaled(-1,1,1);
              // Each drawSpar call reads eight locations from Module, starting at spars_offset in
              // Technology.TC_GEOM_SPAR.
              drawSpar(gl,verts,spars_offset);
              gl.glScaled(-1,1,1);
            }

            if (symmetry == 0 || symmetry == -2)
            {
              drawSpar(gl,verts,spars_offset);
            }

            if (symmetry == 1)
            {
              drawSpar(gl,verts2,spars_offset);
            }

          gl.glEndList();
    }
    
//
//*******************************************************************************************************************************************
//

    static public void initialize(String aircraftTag)    // register all wing state variables
    {
        // Registers one key per stored parameter, made of aircraftTag, a dot and the GEO_WING
        // name. Example: the tag Wing1 gives Wing1.spanwise_kink1. The loop stops at
        // TYPES_WING.length, 55, so the x, y and z rows are not registered.
        for (int i=0; i < TYPES_WING.length; i++)
            Module.prepLoadVar(aircraftTag + '.' + GEO_WING[i][0], TYPES_WING[i]);
    }

//
//*******************************************************************************************************************************************
//
    
    @Override
    protected int getQuadCnt()
    {
        // Must equal the number of quads exportSDSA writes for the same values: 200 per surface
        // pass (25+50+50+50+25), 100 per winglet pass (25+50+25) and 4704 for the fairing, which
        // is 2*(24*24*2 + 24*2 + 24*24*2). Example: code 0 with winglet and fairing gives
        // 200+100+200+100+4704 = 5304.
        int counter = 0;

        int ndx = (Integer) values[WING_CONFIG];

        // Codes 2 and 1 both pass this test. Code 1 gains a second pass below, while code 2 stays
        // at 200, or 300 with the winglet, before the fairing is added.
        if (ndx != -2)                                 // upper surface not set to 'none'
        {
            counter += 200;                            // upper surface
           
            // values[WING_WLET_PRESENT] and values[WING_FAIR_PRESENT] are unboxed, so they must
            // hold non-null Booleans.
            if ((Boolean)values[WING_WLET_PRESENT])                 // winglet
                counter += 100;    
        }

        if (ndx == 0 || ndx == -2)                            // both sides of wing
        {
            counter += 200;                            // lower surface

            if ((Boolean)values[WING_WLET_PRESENT])                 // winglet
                counter += 100;                    
        }

        if (ndx == 1)                                      // lower surface side of wing
        {
            counter += 200;                        

            if ((Boolean)values[WING_WLET_PRESENT])                 // winglet
                counter += 100;    
        }

        if ((Boolean)values[WING_FAIR_PRESENT])                        // drawspar: web, tip and outer quads, front & back, on both sides of the wing
            counter += 4704;

         return (counter);
    }

//
//*******************************************************************************************************************************************
//
 
    @Override
    protected int exportSDSA(PrintWriter fpSDSA, int currQuadNo)
    {     
        // Numbers the quads from currQuadNo+1 and returns the last number used, so components can
        // be chained. The flag to printQuad is true for the first surface pass and its winglet,
        // false for the second-side passes, and both for every fairing quad.
        double pt0[] = new double[3];
        double pt1[] = new double[3];
        double pt2[] = new double[3];
        double pt3[] = new double[3];
       
        int ndx = (Integer) values[WING_CONFIG];

        // Code -2 skips this pass and exports only the false pass below. Code 0 exports verts
        // twice, once with each flag.
        if (ndx != -2)                                  // upper surface not set to 'none'
        {
            //-----------------------
            //    TIP1
            //-----------------------

            for (int ii=0; ii<25; ii++)    // wingtip
            {
                currQuadNo++;

                // Pairs point ii with point 50-ii across column 0, giving 25 quads. The last quad,
                // at ii 24, closes on point 25.
                printQuad(fpSDSA, currQuadNo, verts[ii+1][0], verts[ii][0], verts[50-ii][0], verts[50-ii-1][0], true);
            }
            
            //-----------------------
            //    CENTER1
            //-----------------------

            for (int ii=0; ii<50; ii++)    // center
            {
                currQuadNo++;

                // Fifty quads run along the contour between columns 0 and 1, one per pair of
                // neighbouring points.
                printQuad(fpSDSA, currQuadNo, verts[ii][0], verts[ii+1][0], verts[ii+1][1], verts[ii][1], true);
            }
                
            //-----------------------
            //    MIDDLE1
            //-----------------------

            for (int ii=0; ii<50; ii++)    // one side of center 
            {
                currQuadNo++;

                // Columns 2 and 3 form the midboard panel. Column 2's position is the kink 1 copy,
                // so this panel meets the inboard one exactly.
                printQuad(fpSDSA, currQuadNo, verts[ii][2], verts[ii+1][2], verts[ii+1][3], verts[ii][3], true);
            }
                
            //-----------------------
            //    MIDDLE2
            //-----------------------

            for (int ii=0; ii<50; ii++)    // other side of center 
            {
                currQuadNo++;

                printQuad(fpSDSA, currQuadNo, verts[ii][4], verts[ii+1][4], verts[ii+1][5], verts[ii][5], true);
            }
                
            //-----------------------
            //    TIP2
            //-----------------------

            for (int ii=0; ii<25; ii++)    // other side of wingtip
            {
                currQuadNo++;

                // The tip face lists its points in the reverse order of the root face.
                printQuad(fpSDSA, currQuadNo, verts[50-ii-1][5], verts[50-ii][5], verts[ii][5], verts[ii+1][5], true);
            }
        }


        //---------------------------
        //    POINT1
        //---------------------------

        if (ndx != -2 && (Boolean)values[WING_WLET_PRESENT])  // winglet of the upper surface
        {
            // The winglet adds 100 quads per pass: 25 for each section face and 50 between columns
            // 6 and 7.
            for (int ii=0; ii<25; ii++)    // end tip bottom
            {
                currQuadNo++;

                printQuad(fpSDSA, currQuadNo, verts[ii+1][6], verts[ii][6], verts[50-ii][6], verts[50-ii-1][6], true);
            }
        
            for (int ii=0; ii<50; ii++)    // winglet vertical
            {
                currQuadNo++;

                printQuad(fpSDSA, currQuadNo, verts[ii][6], verts[ii+1][6], verts[ii+1][7], verts[ii][7], true);
            }
                    
            for (int ii=0; ii<25; ii++)    // end tip top
            {
                currQuadNo++;

                printQuad(fpSDSA, currQuadNo, verts[50-ii-1][7], verts[50-ii][7], verts[ii][7], verts[ii+1][7], true);
            }
        }



        // Same quads as the first pass but flagged false. Unlike code 1, codes 0 and -2 take this
        // second side from verts.
        if (ndx == 0 || ndx == -2)                     // both sides of wing
        {
            //-----------------------
            //    TIP1
            //-----------------------

            for (int ii=0; ii<25; ii++)    // wingtip
            {
                currQuadNo++;

                printQuad(fpSDSA, currQuadNo, verts[ii+1][0], verts[ii][0], verts[50-ii][0], verts[50-ii-1][0], false);
            }
            
            //-----------------------
            //    CENTER1
            //-----------------------

            for (int ii=0; ii<50; ii++)    // center
            {
                currQuadNo++;

                printQuad(fpSDSA, currQuadNo, verts[ii][0], verts[ii+1][0], verts[ii+1][1], verts[ii][1], false);
            }
            
            //-----------------------
            //    MIDDLE1
            //-----------------------

            for (int ii=0; ii<50; ii++)    // one side of center 
            {
                currQuadNo++;

                printQuad(fpSDSA, currQuadNo, verts[ii][2], verts[ii+1][2], verts[ii+1][3], verts[ii][3], false);
            }
            
            //-----------------------
            //    MIDDLE2
            //-----------------------

            for (int ii=0; ii<50; ii++)    // other side of center 
            {
                currQuadNo++;

                printQuad(fpSDSA, currQuadNo, verts[ii][4], verts[ii+1][4], verts[ii+1][5], verts[ii][5], false);
            }
            
            //-----------------------
            //    TIP2
            //-----------------------

            for (int ii=0; ii<25; ii++)    // other side of wingtip
            {
                currQuadNo++;

                printQuad(fpSDSA, currQuadNo, verts[50-ii-1][5], verts[50-ii][5], verts[ii][5], verts[ii+1][5], false);
            }


            //---------------------------
            //    POINT1
            //---------------------------

            if ((Boolean)values[WING_WLET_PRESENT])                 // winglet
            {
                for (int ii=0; ii<25; ii++)    // end tip bottom
                {
                    currQuadNo++;

                    printQuad(fpSDSA, currQuadNo, verts[ii+1][6], verts[ii][6], verts[50-ii][6], verts[50-ii-1][6], false);
                }
            
                for (int ii=0; ii<50; ii++)    // winglet vertical
                {
                    currQuadNo++;

                    printQuad(fpSDSA, currQuadNo, verts[ii][6], verts[ii+1][6], verts[ii+1][7], verts[ii][7], false);
                }
                        
                for (int ii=0; ii<25; ii++)    // end tip top
                {
                    currQuadNo++;

                    printQuad(fpSDSA, currQuadNo, verts[50-ii-1][7], verts[50-ii][7], verts[ii][7], verts[ii+1][7], false);
                }
            }
        }


        // Code 1 writes its second side from verts2, so verts2 must already have been filled by
        // createDLs.
        if (ndx == 1)                                           // lower side surface display
        {
            //-----------------------
            //    TIP1
            //-----------------------

            for (int ii=0; ii<25; ii++)    // wingtip
            {
                currQuadNo++;

                printQuad(fpSDSA, currQuadNo, verts2[ii+1][0], verts2[ii][0], verts2[50-ii][0], verts2[50-ii-1][0], false);
            }
            
            //-----------------------
            //    CENTER1
            //-----------------------

            for (int ii=0; ii<50; ii++)    // center
            {
                currQuadNo++;

                printQuad(fpSDSA, currQuadNo, verts2[ii][0], verts2[ii+1][0], verts2[ii+1][1], verts2[ii][1], false);
            }
            
            //-----------------------
            //    MIDDLE1
            //-----------------------

            for (int ii=0; ii<50; ii++)    // one side of center 
            {
                currQuadNo++;

                printQuad(fpSDSA, currQuadNo, verts2[ii][2], verts2[ii+1][2], verts2[ii+1][3], verts2[ii][3], false);
            }
            
            //-----------------------
            //    MIDDLE2
            //-----------------------

            for (int ii=0; ii<50; ii++)    // other side of center 
            {
                currQuadNo++;

                printQuad(fpSDSA, currQuadNo, verts2[ii][4], verts2[ii+1][4], verts2[ii+1][5], verts2[ii][5], false);
            }
            
            //-----------------------
            //    TIP2
            //-----------------------

            for (int ii=0; ii<25; ii++)    // other side of wingtip
            {
                currQuadNo++;

                printQuad(fpSDSA, currQuadNo, verts2[50-ii-1][5], verts2[50-ii][5], verts2[ii][5], verts2[ii+1][5], false);
            }


            //---------------------------
            //    POINT1
            //---------------------------

            if ((Boolean)values[WING_WLET_PRESENT])                 // winglet
            {
                for (int ii=0; ii<25; ii++)    // end tip bottom
                {
                    currQuadNo++;

                    printQuad(fpSDSA, currQuadNo, verts2[ii+1][6], verts2[ii][6], verts2[50-ii][6], verts2[50-ii-1][6], false);
                }
            
                for (int ii=0; ii<50; ii++)        // winglet vertical
                {
                    currQuadNo++;

                    printQuad(fpSDSA, currQuadNo, verts2[ii][6], verts2[ii+1][6], verts2[ii+1][7], verts2[ii][7], false);
                }
                        
                for (int ii=0; ii<25; ii++)    // end tip top
                {
                    currQuadNo++;

                    printQuad(fpSDSA, currQuadNo, verts2[50-ii-1][7], verts2[50-ii][7], verts2[ii][7], verts2[ii+1][7], false);
                }
            }
        }


        //---------------------------------------
        //    drawSPAR
        //---------------------------------------

        if ((Boolean)values[WING_FAIR_PRESENT])                // drawSPAR
        {
            // The fairing is written from sff and sfa and from their copies mirrored in y. Each
            // quad is written twice, once per flag.
            for (int iSpar = 0; iSpar < 24; iSpar++) 
            {
                // Stations run from 24 down to 1. Each quad lies between along indices iStation
                // and iStation-1 and across indices iSpar and iSpar+1.
                for (int iStation = 24; iStation > 0; iStation--) 
                {   
                    //------------------------------------------------
                    // build vertex for SPAR box section IN wing
                    //------------------------------------------------
                    
                    currQuadNo++;

                    printQuad(fpSDSA, currQuadNo, sff[iSpar+1][iStation],               // backside
                                                sff[iSpar+1][iStation-1], 
                                                sff[iSpar][iStation-1], 
                                                sff[iSpar][iStation], false);

                    currQuadNo++;

                    printQuad(fpSDSA, currQuadNo, sff[iSpar+1][iStation],               // frontside
                                                sff[iSpar+1][iStation-1], 
                                                sff[iSpar][iStation-1], 
                                                sff[iSpar][iStation], true);
                }
            }

            //------------------------------------------------
            // build SPAR tip sections, +wing
            //------------------------------------------------

            for (int iSpar = 0; iSpar < 24; iSpar++) 
            {
                currQuadNo++;
                // Joins the first along index of sff and sfa, the straight middle part, with 24
                // quads each written twice.
                printQuad(fpSDSA, currQuadNo, sff[iSpar+1][0], 
                                            sfa[iSpar+1][0], 
                                            sfa[iSpar][0], 
                                            sff[iSpar][0], false);

                currQuadNo++;
                printQuad(fpSDSA, currQuadNo, sff[iSpar+1][0], 
                                            sfa[iSpar+1][0], 
                                            sfa[iSpar][0], 
                                            sff[iSpar][0], true);
            }

            //------------------------------------------------
            // build SPAR box section OUT of wing, +wing
            //------------------------------------------------

            for (int iSpar = 0; iSpar < 24; iSpar++) 
            {
                for (int iStation = 0; iStation < 24; iStation++) 
                {
                    currQuadNo++;
                    // The aft grid runs from along index 0 outward, and each quad lies between
                    // along indices iStation and iStation+1.
                    printQuad(fpSDSA, currQuadNo, sfa[iSpar][iStation], 
                                                sfa[iSpar+1][iStation], 
                                                sfa[iSpar+1][iStation+1], 
                                                sfa[iSpar][iStation+1], false);

                    currQuadNo++;
                    printQuad(fpSDSA, currQuadNo, sfa[iSpar][iStation], 
                                                sfa[iSpar+1][iStation], 
                                                sfa[iSpar+1][iStation+1], 
                                                sfa[iSpar][iStation+1], true);
                }
            }

            //------------------------------------------------
            // build SPAR box section IN wing, -wing (mirrored in Y)
            //------------------------------------------------

            for (int iSpar = 0; iSpar < 24; iSpar++) 
            {
                for (int iStation = 24; iStation > 0; iStation--) 
                {
                    // pt0 to pt3 copy the points with y negated, listed in the reverse order of
                    // the matching +y quad.
                    pt0[0] = sff[iSpar][iStation][0];
                    pt0[1] = -sff[iSpar][iStation][1];
                    pt0[2] = sff[iSpar][iStation][2];

                    pt1[0] = sff[iSpar][iStation-1][0];
                    pt1[1] = -sff[iSpar][iStation-1][1];
                    pt1[2] = sff[iSpar][iStation-1][2];
                    
                    pt2[0] = sff[iSpar+1][iStation-1][0];
                    pt2[1] = -sff[iSpar+1][iStation-1][1];
                    pt2[2] = sff[iSpar+1][iStation-1][2];
                    
                    pt3[0] = sff[iSpar+1][iStation][0];
                    pt3[1] = -sff[iSpar+1][iStation][1];
                    pt3[2] = sff[iSpar+1][iStation][2];

                    currQuadNo++;
                    printQuad(fpSDSA, currQuadNo, pt0, pt1, pt2, pt3, false);

                    currQuadNo++;
                    printQuad(fpSDSA, currQuadNo, pt0, pt1, pt2, pt3, true);
                }
            }

            //------------------------------------------------
            // build SPAR tip sections, -wing
            //------------------------------------------------

            for (int iSpar = 0; iSpar < 24; iSpar++) 
            {
                // The middle joint mirrored in y, again with its four points reversed.
                pt0[0] = sff[iSpar][0][0];
                pt0[1] = -sff[iSpar][0][1];
                pt0[2] = sff[iSpar][0][2];

                pt1[0] = sfa[iSpar][0][0];
                pt1[1] = -sfa[iSpar][0][1];
                pt1[2] = sfa[iSpar][0][2];
                
                pt2[0] = sfa[iSpar+1][0][0];
                pt2[1] = -sfa[iSpar+1][0][1];
                pt2[2] = sfa[iSpar+1][0][2];
                
                pt3[0] = sff[iSpar+1][0][0];
                pt3[1] = -sff[iSpar+1][0][1];
                pt3[2] = sff[iSpar+1][0][2];

                currQuadNo++;                               
                printQuad(fpSDSA, currQuadNo, pt0, pt1, pt2, pt3, false);

                currQuadNo++;
                printQuad(fpSDSA, currQuadNo, pt0, pt1, pt2, pt3, true);
            }

            //------------------------------------------------
            // build SPAR box section OUT of wing, -wing
            //------------------------------------------------

            for (int iSpar = 0; iSpar < 24; iSpar++) 
            {
                for (int iStation = 0; iStation < 24; iStation++) 
                {   
                    // The aft grid mirrored in y, again with its four points reversed.
                    pt0[0] = sfa[iSpar][iStation+1][0];
                    pt0[1] = -sfa[iSpar][iStation+1][1];
                    pt0[2] = sfa[iSpar][iStation+1][2];

                    pt1[0] = sfa[iSpar+1][iStation+1][0];
                    pt1[1] = -sfa[iSpar+1][iStation+1][1];
                    pt1[2] = sfa[iSpar+1][iStation+1][2];
                    
                    pt2[0] = sfa[iSpar+1][iStation][0];
                    pt2[1] = -sfa[iSpar+1][iStation][1];
                    pt2[2] = sfa[iSpar+1][iStation][2];
                    
                    pt3[0] = sfa[iSpar][iStation][0];
                    pt3[1] = -sfa[iSpar][iStation][1];
                    pt3[2] = sfa[iSpar][iStation][2];

                    currQuadNo++;
                    printQuad(fpSDSA, currQuadNo, pt0, pt1, pt2, pt3, false);

                    currQuadNo++;
                    printQuad(fpSDSA, currQuadNo, pt0, pt1, pt2, pt3, true);
                }
            }


            //---------------------------------------
            //    END drawSPAR
            //---------------------------------------
        }

        // The returned value equals currQuadNo on entry plus getQuadCnt().
        return (currQuadNo);
    }

//
//************************************************************************************************************************************************
//

    // draws the spar lines across the rows 0, 2, 4 and 5 of the surface, for the spar pair starting at sparIndex
    private void drawSpar(GL2 gl, double verticesSurf[][][], int sparIndex) 
    {
        // Reads keys from Technology.TC_GEOM_SPAR rows sparIndex to sparIndex+7, column 0. Rows
        // +0, +2, +4 and +6 place the first spar at columns 0, 2, 4 and 5, and rows +1, +3, +5 and
        // +7 place the second. With offset 8 the second wing reads rows 8 to 15.
        String prefix = "user_input.geometry.spar_location.";
    
        // GL_LINES takes vertices in pairs, so each middle point is sent twice: the first copy
        // ends one segment and the second starts the next, giving three segments per spar.
        gl.glBegin(GL2.GL_LINES);
    
        // first spar of the pair
        gl.glVertex3dv(interpvec(verticesSurf, 25, 0, 0, 0, 
                                (Double) Module.loadVar(prefix + Technology.TC_GEOM_SPAR[sparIndex][0])), 0);

        double[] firstRow2 = interpvec(verticesSurf, 25, 0, 2, 2, 
                                (Double) Module.loadVar(prefix + Technology.TC_GEOM_SPAR[sparIndex+2][0]));
        gl.glVertex3dv(firstRow2, 0);
        gl.glVertex3dv(firstRow2, 0);

        double[] firstRow4 = interpvec(verticesSurf, 25, 0, 4, 4, 
                                (Double) Module.loadVar(prefix + Technology.TC_GEOM_SPAR[sparIndex+4][0]));
        gl.glVertex3dv(firstRow4, 0);
        gl.glVertex3dv(firstRow4, 0);

        gl.glVertex3dv(interpvec(verticesSurf, 25, 0, 5, 5, 
                                (Double) Module.loadVar(prefix + Technology.TC_GEOM_SPAR[sparIndex+6][0])), 0);
    
        // second spar of the pair
        gl.glVertex3dv(interpvec(verticesSurf, 25, 0, 0, 0, 
                                (Double) Module.loadVar(prefix + Technology.TC_GEOM_SPAR[sparIndex+1][0])), 0);

        double[] secondRow2 = interpvec(verticesSurf, 25, 0, 2, 2, 
                                (Double) Module.loadVar(prefix + Technology.TC_GEOM_SPAR[sparIndex+3][0]));
        gl.glVertex3dv(secondRow2, 0);
        gl.glVertex3dv(secondRow2, 0);

        double[] secondRow4 = interpvec(verticesSurf, 25, 0, 4, 4, 
                                (Double) Module.loadVar(prefix + Technology.TC_GEOM_SPAR[sparIndex+5][0]));
        gl.glVertex3dv(secondRow4, 0);
        gl.glVertex3dv(secondRow4, 0);

        gl.glVertex3dv(interpvec(verticesSurf, 25, 0, 5, 5, 
                                (Double) Module.loadVar(prefix + Technology.TC_GEOM_SPAR[sparIndex+7][0])), 0);

        gl.glEnd();
    }

}
