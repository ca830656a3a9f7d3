/*
 * Shows centres of gravity and an inertia matrix, computed by running the external acb_weight
 * command, in a list above a value table. loadMTLB clears the cgs and imat arrays, runs the
 * command, queues every result name with prepLoadVar, pulls them in with one jmTransfer(1) and
 * reads them back with loadVar, so the table shows fresh numbers only after it runs. The list
 * selection sets curTbl, which getRowCount, getValue and getData use to pick either one 3-row CoG
 * table or the 6-row inertia table at index NCOGS. Table edits are dropped, and the save methods
 * do nothing.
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
import javax.swing.table.TableColumn;

public class CoGs extends Module {
  private static final String CG_XYZ[] = {"x", "y", "z"};
  private static final String CG_IMAT[] = {"IXXINER", "IYYINER", "IZZINER",
                                           "IXZINER", "IYZINER", "IXYINER"};
  /**
   * Holds one more entry than varPaths: the last one, "Matrix of inertia", sits at index NCOGS and
   * has no row in cgs.
   */
  private static final String parsNames[] = {
    "Wing 1", "Wing 2", "Horizontal tail", "Vertical tail", "Fuselage",
    "Powerplant 1 with nacelle & pylon", "Powerplant 2 with nacelle & pylon",
    "Vertical tail 2", "Canard", "Tailbooms", "Landing gear",
    "Auxiliary landing gear", "Total systems or miscellaneous", "Pilots",
    "Interior",  "Passengers", "Baggage & cargo", "Fuel tank - wing",
    "Fuel tank - centre", "Fuel tank - auxiliary", "Fuel - wing",
    "Fuel - centre", "Fuel - auxiliary", "CoG at MTOW wrt nose",
    "CoG at MEW wrt nose", "Matrix of inertia"
  };
  /**
   * Each path gets the suffixes _x_cg, _y_cg and _z_cg in loadMTLB, and its position must line up
   * with the same entry in parsNames.
   */
  public static final String varPaths[] = {
    "weight_balance.Struct1",
    "weight_balance.Struct2",
    "weight_balance.Struct.Horizontal_tail",
    "weight_balance.Struct.Vertical_tail",
    "weight_balance.Struct.Fuselage_structure",
    "weight_balance.Powerplant1_plus_nacelle_plus_pylon",
    "weight_balance.Powerplant2_plus_nacelle_plus_pylon",
    "weight_balance.Struct.Vertical_tail2",
    "weight_balance.Struct.Canard",
    "weight_balance.Struct.Tailbooms",
    "miscellaneous.main_landing_gear",
    "miscellaneous.aux_landing_gear",
    "weight_balance.System.Total_systems_or_miscellaneous",
    "weight_balance.Crew.Pilots",
    "weight_balance.Payload.Interiors_completion",
    "weight_balance.Payload.Passengers",
    "weight_balance.Payload.Baggage_and_cargo",
    "weight_balance.Fuel.Fuel_tank_wing",
    "weight_balance.Fuel.Fuel_centre_plus_confor",
    "weight_balance.Fuel.Fuel_tank_auxiliary" ,
    "weight_balance.Fuel.Fuel_in_wing",
    "weight_balance.Fuel.Fuel_in_fairings",
    "weight_balance.Fuel.Fuel_in_auxiliary_tanks",
    "weight_balance.MTOW_CoG",
    "weight_balance.MEW_CoG"
  };
  public static final int NCOGS = varPaths.length;
  /**
   * One row per varPaths entry with columns x, y, z, filled by loadMTLB after scaling x and z.
   */
  private double cgs[][] = new double[NCOGS][3];
  /**
   * Filled in CG_IMAT order, so getValue(row) for the inertia entry matches the label from
   * getData(row, 0).
   */
  private double imat[] = new double[6];
  private final JList<String> parsList = new JList<String>(parsNames);

  // Greys out entries whose centre of gravity is all zero
  private class MyListRenderer extends JLabel implements ListCellRenderer {
    /**
     * A JLabel is not opaque by default, so without this the backgrounds set below would not be
     * painted.
     */
    MyListRenderer() { this.setOpaque(true); }

    public Component getListCellRendererComponent(JList list, Object value,
      int index, boolean isSelected, boolean cellHasFocus) {
      if (isSelected) {
        setBackground(list.getSelectionBackground());
        setForeground(list.getSelectionForeground());
      } else {
        setBackground(list.getBackground());
        // Index NCOGS is the inertia entry, which has no cgs row, so it skips the zero test that
        // would otherwise index past the end of cgs.
        if (index != NCOGS) {
          if (cgs[index][0] == 0d && cgs[index][1] == 0d && cgs[index][2] == 0d)
            setForeground(Color.LIGHT_GRAY);
          else
            setForeground(list.getForeground());
        } else {
          setForeground(list.getForeground());
        }
      }
      setFont(list.getFont());
      setText(value.toString());
      return this;
    }
  }

  public CoGs(AcBuilder acb) {
    super(acb);
    parsList.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
    pane.setBorder(BorderFactory.createTitledBorder(
      BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
      AcBuilder.modNames[AcBuilder.MN_CG], TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION));
    pane.setLayout(new BoxLayout(pane, BoxLayout.PAGE_AXIS));
    // Width is fixed at 280, and height follows the list's own preferred height; setting the
    // minimum, maximum and preferred sizes to this value keeps BoxLayout from stretching the list.
    Dimension dsize =
      new Dimension(280, (int) parsList.getPreferredSize().getHeight());
    parsList.setCellRenderer(new MyListRenderer());
    parsList.setMinimumSize(dsize);
    parsList.setMaximumSize(dsize);
    parsList.setPreferredSize(dsize);
    parsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    parsList.addListSelectionListener(this);
    // The module itself is the table model, so the table reads its rows through getRowCount,
    // getValue and getData.
    JTable table = new JTable(this);
    table.setDefaultRenderer(Object.class, new MyTableCellRenderer());
    // A huge preferred viewport lets the scroll pane take whatever vertical room BoxLayout gives
    // it.
    table.setPreferredScrollableViewportSize(
      new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    TableColumn tc = table.getColumnModel().getColumn(0);
    tc.setPreferredWidth(120);
    tc = table.getColumnModel().getColumn(1);
    tc.setPreferredWidth(30);
    tc = table.getColumnModel().getColumn(2);
    // Column 2 is the value column; columns 0 and 1 hold the label and unit from getData.
    tc.setCellEditor(new MyTableCellEditor());
    JScrollPane scrollPane = new JScrollPane(table);
    scrollPane.setBorder(BorderFactory.createTitledBorder("Values"));
    pane.add(parsList);
    pane.add(scrollPane);
    pane.add(Box.createVerticalGlue());
  }

  public void valueChanged(ListSelectionEvent e) {
    // Skips events fired while the selection is still changing, and index -1 when the selection is
    // cleared.
    if (!e.getValueIsAdjusting() && parsList.getSelectedIndex() >= 0) {
      curTbl = parsList.getSelectedIndex();
      fireTableDataChanged();
      // Asks acb to update the fuselage component on every settled selection.
      acb.updateComp(Geometry.FUSELAGE);
    }
  }

  /**
   * Edits are discarded; values only ever come from loadMTLB.
   */
  public void setValue(Object value, int row) { ; }

  public void loadMTLB() {
    // Resets every CoG and inertia entry to zero before the external command recomputes them.
    for (int i = 0; i < NCOGS; i++) {
      cgs[i][0] = 0d;
      cgs[i][1] = 0d;
      cgs[i][2] = 0d;
    }
    imat[0] = 0d;
    imat[1] = 0d;
    imat[2] = 0d;
    imat[3] = 0d;
    imat[4] = 0d;
    imat[5] = 0d;
    // The command is run with acb.cursor(true) before it and acb.cursor(false) after it.
    acb.cursor(true);
    execCmd("acb_weight;");
    acb.cursor(false);
    // All names are queued first so that a single jmTransfer(1) fetches them together; loadVar is
    // only called after that transfer.
    for (int i = 0; i < NCOGS; i++) {
      prepLoadVar(varPaths[i] + "_x_cg", Double.class);
      prepLoadVar(varPaths[i] + "_y_cg", Double.class);
      prepLoadVar(varPaths[i] + "_z_cg", Double.class);
    }
    for (int i = 0; i < 6; i++)
      prepLoadVar("weight_balance." + CG_IMAT[i], Double.class);
    // The WeiBal system weight and CG variables join the same transfer; the first table takes its
    // name from column 2 and its type per entry.
    for (int i = 0; i < WeiBal.WB_SYSWEIGHTS1_TYPES.length; i++)
      prepLoadVar("weight_balance." + WeiBal.WB_SYSWEIGHTS1[i][2],
        WeiBal.WB_SYSWEIGHTS1_TYPES[i]);
    for (int i = 0; i < WeiBal.WB_SYSWEIGHTS2.length; i++)
      prepLoadVar("weight_balance." + WeiBal.WB_SYSWEIGHTS2[i][0], Double.class);
    for (int i = 0; i < WeiBal.WB_SYSCGS.length; i++)
      prepLoadVar("weight_balance." + WeiBal.WB_SYSCGS[i][0], Double.class);
    prepLoadVar("Fuselage.Total_fuselage_length", Double.class);
    prepLoadVar("Fuselage.Aftfuse_X_sect_vertical_diameter", Double.class);
    jmTransfer(1);
    // x_cg is scaled by the total fuselage length and z_cg by the aft fuselage vertical diameter.
    // For example, x_cg 0.4 with a 30 length gives 12. y_cg is stored unscaled.
    double fullx = (Double) loadVar("Fuselage.Total_fuselage_length");
    double fully = (Double) loadVar("Fuselage.Aftfuse_X_sect_vertical_diameter");
    for (int i = 0; i < NCOGS; i++) {
      cgs[i][0] = (Double) loadVar(varPaths[i] + "_x_cg") * fullx;
      cgs[i][1] = (Double) loadVar(varPaths[i] + "_y_cg");
      cgs[i][2] = (Double) loadVar(varPaths[i] + "_z_cg") * fully;
    }
    for (int i = 0; i < 6; i++)
      imat[i] = (Double) loadVar("weight_balance." + CG_IMAT[i]);
  }
  /**
   * Nothing is saved, because the CoG values are results and never inputs.
   */
  public void saveMTLB() { ; }

  public void loadVars() { ; }
  public void saveVars() { ; }

  /**
   * Recomputes the values on each visit. The explicit refresh is needed because
   * setSelectedIndex(0) fires no selection event when entry 0 is already selected.
   */
  public void selThisMod() {
    loadMTLB();
    parsList.setSelectedIndex(0);
    fireTableDataChanged();
  }

  public int getRowCount() {
    // The inertia entry has six components, and every CoG entry has x, y and z.
    if (curTbl == NCOGS) return 6;
    return 3;
  }
  public Object getValue(int row) {
    // The row is 0–5 for the inertia entry and 0–2 otherwise, matching getRowCount.
    return curTbl == NCOGS ? imat[row] : cgs[curTbl][row];
  }
  /**
   * Column 0 gives the axis or inertia label, and any other column gives the unit string.
   */
  public String getData(int row, int column) {
    if (curTbl != NCOGS) {
      if (column == 0) return CG_XYZ[row];
      return "m";
    } else {
      if (column == 0) return CG_IMAT[row];
      return "N.m";
    }
  }
  /**
   * No per-row variable path, since nothing in this module is written back.
   */
  protected String getVarPath(int column) { return null; }
}
