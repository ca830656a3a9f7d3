/*
 * A module page listing geometry results for four components (reference wing, horizontal tail,
 * vertical tail and canard), each as a table of name, unit and value. The string tables, value
 * arrays, present flags, list entries and IND_GO_* constants all share one index order. curTbl,
 * set through the list, picks which table the JTable model methods read. selThisMod runs loadMTLB,
 * which executes acb_geom;, reads the presence flags, queues and transfers each present
 * component's variables, then fills the value arrays through loadVars. Nothing flows back:
 * setValue, saveMTLB and saveVars return without doing anything.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;

public class GeoOut extends Module {

	/**
	 * Indices into tables, present and parsNames; all of these must keep this order.
	 */
	public static final int
		IND_GO_WING	= 0,
		IND_GO_HT	= 1,
		IND_GO_VT	= 2,
		IND_GO_CAN	= 3;

	private static final String[] parsNames = new String[] {
		"Reference wing", "Horizontal tail", "Vertical tail", "Canard"
	};

	/**
	 * Set by loadMTLB; absent components are drawn grey in the list and cannot stay selected.
	 */
	private boolean[] present = new boolean[] {
		false, false, false, false
	};

	/**
	 * Each row holds a display name, a unit (empty when dimensionless) and the variable path
	 * passed to prepLoadVar and loadVar.
	 */
	private static final String[][] GO_WING = {
		{"taper_ratio", "", "Reference_wing.taper_ratio"},
		{"planform_AR", "", "Reference_wing.planform_AR"},
		{"Weighted_area", "m^2", "Reference_wing.Weighted_area"},
		{"LE_sweep", "deg.", "Reference_wing.LE_sweep"},
		{"MAC", "m", "Reference_wing.MAC"},
		{"relative_apex", "", "Reference_wing.relative_apex"},
		{"Orig_root_chrd_at_ac_CL", "", "Reference_wing.Orig_root_chrd_at_ac_CL"},
		{"Half_chord_sweep", "deg.", "Reference_wing.Half_chord_sweep"},
		{"Quarter_chord_sweep", "deg.", "Reference_wing.Quarter_chord_sweep"},
		{"non_dim_MAC_y_bar", "", "Reference_wing.non_dim_MAC_y_bar"},
		{"Weighted_aspect_ratio", "", "Reference_wing.Weighted_aspect_ratio"},
		{"mean_thickness", "", "Reference_wing.mean_thickness"}
	};

	/**
	 * Each value array runs parallel to its string table, row by row.
	 */
	private double[] GO_WING_VALS = new double[GO_WING.length];

	private static final String[][] GO_HT = {
		{"reference_wing_area", "m^2", "Horizontal_tail.reference_wing_area"},
		{"reference_wing_taper_ratio", "", "Horizontal_tail.reference_wing_taper_ratio"},
		{"reference_wing_LE_chord_sweep", "deg.", "Horizontal_tail.reference_wing_LE_chord_sweep"},
		{"reference_wing_quarter_chord_sweep", "deg.", "Horizontal_tail.reference_wing_quarter_chord_sweep"},
		{"reference_wing_half_chord_sweep", "deg.", "Horizontal_tail.reference_wing_half_chord_sweep"},
		{"reference_wing_MAC", "m", "Horizontal_tail.reference_wing_MAC"},
		{"reference_wing_Y_bar_non_dim", "", "Horizontal_tail.reference_wing_Y_bar_non_dim"},
		{"reference_wing_mean.thickness", "", "Horizontal_tail.reference_wing_mean.thickness"},
		{"Moment_arm_to_HT", "m", "Horizontal_tail.Moment_arm_to_HT"}
	};

	private double[] GO_HT_VALS = new double[GO_HT.length];

	private static final String[][] GO_VT = {
		{"reference_wing_area", "m^2", "Vertical_tail.reference_wing_area"},
		{"reference_wing_taper_ratio", "", "Vertical_tail.reference_wing_taper_ratio"},
		{"reference_wing_LE_sweep", "deg.", "Vertical_tail.reference_wing_LE_sweep"},
		{"reference_wing_quarter_chord_sweep", "deg.", "Vertical_tail.reference_wing_quarter_chord_sweep"},
		{"reference_wing_Half_chord_sweep", "deg.", "Vertical_tail.reference_wing_Half_chord_sweep"},
		{"reference_wing_MAC", "m", "Vertical_tail.reference_wing_MAC"},
		{"reference_Y_bar_non_dim", "", "Vertical_tail.reference_Y_bar_non_dim"},
		{"reference_wing_mean_thickness", "", "Vertical_tail.reference_wing_mean_thickness"},
		{"Moment_arm_to_VT", "m", "Vertical_tail.Moment_arm_to_VT"}
	};

	private double[] GO_VT_VALS = new double[GO_VT.length];

	private static final String[][] GO_CAN = {
		{"reference_wing_area", "m^2", "Canard.reference_wing_area"},
		{"reference_wing_taper_ratio", "", "Canard.reference_wing_taper_ratio"},
		{"reference_wing_LE_chord_sweep", "deg.", "Canard.reference_wing_LE_chord_sweep"},
		{"reference_wing_quarter_chord_sweep", "deg.", "Canard.reference_wing_quarter_chord_sweep"},
		{"reference_wing_half_chord_sweep", "deg.", "Canard.reference_wing_half_chord_sweep"},
		{"reference_wing_MAC", "m", "Canard.reference_wing_MAC"},
		{"reference_wing_Y_bar_non_dim", "", "Canard.reference_wing_Y_bar_non_dim"},
		{"reference_wing_mean.thickness", "", "Canard.reference_wing_mean.thickness"},
		{"Moment_arm_to_CA", "m", "Canard.Moment_arm_to_CA"}
	};

	private double[] GO_CAN_VALS = new double[GO_CAN.length];

	/**
	 * Indexed by curTbl; the wing table has 12 rows and the others have 9.
	 */
	private static final String[][][] tables = {
		GO_WING, GO_HT, GO_VT, GO_CAN
	};

	private final JList<String> parsList = new JList<String>(parsNames);

	/**
	 * Last present entry chosen, used to undo a click on an absent one.
	 */
	private int lastSel = 0;

	public GeoOut(AcBuilder b) {
		super(b);
		parsList.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
		pane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
		               AcBuilder.modNames[AcBuilder.MN_GOUT],
		               TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION));
		pane.setLayout(new BoxLayout(pane, BoxLayout.PAGE_AXIS));

		// Fixes the list at 280 pixels wide and its natural height, leaving the remaining space to
		// the table's scroll pane.
		Dimension dsize = new Dimension(280,(int)parsList.getPreferredSize().getHeight());
		parsList.setCellRenderer(new MyListRenderer());
		parsList.addListSelectionListener(this);
		parsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		parsList.setVisibleRowCount(parsNames.length);
		parsList.setMinimumSize(dsize);
		parsList.setMaximumSize(dsize);
		parsList.setPreferredSize(dsize);

		// This module serves as the table model through getRowCount, getData and getValue.
		JTable table = new JTable(this);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setDefaultRenderer(Object.class, new MyTableCellRenderer());
		// An oversized preferred viewport lets the scroll pane grow into whatever space BoxLayout
		// gives it.
		table.setPreferredScrollableViewportSize(new Dimension(Short.MAX_VALUE,Short.MAX_VALUE));
		table.getColumnModel().getColumn(0).setPreferredWidth(184);
		table.getColumnModel().getColumn(1).setPreferredWidth(36);
		table.getColumnModel().getColumn(2).setCellEditor(new MyTableCellEditor());
		JScrollPane scPane = new JScrollPane(table);
		scPane.setBorder(BorderFactory.createTitledBorder("Parameters"));
		pane.add(parsList);
		pane.add(scPane);
		pane.add(Box.createVerticalGlue());
	}

	public void valueChanged(ListSelectionEvent e) {
		int ind = parsList.getSelectedIndex();
		// −1 arrives while the selection is empty.
		if(ind < 0) return;
		if(!present[ind]) {
			// Restores the previous selection, which calls this listener again with lastSel.
			parsList.setSelectedIndex(lastSel);
		}
		else {
			// Refreshes the table and calls acb.redrawGL only when the component actually changes.
			if(ind!=curTbl) {
				curTbl = ind;
				super.fireTableDataChanged();
				acb.redrawGL();
			}
			lastSel = ind;
		}
	}

	/**
	 * Values are output only; edits are not stored.
	 */
	public void setValue(Object o, int ind) {
		return;
	}

	public void loadMTLB() {
		// The busy cursor covers only the command itself; flags and values are read after it is
		// reset.
		acb.cursor(true);
		execCmd("acb_geom;");
		acb.cursor(false);
		// Each flag is cast to Boolean. The wing flag comes from Wing1.present, while its values
		// come from Reference_wing paths.
		present[IND_GO_WING]	= (Boolean)loadVar("Wing1.present");
		present[IND_GO_HT]	= (Boolean)loadVar("Horizontal_tail.present");
		present[IND_GO_VT]	= (Boolean)loadVar("Vertical_tail.present");
		present[IND_GO_CAN]	= (Boolean)loadVar("Canard.present");
		// For each present component, every path is queued with prepLoadVar and its value zeroed.
		// The single jmTransfer(1) call comes after all queuing and before the reads in loadVars.
		// Absent components keep whatever values they held.
		if(present[IND_GO_WING]) {
			for(int i=0;i<GO_WING_VALS.length;i++) {
				prepLoadVar(GO_WING[i][2], Double.class);
				GO_WING_VALS[i] = 0.0;
			}
		}
		if(present[IND_GO_HT]) {
			for(int i=0;i<GO_HT_VALS.length;i++) {
				prepLoadVar(GO_HT[i][2], Double.class);
				GO_HT_VALS[i] = 0.0;
			}
		}
		if(present[IND_GO_VT]) {
			for(int i=0;i<GO_VT_VALS.length;i++) {
				prepLoadVar(GO_VT[i][2], Double.class);
				GO_VT_VALS[i] = 0.0;
			}
		}
		if(present[IND_GO_CAN]) {
			for(int i=0;i<GO_CAN_VALS.length;i++) {
				prepLoadVar(GO_CAN[i][2], Double.class);
				GO_CAN_VALS[i] = 0.0;
			}
		}
		jmTransfer(1);
		loadVars();
	}

	public void saveMTLB() {
		return;
	}

	/**
	 * Reads back present components only, casting each result to Double.
	 */
	public void loadVars() {
		if(present[IND_GO_WING]) {
			for(int i=0;i<GO_WING_VALS.length;i++) {
				GO_WING_VALS[i] = (Double)loadVar(GO_WING[i][2]);
			}
		}

		if(present[IND_GO_HT]) {
			for(int i=0;i<GO_HT_VALS.length;i++) {
				GO_HT_VALS[i] = (Double)loadVar(GO_HT[i][2]);
			}
		}

		if(present[IND_GO_VT]) {
			for(int i=0;i<GO_VT_VALS.length;i++) {
				GO_VT_VALS[i] = (Double)loadVar(GO_VT[i][2]);
			}
		}

		if(present[IND_GO_CAN]) {
			for(int i=0;i<GO_CAN_VALS.length;i++) {
				GO_CAN_VALS[i] = (Double)loadVar(GO_CAN[i][2]);
			}
		}
	}

	public void saveVars() {
		return;
	}

	public void selThisMod() {
		loadMTLB();
		// Selecting index 0 is reverted by valueChanged if the wing is absent, and it fires
		// nothing when that index is already selected, so the table is refreshed explicitly
		// afterwards.
		parsList.setSelectedIndex(0);
		super.fireTableDataChanged();
	}

	public int getRowCount() {
		return tables[curTbl].length;
	}

	/**
	 * Returns the boxed value for row i of the current component, or null if curTbl matches none
	 * of the four indices.
	 */
	public Object getValue(int i) {
		if(curTbl==IND_GO_WING) {
			return GO_WING_VALS[i];
		}
		else if(curTbl==IND_GO_HT) {
			return GO_HT_VALS[i];
		}
		else if(curTbl==IND_GO_VT) {
			return GO_VT_VALS[i];
		}
		else if(curTbl==IND_GO_CAN) {
			return GO_CAN_VALS[i];
		}
		return null;
	}

	/**
	 * Column 0 gives the name; any other column gives the unit string.
	 */
	public String getData(int ir, int ic) {
		if(ic==0) {
			return tables[curTbl][ir][0];
		}
		return tables[curTbl][ir][1];
	}

	/**
	 * Variable path for a row of the current table.
	 */
	protected String getVarPath(int ind) {
		return tables[curTbl][ind][2];
	}

	/**
	 * Shows absent components in light grey unless selected; all other colors and the font come
	 * from the list itself.
	 */
	private class MyListRenderer extends JLabel implements ListCellRenderer {
		MyListRenderer() {
			setOpaque(true);
		}

		public Component getListCellRendererComponent(JList list, Object value, int index,
							boolean isSelected, boolean cellHasFocus) {
			if(isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			}
			else {
				setBackground(list.getBackground());
				// index lines up with present because the list holds parsNames in the same order.
				if(present[index]) {
					setForeground(list.getForeground());
				}
				else {
					setForeground(Color.LIGHT_GRAY);
				}
			}
			setFont(list.getFont());
			setText(value.toString());
			return this;
		}
	}
}
