/*
 * Gives every side-panel module a three-column table model built on abstract per-row accessors,
 * and gives all modules one static channel to the host program. Variables are registered once,
 * each with its type. jmTransfer asks the host to fill or store the shared AcBuilder.data map,
 * while loadVar and saveVar read and write single entries of that map, converting text by the
 * registered type. Subclasses provide the row accessors and the load, save and selection hooks
 * that the program drives.
 */
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * Base of the modules shown in the side panel, and the channel to the host (MATLAB).
 * <p>
 * The table has three columns: name and unit come from getData, the value from getValue; an
 * edit of the value goes to setValue. The statics talk to the host through AcBuilder.status,
 * AcBuilder.data and AcBuilder.button: the module sets status (and the button's action command),
 * then fires the button; the host's listener answers before doClick returns.
 */
public abstract class Module extends AbstractTableModel implements ListSelectionListener {

    /* AcBuilder.status values read by the host */
    public static final int ST_LOAD = 1;   // put the value of every registered path into data
    public static final int ST_SAVE = 2;   // store every entry of data
    public static final int ST_CMD  = 3;   // run the button's action command

    private static final String[] COLUMNS = {"Name", "Unit", "Value"};

    /* type of every registered path; registrations last the whole session */
    private static final HashMap<String, Class<?>> types = new HashMap<String, Class<?>>();

    protected AcBuilder acb;
    protected final JPanel pane = new JPanel();
    /**
     * Index of the sub-table shown; subclasses such as Geometry use it to pick the component
     * behind every row.
     */
    protected int curTbl = 0;

    public Module(AcBuilder acb) {
        this.acb = acb;
    }

    public JPanel getPanel() { return pane; }
    public int getCurTbl() { return curTbl; }

    // table model

    public int getColumnCount() { return COLUMNS.length; }
    public String getColumnName(int col) { return COLUMNS[col]; }

    public Object getValueAt(int row, int col) {
        if (col == 2) return getValue(row);
        return getData(row, col);
    }

    public void setValueAt(Object value, int row, int col) {
        // Writes to the name and unit cells are ignored.
        if (col == 2) setValue(value, row);
    }

    /* the tooltip of a name cell: the host variable behind the row */
    public String getToolTipText(int row) {
        return getVarPath(row);
    }

    public abstract void setValue(Object value, int row);
    public abstract Object getValue(int row);
    public abstract String getData(int row, int col);
    protected abstract String getVarPath(int row);

    public abstract void loadMTLB();
    public abstract void saveMTLB();
    public abstract void loadVars();
    public abstract void saveVars();
    public abstract void selThisMod();

    // host channel

    /* register a path and its type for the transfers from the host */
    public static void prepLoadVar(String path, Class<?> type) {
        types.put(path, type);
    }

    /* 1: the host fills data with every registered path it holds; 2: the host stores data */
    public static void jmTransfer(int dir) {
        if (dir == ST_LOAD) {
            // The registered paths travel as the action command, separated by newlines. HashMap
            // key order is unspecified, so the host receives them in no set order.
            fire(ST_LOAD, String.join("\n", types.keySet()));
        } else {
            // Any direction other than ST_LOAD stores.
            fire(ST_SAVE, "");
        }
    }

    /* the host runs a command, such as "acb_geom;" */
    public static void execCmd(String cmd) {
        fire(ST_CMD, cmd);
    }

    private static void fire(int status, String cmd) {
        // Status and command are set before the click, since the host's listener reads both during
        // doClick.
        AcBuilder.status = status;
        AcBuilder.button.setActionCommand(cmd);
        AcBuilder.button.doClick(0);
    }

    /* the value of a path, as its registered type; null when data has none */
    public static Object loadVar(String path) {
        String s = AcBuilder.data.get(path);
        if (s == null) return null;
        Class<?> type = types.get(path);
        // Number text that doesn't parse throws NumberFormatException to the caller.
        if (type == Double.class) return Double.valueOf(s.trim());
        // Integers are read as doubles and rounded, so "2.6" gives 3 and "-2" gives -2.
        if (type == Integer.class) return (int) Math.round(Double.parseDouble(s.trim()));
        // True for "1" or for "true" in any letter case; every other text, "0" included, gives
        // false.
        if (type == Boolean.class) return s.trim().equals("1") || Boolean.parseBoolean(s.trim());
        // Unregistered paths and String types get the text back untrimmed.
        return s;
    }

    /* store a value's text in data, seen at once by later loadVars */
    public static void saveVar(String path, Object value) {
        // A null value is ignored and the old entry is kept; other values are stored as their
        // toString, e.g. 80.0 becomes "80.0".
        if (value != null) AcBuilder.data.put(path, value.toString());
    }

    public static void prepSaveVar(String path, Object value) {
        // Same as saveVar: the value is written at once, not deferred.
        saveVar(path, value);
    }
}
