/*
 * Edits the weight-and-balance inputs of the aircraft model through a list of five parameter
 * groups shown above one shared table. Picking a group in the list sets curTbl, and every
 * table-model callback (row count, cell text, value, variable path, editability) then reads the
 * matching static descriptor array and instance value array. Edits arrive in setValue, which
 * clamps each value to its allowed range, stores it in the group's value array and writes it out
 * with saveVar under the row's variable path. Several cabin and baggage inputs are also bounded by
 * fuselage dimensions read through loadVar, and changing them recomputes the derived cabin volume
 * or asks acb to refresh the fuselage. loadVars and saveVars move all five arrays to and from the
 * variable store, while loadMTLB, saveMTLB and the static initialize register or queue the same
 * paths.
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

public class WeiBal extends Module {
	/**
	 * Positions of each group in parsNames and in tables; curTbl indexes both, so all three must
	 * keep the same order.
	 */
	private static final int IND_WB_MANDATORY = 0;
	private static final int IND_WB_MISC = 1;
	private static final int IND_WB_SYSWEIGHTS1 = 2;
	private static final int IND_WB_SYSWEIGHTS2 = 3;
	private static final int IND_WB_SYSCGS = 4;
	/**
	 * Labels shown in the group list, in the order of tables.
	 */
	private static final String[] parsNames = {
	"Mandatory parameters", 
	"Miscellaneous", 
	"System weights (optional 1)", 
	"System weights (optional 2)", 
	"System CGs (optional 3)"	
	};

	/**
	 * Builds the layout: the group list, fixed at 280 pixels wide and its natural height, above a
	 * scroll pane holding the table, with vertical glue taking up any space left below.
	 */
	public WeiBal(AcBuilder acb) {
		super(acb);
		parsList.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));

		/* Create scroll panes for the tables */
		pane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), AcBuilder.modNames[AcBuilder.MN_WB], TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION));
		pane.setLayout(new BoxLayout(pane, BoxLayout.PAGE_AXIS));
		// The height is read before any size is forced, so it is the list's natural height for the
		// five names; giving minimum, maximum and preferred the same size stops BoxLayout from
		// stretching the list.
		Dimension dimPane1 = new Dimension(280, (int) parsList.getPreferredSize().getHeight());
		parsList.setMinimumSize(dimPane1);
		parsList.setMaximumSize(dimPane1);
		parsList.setPreferredSize(dimPane1);
		parsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		parsList.addListSelectionListener(this);
		// The list starts with no selection, so selecting the first group here fires valueChanged,
		// which sets curTbl to 0 and refreshes the model.
		parsList.setSelectedIndex(0);
		// The table uses this object as its model, so its rows and cells follow curTbl.
		JTable table = new JTable(this);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setDefaultRenderer(Object.class, new MyTableCellRenderer());
		// Asking for a very large viewport lets the scroll pane take all the room the box layout
		// can give it.
		table.setPreferredScrollableViewportSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
		// Columns are name, unit and value; only the value column gets the custom editor, matching
		// isCellEditable.
		table.getColumnModel().getColumn(0).setPreferredWidth(183);
		table.getColumnModel().getColumn(1).setPreferredWidth(36);
		table.getColumnModel().getColumn(2).setCellEditor(new MyTableCellEditor());
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setBorder(BorderFactory.createTitledBorder("Parameters"));
		pane.add(parsList);
		pane.add(scrollPane);
		pane.add(Box.createVerticalGlue());
	}

	/**
	 * Ignores events while the selection is still adjusting, and a cleared selection, which keeps
	 * the table shown. A change of curTbl must be followed by fireTableDataChanged, because the
	 * row count and column text depend on curTbl.
	 */
	@Override
	public void valueChanged(ListSelectionEvent e) {
		if (!e.getValueIsAdjusting() && parsList.getSelectedIndex() >= 0) {
			curTbl = parsList.getSelectedIndex();
			fireTableDataChanged();
		}
	}

	/**
	 * Dispatches an edit of the value column by curTbl and row. Each branch clamps and stores into
	 * its value array, then saves under the same path getVarPath returns for that row. The casts
	 * require the editor to hand over an Integer, Double or Boolean matching the row's type; any
	 * other type throws ClassCastException.
	 */
	@Override
	public void setValue(Object value, int row) {
		if (curTbl == IND_WB_MANDATORY) {
			switch (row) {
			case DEST_TYPE : {setDestTyp(value);break;}
			case INST_TYPE : {setInstTyp(value);break;}
			case GROSS_VOLUME : {setBagVol(value);break;}
			case BAGGAGE_COMBINED_LENGTH : {setBagLen(value);break;}
			case BAGGAGE_APEX_PER_FUSELGT : {setBagApx(value);break;}
			case CABIN_LENGTH_TO_AFT_CAB : {setCabLen(value);break;}
			case CABIN_MAX_INTERNAL_HEIGHT : {setCabHei(value);break;}
			case CABIN_MAX_INTERNAL_WIDTH : {setCabWid(value);break;}
			case CABIN_FLOOR_WIDTH : {setCabFwd(value);break;}
			case CABIN_ATTENDANT_NUMBER :
			case FLIGHT_CREW_NUMBER :
			case PASSENGER_ACCOMODATION :
			// The four counts are integers clamped at zero.
			case SEATS_ABREAST_IN_FUSELAGE : {setCrew(value, row);break;}
			case SEAT_PITCH :
			case MAXIMUM_CABIN_ALTITUDE :
			case MAX_PRESSURE_DIFFERENTIAL :
			// These four doubles are only clamped at zero, for example -120.0 becomes 0.0.
			case TARGET_OPERATING_CEILING : {setNNDouble(value, row);break;}
			// Any other mandatory row, in particular CABIN_VOLUME, returns before the save, so the
			// computed volume is never overwritten from the table.
			default : {return;}
			}
			// Setters that also refresh geometry save on their own first; this save also covers
			// rows whose setters only store, such as DEST_TYPE and the plain double rows.
			saveVar(WB_MANDATORY[row][3], WB_MANDATORY_VALS[row]);
		} else if (curTbl == IND_WB_MISC) {
			// The two Boolean rows are stored as given; all other misc rows are doubles clamped at
			// zero.
			if (row == UNDERCARRIAGE_LAYOUT) {setUndrloc(value);}
			else if (row == MAIN_LANDING_GEAR_ON_FUSELAGE) {setMlgOnFuse(value);}
			else {setNNDoubleM(value, row);}
			saveVar(WB_MISC[row][2], WB_MISC_VALS[row]);
		} else if (curTbl == IND_WB_SYSWEIGHTS1) {
			// Year_advan_techn_multip is the only Integer row of this group; the rest are doubles.
			if (row == YEAR_ADVAN_TECHN_MULTIP) {setNNIntSW(value, row);}
			else {setNNDoubleSW(value, row);}
			// Paths here get the weight_balance. prefix, so row APU_WEIGHT saves to
			// weight_balance.System.APU_weight, the same path as the matching row of the second
			// system-weights group; the other group's array only sees the change after loadVars.
			saveVar("weight_balance."+WB_SYSWEIGHTS1[row][2], WB_SYSWEIGHTS1_VALS[row]);
		} else if (curTbl == IND_WB_SYSWEIGHTS2) {
			// Second-group system weights are masses, clamped at zero: -3.5 is stored as 0.0.
			double val = (Double) value;
			if (val < 0.0) {val = 0.0;}
			WB_SYSWEIGHTS2_VALS[row] = val;
			saveVar("weight_balance."+WB_SYSWEIGHTS2[row][0], WB_SYSWEIGHTS2_VALS[row]);
		} else {
			// The CG group is reached for curTbl 4 and keeps negative coordinates unchanged.
			double val = (Double) value;
			WB_SYSCGS_VALS[row] = val;
			saveVar("weight_balance."+WB_SYSCGS[row][0], WB_SYSCGS_VALS[row]);
		}
	}

	/**
	 * Clamps the design classification to 0..2, the choices given in its unit column: 5 becomes 2
	 * and -1 becomes 0.
	 */
	private void setDestTyp(Object value) {
		int val = (Integer) value;
		if (val < 0) {val = 0;}
		if (val > 2) {val = 2;}
		WB_MANDATORY_VALS[DEST_TYPE] = val;
	}
	
	/**
	 * Stored without a cast; the Boolean type is only declared in WB_MANDATORY_TYPES.
	 */
	private void setInstTyp(Object value) {WB_MANDATORY_VALS[INST_TYPE] = value;}

	/**
	 * Negative volumes become zero; the value is saved before the fuselage update is requested.
	 */
	private void setBagVol(Object value) {
		double val = (Double) value;
		if (val < 0.0) {val = 0.0;}
		WB_MANDATORY_VALS[GROSS_VOLUME] = val;
		saveVar(WB_MANDATORY[GROSS_VOLUME][3], WB_MANDATORY_VALS[GROSS_VOLUME]);
		acb.updateComp(Geometry.FUSELAGE);
	}
	
	/**
	 * Bounds the baggage length by the part of the fuselage behind the apex fraction: with a 20 m
	 * fuselage and apex 0.8 the limit is 20 × 0.2 = 4 m, so an entry of 5 m is stored as 4 m.
	 * Together with setBagApx this keeps length plus apex × fuselage length within the fuselage.
	 */
	private void setBagLen(Object value) {
		// The fuselage length comes from the variable store, not from this module's arrays.
		double len = (Double) loadVar("Fuselage.Total_fuselage_length");		// m
		double apx = (Double) WB_MANDATORY_VALS[BAGGAGE_APEX_PER_FUSELGT];	// [0-1]
		double val = (Double) value;					// m
		if (val < 0.0) {val = 0.0;}
		double ral = len * (1.0 - apx);					// m
		if (val > ral) {val = ral;}
		WB_MANDATORY_VALS[BAGGAGE_COMBINED_LENGTH] = val;
		saveVar(WB_MANDATORY[BAGGAGE_COMBINED_LENGTH][3], WB_MANDATORY_VALS[BAGGAGE_COMBINED_LENGTH]);
		acb.updateComp(Geometry.FUSELAGE);
	}
	
	/**
	 * Mirrors setBagLen from the other side: the apex fraction may not exceed (len − lgt) / len,
	 * so a 20 m fuselage holding 4 m of baggage caps it at 0.8.
	 */
	private void setBagApx(Object value) {
		double len = (Double) loadVar("Fuselage.Total_fuselage_length");	// m
		double lgt = (Double) WB_MANDATORY_VALS[BAGGAGE_COMBINED_LENGTH];	// double
		double val = (Double) value;					// [0-1]
		if (val < 0.0) {val = 0.0;}
		double ral = (len - lgt) / len;					// double
		if (val > ral) {val = ral;}
		WB_MANDATORY_VALS[BAGGAGE_APEX_PER_FUSELGT] = val;
		saveVar(WB_MANDATORY[BAGGAGE_APEX_PER_FUSELGT][3], WB_MANDATORY_VALS[BAGGAGE_APEX_PER_FUSELGT]);
		acb.updateComp(Geometry.FUSELAGE);
	}
	
	/**
	 * Cabin length is bounded by 0 and the total fuselage length; the volume is then recomputed,
	 * which also saves it and refreshes the fuselage.
	 */
	private void setCabLen(Object value) {
		double len = (Double) loadVar("Fuselage.Total_fuselage_length");	// m
		double val = (Double) value;					// m
		if (val < 0.0) {val = 0.0;}
		if (val > len) {val = len;}
		WB_MANDATORY_VALS[CABIN_LENGTH_TO_AFT_CAB] = val;
		saveVar(WB_MANDATORY[CABIN_LENGTH_TO_AFT_CAB][3], WB_MANDATORY_VALS[CABIN_LENGTH_TO_AFT_CAB]);
		setCabVol();
	}
	
	/**
	 * Cabin height is capped at the larger of the fore and aft vertical section diameters, for
	 * example 3.2 m and 2.9 m give a 3.2 m cap.
	 */
	private void setCabHei(Object value) {
		double foh = (Double) loadVar("Fuselage.Forefuse_X_sect_vertical_diameter");
		double aft = (Double) loadVar("Fuselage.Aftfuse_X_sect_vertical_diameter");
		double val = (Double) value;					// m
		if (val < 0.0) {val = 0.0;}
		double ral = Math.max(foh, aft);
		if (val > ral) {val = ral;}
		WB_MANDATORY_VALS[CABIN_MAX_INTERNAL_HEIGHT] = val;
		saveVar(WB_MANDATORY[CABIN_MAX_INTERNAL_HEIGHT][3], WB_MANDATORY_VALS[CABIN_MAX_INTERNAL_HEIGHT]);
		setCabVol();
	}
	
	/**
	 * Caps the width at the larger horizontal diameter, then keeps floor width no greater than
	 * width before storing it, since setCabVol takes the square root of width² − floor width².
	 */
	private void setCabWid(Object value) {
		double fow = (Double) loadVar("Fuselage.Forefuse_X_sect_horizontal_diameter");
		double aft = (Double) loadVar("Fuselage.Aftfuse_X_sect_horizontal_diameter");
		double val = (Double) value;					// m
		if (val < 0.0) {val = 0.0;}
		double ral = Math.max(fow, aft);
		if (val > ral) {val = ral;}
		// If the narrower width would leave the floor wider, the floor is cut to the new width and
		// its value cell repainted; width 3.0 with floor 3.4 sets the floor to 3.0.
		if ((Double) WB_MANDATORY_VALS[CABIN_FLOOR_WIDTH] > val) {
			WB_MANDATORY_VALS[CABIN_FLOOR_WIDTH] = val;	// max floor width is max int width
			saveVar(WB_MANDATORY[CABIN_FLOOR_WIDTH][3], WB_MANDATORY_VALS[CABIN_FLOOR_WIDTH]);
			fireTableCellUpdated(CABIN_FLOOR_WIDTH, 2);
		}
		WB_MANDATORY_VALS[CABIN_MAX_INTERNAL_WIDTH] = val;
		saveVar(WB_MANDATORY[CABIN_MAX_INTERNAL_WIDTH][3], WB_MANDATORY_VALS[CABIN_MAX_INTERNAL_WIDTH]);
		setCabVol();
	}
	
	/**
	 * Floor width is capped by the stored internal width, the same invariant setCabWid keeps when
	 * the width changes.
	 */
	private void setCabFwd(Object value) {
		double val = (Double) value;					// m
		double wid = (Double) WB_MANDATORY_VALS[CABIN_MAX_INTERNAL_WIDTH];
		if (val < 0.0) {val = 0.0;}
		if (val > wid) {val = wid;}
		WB_MANDATORY_VALS[CABIN_FLOOR_WIDTH] = val;
		saveVar(WB_MANDATORY[CABIN_FLOOR_WIDTH][3], WB_MANDATORY_VALS[CABIN_FLOOR_WIDTH]);
		setCabVol();
	}
	
	/**
	 * Derives the cabin volume from length l, width b, height h and floor width f, then stores and
	 * saves it, refreshes the fuselage and repaints its cell. With b = 4, h = 3, f = 4 and l = 10:
	 * ac = 0, sl = 0 and volume = 10 × 0.25 × 4 × 3π ≈ 94.25 m³.
	 */
	private void setCabVol() {
		double b = (Double) WB_MANDATORY_VALS[CABIN_MAX_INTERNAL_WIDTH];	// m
		double h = (Double) WB_MANDATORY_VALS[CABIN_MAX_INTERNAL_HEIGHT];	// m
		double f = (Double) WB_MANDATORY_VALS[CABIN_FLOOR_WIDTH];			// m
		double l = (Double) WB_MANDATORY_VALS[CABIN_LENGTH_TO_AFT_CAB];		// m
		// ac is half of sqrt(b² − f²): f = 0 gives b/2 and f = b gives 0.
		double ac = Math.sqrt(b * b - f * f) / 2.0;		// m
		double sl = 0.0;								// m
		// With no floor width sl stays 0; for example b = 4, h = 3, f = 0 and l = 10 give ac = 2
		// and volume = 2.5 × (12π − 8π) ≈ 31.4 m³.
		if (f > 0.0) {sl = Math.atan(2 * ac / f);}		// rad
		double volume = l * 0.25 * (b * (Math.PI * h + sl * b) + ac * (2 * f - Math.PI * b)); // m^3;
		// A zero or negative result, such as from a zero cabin length, is replaced by 0.001 m³ so
		// the stored volume stays positive.
		if (volume <= 0.0) {volume = 0.001;}
		WB_MANDATORY_VALS[CABIN_VOLUME] = volume;
		saveVar(WB_MANDATORY[CABIN_VOLUME][3], WB_MANDATORY_VALS[CABIN_VOLUME]);
		acb.updateComp(Geometry.FUSELAGE);
		// Column 2 is the value column; the volume row itself is read-only in isCellEditable.
		fireTableCellUpdated(CABIN_VOLUME, 2);
	}
	
	/**
	 * Used by the four plain double mandatory rows; setValue does the save afterwards.
	 */
	private void setNNDouble(Object value, int row) {
		double val = (Double) value;
		if (val < 0.0) {val = 0.0;}
		WB_MANDATORY_VALS[row] = val;
	}
	
	/**
	 * Saves the value and triggers acb.updateComp(Geometry.FUSELAGE) itself, like the baggage
	 * setters, instead of relying only on the save in setValue.
	 */
	private void setCrew(Object value, int row) {
		int val = (Integer) value;
		if (val < 0) {val = 0;}
		WB_MANDATORY_VALS[row] = val;
		saveVar(WB_MANDATORY[row][3], WB_MANDATORY_VALS[row]);
		acb.updateComp(Geometry.FUSELAGE);
	}
	
	/**
	 * Same clamp at zero for the double rows of the misc group.
	 */
	private void setNNDoubleM(Object value, int row) {
		double val = (Double) value;
		if (val < 0.0) {val = 0.0;}
		WB_MISC_VALS[row] = val;
	}

	/**
	 * Same clamp at zero for the double rows of the first system-weights group.
	 */
	private void setNNDoubleSW(Object value, int row) {
		double val = (Double) value;
		if (val < 0.0) {val = 0.0;}
		WB_SYSWEIGHTS1_VALS[row] = val;
	}

	/**
	 * Integer variant for the single Integer row of the first system-weights group.
	 */
	private void setNNIntSW(Object value, int row) {
		int val = (Integer) value;
		if (val < 0) {val = 0;}
		WB_SYSWEIGHTS1_VALS[row] = val;
	}
	
	/**
	 * Stored as given; its type is declared Boolean in WB_MISC_TYPES.
	 */
	private void setUndrloc(Object value) {WB_MISC_VALS[UNDERCARRIAGE_LAYOUT] = value;}
	
	private void setMlgOnFuse(Object value) {WB_MISC_VALS[MAIN_LANDING_GEAR_ON_FUSELAGE] = value;}
	
	/**
	 * Registers each variable path of the five groups with its expected class through prepLoadVar,
	 * using the same paths as loadVars; the last two groups are all Double.
	 */
	@Override
	public void loadMTLB() {
	    for(int i = 0; i < WB_MANDATORY_TYPES.length; i++)
	    	prepLoadVar(WB_MANDATORY[i][3], WB_MANDATORY_TYPES[i]);
	    for(int i = 0; i < WB_MISC_TYPES.length; i++)
	    	prepLoadVar(WB_MISC[i][2], WB_MISC_TYPES[i]);
	    for(int i = 0; i < WB_SYSWEIGHTS1_TYPES.length; i++)
	    	prepLoadVar("weight_balance."+WB_SYSWEIGHTS1[i][2], WB_SYSWEIGHTS1_TYPES[i]);
	    for(int i = 0; i < WB_SYSWEIGHTS2_VALS.length; i++)
	    	prepLoadVar("weight_balance."+WB_SYSWEIGHTS2[i][0], Double.class);
	    for(int i = 0; i < WB_SYSCGS_VALS.length; i++)
	    	prepLoadVar("weight_balance."+WB_SYSCGS[i][0], Double.class);
	}

	/**
	 * Queues each current value under its path with prepSaveVar, group by group in the same order
	 * as loadMTLB.
	 */
	@Override
	public void saveMTLB() {
		for(int i = 0; i < WB_MANDATORY_TYPES.length; i++)
			prepSaveVar(WB_MANDATORY[i][3], WB_MANDATORY_VALS[i]);
		for(int i = 0; i < WB_MISC_TYPES.length; i++)
			prepSaveVar(WB_MISC[i][2], WB_MISC_VALS[i]);
		for(int i = 0; i < WB_SYSWEIGHTS1_TYPES.length; i++) 
			prepSaveVar("weight_balance."+WB_SYSWEIGHTS1[i][2], WB_SYSWEIGHTS1_VALS[i]);
		for(int i = 0; i < WB_SYSWEIGHTS2_VALS.length; i++)
			prepSaveVar("weight_balance."+WB_SYSWEIGHTS2[i][0], WB_SYSWEIGHTS2_VALS[i]);
		for(int i = 0; i < WB_SYSCGS_VALS.length; i++)
			prepSaveVar("weight_balance."+WB_SYSCGS[i][0], WB_SYSCGS_VALS[i]);
	}

	/**
	 * Refills all five arrays from the store. The object arrays take whatever loadVar returns,
	 * while the last two groups are cast to Double and unboxed into the double arrays.
	 */
	@Override
	public void loadVars() {
		for(int i = 0; i < WB_MANDATORY_TYPES.length; i++)
			WB_MANDATORY_VALS[i] = loadVar(WB_MANDATORY[i][3]);
		for(int i = 0; i < WB_MISC_TYPES.length; i++)
			WB_MISC_VALS[i] = loadVar(WB_MISC[i][2]);
		for(int i = 0; i < WB_SYSWEIGHTS1_TYPES.length; i++)
			WB_SYSWEIGHTS1_VALS[i] = loadVar("weight_balance."+WB_SYSWEIGHTS1[i][2]);
		for(int i = 0; i < WB_SYSWEIGHTS2_VALS.length; i++)
			WB_SYSWEIGHTS2_VALS[i] = (Double) loadVar("weight_balance."+WB_SYSWEIGHTS2[i][0]);
		for(int i = 0; i < WB_SYSCGS_VALS.length; i++)
			WB_SYSCGS_VALS[i] = (Double) loadVar("weight_balance."+WB_SYSCGS[i][0]);
	}

	/**
	 * Writes every value of all five groups back with saveVar, the same calls setValue makes one
	 * row at a time.
	 */
	@Override
	public void saveVars() {
		for(int i = 0; i < WB_MANDATORY_TYPES.length; i++)
			saveVar(WB_MANDATORY[i][3], WB_MANDATORY_VALS[i]);
		for(int i = 0; i < WB_MISC_TYPES.length; i++)
			saveVar(WB_MISC[i][2], WB_MISC_VALS[i]);
		for(int i = 0; i < WB_SYSWEIGHTS1_TYPES.length; i++)
			saveVar("weight_balance."+WB_SYSWEIGHTS1[i][2], WB_SYSWEIGHTS1_VALS[i]);
		for(int i = 0; i < WB_SYSWEIGHTS2_VALS.length; i++)
			saveVar("weight_balance."+WB_SYSWEIGHTS2[i][0], WB_SYSWEIGHTS2_VALS[i]);
		for(int i = 0; i < WB_SYSCGS_VALS.length; i++)
			saveVar("weight_balance."+WB_SYSCGS[i][0], WB_SYSCGS_VALS[i]);
	}

	/**
	 * Runs when this module is chosen: reloads all values, recomputes the cabin volume from the
	 * reloaded dimensions, which replaces and saves the loaded volume, repaints the table and
	 * returns the list to the first group.
	 */
	@Override
	public void selThisMod() {
		loadVars();
		setCabVol();
		fireTableDataChanged();
		// If another group was selected, this fires valueChanged, which sets curTbl back to 0 and
		// refreshes again.
		parsList.setSelectedIndex(0);
	}

	/**
	 * Row count of the group chosen by curTbl, for example 18 for the mandatory group and 8 for
	 * the misc group.
	 */
	@Override
	public int getRowCount() {
		return tables[curTbl].length;
	}

	/**
	 * The literal cases 0 to 4 follow the IND_WB_* order and return the stored, already clamped
	 * value.
	 */
	@Override
	public Object getValue(int rowIndex) {
		switch (curTbl) {
		case 0: return WB_MANDATORY_VALS[rowIndex];
		case 1: return WB_MISC_VALS[rowIndex];
		case 2: return WB_SYSWEIGHTS1_VALS[rowIndex];
		case 3: return WB_SYSWEIGHTS2_VALS[rowIndex];
		case 4: return WB_SYSCGS_VALS[rowIndex];
		// Reached only when curTbl is outside 0..4.
		default: return null;
		}
	}

	/**
	 * Column 0 is the parameter name; other columns give the unit, fixed as kg for the second
	 * system-weights group and m for the CG group, which equal those rows' own unit entries.
	 */
	@Override
	public String getData(int row, int col) {
		if (col == 0) {
			return tables[curTbl][row][0];
		} else if (curTbl == 3) {
			return "kg";
		} else if (curTbl == 4) {
			return "m";
		} else {
			return tables[curTbl][row][1];
		}
	}

	/**
	 * WB_MANDATORY rows hold a full path in column 3 and WB_MISC rows in column 2. Table 2
	 * prefixes column 2, and tables 3 and 4 prefix column 0.
	 */
	@Override
	public String getVarPath(int row) {
		if (curTbl == 0) {
			return tables[curTbl][row][3];
		} else if (curTbl == 1) {
			return tables[curTbl][row][2];
		} else if (curTbl == 2) {
			return "weight_balance." + tables[curTbl][row][2];
		} else {
			return "weight_balance." + tables[curTbl][row][0];
		}
	}
	
	/**
	 * Only the value column is editable, and in the mandatory group not row 9, CABIN_VOLUME, which
	 * setCabVol computes.
	 */
	@Override
	public boolean isCellEditable(int row, int col) {
		if (col != 2) {return false;}
		if (curTbl == 0 && row == 9) {return false;}
		return true;
	}
	
	/**
	 * Group selector; valueChanged copies its index into curTbl, so its entries must follow the
	 * order of tables.
	 */
	private final JList<String> parsList = new JList<String>(parsNames);
	
	/**
	 * Current values per group, indexed like the descriptor rows. The three Object arrays hold
	 * boxed Integer, Double or Boolean values and start as null; the two double arrays start at
	 * 0.0 until loadVars runs.
	 */
	private Object[] WB_MISC_VALS = new Object[WB_MISC_TYPES.length];
	private Object[] WB_MANDATORY_VALS = new Object[WB_MANDATORY_TYPES.length];
	private Object[] WB_SYSWEIGHTS1_VALS = new Object[WB_SYSWEIGHTS1_TYPES.length];
	private double[] WB_SYSWEIGHTS2_VALS = new double[WB_SYSWEIGHTS2.length];
	private double[] WB_SYSCGS_VALS = new double[WB_SYSCGS.length];
	
	/* Mandatory parameters */
	private static final int DEST_TYPE = 0;
	/**
	 * These indices, with DEST_TYPE = 0 above, must equal the row positions in WB_MANDATORY and
	 * WB_MANDATORY_TYPES.
	 */
	private static final int INST_TYPE = 1;
	private static final int GROSS_VOLUME = 2;
	private static final int BAGGAGE_COMBINED_LENGTH = 3;
	private static final int BAGGAGE_APEX_PER_FUSELGT = 4;
	private static final int CABIN_LENGTH_TO_AFT_CAB = 5;
	private static final int CABIN_MAX_INTERNAL_HEIGHT = 6;
	private static final int CABIN_MAX_INTERNAL_WIDTH = 7;
	private static final int CABIN_FLOOR_WIDTH = 8;
	/**
	 * The computed row; its index is the hard-coded 9 in isCellEditable.
	 */
	private static final int CABIN_VOLUME = 9;
	private static final int CABIN_ATTENDANT_NUMBER = 10;
	private static final int FLIGHT_CREW_NUMBER = 11;
	private static final int PASSENGER_ACCOMODATION = 12;
	private static final int SEATS_ABREAST_IN_FUSELAGE = 13;
	private static final int SEAT_PITCH = 14;
	private static final int MAXIMUM_CABIN_ALTITUDE = 15;
	private static final int MAX_PRESSURE_DIFFERENTIAL = 16;
	private static final int TARGET_OPERATING_CEILING = 17;
	/**
	 * Each row holds name, unit text, a t/f flag and the full variable path; setValue, getVarPath
	 * and the load and save loops use column 3. Only the computed cabin volume is flagged f.
	 */
	private static final String[][] WB_MANDATORY = {
		{"Design_classification", "0,1,2", "t", "miscellaneous.Design_classification"}, 			// int
		{"installation_type", "", "t", "Baggage.installation_type"},								// boolean
		{"gross_volume", "m^3", "t", "Baggage.gross_volume"},										// double
		{"baggage_combined_length", "m", "t", "Baggage.Baggage_combined_length"},					// double
		{"baggage_apex_per_fuselgt", "[0-1]", "t", "Baggage.Baggage_apex_per_fuselgt"},				// double
		{"Cabin_length_to_aft_cab", "m", "t", "cabin.Cabin_length_to_aft_cab"},						// double
		{"Cabin_max_internal_height", "m", "t", "cabin.Cabin_max_internal_height"},					// double
		{"Cabin_max_internal_width", "m", "t", "cabin.Cabin_max_internal_width"},					// double
		{"Cabin_floor_width", "m", "t", "cabin.Cabin_floor_width"},									// double
		{"Cabin_volume", "m^3", "f", "cabin.Cabin_volume"},											// double (calc)
		{"Cabin_attendant_number", "", "t", "cabin.Cabin_attendant_number"},						// int
		{"Flight_crew_number", "", "t", "cabin.Flight_crew_number"},								// int
		{"Passenger_accomodation", "", "t", "cabin.Passenger_accomodation"},						// int
		{"Seats_abreast_in_fuselage", "", "t", "cabin.Seats_abreast_in_fuselage"},					// int
		{"Seat_pitch", "m", "t", "cabin.Seat_pitch"},												// double
		{"Maximum_cabin_altitude", "m", "t", "cabin.Maximum_cabin_altitude"},						// double
		{"Max_pressure_differential", "Pa", "t", "cabin.Max_pressure_differential"},				// double
		{"Target_operating_ceiling", "m", "t", "miscellaneous.Target_operating_ceiling"}};			// double
	/**
	 * One class per WB_MANDATORY row, used when registering paths; it also fixes which cast each
	 * setter makes.
	 */
	private static final Class<?>[] WB_MANDATORY_TYPES = {
		Integer.class,	Boolean.class,	Double.class,	Double.class,	Double.class,
		Double.class,	Double.class,	Double.class,	Double.class,	Double.class,
		Integer.class,	Integer.class,	Integer.class,	Integer.class,	Double.class,
		Double.class,	Double.class,	Double.class};
	
	/* Miscellaneous parameters */
	private static final int WEIGHT_CONT_ALLOW = 0;
	/**
	 * Row positions in WB_MISC, which must match its rows and WB_MISC_TYPES.
	 */
	private static final int RAMP_INCR = 1;
	private static final int MANUFACTURER_WEIGHTS_TOL = 2;
	private static final int VD_FLIGHT_ENVELOPE_DIVE = 3;
	private static final int VMO_FLIGHT_ENVELOPE = 4;
	private static final int SPOILER_EFFECTIVITY = 5;
	private static final int UNDERCARRIAGE_LAYOUT = 6;
	private static final int MAIN_LANDING_GEAR_ON_FUSELAGE = 7;
	/**
	 * Rows hold name, unit text and the full variable path in column 2.
	 */
	private static final String[][] WB_MISC = {
		{"Weight_cont_allow_perc_of_MEW", "kg", "weight_balance.Weight_cont_allow_perc_of_MEW"},	// double
		{"Ramp_increment", "", "weight_balance.Ramp_increment"},									// double
		{"Manufacturer_weigths_tolerance", "kg", "weight_balance.Manufacturer_weights_tolerance"},	// double
		{"VD_Flight_envelope_dive", "", "flight_envelope_prediction.VD_Flight_envelope_dive"},		// double
		{"VMO_Flight_envelope", "", "flight_envelope_prediction.VMO_Flight_envelope"},				// double
		{"Spoiler_effectivity", "", "miscellaneous.Spoiler_effectivity"},							// double
		{"Undercarriage_layout", "", "miscellaneous.Undercarriage_layout"},							// boolean
		{"main_landing_gear_on_fuselage", "", "miscellaneous.main_landing_gear_on_fuselage"}};		// boolean
	/**
	 * Six Double rows followed by the two Boolean rows handled by setUndrloc and setMlgOnFuse.
	 */
	private static final Class<?>[] WB_MISC_TYPES = {
		Double.class,	Double.class,	Double.class,	Double.class,	Double.class,
		Double.class,	Boolean.class,	Boolean.class};
	
	/* System weights parameters */
	private static final int COMPL_ALLOWANCE_PLUS_PAINT = 0;
	/**
	 * Row positions in WB_SYSWEIGHTS1.
	 */
	private static final int OTHER_OPERATING_ITEMS = 1;
	private static final int FUEL_SYSTEM_WEIGHT = 2;
	private static final int FLIGHT_CONTROLS_WEIGHT = 3;
	private static final int APU_WEIGHT = 4;
	private static final int INSTRUMENTS_WEIGHT = 5;
	private static final int AVIONICS_WEIGHT = 6;
	private static final int HYDRAULIC_PNEUMATIC_WEIGHT = 7;
	private static final int ELECTRICAL_WEIGHT = 8;
	private static final int ECS_ANTI_ICING_GRP_WEIGHT = 9;
	private static final int FURNISHINGS_GREEN = 10;
	private static final int MISCELLANEOUS = 11;
	private static final int MFW_DECREMENT_TO_MTOW = 12;
	private static final int YEAR_ADVAN_TECHN_MULTIP = 13;
	/**
	 * Column 2 is a path that gets the weight_balance. prefix wherever it is loaded or saved.
	 */
	public static final String[][] WB_SYSWEIGHTS1 = {
		{"Compl_allowance_plus_paint", "kg", "System.Compl_allowance_plus_paint"},	// double
		{"Other_operating_items", "kg", "System.Other_operating_items"},			// double
		{"Fuel_system_weight", "kg", "System.Fuel_system_weight"},					// double
		{"Flight_controls_weight", "kg", "System.Flight_controls_weight"},			// double
		{"APU_weight", "kg", "System.APU_weight"},									// double
		{"Instruments_weight", "kg", "System.Instruments_weight"},					// double
		{"Avionics_weight", "kg", "System.Avionics_weight"},						// double
		{"Hydraulic_Pneumatic_weight", "kg", "System.Hydraulic_Pneumatic_weight"},	// double
		{"Electrical_weight", "kg", "System.Electrical_weight"},					// double
		{"ECS_anti_icing_grp_weight", "kg", "System.ECS_anti_icing_grp_weight"},	// double
		{"Furnishings_Green", "kg", "System.Furnishings_Green"},					// double
		{"Miscellaneous", "kg", "System.Miscellaneous"},							// double
		{"MFW_decrement_to_MTOW", "kg", "MFW_decrement_to_MTOW"},					// double
		{"Year_advan_techn_multip", "year", "Year_advan_techn_multip"}};			// int
	/**
	 * Every row is Double except the final year row, which is Integer.
	 */
	public static final Class<?>[] WB_SYSWEIGHTS1_TYPES = {
		Double.class,	Double.class,	Double.class,	Double.class,	Double.class,
		Double.class,	Double.class,	Double.class,	Double.class,	Double.class,
		Double.class,	Double.class,	Double.class,	Integer.class};
	
	/* system weights 2 */
	public static final String[][] WB_SYSWEIGHTS2 = {
		{"System.Aux_Landing_gear", "kg"},						// double
		{"System.Fuel_system_weight", "kg"},					// double
		{"System.Flight_controls_weight", "kg"},				// double
		{"System.APU_weight", "kg"},							// double
		{"System.Instruments_weight", "kg"},					// double
		{"System.Avionics_weight", "kg"},						// double
		{"System.Hydraulic_Pneumatic_weight", "kg"},			// double
		{"System.Electrical_weight", "kg"},						// double
		{"System.ECS_anti_icing_grp_weight", "kg"},				// double
		{"System.Furnishings_Green", "kg"},						// double
		{"System.Miscellaneous", "kg"},							// double
		{"Payload.Passenger_weight_coefficient", "kg"},			// double
		{"Payload.Weight_per_passenger", "kg"},					// double
		{"Payload.Weight_increment_per_passenger", "kg"},		// double
		{"Powerplant.Pylons_and_or_propellers", "kg"},			// double
		{"Powerplant.Engines_acc_propeller_gearbox", "kg"},		// double
		{"Powerplant.Nacelles", "kg"},							// double
		{"MTOW_Maximum_takeoff_weight", "kg"},					// double
		{"OEW_Operational_empty_weight", "kg"},					// double
		{"Green_Manufacturer_empty_weight", "kg"},				// double
		{"Maximum_payload_weight", "kg"},						// double
		{"MRW_Maximum_ramp_weight", "kg"},						// double
		{"MZFW_Maximum_zero_fuel_weight", "kg"}};				// double

	/* System CGs parameters */
	public static final String[][] WB_SYSCGS = {
		{"Struct1_x_cg", "m"},															// double
		{"Struct1_y_cg", "m"},															// double
		{"Struct1_z_cg", "m"},															// double
		{"Struct2_x_cg", "m"},															// double
		{"Struct2_y_cg", "m"},															// double
		{"Struct2_z_cg", "m"},															// double
		{"Struct.Horizontal_tail_x_cg", "m"},											// double
		{"Struct.Horizontal_tail_y_cg", "m"},											// double
		{"Struct.Horizontal_tail_z_cg", "m"},											// double
		{"Struct.Vertical_tail_x_cg", "m"},												// double
		{"Struct.Vertical_tail_y_cg", "m"},												// double
		{"Struct.Vertical_tail_z_cg", "m"},												// double
		{"Struct.Fuselage_structure_x_cg", "m"},										// double
		{"Struct.Fuselage_structure_y_cg", "m"},										// double
		{"Struct.Fuselage_structure_z_cg", "m"},										// double
		{"Powerplant1_plus_nacelle_plus_pylon_x_cg", "m"},								// double
		{"Powerplant1_plus_nacelle_plus_pylon_y_cg", "m"},								// double
		{"Powerplant1_plus_nacelle_plus_pylon_z_cg", "m"},								// double
		{"Powerplant2_plus_nacelle_plus_pylon_x_cg", "m"},								// double
		{"Powerplant2_plus_nacelle_plus_pylon_y_cg", "m"},								// double
		{"Powerplant2_plus_nacelle_plus_pylon_z_cg", "m"},								// double
		{"Struct.Vertical_tail2_x_cg", "m"},											// double
		{"Struct.Vertical_tail2_y_cg", "m"},											// double
		{"Struct.Vertical_tail2_z_cg", "m"},											// double
		{"Struct.Canard_x_cg", "m"},													// double
		{"Struct.Canard_y_cg", "m"},													// double
		{"Struct.Canard_z_cg", "m"},													// double
		{"Struct.Tailbooms_x_cg", "m"},													// double
		{"Struct.Tailbooms_y_cg", "m"},													// double
		{"Struct.Tailbooms_z_cg", "m"},													// double
		{"miscellaneous.main_landing_gear_x_cg", "m"},									// double
		{"miscellaneous.main_landing_gear_y_cg", "m"},									// double
		{"miscellaneous.main_landing_gear_z_cg", "m"},									// double
		{"miscellaneous.aux_landing_gear_x_cg", "m"},									// double
		{"miscellaneous.aux_landing_gear_z_cg", "m"},									// double
		{"System.Total_systems_or_miscellaneous_x_cg", "m"},							// double
		{"System.Total_systems_or_miscellaneous_y_cg", "m"},							// double
		{"System.Total_systems_or_miscellaneous_z_cg", "m"},							// double
		{"Crew.Pilots_x_cg", "m"},														// double
		{"Crew.Pilots_y_cg", "m"},														// double
		{"Crew.Pilots_z_cg", "m"},														// double
		{"Payload.Interiors_completion_x_cg", "m"},										// double
		{"Payload.Interiors_completion_y_cg", "m"},										// double
		{"Payload.Interiors_completion_z_cg", "m"},										// double
		{"Payload.Passengers_x_cg", "m"},												// double
		{"Payload.Passengers_y_cg", "m"},												// double
		{"Payload.Passengers_z_cg", "m"},												// double
		{"Payload.Baggage_and_cargo_x_cg", "m"},										// double
		{"Payload.Baggage_and_cargo_y_cg", "m"},										// double
		{"Payload.Baggage_and_cargo_z_cg", "m"},										// double
		{"Fuel.Fuel_tank_wing_x_cg", "m"},												// double
		{"Fuel.Fuel_tank_wing_y_cg", "m"},												// double
		{"Fuel.Fuel_tank_wing_z_cg", "m"},												// double
		{"Fuel.Fuel_centre_plus_confor_x_cg", "m"},										// double
		{"Fuel.Fuel_centre_plus_confor_y_cg", "m"},										// double
		{"Fuel.Fuel_centre_plus_confor_z_cg", "m"},										// double
		{"Fuel.Fuel_tank_auxiliary_x_cg", "m"},											// double
		{"Fuel.Fuel_tank_auxiliary_y_cg", "m"},											// double
		{"Fuel.Fuel_tank_auxiliary_z_cg", "m"},											// double
		{"Fuel.Fuel_in_wing_x_cg", "m"},												// double
		{"Fuel.Fuel_in_wing_y_cg", "m"},												// double
		{"Fuel.Fuel_in_wing_z_cg", "m"},												// double
		{"Fuel.Fuel_in_fairings_x_cg", "m"},											// double
		{"Fuel.Fuel_in_fairings_y_cg", "m"},											// double
		{"Fuel.Fuel_in_fairings_z_cg", "m"},											// double
		{"Fuel.Fuel_in_auxiliary_tanks_x_cg", "m"},										// double
		{"Fuel.Fuel_in_auxiliary_tanks_y_cg", "m"},										// double
		{"Fuel.Fuel_in_auxiliary_tanks_z_cg", "m"},										// double
		{"MEW_longitudinal_CoG", "m"},													// double
		{"MEW_lateral_CoG", "m"},														// double
		{"MEW_vertical_CoG", "m"},														// double
		{"Maximum_payload_at_MTOW_longitudinal_CoG", "m"},								// double
		{"Maximum_payload_at_MTOW_lateral_CoG", "m"},									// double
		{"Maximum_payload_at_MTOW_vertical_CoG", "m"},									// double
		{"Computed_longitudinal_CoG", "m"},												// double
		{"Computed_lateral_CoG", "m"},													// double
		{"Computed_vertical_CoG", "m"}};												// double
	
	/**
	 * Descriptor arrays in list order, indexed by curTbl; their positions, the IND_WB_* constants,
	 * the literal cases in getValue, getData and getVarPath, and parsNames must all agree.
	 */
	private static final String[][][] tables = {
		WB_MANDATORY,
		WB_MISC,
		WB_SYSWEIGHTS1,
		WB_SYSWEIGHTS2,
		WB_SYSCGS
		};
	
	/**
	 * Registers the same paths and classes as loadMTLB without needing an instance; its loops run
	 * over the descriptor arrays, whose lengths equal those of the value arrays.
	 */
	public static void initialize() {
	    for(int i = 0; i < WB_MANDATORY_TYPES.length; i++)
	    	prepLoadVar(WB_MANDATORY[i][3], WB_MANDATORY_TYPES[i]);
	    for(int i = 0; i < WB_MISC_TYPES.length; i++)
	    	prepLoadVar(WB_MISC[i][2], WB_MISC_TYPES[i]);
	    for(int i = 0; i < WB_SYSWEIGHTS1_TYPES.length; i++)
	    	prepLoadVar("weight_balance."+WB_SYSWEIGHTS1[i][2], WB_SYSWEIGHTS1_TYPES[i]);
	    for(int i = 0; i < WB_SYSWEIGHTS2.length; i++)
	    	prepLoadVar("weight_balance."+WB_SYSWEIGHTS2[i][0], Double.class);
	    for(int i = 0; i < WB_SYSCGS.length; i++)
	    	prepLoadVar("weight_balance."+WB_SYSCGS[i][0], Double.class);
	}
	
}
