/*
 * Shows seven groups of technology parameters for an aircraft model as one editable table, with a
 * list that chooses which group the table shows. The list selection sets the inherited curTbl
 * index. Every table-model method (row count, name, unit, value, tooltip, variable path) reads the
 * static name table and the parallel value array for that index. Edits enter through setValue,
 * which clamps the value by group, stores it and writes it to the shared variable store under a
 * dotted path; for geometry groups it also asks the host to rebuild the affected component.
 * loadVars, saveVars, loadMTLB, saveMTLB and initialize move each group between the value arrays
 * and that store, and the wing1 spar rows are derived from fuel-module variables and locked
 * against editing.
 */
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;

/**
 * Acts as its own table model: the JTable built in the constructor is given this instance, so
 * fireTableDataChanged and the overridden row and value methods drive what it shows.
 */
public class Technology extends Module {
	/**
	 * Indices into tables and parsNames, and the values curTbl takes. Their order must match both
	 * arrays, and getData and getToolTipText rely on the two unit-less geometry groups being
	 * numbered below IND_TC_GEOM_SPAR.
	 */
	public static final int IND_TC_GEOM_BEAM = 0;
	public static final int IND_TC_GEOM_AERO = 1;
	public static final int IND_TC_GEOM_SPAR = 2;
	public static final int IND_TC_MAT_PROP = 3;
	public static final int IND_TC_LOAD = 4;
	public static final int IND_TC_ANALYSIS = 5;
	public static final int IND_TC_EXPERT = 6;
	
	/**
	 * List labels, one per group, in the same order as the IND_TC_ constants; the selected list
	 * index is copied into curTbl unchanged.
	 */
	private static final String[] parsNames = {
			"Geometry (beam_model)", "Geometry (aero_panel)", "Geometry (spar_location)",
			"Material", "Loading", "Analysis", "Experienced"
	};
	
	/**
	 * Rows are {variable name, description} with no unit entry, so column 1 shows blank and the
	 * tooltip comes from element 1. Row order fixes the index ranges that setIntBeam maps to
	 * components.
	 */
	private static final String[][] TC_GEOM_BEAM = {
			{"nwing_inboard", "Number of beam elements in inboard sector of wing"},
			{"nwing_midboard", "Number of beam elements in midboard sector of wing"},
			{"nwing_outboard", "Number of beam elements in outboard sector of wing"},
			{"nwing_carryth", "Number of beam elements in carrythrou sector of wing"},
			{"nfuse", "Number of beam elements in fuselage"},
			{"nvtail_inboard", "Number of beam elements in inboard sector of vtail"},
			{"nvtail_outboard", "Number of beam elements in outboard sector of vtail"},
			{"nhtail_inboard", "Number of beam elements in inboard sector of htail"},
			{"nhtail_outboard", "Number of beam elements in outboard sector of htail"},
			{"nhtail_carryth", "Number of beam elements in carrythrou sector of htail"},
			{"ncanard_inboard", "Number of beam elements in inboard sector of canard"},
			{"ncanard_outboard", "Number of beam elements in outboard sector of canard"},
			{"ncanard_carryth", "Number of beam elements in carrythrou sector of canard"},
			{"nwing2_inboard", "Number of beam elements in inboard sector of wing2"},
			{"nwing2_midboard", "Number of beam elements in midboard sector of wing2"},
			{"nwing2_outboard", "Number of beam elements in outboard sector of wing2"},
			{"nwing2_carryth", "Number of beam elements in carrythrou sector of wing2"}
	};
	
	/**
	 * Current element counts, parallel to TC_GEOM_BEAM by index; setIntBeam keeps each edited
	 * entry at 1 or more.
	 */
	private int[] TC_GEOM_BEAM_VALS = new int[TC_GEOM_BEAM.length];
	
	/**
	 * Also {name, description} rows. The 36 rows fall in three blocks of twelve (nx,
	 * nx.sup_control, ny), each ordered wing, vtail, htail, canard, wing2; setIntAero's index
	 * ranges depend on this order.
	 */
	private static final String[][] TC_GEOM_AERO = {
			{"nx.wing_inboard", "Number of aero panels along x in inboard sector of wing"},
			{"nx.wing_midboard", "Number of aero panels along x in midboard sector of wing"},
			{"nx.wing_outboard", "Number of aero panels along x in outboard sector of wing"},
			{"nx.vert_inboard", "Number of aero panels along x in inboard sector of vtail"},
			{"nx.vert_outboard", "Number of aero panels along x in outboard sector of vtail"},
			{"nx.hori_inboard", "Number of aero panels along x in inboard sector of htail"},
			{"nx.hori_outboard", "Number of aero panels along x in outboard sector of htail"},
			{"nx.canard_inboard", "Number of aero panels along x in inboard sector of canard"},
			{"nx.canard_outboard", "Number of aero panels along x in outboard sector of canard"},
			{"nx.wing2_inboard", "Number of aero panels along x in inboard sector of wing2"},
			{"nx.wing2_midboard", "Number of aero panels along x in midboard sector of wing2"},
			{"nx.wing2_outboard", "Number of aero panels along x in outboard sector of wing2"},
			{"nx.sup_control.wing_inboard", "Number of aero panels along x in control surfaces of intboard sector of wing"},
			{"nx.sup_control.wing_midboard", "Number of aero panels along x in control surfaces of midboard sector of wing"},
			{"nx.sup_control.wing_outboard", "Number of aero panels along x in control surfaces of outboard sector of wing"},
			{"nx.sup_control.vert_inboard", "Number of aero panels along x in control surfaces of intboard sector of vtail"},
			{"nx.sup_control.vert_outboard", "Number of aero panels along x in control surfaces of outboard sector of vtail"},
			{"nx.sup_control.hori_inboard", "Number of aero panels along x in control surfaces of intboard sector of htail"},
			{"nx.sup_control.hori_outboard", "Number of aero panels along x in control surfaces of outboard sector of htail"},
			{"nx.sup_control.canard_inboard", "Number of aero panels along x in control surfaces of intboard sector of canard"},
			{"nx.sup_control.canard_outboard", "Number of aero panels along x in control surfaces of outboard sector of canard"},
			{"nx.sup_control.wing2_inboard", "Number of aero panels along x in control surfaces of intboard sector of wing2"},
			{"nx.sup_control.wing2_midboard", "Number of aero panels along x in control surfaces of midboard sector of wing2"},
			{"nx.sup_control.wing2_outboard", "Number of aero panels along x in control surfaces of outboard sector of wing2"},				
			{"ny.wing_inboard", "Number of aero panels along y of intboard sector of wing"},
			{"ny.wing_midboard", "Number of aero panels along y of midboard sector of wing"},
			{"ny.wing_outboard", "Number of aero panels along y of outboard sector of wing"},
			{"ny.vert_inboard", "Number of aero panels along y of intboard sector of vtail"},
			{"ny.vert_outboard", "Number of aero panels along y of outboard sector of vtail"},
			{"ny.hori_inboard", "Number of aero panels along y of intboard sector of htail"},
			{"ny.hori_outboard", "Number of aero panels along y of outboard sector of htail"},
			{"ny.canard_inboard", "Number of aero panels along y of intboard sector of canard"},
			{"ny.canard_outboard", "Number of aero panels along y of outboard sector of canard"},
			{"ny.wing2_inboard", "Number of aero panels along y of intboard sector of wing2"},
			{"ny.wing2_midboard", "Number of aero panels along y of midboard sector of wing2"},
			{"ny.wing2_outboard", "Number of aero panels along y of outboard sector of wing2"}
	};
	
	/**
	 * Panel counts parallel to TC_GEOM_AERO, kept at 1 or more when edited.
	 */
	private int[] TC_GEOM_AERO_VALS = new int[TC_GEOM_AERO.length];
	
	/**
	 * Rows are {name, unit, description} in fore/aft pairs, fore at an even index and aft at the
	 * next odd index; setSpar relies on this pairing to clamp a value against its partner. Rows 0
	 * to 7 belong to wing1 and are derived in setWing1Spar, not edited.
	 */
	public static final String[][] TC_GEOM_SPAR = {
			{"Wing1.Fore_W2_spar_loc_root", "[0-1]", "Location of front spar at root of wing1"},
			{"Wing1.Aft_W2_spar_loc_root", "[0-1]", "Location of rear spar at root of wing1"},
			{"Wing1.Fore_W2_spar_loc_kink1", "[0-1]", "Location of front spar at kink1 of wing1"},
			{"Wing1.Aft_W2_spar_loc_kink1", "[0-1]", "Location of rear spar at kink1 of wing1"},
			{"Wing1.Fore_W2_spar_loc_kink2", "[0-1]", "Location of front spar at kink2 of wing1"},
			{"Wing1.Aft_W2_spar_loc_kink2", "[0-1]", "Location of rear spar at kink2 of wing1"},
			{"Wing1.Fore_W2_spar_loc_tip", "[0-1]", "Location of front spar at tip of wing1"},
			{"Wing1.Aft_W2_spar_loc_tip", "[0-1]", "Location of rear spar at tip of wing1"},
			
			{"Wing2.Fore_W2_spar_loc_root", "[0-1]", "Location of front spar at root of wing2"},
			{"Wing2.Aft_W2_spar_loc_root", "[0-1]", "Location of rear spar at root of wing2"},
			{"Wing2.Fore_W2_spar_loc_kink1", "[0-1]", "Location of front spar at kink1 of wing2"},
			{"Wing2.Aft_W2_spar_loc_kink1", "[0-1]", "Location of rear spar at kink1 of wing2"},
			{"Wing2.Fore_W2_spar_loc_kink2", "[0-1]", "Location of front spar at kink2 of wing2"},
			{"Wing2.Aft_W2_spar_loc_kink2", "[0-1]", "Location of rear spar at kink2 of wing2"},            
			{"Wing2.Fore_W2_spar_loc_tip", "[0-1]", "Location of front spar at tip of wing2"},
			{"Wing2.Aft_W2_spar_loc_tip", "[0-1]", "Location of rear spar at tip of wing2"},
			
			{"Horizontal_tail.Fore_HT_spar_loc_root", "[0-1]", "Location of front spar at root of htail"},
			{"Horizontal_tail.Aft_HT_spar_loc_root", "[0-1]", "Location of rear spar at root of htail"},
			{"Horizontal_tail.Fore_HT_spar_loc_kink", "[0-1]", "Location of front spar at kink of htail"},
			{"Horizontal_tail.Aft_HT_spar_loc_kink", "[0-1]", "Location of rear spar at kink of htail"},
			{"Horizontal_tail.Fore_HT_spar_loc_tip", "[0-1]", "Location of front spar at tip of htail"},
			{"Horizontal_tail.Aft_HT_spar_loc_tip", "[0-1]", "Location of rear spar at tip of htail"},
			
			{"Canard.Fore_CA_spar_loc_root", "[0-1]", "Location of front spar at root of canard"},
			{"Canard.Aft_CA_spar_loc_root", "[0-1]", "Location of rear spar at root of canard"},
			{"Canard.Fore_CA_spar_loc_kink", "[0-1]", "Location of front spar at kink of canard"},
			{"Canard.Aft_CA_spar_loc_kink", "[0-1]", "Location of rear spar at kink of canard"},
			{"Canard.Fore_CA_spar_loc_tip", "[0-1]", "Location of front spar at tip of canard"},
			{"Canard.Aft_CA_spar_loc_tip", "[0-1]", "Location of rear spar at tip of canard"},
			
			{"Vertical_tail.Fore_VT_spar_loc_root", "[0-1]", "Location of front spar at root of vtail"},
			{"Vertical_tail.Aft_VT_spar_loc_root", "[0-1]", "Location of rear spar at root of vtail"},
			{"Vertical_tail.Fore_VT_spar_loc_kink", "[0-1]", "Location of front spar at kink of vtail"},
			{"Vertical_tail.Aft_VT_spar_loc_kink", "[0-1]", "Location of rear spar at kink of vtail"},
			{"Vertical_tail.Fore_VT_spar_loc_tip", "[0-1]", "Location of front spar at tip of vtail"},
			{"Vertical_tail.Aft_VT_spar_loc_tip", "[0-1]", "Location of rear spar at tip of vtail"}
	};
	
	/**
	 * Spar locations parallel to TC_GEOM_SPAR; entries 0 to 7 are overwritten by setWing1Spar
	 * whenever loadVars, saveVars or selThisMod runs.
	 */
	private double[] TC_GEOM_SPAR_VALS = new double[TC_GEOM_SPAR.length];
	
	/**
	 * Seven rows per component in the order wing, fuselage, vtail, htail, canard, wing2, each
	 * {name, unit, description}; values are doubles and setNNDbl keeps edits at zero or above.
	 */
	private static final String[][] TC_MAT_PROP = {
			{"wing.kcon", "-", "Wing structural concept"},
			{"wing.esw", "N/m^2", "Young's modulus for wing material"},
			{"wing.dsw", "kg/m^3", "Density of wing material"},
			{"wing.fcsw", "N/m^2", "Shear strength"},
			{"wing.spitch", "m", "Distance between stringers"},
			{"wing.rpitch", "m", "Distance between ribs"},
			{"wing.msl", "N/m^2", "Tension strength"},
			
			{"fus.kcon", "-", "Fuselage structural concept"},
			{"fus.fts", "N/m^2", "Tensile strength on top/bottom of fuselage"},
			{"fus.fcs", "N/m^2", "Compressive strength for fuselage"},
			{"fus.es", "N/m^2", "Young's modulus for the shell material of fuselage"},
			{"fus.ef", "N/m^2", "Young's modulus for the frame material of fuselage"},
			{"fus.ds", "kg/m^3", "Density of the shell material of fuselage"},
			{"fus.df", "kg/m^3", "Density of the frame material of fuselage"},
			
			{"vtail.kcon", "-", "Vertical tail structural concept"},
			{"vtail.esw", "N/m^2", "Young's modulus for vertical tail material"},
			{"vtail.dsw", "kg/m^3", "Density of the vertical tail material"},
			{"vtail.fcsw", "N/m^2", "Shear strength"},
			{"vtail.spitch", "m", "Distance between stringers"},
			{"vtail.rpitch", "m", "Distance between ribs"},
			{"vtail.msl", "N/m^2", "Tension strength"},
			
			{"htail.kcon", "-", "Horizontal tail structural concept"},
			{"htail.esw", "N/m^2", "Young's modulus for horizontal tail material"},
			{"htail.dsw", "kg/m^3", "Density of the horizontal tail material"},
			{"htail.fcsw", "N/m^2", "Shear strength"},
			{"htail.spitch", "m", "Distance between stringers"},
			{"htail.rpitch", "m", "Distance between ribs"},
			{"htail.msl", "N/m^2", "Tension strength"},
			
			{"canard.kcon", "-", "Canard structural concept"},
			{"canard.esw", "N/m^2", "Young' modulus for canard material"},
			{"canard.dsw", "kg/m^3", "Density of the canard material"},
			{"canard.fcsw", "N/m^2", "Shear strength"},
			{"canard.spitch", "m", "Distance between stringers"},
			{"canard.rpitch", "m", "Distance between ribs"},
			{"canard.msl", "N/m^2", "Tension strength"},
			
			{"wing2.kcon", "-", "Structural concept for wing2"},
			{"wing2.esw", "N/m^2", "Young's module for wing2 material"},
			{"wing2.dsw", "kg/m^3", "Density of wing2 material"},
			{"wing2.fcsw", "N/m^2", "Shear strength"},
			{"wing2.spitch", "m", "Distance between stringers"},
			{"wing2.rpitch", "m", "Distance between ribs"},
			{"wing2.msl", "N/m^2", "Tension strength"}
	};
	
	/**
	 * Material values parallel to TC_MAT_PROP, saved under the user_input.material_property
	 * prefix.
	 */
	private double[] TC_MAT_PROP_VALS = new double[TC_MAT_PROP.length];
	
	/**
	 * Load and aerodynamic inputs, stored as doubles without clamping, so negative coefficients
	 * are kept as entered.
	 */
	private static final String[][] TC_LOAD = {
			{"normal_load_factor", "-", "Maximum normal load factor in g's for structural sizing"},
			{"weight_fraction.cman", "-", "MTOW weight fraction at maneuver"},
			{"weight_fraction.cbum", "-", "MTOW weight fraction at bump"},
			{"weight_fraction.clan", "-", "MTOW weight fraction at landing"},
			{"aero_data.Cn_dr", "rad^-1", "Yawing moment coefficient due to rudder"},
			{"aero_data.Cl_dr", "rad^-1", "Rolling moment coefficient due to rudder"},
			{"aero_data.Cn_dw", "rad^-1", "Yawing moment coefficient due to aileron/spoilers"},
			{"aero_data.Cl_dw", "rad^-1", "Rolling moment coefficient due to aileron/spoilers"},
			{"aero_data.Cn_b", "rad^-1", "Yawing moment coefficient due to sideslip"},
			{"aero_data.Cl_b", "rad^-1", "Rolling moment coefficient due to sideslip"},
			{"aero_data.CY_b", "rad^-1", "Side force coefficient due to sideslip"},
			{"aero_data.CY_dr", "rad^-1", "Side force coefficient due to rudder"},
			{"aero_data.CY_dw", "rad^-1", "Side force coefficient due to aileron/spoilers"},
			
			{"aero_data.L_alpha_s", "N/rad", "Horizontal tail load due to unit alpha_s"},
			{"aero_data.M_alpha_s", "Nm/rad", "Horizontal pitching moment due to unit alpha_s"},
			{"aero_data.L_delta_e", "N/rad", "Horizontal tail load due to unit delta_e"},
			{"aero_data.M_delta_e", "Nm/rad", "Horizontal pitching moment due to unit delta_e"},
			{"aero_data.L_alpha_sc", "N/rad", "Canard load due to unit alpha_s"},
			{"aero_data.M_alpha_sc", "Nm/rad", "Canard pitching moment due to unit alpha_s"},
			{"aero_data.L_delta_ec", "N/rad", "Canard load due to unit delta_ec"},
			{"aero_data.M_delta_ec", "Nm/rad", "Canard pitching moment due to unit delta_ec"},
			{"aero_data.Lc", "N", "Horizontal tail load due to unit built-in chamber"},
			{"aero_data.Mc", "Nm", "Horizontal pitching moment due to unit built-in chamber"},
			{"aero_data.dM_025dalpha", "-", "Pitching moment coefficient about 0.25mac"},
			{"aero_data.CL", "-", "Airplane lift coefficient"},
			{"aero_data.CY_alpha", "rad^-1", "Side force coefficient due to sideslip"},
			
			{"maximum_deflection.Rudder_limit_deflection", "deg.", "Rudder limit deflection"},
			{"maximum_deflection.Elevator_limit_deflection_up", "deg.", "Elevator limit deflection up"},
			{"maximum_deflection.Elevator_limit_deflection_down", "deg.", "Elevator limit deflection down"},
			{"maximum_deflection.limit_tailplane_deflection_up", "deg.", "Tailplane limit deflection up"},
			{"maximum_deflection.limit_tailplane_deflection_down", "deg.", "Tailplane limit deflection down"},
			{"maximum_deflection.CElevator_limit_deflection_up", "deg.", "Canard elevator limit deflection up"},
			{"maximum_deflection.CElevator_limit_deflection_down", "deg.", "Canard elevator limit deflection down"},
			{"maximum_deflection.limit_canard_deflection_up", "deg.", "Canard limit deflection up"},
			{"maximum_deflection.limit_canard_deflection_down", "deg.", "Canard limit deflection down"}
	};
	
	/**
	 * Loading values parallel to TC_LOAD; several load and save loops take their bound from this
	 * array rather than from TC_LOAD, and the two have the same length.
	 */
	private double[] TC_LOAD_VALS = new double[TC_LOAD.length];
	
	
	/**
	 * Analysis switches with an empty unit column in every row. The Java type of each value comes
	 * from TC_ANALYSIS_CLASS at the same index, and rows 8 to 13 (the beam_model flags from fuse
	 * to win2r) are overwritten in loadVars.
	 */
	private static final String[][] TC_ANALYSIS = {
			{"lift_distribution", "", "Schrenk load distribution on wing / else - trapezoidal distribution"},
			{"pressure_stabilization", "", "1 - pressure is stabilized in cabin / else - pressure is not stabilized"},
			{"regression.analf", "", "linear - linear regression equation for fuselage / else - power-intercept regression equation"},
			{"regression.analw", "", "linear - linear regression equation for wing / else - power-intercept regression equation"},
			{"regression.analh", "", "linear - linear regression equation for htail / else - power-intercept regression equation"},
			{"regression.analc", "", "linear - linear regression equation for canard / else - power-intercept regression equation"},
			{"regression.analv", "", "linear - linear regression equation for vtail / else - power-intercept regression equation"},
			{"regression.analw2", "", "linear - linear regression equation for wing2 / else - power-intercept regression equation"},
			
			{"beam_model.fuse", "", "1 - fuselage is defined in beam model / else - it is not defined"},
			{"beam_model.winr", "", "1 - wing is defined in beam model / else - it is not defined"},
			{"beam_model.vert", "", "1 - vertical tail is defined in beam model / else - it is not defined"},
			{"beam_model.horr", "", "1 - horizontal tail is defined in beam model / else - it is not defined"},
			{"beam_model.canr", "", "1 - canard is defined in beam model / else - it is not defined"},
			{"beam_model.win2r", "", "1 - wing2 is defined in beam model / else - it is not defined"},
			{"beam_model.symmXZ", "", "1 - beam model is XZ symmetric / else - it is not XZ symmetric"},
			
			{"vlm_calculation.htail", "", "1 - run VLM for htail / else - do not run VLM"},
			{"vlm_calculation.canard", "", "1 - run VLM for canard / else - do not run VLM"},
			{"vlm_calculation.vtail", "", "1 - run VLM for vtail / else - do not run VLM"},
			
			{"torsion_stiffness.wing", "", "1 - Bredt formula for torsional constant for wing / else - monocoque method"},
			{"torsion_stiffness.vtail", "", "1 - Bredt formula for torsional constant for vtail / else - monocoque method"},
			{"torsion_stiffness.htail", "", "1 - Bredt formula for torsional constant for htail / else - monocoque method"},
			{"torsion_stiffness.canard", "", "1 - Bredt formula for torsional constant for canard / else - monocoque method"},
			{"torsion_stiffness.wing2", "", "1 - Bredt formula for torsional constant for wing2 / else - monocoque method"},
			
			{"optimization_smonoq", "", ""}
	};
	
	/**
	 * Expected value types for TC_ANALYSIS by index: the six regression rows at 2 to 7 are String,
	 * the others Boolean. Used when registering variables with prepLoadVar.
	 */
	private static final Class[] TC_ANALYSIS_CLASS = {
		Boolean.class, Boolean.class, String.class, String.class, String.class, String.class, String.class, String.class,
		Boolean.class, Boolean.class, Boolean.class, Boolean.class, Boolean.class, Boolean.class, Boolean.class,
		Boolean.class, Boolean.class, Boolean.class,
		Boolean.class, Boolean.class, Boolean.class,
		Boolean.class, Boolean.class, Boolean.class
	};
	
	/**
	 * Holds Boolean or String objects as typed by TC_ANALYSIS_CLASS; setAnalysis stores the edited
	 * object unchanged.
	 */
	private Object[] TC_ANALYSIS_VALS = new Object[TC_ANALYSIS.length];
	
	/**
	 * Expert settings: the first 13 rows are integer node counts and the rest are doubles, a split
	 * that setValue hardcodes as ind < 13.
	 */
	private static final String[][] TC_EXPERT = {
			{"geometry.guess.wing.inboard", "", "number of nodes in inboard sector of wing"},
			{"geometry.guess.wing.midboard", "", "number of nodes in midboard sector of wing"},
			{"geometry.guess.wing.outboard", "", "number of nodes in outboard sector of wing"},
			{"geometry.guess.wing2.inboard", "", "number of nodes in inboard sector of wing2"},
			{"geometry.guess.wing2.midboard", "", "number of nodes in midboard sector of wing2"},
			{"geometry.guess.wing2.outboard", "", "number of nodes in outboard sector of wing2"},
			{"geometry.guess.fus", "", "number of nodes along fuselage"},
			{"geometry.guess.vert.inboard", "", "number of nodes in inboard sector of vtail"},
			{"geometry.guess.vert.outboard", "", "number of nodes in outboard sector of vtail"},
			{"geometry.guess.hori.outboard", "", "number of nodes in outboard sector of htail"},
			{"geometry.guess.hori.inboard", "", "number of nodes in inboard sector of htail"},
			{"geometry.guess.canard.outboard", "", "number of nodes in outboard sector of canard"},
			{"geometry.guess.canard.inboard", "", "number of nodes in inboard sector of canard"},
			
			{"material_property.wing.tmgw", "m", "minimum gage thickness for the wing"},
			{"material_property.wing.effw", "-", "buckling efficiency of the web of wing"},
			{"material_property.wing.effc", "-", "buckling efficiency of the covers of wing"},
			{"material_property.wing.cf", "-", "Shanley\u2019s constant for frame bending for wing"},
			
			{"material_property.fus.ckf", "-", "frame stiffness coefficient for fuselage"},
			{"material_property.fus.ec", "-", "power in approximation equation for for buckling stability for fuselage"},
			{"material_property.fus.kgc", "-", "buckling coefficient for component general buckling of stiffener web panel for fuselage"},
			{"material_property.fus.kgw", "-", "buckling coefficient for component buckling of web panel for fuselage"},
			{"material_property.fus.tmg", "m", "minimum gage thickness for the fuselage"},
			
			{"material_property.vtail.tmgw", "m", "minimum gage thickness for vtail"},
			{"material_property.htail.tmgw", "m", "minimum gage thickness for htail"},
			{"material_property.canard.tmgw", "m", "minimum gage thickness for canard"},
			{"material_property.wing2.tmgw", "m", "minimum gage thickness for wing2"},
			
			{"loading.aero_data.q", "N/m^2", "(do not modify) - dynamic pressure"},
			{"loading.aero_data.V", "m/s", "(do not modify) - speed computed from Mach n. and speed of sound at given alt."},
			
			{"loading.flexibility.dalphas_dnz", "", "fuselage flexibility due to nz"},
			{"loading.flexibility.dalphas_dLt", "", "fuselage flexibility due to Lt"},
			{"loading.flexibility.dalphas_dMt", "", "fuselage flexibility due to Mt"},
			{"loading.flexibility.dalphac_dnz", "", "fuselage flexibility due to nz"},
			{"loading.flexibility.dalphac_dLc", "", "fuselage flexibility due to Lc"},
			{"loading.flexibility.dalphac_dMc", "", "fuselage flexibility due to Mc"}
	};
	
	/**
	 * Value types for TC_EXPERT by index, 13 Integer entries then Double; loadMTLB and initialize
	 * read it only at indices below the length of TC_EXPERT.
	 */
	private static final Class[] TC_EXPERT_CLASS = {
		Integer.class, Integer.class, Integer.class, Integer.class, Integer.class, Integer.class, Integer.class,
		Integer.class, Integer.class, Integer.class, Integer.class, Integer.class, Integer.class,
		Double.class, Double.class, Double.class, Double.class,
		Double.class, Double.class, Double.class, Double.class, Double.class,
		Double.class, Double.class, Double.class, Double.class,
		Double.class, Double.class,
		Double.class, Double.class,
		Double.class, Double.class, Double.class, Double.class, Double.class, Double.class, Double.class
	};
	
	/**
	 * Integer or Double objects for the expert rows; node counts are clamped at zero in
	 * setIntExpert, doubles are stored as given.
	 */
	private Object[] TC_EXPERT_VALS = new Object[TC_EXPERT.length];
	
	/**
	 * Lookup from curTbl to the name table, in IND_TC_ order; getRowCount, getData and
	 * getToolTipText index it directly, so curTbl must stay within 0 to 6.
	 */
	private static final String[][][] tables = {
			TC_GEOM_BEAM, TC_GEOM_AERO, TC_GEOM_SPAR, TC_MAT_PROP, TC_LOAD,
			TC_ANALYSIS, TC_EXPERT			
	};
	
	/**
	 * Group selector; valueChanged copies its selection index into curTbl.
	 */
	private final JList<String> parsList = new JList<String>(parsNames);
	
	/**
	 * Builds the panel: the group list on top, the parameter table in a scroll pane below, then
	 * vertical glue. The listener is registered before index 0 is selected, so the first selection
	 * also goes through valueChanged.
	 */
	public Technology(AcBuilder host) {
		super(host);
		parsList.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
		pane.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), AcBuilder.modNames[AcBuilder.MN_TECH],
				TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION));
		pane.setLayout(new BoxLayout(pane, BoxLayout.PAGE_AXIS));
		// Pins the list to 280 pixels wide at its natural height by setting minimum, maximum and
		// preferred to one size, so BoxLayout neither stretches nor shrinks it.
		Dimension size = new Dimension(280, (int) parsList.getPreferredSize().getHeight());
		parsList.setMinimumSize(size);
		parsList.setMaximumSize(size);
		parsList.setPreferredSize(size);
		parsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		parsList.addListSelectionListener(this);
		// Fires valueChanged, which switches groups only if curTbl is not already 0.
		parsList.setSelectedIndex(0);
		// The table reads its rows and cells from this object, so the group state above must be in
		// place before the table is drawn.
		JTable table = new JTable(this);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setDefaultRenderer(Object.class, new MyTableCellRenderer());
		// A very large preferred viewport lets the scroll pane take all the room BoxLayout can
		// give it.
		table.setPreferredScrollableViewportSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
		table.getColumnModel().getColumn(0).setPreferredWidth(135);
		table.getColumnModel().getColumn(1).setPreferredWidth(27);
		// Only the value column gets the custom editor; isCellEditable allows edits in no other
		// column.
		table.getColumnModel().getColumn(2).setCellEditor(new MyTableCellEditor());
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setBorder(BorderFactory.createTitledBorder("Parameters"));
		pane.add(parsList);
		pane.add(scrollPane);
		// Glue absorbs leftover height so the list and table stay at the top of the panel.
		pane.add(Box.createVerticalGlue());
	}

	/**
	 * Reacts to a settled list selection: switching groups repaints the table with the new rows
	 * and redraws the 3D view.
	 */
	@Override
	public void valueChanged(ListSelectionEvent e) {
		// getValueIsAdjusting is true while a selection is still changing, for example during a
		// mouse drag; acting only on the final event avoids repeated redraws.
		if (!e.getValueIsAdjusting()) {
			int ind = parsList.getSelectedIndex();
			// getSelectedIndex returns -1 when nothing is selected; that case and reselecting the
			// shown group are ignored, so this path never sets curTbl to -1.
			if (ind != curTbl && ind >= 0) {
				curTbl = ind;
				fireTableDataChanged();
				acb.redrawGL();
			}
		}
	}
	
	/**
	 * Stores an edit for row ind of the group currently shown. The three geometry helpers save and
	 * update the component themselves; for the other groups the helper stores the value, possibly
	 * clamped, and the stored array entry is then saved. Example: entering -5 for wing.esw stores
	 * and saves 0.
	 */
	@Override
	public void setValue(Object value, int ind) {
		if(curTbl==IND_TC_GEOM_BEAM) {
			setIntBeam(value,ind);
		}
		else if(curTbl==IND_TC_GEOM_AERO) {
			setIntAero(value,ind);
		}
		else if(curTbl==IND_TC_GEOM_SPAR) {
			setSpar(value,ind);
		}
		else if(curTbl==IND_TC_MAT_PROP) {
			setNNDbl(value,ind);
			saveVar("user_input.material_property."+TC_MAT_PROP[ind][0], TC_MAT_PROP_VALS[ind]);
		}
		else if(curTbl==IND_TC_LOAD) {
			setLoad(value,ind);
			saveVar("user_input.loading."+TC_LOAD[ind][0], TC_LOAD_VALS[ind]);
		}
		else if(curTbl==IND_TC_ANALYSIS) {
			setAnalysis(value,ind);
			saveVar("user_input.analysis_setup."+TC_ANALYSIS[ind][0], TC_ANALYSIS_VALS[ind]);
		}
		else {
			// Expert rows 0 to 12 are the geometry.guess node counts typed Integer; the rest are
			// doubles.
			if(ind<13)
				setIntExpert(value,ind);
			else
				setDblExpert(value,ind);
			saveVar("experienced_user_input."+TC_EXPERT[ind][0], TC_EXPERT_VALS[ind]);
		}
	}

	/**
	 * Clamps the element count to at least 1, stores and saves it, then maps the row to a
	 * component index for acb.updateComp. Rows 3, 9, 12 and 16, the carry-through sectors, match
	 * no branch and keep the default 0, the index also used for the fuselage row.
	 */
	private void setIntBeam(Object value, int ind) {
		// Unboxing cast: value must be an Integer, or the cast throws ClassCastException, and
		// NullPointerException on null.
		int newValue = (int) value;
		if (newValue < 1)
			newValue = 1;
		TC_GEOM_BEAM_VALS[ind] = newValue;
		// Component indices follow the labels in the branches below: 0 fuselage, 1 wing1, 2 wing2,
		// 3 htail, 4 vtail, 8 canard.
		int compInd = 0;
		if (ind < 3) // wing1
			compInd = 1;
		else if (ind == 4) // fuselage
			compInd = 0;
		else if (ind > 4 && ind < 7) // vtail
			compInd = 4;
		else if (ind > 6 && ind < 9) // htail
			compInd = 3;
		else if (ind > 9 && ind < 12) // canard
			compInd = 8;
		else if (ind > 12 && ind < 16) // wing2
			compInd = 2;
		
		saveVar("user_input.geometry.beam_model."+TC_GEOM_BEAM[ind][0],
				TC_GEOM_BEAM_VALS[ind]);
		acb.updateComp(compInd);
	}
	
	/**
	 * Same clamp, store, save and update sequence as setIntBeam, for aero panel counts. Every
	 * index from 0 to 35 falls in one branch. Example: ind 17 is nx.sup_control.hori_inboard,
	 * inside 16 < ind < 19, so component 3 (htail) is rebuilt.
	 */
	private void setIntAero(Object value, int ind) {
		int newValue = (int) value;
		if (newValue < 1)
			newValue = 1;
		TC_GEOM_AERO_VALS[ind] = newValue;
		int compInd = 0;
		// Wing1 rows are 0-2 (nx), 12-14 (sup_control) and 24-26 (ny); wing2 rows are 9-11, 21-23
		// and 33-35.
		if (ind < 3 || (ind > 11 && ind < 15) || (ind > 23 && ind < 27)) { // wing1
			compInd = 1;
		} else if ((ind > 8 && ind < 12) || (ind > 20 && ind < 24)
				|| (ind > 32)) { // wing2
			compInd = 2;
		} else if ((ind > 2 && ind < 5) // vtail nx
				|| (ind > 14 && ind < 17) // vtail sup_control
				|| (ind > 26 && ind < 29)) { // vtail ny
			compInd = 4;
		} else if ((ind > 4 && ind < 7) // htail nx
				|| (ind > 16 && ind < 19) // htail sup_control
				|| (ind > 28 && ind < 31)) { // htail ny
			compInd = 3;
		} else if ((ind > 6 && ind < 9) // canard nx
				|| (ind > 18 && ind < 21) // canard sup_control
				|| (ind > 30 && ind < 33)) { // canard ny
			compInd = 8;
		}
		saveVar("user_input.geometry.aero_panel."+TC_GEOM_AERO[ind][0],
				TC_GEOM_AERO_VALS[ind]);
		acb.updateComp(compInd);
	}
	
	/**
	 * Stores a spar location and, for every component except wing1, clamps it against its fore/aft
	 * partner, then saves it and rebuilds that component.
	 */
	private void setSpar(Object value, int ind) {
		double newValue = (double) value;
		TC_GEOM_SPAR_VALS[ind]=newValue;
		double limit;
		int compInd;
		// Ranges follow the layout of TC_GEOM_SPAR: 8-15 wing2, 16-21 htail, 22-27 canard, 28-33
		// vtail.
		if (ind > 27) { // vtail
			compInd = 4;
		} else if (ind > 21) { // canard
			compInd = 8;
		} else if (ind > 15) { // htail			
			compInd = 3;
		} else if (ind > 7) { // wing2
			compInd = 2;
		} else { // wing1 (automatically defined)
			// Wing1 rows return after the store above but before clamping, saving or updating;
			// setWing1Spar replaces them from fuel variables.
			return;
		}
		
		// Even rows are fore spars, bounded by 0 and their aft partner; odd rows are aft spars,
		// bounded by their fore partner and 1. An out-of-range entry snaps to the outer bound, not
		// to the partner: with aft at 0.6, a fore entry of 0.7 becomes 0 and 0.2 is kept; with
		// fore at 0.3, an aft entry of 0.1 becomes 1.
		if((ind%2)==0)
			limit = (newValue<0 || newValue>TC_GEOM_SPAR_VALS[ind+1]) ? 0 : newValue;
		else
			limit = (newValue<TC_GEOM_SPAR_VALS[ind-1] || newValue>1) ? 1 : newValue;
		// Replaces the unclamped value stored at the top of the method, so the array, the saved
		// variable and the table all show the clamped location.
		TC_GEOM_SPAR_VALS[ind] = limit;
	
		saveVar("user_input.geometry.spar_location."+ TC_GEOM_SPAR[ind][0],
				TC_GEOM_SPAR_VALS[ind]);		
		acb.updateComp(compInd);
	}
	
	/**
	 * Keeps material values non-negative by turning negatives into 0; value must be a Double.
	 */
	private void setNNDbl(Object value, int ind) {
		double newValue = (double) value;
		if(newValue<0) newValue = 0;
		TC_MAT_PROP_VALS[ind]=newValue;
	}
	
	/**
	 * Stores load entries unchanged, negative values included; value must be a Double.
	 */
	private void setLoad(Object value, int ind) {
		TC_LOAD_VALS[ind] = (double) value;
	}
	
	/**
	 * Keeps the edited Boolean or String object as it is.
	 */
	private void setAnalysis(Object value, int ind) {
		TC_ANALYSIS_VALS[ind] = value;
	}
	
	/**
	 * Node counts below 0 become 0; zero itself is allowed, unlike the beam and aero counts, which
	 * start at 1.
	 */
	private void setIntExpert(Object value, int ind) {
		int newValue = (int)value;
		if(newValue<0) newValue = 0; // no nodes
		TC_EXPERT_VALS[ind] = newValue;
	}
	
	/**
	 * Stores expert doubles without any range check.
	 */
	private void setDblExpert(Object value, int ind) {
		TC_EXPERT_VALS[ind] = value;
	}
	
	/**
	 * Registers each variable path with its expected type through prepLoadVar; no values are read
	 * here. Wing1 spar rows 0 to 7 are skipped because they are derived, whereas initialize
	 * registers them as well.
	 */
	@Override
	public void loadMTLB() { // get all parameters
		for(int i=0;i<TC_GEOM_BEAM.length;i++)
			prepLoadVar("user_input.geometry.beam_model."+TC_GEOM_BEAM[i][0], Integer.class);
		for(int i=0;i<TC_GEOM_AERO.length;i++)
			prepLoadVar("user_input.geometry.aero_panel."+TC_GEOM_AERO[i][0], Integer.class);
		for(int i=8;i<TC_GEOM_SPAR.length;i++)
			prepLoadVar("user_input.geometry.spar_location."+TC_GEOM_SPAR[i][0], Double.class);
		for(int i=0;i<TC_MAT_PROP.length;i++)
			prepLoadVar("user_input.material_property."+TC_MAT_PROP[i][0], Double.class);
		for(int i=0;i<TC_LOAD_VALS.length;i++)
			prepLoadVar("user_input.loading."+TC_LOAD[i][0], Double.class);
		for(int i=0;i<TC_ANALYSIS.length;i++)
			prepLoadVar("user_input.analysis_setup."+TC_ANALYSIS[i][0], TC_ANALYSIS_CLASS[i]);
		for(int i=0;i<TC_EXPERT_VALS.length;i++)
			prepLoadVar("experienced_user_input."+TC_EXPERT[i][0], TC_EXPERT_CLASS[i]);
	}

	/**
	 * Queues every current value for saving through prepSaveVar, the derived wing1 spar rows
	 * included, under the same paths that loadMTLB registers.
	 */
	@Override
	public void saveMTLB() { // save all parameters
		for(int i=0;i<TC_GEOM_BEAM.length;i++)
			prepSaveVar("user_input.geometry.beam_model."+TC_GEOM_BEAM[i][0], TC_GEOM_BEAM_VALS[i]);
		for(int i=0;i<TC_GEOM_AERO.length;i++)
			prepSaveVar("user_input.geometry.aero_panel."+TC_GEOM_AERO[i][0], TC_GEOM_AERO_VALS[i]);
		for(int i=0;i<TC_GEOM_SPAR.length;i++)
			prepSaveVar("user_input.geometry.spar_location."+TC_GEOM_SPAR[i][0], TC_GEOM_SPAR_VALS[i]);
		for(int i=0;i<TC_MAT_PROP.length;i++)
			prepSaveVar("user_input.material_property."+TC_MAT_PROP[i][0], TC_MAT_PROP_VALS[i]);
		for(int i=0;i<TC_LOAD_VALS.length;i++)
			prepSaveVar("user_input.loading."+TC_LOAD[i][0], TC_LOAD_VALS[i]);
		for(int i=0;i<TC_ANALYSIS.length;i++)
			prepSaveVar("user_input.analysis_setup."+TC_ANALYSIS[i][0], TC_ANALYSIS_VALS[i]);
		for(int i=0;i<TC_EXPERT_VALS.length;i++)
			prepSaveVar("experienced_user_input."+TC_EXPERT[i][0], TC_EXPERT_VALS[i]);
	}


	/*
	 * Load working variables from AcBuilder
	 */
	@Override
	public void loadVars() {
		// These casts require the stored objects to be Integer for beam and aero rows and Double
		// for spar, material and load rows; any other type throws ClassCastException.
		for(int i=0;i<TC_GEOM_BEAM.length;i++)
			TC_GEOM_BEAM_VALS[i] = (int) loadVar("user_input.geometry.beam_model."+TC_GEOM_BEAM[i][0]);
		for(int i=0;i<TC_GEOM_AERO.length;i++)
			TC_GEOM_AERO_VALS[i] = (int) loadVar("user_input.geometry.aero_panel."+TC_GEOM_AERO[i][0]);
		// wing1 spars are defined in fuel module
		for(int i=8;i<TC_GEOM_SPAR.length;i++)
			TC_GEOM_SPAR_VALS[i] = (double) loadVar("user_input.geometry.spar_location."+TC_GEOM_SPAR[i][0]);
		for(int i=0;i<TC_MAT_PROP.length;i++)
			TC_MAT_PROP_VALS[i] = (double) loadVar("user_input.material_property."+TC_MAT_PROP[i][0]);
		for(int i=0;i<TC_LOAD_VALS.length;i++)
			TC_LOAD_VALS[i] = (double) loadVar("user_input.loading."+TC_LOAD[i][0]);
		// Only the next line is the loop body; the indented statements after it run once, after
		// all analysis rows have been loaded.
		for(int i=0;i<TC_ANALYSIS.length;i++)
			TC_ANALYSIS_VALS[i] = loadVar("user_input.analysis_setup."+TC_ANALYSIS[i][0]);
			// Fills wing1 spar rows from the fuel variables, since the spar loop above started at
			// row 8.
			setWing1Spar();
			// Beam-model flags at rows 8 to 13 are not kept from analysis_setup: the fuselage flag
			// is forced on, and rows 9 to 13 (wing1, vtail, htail, canard, wing2) copy each
			// component's present flag, replacing the values just loaded.
			TC_ANALYSIS_VALS[8] = true; // fuselage is always in the beam model
			TC_ANALYSIS_VALS[9] = loadVar("Wing1.present");
			TC_ANALYSIS_VALS[10] = loadVar("Vertical_tail.present");
			TC_ANALYSIS_VALS[11] = loadVar("Horizontal_tail.present");
			TC_ANALYSIS_VALS[12] = loadVar("Canard.present");
			TC_ANALYSIS_VALS[13] = loadVar("Wing2.present");
		// Expert values keep whatever object the store holds, with no cast.
		for(int i=0;i<TC_EXPERT_VALS.length;i++)
			TC_EXPERT_VALS[i] = loadVar("experienced_user_input."+TC_EXPERT[i][0]);
}
	/**
	 * Derives the eight wing1 spar locations from the fuel module's box data: at each station the
	 * fore spar is box_ea_loc minus the box semispan and the aft spar is box_ea_loc plus it.
	 * Example: 0.45 and 0.15 give fore 0.30 and aft 0.60. No clamping to the 0 to 1 range happens
	 * here.
	 */
	private void setWing1Spar() {
		double box_ea_loc = (double) loadVar("fuel.box_ea_loc_root");
		double box_semispan_root = (double) loadVar("fuel.box_semispan_root");
		TC_GEOM_SPAR_VALS[0] = box_ea_loc - box_semispan_root;
		TC_GEOM_SPAR_VALS[1] = box_ea_loc + box_semispan_root;
		
		box_ea_loc = (double) loadVar("fuel.box_ea_loc_kink1");
		double box_semispan_kink1 = (double) loadVar("fuel.box_semispan_kink1");
		TC_GEOM_SPAR_VALS[2] = box_ea_loc - box_semispan_kink1;
		TC_GEOM_SPAR_VALS[3] = box_ea_loc + box_semispan_kink1;
		
		box_ea_loc = (double) loadVar("fuel.box_ea_loc_kink2");
		double box_semispan_kink2 = (double) loadVar("fuel.box_semispan_kink2");
		TC_GEOM_SPAR_VALS[4] = box_ea_loc - box_semispan_kink2;
		TC_GEOM_SPAR_VALS[5] = box_ea_loc + box_semispan_kink2;
		
		box_ea_loc = (double) loadVar("fuel.box_ea_loc_tip");
		double box_semispan_tip = (double) loadVar("fuel.box_semispan_tip");
		TC_GEOM_SPAR_VALS[6] = box_ea_loc - box_semispan_tip;
		TC_GEOM_SPAR_VALS[7] = box_ea_loc + box_semispan_tip;		
	}

	/*
	 * Save working variables to AcBuilder
	 */
	@Override
	public void saveVars() {
		// Recomputes the wing1 spar rows first so that the saved rows 0 to 7 match the current
		// fuel variables.
		setWing1Spar();
		for(int i=0;i<TC_GEOM_BEAM.length;i++)
			saveVar("user_input.geometry.beam_model."+TC_GEOM_BEAM[i][0], TC_GEOM_BEAM_VALS[i]);
		for(int i=0;i<TC_GEOM_AERO.length;i++)
			saveVar("user_input.geometry.aero_panel."+TC_GEOM_AERO[i][0], TC_GEOM_AERO_VALS[i]);
		for(int i=0;i<TC_GEOM_SPAR.length;i++)
			saveVar("user_input.geometry.spar_location."+TC_GEOM_SPAR[i][0], TC_GEOM_SPAR_VALS[i]);
		for(int i=0;i<TC_MAT_PROP.length;i++)
			saveVar("user_input.material_property."+TC_MAT_PROP[i][0], TC_MAT_PROP_VALS[i]);
		for(int i=0;i<TC_LOAD_VALS.length;i++)
			saveVar("user_input.loading."+TC_LOAD[i][0], TC_LOAD_VALS[i]);
		for(int i=0;i<TC_ANALYSIS.length;i++)
			saveVar("user_input.analysis_setup."+TC_ANALYSIS[i][0], TC_ANALYSIS_VALS[i]);
		for(int i=0;i<TC_EXPERT_VALS.length;i++)
			saveVar("experienced_user_input."+TC_EXPERT[i][0], TC_EXPERT_VALS[i]);
	}
	
	/*
	 * Module ACbuilder selected
	 * => update panels
	 */
	@Override
	public void selThisMod() {
		// On entering the module, wing1 spars are refreshed and component 1 (wing1 in setIntBeam's
		// labels) is rebuilt and redrawn before the list goes back to the first group.
		setWing1Spar();
		acb.updateComp(1);
		acb.redrawGL();		
		// Triggers valueChanged only if another group was shown; the fire below refreshes the
		// table in either case.
		parsList.setSelectedIndex(0);
		this.fireTableDataChanged();
	}

	/**
	 * The row count is the length of the current group's name table.
	 */
	@Override
	public int getRowCount() {
		return tables[curTbl].length;
	}

	/**
	 * Returns the boxed value for row ind of the current group; the default branch returns null
	 * for a curTbl outside 0 to 6.
	 */
	@Override
	public Object getValue(int ind) {
		switch(curTbl) {
		case IND_TC_GEOM_BEAM:
			return TC_GEOM_BEAM_VALS[ind];
		case IND_TC_GEOM_AERO:
			return TC_GEOM_AERO_VALS[ind];
		case IND_TC_GEOM_SPAR:
			return TC_GEOM_SPAR_VALS[ind];
		case IND_TC_MAT_PROP:
			return TC_MAT_PROP_VALS[ind];
		case IND_TC_LOAD:
			return TC_LOAD_VALS[ind];
		case IND_TC_ANALYSIS:
			return TC_ANALYSIS_VALS[ind];
		case IND_TC_EXPERT:
			return TC_EXPERT_VALS[ind];
		default:
			return null;
		}
	}
	
	/**
	 * Column 0 is the variable name; any other column gives the unit, which beam and aero rows
	 * lack, so they show an empty string.
	 */
	@Override
	public String getData(int ind, int column) {
		if(column==0)
			return tables[curTbl][ind][0];
		else {
			return (curTbl < IND_TC_GEOM_SPAR ? "" : tables[curTbl][ind][1]);
		}
	}

	/**
	 * Only the value column (2) can be edited, and wing1 spar rows 0 to 7 stay read-only because
	 * setWing1Spar derives them.
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if(columnIndex != 2)
			return false;
		else {
			if(curTbl==IND_TC_GEOM_SPAR && rowIndex<8)
				return false;
			return true;
		}
	}
	
	/**
	 * The tooltip is the description: element 1 for the two geometry tables without units, element
	 * 2 for the rest.
	 */
	@Override
	public String getToolTipText(int ind) {
		return (curTbl < IND_TC_GEOM_SPAR ?
				tables[curTbl][ind][1] : tables[curTbl][ind][2]);
	}
	
	/**
	 * Builds the full variable path for row ind. The prefixes must stay identical to those in
	 * setValue, the setters and the load and save loops, or a value would be read or written under
	 * a different variable.
	 */
	@Override
	protected String getVarPath(int ind) {
		switch(curTbl) {
		case IND_TC_GEOM_BEAM:
			return "user_input.geometry.beam_model."+TC_GEOM_BEAM[ind][0];
		case IND_TC_GEOM_AERO:
			return "user_input.geometry.aero_panel."+TC_GEOM_AERO[ind][0];
		case IND_TC_GEOM_SPAR:
			return "user_input.geometry.spar_location."+TC_GEOM_SPAR[ind][0];
		case IND_TC_MAT_PROP:
			return "user_input.material_property."+TC_MAT_PROP[ind][0];
		case IND_TC_LOAD:
			return "user_input.loading."+TC_LOAD[ind][0];
		case IND_TC_ANALYSIS:
			return "user_input.analysis_setup."+TC_ANALYSIS[ind][0];
		case IND_TC_EXPERT:
			return "experienced_user_input."+TC_EXPERT[ind][0];
		default:
			return null;
		}
	}
	
	/**
	 * Registers every variable path with its type without needing an instance, which also means
	 * prepLoadVar is static. Unlike loadMTLB, it includes wing1 spar rows 0 to 7.
	 */
	public static void initialize() {
		for(int i = 0; i < TC_GEOM_BEAM.length; i++)
			prepLoadVar("user_input.geometry.beam_model."+ TC_GEOM_BEAM[i][0], Integer.class);
		for(int i = 0; i < TC_GEOM_AERO.length; i++)
			prepLoadVar("user_input.geometry.aero_panel."+ TC_GEOM_AERO[i][0], Integer.class);
		for(int i = 0; i < TC_GEOM_SPAR.length; i++)
			prepLoadVar("user_input.geometry.spar_location."+ TC_GEOM_SPAR[i][0], Double.class);
		for(int i = 0; i < TC_MAT_PROP.length; i++)
			prepLoadVar("user_input.material_property."+ TC_MAT_PROP[i][0], Double.class);
		for(int i = 0; i < TC_LOAD.length; i++)
			prepLoadVar("user_input.loading."+ TC_LOAD[i][0], Double.class);
		for(int i = 0; i < TC_ANALYSIS.length; i++)
			prepLoadVar("user_input.analysis_setup."+ TC_ANALYSIS[i][0], TC_ANALYSIS_CLASS[i]);
		for(int i = 0; i < TC_EXPERT.length; i++)
			prepLoadVar("experienced_user_input."+ TC_EXPERT[i][0], TC_EXPERT_CLASS[i]);
	}
}
