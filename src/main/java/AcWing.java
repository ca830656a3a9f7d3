import javax.media.opengl.GL2;

public class AcWing extends AcComponent {

	
	private static final int WING_AREA=			0;
	public static final int   WING_SPAN=			1;
	private static final int WING_AR=			2;
	private static final int WING_SPANWISE_KINK1=		3;
	private static final int WING_SPANWISE_KINK2=		4;
	private static final int WING_TAPER_KINK1=			5;
	private static final int WING_TAPER_KINK2=			6;
	private static final int WING_TAPER_TIP=			7;
	private static final int WING_ROOT_INCIDENCE=		8;
	private static final int WING_KINK1_INCIDENCE=		9;
	private static final int WING_KINK2_INCIDENCE=		10;
	private static final int WING_TIP_INCIDENCE=		11;
	private static final int WING_LE_SWEEP_INBOARD=		12;
	private static final int WING_LE_SWEEP_MIDBOARD=	13;
	private static final int WING_LE_SWEEP_OUTBOARD=	14;
	private static final int WING_DIHEDRAL_INBOARD=		15;
	private static final int WING_DIHEDRAL_MIDBOARD=	16;
	private static final int WING_DIHEDRAL_OUTBOARD=	17;
	public static final int WING_AF_ROOT=				18;
	private static final int WING_AF_KINK1=				19;
	private static final int WING_AF_KINK2=				20;
	private static final int WING_AF_TIP=				21;
	private static final int WING_THK_ROOT=				22;
	private static final int WING_THK_KINK1=			23;
	private static final int WING_THK_KINK2=			24;
	private static final int WING_THK_TIP=				25;
	private static final int WING_REF_CONV=				26;
	private static final int WING_CONFIG=				27;
	private static final int WING_WLET_PRESENT=			28;
	private static final int WING_WLET_SPAN=			29;
	private static final int WING_WLET_TAPER=			30;
	private static final int WING_WLET_LE_SWEEP=		31;
	private static final int WING_WLET_CANT_ANGLE=		32;
	private static final int WING_WLET_ROOT_INC=		33;
	private static final int WING_WLET_TIP_INC=			34;
	private static final int WING_FLAP_PRESENT=			35;
	private static final int WING_FLAP_ROOT_CHORD=		36;
	private static final int WING_FLAP_KINK1_CHORD=		37;
	private static final int WING_FLAP_KINK2_CHORD=		38;
	private static final int WING_AILERON_PRESENT=		39;
	private static final int WING_AILERON_CHORD=		40;
	private static final int WING_AILERON_SPAN=			41;
	private static final int WING_AILERON_POSITION=		42;
	private static final int WING_AILERON_LIM_DEF_UP=	43;
	private static final int WING_AILERON_LIM_DEF_DN=	44;
	private static final int WING_SLAT_PRESENT=			45;
	private static final int WING_SLAT_CHORD=			46;
	private static final int WING_SLAT_ROOT_POS=		47;
	private static final int WING_SLAT_TIP_POS=			48;
	private static final int WING_FAIR_PRESENT=			49;
	private static final int WING_FAIR_FCF=				50;
	private static final int WING_FAIR_ACF=				51;
	private static final int WING_FAIR_FLUSH=			52;
	public static final int WING_VERT_LOC=				53;
	public static final int WING_LONG_LOC=		54;
	/**
	 * Entry i is the type of field i. This array must keep the same order as the index constants
	 * above.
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
	 * Each row matches the index constant of the same number. There are three more rows than
	 * TYPES_WING (x, y and z), and setValue ignores those indices. A non-null fourth column names
	 * the callback used for that field.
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
		{"aileron.Span","m","t",null},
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
	
	public AcWing(AcBuilder acb, String path) {
		super(acb, path, GEO_WING, TYPES_WING);
		// GEO_NDL must cover the display-list offsets dls through dls+12 used in drawDL.
		this.ndl = GEO_NDL;
	}
	private static final float[] CHL={1f,0.502f,0.502f,0.6f};
	private static final float[] FFTC={0.504f, 0.449f,	0.449f, 0.6f};
	private static final float[] FTC={0.504f, 0.449f,	0.223f, 0.6f};
	@Override
	public void setValue(Object value, int ith) {
		// Runs before the new value is applied. Every setter below only stores into values, and
		// line 345 then saves the stored, clamped value rather than the raw input.
		updateView();
		switch (ith){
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
		// Derived fields such as AR are updated in values but are not saved here.
		Module.saveVar(getVarPath(ith), values[ith]);
	}
	private static final double MIN_VAL=0.0001D;
	private void setArea(Object value) {
		double area=(Double) value;
		// The floor keeps this setter from storing zero, which the AR formula in setSpan divides
		// by.
		if(area<MIN_VAL) area=MIN_VAL;
		values[WING_AREA]=area;
		// AR is derived as span squared over area. For example, span 30 and area 120 give AR 7.5.
		values[WING_AR]=((Double)values[WING_SPAN])*((Double)values[WING_SPAN])/area;
	}
	private void setSpan(Object value) {
		double span=(Double) value;
		if(span<MIN_VAL) span=MIN_VAL;
		values[WING_SPAN]=span;
		values[WING_AR]=span*span/((Double)values[WING_AREA]);
	}
	private void setSkink1(Object value) {
		double sk=(Double)value;
		if(sk<MIN_VAL) sk=MIN_VAL;
		if(sk>1D) sk=1D;
		values[WING_SPANWISE_KINK1]=sk;
	}
	private void setSkink2(Object value) {
		double sk1=(Double)values[WING_SPANWISE_KINK1];
		double sk2=(Double)value;
		// kink2 is held within [kink1, 1]. Only this setter checks the pair; setSkink1 leaves
		// kink2 as it is.
		if(sk2<sk1) sk2=sk1;
		if(sk2>1D) sk2=1D;
		values[WING_SPANWISE_KINK2]=sk2;
		
	}
	/**
	 * @param ith WING_TAPER_KINK1, WING_TAPER_KINK2 or WING_TAPER_TIP
	 */
	private void setTaper(Object value, int ith){
		double t=(Double)value;
		// Floored at MIN_VAL only. There is no upper cap here.
		if (t<MIN_VAL) t=MIN_VAL;
		values[ith]=t;
	}
	/**
	 * @param ith WING_ROOT_INCIDENCE, WING_KINK1_INCIDENCE, WING_KINK2_INCIDENCE, or WING_TIP_INCIDENCE
	 */
	private void setInc(Object value, int ith){
		double inc=(Double)value;
		// Incidence, sweep and dihedral setters all clamp to [-90, 90] degrees.
		if (inc<-90D) inc=-90D;
		if (inc>90D) inc=90D;
		values[ith]=inc;
	}
	/**
	 * @param ith WING_LE_SWEEP_INBOARD, WING_LE_SWEEP_MIDBOARD, or WING_LE_SWEEP_OUTBOARD
	 */
	private void setSweep(Object value, int ith){
		double sw=(Double)value;
		if (sw<-90D) sw=-90D;
		if (sw>90D) sw=90D;
		values[ith]=sw;
	}
	/**
	 * @param ith WING_DIHEDRAL_INBOARD, WING_DIHEDRAL_MIDBOARD, or WING_DIHEDRAL_OUTBOARD
	 */
	private void setDih(Object value, int ith){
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
		AfDlg afDlg=acb.getAfDlg();
		// The name stored after this call is whatever the dialog resolved, not necessarily the
		// string passed in. The matching thickness slot is refreshed and saved as a side effect.
		afDlg.setAirfoil((String)value);
		// Each airfoil field has its own mesh and thk slot, 0 to 3 from root to tip. Any index
		// other than the first three takes the tip branch.
		if(ith==WING_AF_ROOT){
			// 51 is the same count as the first dimension of verts.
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
		values[ith]=afDlg.getAfName();
		updateView();
	} 
	private void setCf(Object value){
		int c=(Integer) value;
		// Any value outside 0, 1, 2 and -2 falls back to 0, matching the choices listed in
		// GEO_WING.
		if(c!=0 &&c!=1 && c!=2 && c!=-2) c=0;
		values[WING_CONFIG]=c;
	}
	private void setWlSpan(Object value){
		double sp=(Double)value;
		if(sp<MIN_VAL) sp=MIN_VAL;
		values[WING_WLET_SPAN]=sp;
	}
	private void setWlTaper(Object value){
		double t=(Double) value;
		if(t<MIN_VAL) t=MIN_VAL;
		values[WING_WLET_TAPER]=t;
	}
	private void setWlSweep(Object value){
		double sw=(Double)value;
		if (sw<-90D) sw=-90D;
		if(sw>90D) sw=90D;
		values[WING_WLET_LE_SWEEP]=sw;
	}
	private void setWlCant(Object value){
		double ct=(Double)value;
		// Cant angle has the wider range of [-180, 180] degrees.
		if (ct<-180D) ct=-180D;
		if (ct>180D) ct=180D;
		values[WING_WLET_CANT_ANGLE]=ct;
	}
	private void setWlRootInc(Object value){
		double inc=(Double)value;
		if (inc<-90D) inc=-90D;
		if (inc>90D) inc=90D;
		values[WING_WLET_ROOT_INC]=inc;
	}
	private void setWlTipInc(Object value){
		double inc=(Double)value;
		if (inc<-90D) inc=-90D;
		if (inc>90D) inc=90D;
		values[WING_WLET_TIP_INC]=inc;
	}
	private void setAilPos(Object value){
		double pos=(Double)value;
		values[WING_AILERON_POSITION]=pos;
	}
	private void setAilLimDefUp(Object value){
		double dup=(Double)value;
		if(dup<-90D) dup=-90D;
		// The up limit is kept at or above the down limit. For example, with down at 10, a
		// requested up of 5 is stored as 10.
		if(dup<(Double)values[WING_AILERON_LIM_DEF_DN]) dup=(Double)values[WING_AILERON_LIM_DEF_DN];
		if(dup>90D) dup=90D;
		values[WING_AILERON_LIM_DEF_UP]=dup;
	}
	private void setAilLimDefDn(Object value){
		double ddn=(Double)value;
		if(ddn<-90D) ddn=-90D;
		if(ddn>90D) ddn=90D;
		// The down limit is kept at or below the up limit. Together with setAilLimDefUp this
		// preserves down <= up within [-90, 90].
		if(ddn>(Double)values[WING_AILERON_LIM_DEF_UP]) ddn=(Double)values[WING_AILERON_LIM_DEF_UP];
		values[WING_AILERON_LIM_DEF_DN]=ddn;
	}
	private void setBool(Object value, int ith){
		// Stored exactly as given, with no type or range check.
		values[ith]=value;
	}
	private void setBtw01(Object value, int ith){
		double v=(Double) value;
		// Clamps to [0, 1]. This setter is shared by every field routed to it in setValue.
		if(v<0) v=0;
		if(v>1) v=1;
		values[ith]=v;
	}
	private void setFair(Object value, int ith){
		double v=(Double) value;
		// Floored at 1 with no upper bound.
		if(v<1)v=1D;
		values[ith]=v;
	}
	private void setVl(Object value){
		double lv=(Double)value;
		values[WING_VERT_LOC]=lv;
		// A fraction of 0.5 puts z at zero. For example, fhei 4 and fraction 0.25 give z = -1.
		// fhei is zero until adjustData runs, so z stays 0 before then.
		z=fhei*(lv-0.5);
		updateView=false;
	}
	private void setAl(Object value){
		values[WING_LONG_LOC]=value;
		double al=(Double)value;
		// For example, flen 40 and fraction 0.3 give x = 12. x stays 0 until adjustData has
		// supplied flen.
		this.x=flen*al;
		updateView=false;
	}
	private double flen=0D,fhei=0D;
	/**
	 * Recomputes x and z from the stored fractions whenever len or hei change, using the same
	 * formulas as setAl and setVl.
	 */
	protected void adjustData(double len, double hei) {
		flen=len;
		fhei=hei;
		this.x=flen*(Double)values[WING_LONG_LOC];
		this.z=fhei*((Double)values[WING_VERT_LOC]-0.5);
	}

	public void setAirfoil(int field_af){
		String oldAf=(String)values[field_af];
		AfDlg afDlg=acb.getAfDlg();
		afDlg.showAfDlg(oldAf);
		String name=afDlg.getAfName();
		// A name that differs only in case counts as unchanged, so no mesh, thickness or saved
		// value is touched.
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
			Module.saveVar(getVarPath(field_af), values[field_af]);
			values[field_af]=name;
		}
	}
	@Override
	public void invokeCallback(int ith) {
		// The field index is passed straight through, so this is only meaningful for the four
		// airfoil fields.
		setAirfoil(ith);
	}
	@Override
	public void loadVars() {
		super.loadVars();
		// Runs after super.loadVars so the loaded names are in values. Re-resolving each one
		// rebuilds its mesh and overwrites the loaded thickness with the dialog's value.
		setAf((String)values[WING_AF_ROOT], WING_AF_ROOT);
		setAf((String)values[WING_AF_KINK1], WING_AF_KINK1);
		setAf((String)values[WING_AF_KINK2], WING_AF_KINK2);
		setAf((String)values[WING_AF_TIP], WING_AF_TIP);
	}
	@Override
	public void saveMTLB() {
		super.saveMTLB();
		Module.prepSaveVar("Reference_wing.convention", values[WING_REF_CONV]);
	}
	@Override
	public double [] getScale(){
		// The last element is half the span. For example, a span of 30 gives 15.
		return new double[]{x+0.5*cr,y,z,0.5d*((Double)values[WING_SPAN])};
	}
	private double [] thk=new double[4];
	/**
	 * Returns the internal array itself, so writes by a caller change the stored thicknesses.
	 */
	public double [] getThk(){
		return thk;
	}
	@Override
	protected void drawDL(GL2 gl, boolean outline, int pass) {
		// The current mode decides which display lists are drawn and with which material. Unknown
		// modes draw nothing.
		switch(acb.getCurMod()){
		case 0:
			{
				//plot the wing solid
				gl.glPushMatrix();
					gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_AMBIENT_AND_DIFFUSE, CHL,0);
					gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_SPECULAR, CHL,0);
					gl.glCallList(dls);
				gl.glPopMatrix();
				if(outline){
					gl.glPushMatrix();
						gl.glLineWidth(2);
						gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_AMBIENT_AND_DIFFUSE, BLACK,0);
						gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_SPECULAR, BLACK,0);
						gl.glCallList(dls+2);
					gl.glPopMatrix();
				}
				break;
			}
		case 1:
		{
			// The control axis list is drawn only on pass 1. The outline is drawn on every pass.
			if(pass==1){
				//plot the control axis
				gl.glPushMatrix();
					gl.glCallList(dls+4);
				gl.glPopMatrix();	
			}
			gl.glPushMatrix();			
				gl.glLineWidth(2);
				gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_AMBIENT_AND_DIFFUSE, YELW,0);
				gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_SPECULAR, YELW,0);
				gl.glMaterialfv(GL2.GL_FRONT_AND_BACK, GL2.GL_EMISSION, YELW,0);
				gl.glCallList(dls+2);
			gl.glPopMatrix();
			break;
		}
		case 2:
			gl.glPushMatrix();
				gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_AMBIENT_AND_DIFFUSE, CHL,0);
				gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_SPECULAR, CHL,0);
				gl.glCallList(dls);
			gl.glPopMatrix();
			// In this mode the black outline is drawn only while table 0 is selected.
			if(acb.getCurTbl()==0){
				gl.glPushMatrix();
					gl.glLineWidth(2);
					gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_AMBIENT_AND_DIFFUSE, BLACK,0);
					gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_SPECULAR, BLACK,0);
					gl.glCallList(dls+2);
				gl.glPopMatrix();			
			}
			break;
		case 3:
		{
			gl.glPushMatrix();		
				gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_AMBIENT_AND_DIFFUSE, CHL,0);
				gl.glMaterialfv(GL2.GL_FRONT, GL2.GL_SPECULAR, CHL,0);
				gl.glCallList(dls);
			gl.glPopMatrix();		
			break;
		}
		case 4:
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
		case 5:{
			gl.glPushMatrix();
				// dls+9 is always drawn. Tables 0 to 2 each add one of dls+10 to dls+12, and other
				// tables add none.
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

	private double[][][] verts=new double[51][8][6];
	private double[][][] verts2=new double[51][8][6];
	private double[][][] sff=new double[25][25][6];
	private double[][][] sfa=new double[25][25][6];

	private double[][] afMeshRoot;
	private double[][] afMeshKink1;
	private double[][] afMeshKink2;
	private double[][] afMeshTip;
	private double cr;

	/**
	 * 13 lists means offsets 0 to 12 from dls.
	 */
	private static final int GEO_NDL=13;
	/**
	 * NX and NZ have the same values as the first two dimensions of sff and sfa.
	 */
	private static final int NX=25;
	private static final int NZ=25;
}
