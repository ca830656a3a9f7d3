/*
 * Edits fuel tank and wingbox parameters in a two-entry list above a table, where the list
 * selection sets curTbl to pick the FUEL_TANKS table (index 0) or the FUEL_WINGBOX table (index
 * 1). Each row's variable path is the row name prefixed by its third column for tanks, or by
 * "fuel." for wingbox rows. The same path is used to queue loads and saves, to read values and to
 * write edits. setValue clamps each edit, stores it in the matching *_VALS array and writes it at
 * once with saveVar. Wingbox rows pair an axis location at row r with a semispan at row r+4,
 * clamped so that location ± semispan stays within 5e-6 and 0.999995.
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
import javax.swing.table.TableColumn;

public class Fuel extends Module {
  /**
   * List indices. They are also the values curTbl takes, selecting which table getRowCount,
   * getValue and getData serve.
   */
  private static final int IND_FUEL = 0;
  private static final int IND_WINGBOX = 1;
  private static final String[] parsNames = {
    "Fuel tanks definition", "Wingbox definition"
  };
  /**
   * Row indices into FUEL_TANKS and FUEL_TANKS_VALS. setValue uses the fraction rows to choose
   * [0,1] clamping.
   */
  private static final int FUEL_MAXIMUM_FUEL_IN_WINGS = 0;
  private static final int FUEL_MAXIMUM_FUEL_IN_AUXILIARY = 1;
  private static final int FUEL_MAXIMUM_FUEL_IN_CENTRAL = 2;
  private static final int FUEL_MAXIMUM_FUEL_WEIGHT = 3;
  private static final int FUEL_TO_MTOW_AT_MAX_PLD = 4;
  private static final int FUEL_OUTBOARD_FUEL_TANK_SPAN = 5;
  private static final int FUEL_WING_FUEL_TANK_CUTOUT_OPT = 6;
  private static final int FUEL_UNUSABLE_FUEL_OPTION = 7;
  private static final int FUEL_ASSUMED_FUEL_DENSITY = 8;
  private static final int FUEL_INCR_WEIGHT_FOR_WING_TANKS = 9;
  private static final int FUEL_CENTRE_TANK_PORTION_USED = 10;
  private static final int FUEL_INCREMENT_FOR_CENTRE_TANK = 11;
  private static final int FUEL_FORE_FAIRING_TANK_LENGTH = 12;
  private static final int FUEL_AFT_FAIRING_TANK_LENGTH = 13;
  private static final int FUEL_AFT_FUSE_BLADDER_LENGTH = 14;
  private static final int FUEL_INCREMENT_FOR_AUX_TANKS = 15;
  private static final int FUEL_AUX_WING_SPAR_LOC_ROOT = 16;
  /**
   * Columns are variable name, unit label and path prefix. getVarPath, loadMTLB and saveVars join
   * prefix and name with a dot.
   */
  private static final String FUEL_TANKS[][] = {
    {"Maximum_fuel_in_wings", "kg", "weight_balance.Fuel"},
    {"Maximum_fuel_in_auxiliary", "kg", "weight_balance.Fuel"},
    {"Maximum_fuel_in_central_wingbox", "kg", "weight_balance.Fuel"},
    {"Maximum_fuel_weight", "kg", "weight_balance.Fuel"},
    {"Fuel_to_MTOW_at_maximum_payload", "kg", "weight_balance.Fuel"},
    {"Outboard_fuel_tank_span", "[0-1]", "fuel"},
    {"Wing_fuel_tank_cutout_opt", "", "fuel"},
    {"Unusable_fuel_option", "", "fuel"},
    {"Assumed_fuel_density", "kg/m^3", "fuel"},
    {"Incr_weight_for_wing_tanks", "", "fuel"},
    {"Centre_tank_portion_used", "", "fuel"},
    {"Increment_for_centre_tank", "", "fuel"},
    {"Fore_fairing_tank_length", "[0-1]", "fuel"},
    {"Aft_fairing_tank_length", "[0-1]", "fuel"},
    {"Aft_fuse_bladder_length", "", "fuel"},
    {"Increment_for_aux_tanks", "", "fuel"},
    {"Aux_wing_spar_loc_root", "[0-1]", "fuel"}
  };
  /**
   * Parallel to FUEL_TANKS by row. It is filled by loadVars and by edits through setValue.
   */
  private double FUEL_TANKS_VALS[] = new double[FUEL_TANKS.length];
  /**
   * Rows 0–3 are axis locations and rows 4–7 are the semispans at the same stations, so location
   * row r pairs with semispan row r+4.
   */
  private static final int FUEL_BOX_EA_LOC_ROOT = 0;
  private static final int FUEL_BOX_EA_LOC_KINK1 = 1;
  private static final int FUEL_BOX_EA_LOC_KINK2 = 2;
  private static final int FUEL_BOX_EA_LOC_TIP = 3;
  private static final int FUEL_BOX_SEMISPAN_ROOT = 4;
  private static final int FUEL_BOX_SEMISPAN_KINK1 = 5;
  private static final int FUEL_BOX_SEMISPAN_KINK2 = 6;
  private static final int FUEL_BOX_SEMISPAN_TIP = 7;
  private static final String FUEL_WINGBOX[][] = {
    {"box_ea_loc_root", "[0-1]"}, {"box_ea_loc_kink1", "[0-1]"},
    {"box_ea_loc_kink2", "[0-1]"}, {"box_ea_loc_tip", "[0-1]"},
    {"box_semispan_root", "[0-1]"}, {"box_semispan_kink1", "[0-1]"},
    {"box_semispan_kink2", "[0-1]"}, {"box_semispan_tip", "[0-1]"}
  };
  private double FUEL_WINGBOX_VALS[] = new double[FUEL_WINGBOX.length];
  private final JList<String> parsList = new JList<String>(parsNames);

  public Fuel(AcBuilder acb) {
    super(acb);
    parsList.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
    pane.setBorder(BorderFactory.createTitledBorder(
      BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
      "Fuel", TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION));
    pane.setLayout(new BoxLayout(pane, BoxLayout.PAGE_AXIS));
    // Fixing the minimum, maximum and preferred sizes to the same value keeps BoxLayout from
    // resizing the list.
    Dimension dsize =
      new Dimension(280, (int) parsList.getPreferredSize().getHeight());
    parsList.setMinimumSize(dsize);
    parsList.setMaximumSize(dsize);
    parsList.setPreferredSize(dsize);
    parsList.addListSelectionListener(this);
    parsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    JTable table = new JTable(this);
    table.setDefaultRenderer(Object.class, new MyTableCellRenderer());
    table.setPreferredScrollableViewportSize(
      new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    TableColumn tc = table.getColumnModel().getColumn(0);
    tc.setPreferredWidth(192);
    tc = table.getColumnModel().getColumn(1);
    tc.setPreferredWidth(38);
    tc = table.getColumnModel().getColumn(2);
    // Column 2 is the only editable column (see isCellEditable) and gets the custom editor.
    tc.setCellEditor(new MyTableCellEditor());
    JScrollPane scrollPane = new JScrollPane(table);
    scrollPane.setBorder(BorderFactory.createTitledBorder("Parameters"));
    pane.add(parsList);
    pane.add(scrollPane);
    pane.add(Box.createVerticalGlue());
  }

  public void valueChanged(ListSelectionEvent e) {
    // Skips adjusting events and the -1 index of a cleared selection before switching tables.
    if (!e.getValueIsAdjusting() && parsList.getSelectedIndex() >= 0) {
      curTbl = parsList.getSelectedIndex();
      fireTableDataChanged();
    }
  }

  public void setValue(Object value, int row) {
    // Fraction rows are clamped to [0,1] and refresh the wing geometry. Every other tank row is
    // only kept non-negative.
    if (curTbl == IND_FUEL) {
      switch (row) {
      case FUEL_OUTBOARD_FUEL_TANK_SPAN:
      case FUEL_FORE_FAIRING_TANK_LENGTH:
      case FUEL_AFT_FAIRING_TANK_LENGTH:
      case FUEL_AUX_WING_SPAR_LOC_ROOT:
        setBtwn01(value, row);
        break;
      default: setNNDbl(value, row);
      }
      // Each accepted edit is written immediately rather than waiting for saveVars.
      saveVar(FUEL_TANKS[row][2] + '.' + FUEL_TANKS[row][0],
              FUEL_TANKS_VALS[row]);
    } else { // IND_WINGBOX
      // Rows 0–3 are axis locations and rows 4–7 semispans; see FUEL_WINGBOX.
      if (row < 4) setBoxEaLoc(value, row);
      else setBoxSemiSpan(value, row);
      // For a location row this writes the location, after setBoxEaLoc has already written the
      // adjusted semispan.
      saveVar("fuel." + FUEL_WINGBOX[row][0], FUEL_WINGBOX_VALS[row]);
    }
  }
  // Clamps the axis location and shrinks the matching semispan to stay in (0,1)
  private void setBoxEaLoc(Object value, int row) {
    double val = (Double) value;
    // Keeps the location strictly inside (0,1). For example, an entry of 1.2 becomes 0.99999.
    if (val < 1e-5) val = 1e-5;
    if (val > 0.99999) val = 0.99999;
    double semispan = FUEL_WINGBOX_VALS[row + 4];
    // Limits the semispan so that location − semispan ≥ 5e-6 and location + semispan ≤ 0.999995.
    // For example, location 0.3 with semispan 0.4 gives min(0.3 − 5e-6, 0.7 − 0.3) = 0.299995.
    semispan = Math.min(val - Math.max(5e-6, val - semispan),
                        Math.min(0.999995, val + semispan) - val);
    FUEL_WINGBOX_VALS[row + 4] = semispan;
    saveVar("fuel." + FUEL_WINGBOX[row + 4][0], semispan);
    // Refreshes the paired semispan's value cell, since it may have changed without being edited.
    fireTableCellUpdated(row + 4, 2);
    FUEL_WINGBOX_VALS[row] = val;
    acb.updateComp(Geometry.WING1);
  }
  private void setBoxSemiSpan(Object value, int row) {
    double val = (Double) value;
    double eaLoc = FUEL_WINGBOX_VALS[row - 4];
    // Checks the lower edge first, then the upper one. With location 0.8 and an entry of 0.5, the
    // first test passes and the second cuts it to 0.199995.
    if ((eaLoc - val) < 5e-6) val = eaLoc - 5e-6;
    if ((eaLoc + val) > 0.999995) val = 0.999995 - eaLoc;
    FUEL_WINGBOX_VALS[row] = val;
    acb.updateComp(Geometry.WING1);
  }
  private void setNNDbl(Object value, int row) {
    double val = (Double) value;
    // Negative entries become 0; no geometry refresh is requested for these rows.
    if (val < 0d) val = 0d;
    FUEL_TANKS_VALS[row] = val;
  }
  private void setBtwn01(Object value, int row) {
    double val = (Double) value;
    if (val < 0d) val = 0d;
    if (val > 1d) val = 1d;
    FUEL_TANKS_VALS[row] = val;
    acb.updateComp(Geometry.WING1);
  }

  public void loadMTLB() {
    // Only queues the reads. loadVars must run after the values arrive, using the same paths.
    for (int i = 0; i < FUEL_TANKS.length; ++i)
      prepLoadVar(FUEL_TANKS[i][2] + '.' + FUEL_TANKS[i][0], Double.class);
    for (int i = 0; i < FUEL_WINGBOX.length; i++)
      prepLoadVar("fuel." + FUEL_WINGBOX[i][0], Double.class);
  }
  public void saveMTLB() {
    // Queues every current value under the same paths that loadMTLB reads.
    for (int i = 0; i < FUEL_TANKS.length; ++i)
      prepSaveVar(FUEL_TANKS[i][2] + '.' + FUEL_TANKS[i][0], FUEL_TANKS_VALS[i]);
    for (int i = 0; i < FUEL_WINGBOX.length; i++)
      prepSaveVar("fuel." + FUEL_WINGBOX[i][0], FUEL_WINGBOX_VALS[i]);
  }

  public void loadVars() {
    // Reads the values queued by loadMTLB or initialize; the order and paths must match.
    for (int i = 0; i < FUEL_TANKS.length; ++i)
      FUEL_TANKS_VALS[i] = (Double) loadVar(FUEL_TANKS[i][2] + '.' + FUEL_TANKS[i][0]);
    for (int i = 0; i < FUEL_WINGBOX.length; i++)
      FUEL_WINGBOX_VALS[i] = (Double) loadVar("fuel." + FUEL_WINGBOX[i][0]);
  }
  public void saveVars() {
    // Writes every value one by one, unlike saveMTLB, which only queues them.
    for (int i = 0; i < FUEL_TANKS.length; ++i)
      saveVar(FUEL_TANKS[i][2] + '.' + FUEL_TANKS[i][0], FUEL_TANKS_VALS[i]);
    for (int i = 0; i < FUEL_WINGBOX.length; i++)
      saveVar("fuel." + FUEL_WINGBOX[i][0], FUEL_WINGBOX_VALS[i]);
  }

  public void selThisMod() {
    // Refreshes explicitly because selecting an index that is already selected fires no selection
    // event.
    parsList.setSelectedIndex(0);
    fireTableDataChanged();
  }

  public int getRowCount() {
    if (curTbl == IND_FUEL) return FUEL_TANKS.length;
    return FUEL_WINGBOX.length;
  }
  public Object getValue(int row) {
    if (curTbl == IND_FUEL) return FUEL_TANKS_VALS[row];
    return FUEL_WINGBOX_VALS[row];
  }
  /**
   * Builds the same path that loadMTLB, saveVars and setValue use for the row in the current
   * table.
   */
  protected String getVarPath(int row) {
    if (curTbl == IND_FUEL)
      return FUEL_TANKS[row][2] + '.' + FUEL_TANKS[row][0];
    return "fuel." + FUEL_WINGBOX[row][0];
  }
  public String getData(int row, int col) {
    // Column 0 is the variable name and column 1 the unit label.
    if (curTbl == IND_FUEL) return FUEL_TANKS[row][col];
    return FUEL_WINGBOX[row][col];
  }
  public boolean isCellEditable(int row, int col) {
    // Only the value column can be edited; names and units are fixed.
    return col == 2;
  }
  /**
   * Static, so it can queue the same reads as loadMTLB without a Fuel instance.
   */
  public static void initialize() {
    for (int i = 0; i < FUEL_TANKS.length; ++i)
      prepLoadVar(FUEL_TANKS[i][2] + '.' + FUEL_TANKS[i][0], Double.class);
    for (int i = 0; i < FUEL_WINGBOX.length; i++)
      prepLoadVar("fuel." + FUEL_WINGBOX[i][0], Double.class);
  }
}
