/*
 * Keeps one object per aircraft component in a fixed index order, tracks which of them are
 * present, and acts as the table model and drawing source for the selected one. Presence comes
 * from the host's flag variables in loadVars. Only present components are loaded, saved, drawn,
 * scaled and exported; components without a class stay null and never become present. After any
 * load or edit, adjustData pushes the fuselage's length and tail height, and wing 1's span and
 * thickness, into the dependent components, and then the table and the 3D view are refreshed.
 * initialize must register the variables before loadVars reads them.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.io.PrintWriter;

import javax.media.opengl.GL2;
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

/**
 * The Components module: holds the aircraft's components, draws them and shows the parameters of
 * the selected one. The index of a component is the number callers pass to AcBuilder.updateComp;
 * curTbl is the selected component.
 */
public class Geometry extends Module {

    /**
     * Indices 4, 7 and 8 have no constant and no class here, so their entries in comps stay null.
     */
    public static final int FUSELAGE = 0, WING1 = 1, WING2 = 2, HTAIL = 3, ENGINES1 = 5,
                            ENGINES2 = 6, TAILBOOMS = 9;

    private static final String[] compNames = {
        "Fuselage", "Wing 1", "Wing 2", "Horizontal tail", "Vertical tail",
        "Engines 1", "Engines 2", "Vertical tail 2", "Canard", "Tailbooms"
    };
    /* host path of each component; null: no class for it in this program */
    private static final String[] paths = {
        "Fuselage", "Wing1", "Wing2", "Horizontal_tail", null,
        "Engines1", "Engines2", null, null, "Tailbooms"
    };
    /* presence flags and the component each belongs to */
    private static final String[] flags = {
        "Wing1.present", "Wing2.present", "Horizontal_tail.present",
        "Vertical_tail.present", "Canard.present"
    };
    /**
     * Parallel to flags: flags[k] decides present[flagComp[k]]. The values 4 and 8 index entries
     * of comps that stay null, so those two flags never make anything present.
     */
    private static final int[] flagComp = {WING1, WING2, HTAIL, 4, 8};

    private final AcComponent[] comps = new AcComponent[paths.length];
    private final boolean[] present = new boolean[paths.length];
    private final JList<String> compList = new JList<String>(compNames);

    public Geometry(AcBuilder acb) {
        super(acb);
        comps[FUSELAGE] = new AcFuselage(acb, paths[FUSELAGE]);
        comps[WING1] = new AcWing(acb, paths[WING1]);
        comps[WING2] = new AcWing(acb, paths[WING2]);
        comps[HTAIL] = new AcHorizontalTail(acb, paths[HTAIL]);
        comps[ENGINES1] = new AcEngines(acb, paths[ENGINES1]);
        comps[ENGINES2] = new AcEngines(acb, paths[ENGINES2]);
        comps[TAILBOOMS] = new AcTailbooms(acb, paths[TAILBOOMS]);
        // Components with no flag (fuselage, engines, tailbooms) keep this true for good, because
        // loadVars only rewrites the flagged indices.
        for (int i = 0; i < comps.length; i++) present[i] = comps[i] != null;

        compList.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
        pane.setBorder(BorderFactory.createTitledBorder(
            BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
            AcBuilder.modNames[AcBuilder.MN_GEO], TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION));
        pane.setLayout(new BoxLayout(pane, BoxLayout.PAGE_AXIS));
        // Width is fixed at 280 and height is the list's own preferred height, measured before the
        // custom renderer is installed. Minimum, maximum and preferred sizes are all set, so
        // BoxLayout neither stretches nor shrinks the list.
        Dimension dsize = new Dimension(280, (int) compList.getPreferredSize().getHeight());
        compList.setCellRenderer(new MyListRenderer());
        compList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Selected before the listener is added, so no event fires during construction.
        compList.setSelectedIndex(FUSELAGE);
        compList.addListSelectionListener(this);
        compList.setMinimumSize(dsize);
        compList.setMaximumSize(dsize);
        compList.setPreferredSize(dsize);

        JTable table = new JTable(this);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setDefaultRenderer(Object.class, new MyTableCellRenderer());
        // The very large preferred viewport lets the scroll pane take the room the list leaves in
        // the vertical box.
        table.setPreferredScrollableViewportSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
        table.getColumnModel().getColumn(0).setPreferredWidth(184);
        table.getColumnModel().getColumn(1).setPreferredWidth(36);
        table.getColumnModel().getColumn(2).setCellEditor(new MyTableCellEditor());
        JScrollPane scPane = new JScrollPane(table);
        scPane.setBorder(BorderFactory.createTitledBorder("Parameters"));
        pane.add(compList);
        pane.add(scPane);
        pane.add(Box.createVerticalGlue());
    }

    /* registers the variables of every component and the presence flags */
    public static void initialize() {
        AcFuselage.initialize(paths[FUSELAGE]);
        AcWing.initialize(paths[WING1]);
        AcWing.initialize(paths[WING2]);
        AcHorizontalTail.initialize(paths[HTAIL]);
        AcEngines.initialize(paths[ENGINES1]);
        AcEngines.initialize(paths[ENGINES2]);
        AcTailbooms.initialize(paths[TAILBOOMS]);
        // Registered as Boolean so that loadVar turns the host's text into a Boolean for loadVars.
        for (String f : flags) prepLoadVar(f, Boolean.class);
    }

    public void loadMTLB() {
        for (AcComponent c : comps) if (c != null) c.loadMTLB();
        for (String f : flags) prepLoadVar(f, Boolean.class);
    }

    public void saveMTLB() {
        for (int i = 0; i < comps.length; i++) if (present[i]) comps[i].saveMTLB();
    }

    /* reads the flags, then the present components, then places them */
    public void loadVars() {
        for (int k = 0; k < flags.length; k++) {
            int i = flagComp[k];
            // A missing flag gives null, and Boolean.TRUE.equals(null) is false, so an unset flag
            // means absent.
            present[i] = comps[i] != null && Boolean.TRUE.equals(loadVar(flags[k]));
        }
        // Only components still present after the flag pass read their variables.
        for (int i = 0; i < comps.length; i++) if (present[i]) comps[i].loadVars();
        // Keeps the table from showing a component that has just become absent.
        if (!present[curTbl]) curTbl = FUSELAGE;
        // Runs after every component has loaded, because the positions depend on the loaded
        // fuselage and wing values.
        adjustData();
        compList.repaint();
    }

    public void saveVars() {
        for (int i = 0; i < comps.length; i++) if (present[i]) comps[i].saveVars();
    }

    /* the positions that depend on the fuselage and on wing 1 */
    private void adjustData() {
        AcComponent fus = comps[FUSELAGE];
        // The fuselage goes first: its total length and tail height, read next, feed every other
        // component.
        fus.adjustData();
        double len = (Double) fus.getValue(AcFuselage.FUSE_TOTAL_LENGTH);
        double hei = (Double) fus.getValue(AcFuselage.FUSE_DV_TAIL);
        AcWing wing1 = (AcWing) comps[WING1];
        if (present[WING1]) wing1.adjustData(len, hei);
        if (present[WING2]) ((AcWing) comps[WING2]).adjustData(len, hei);
        // When wing 1 is absent, the engines and tailbooms get span 0.
        double span = present[WING1] ? (Double) wing1.getValue(AcWing.WING_SPAN) : 0.0;
        ((AcEngines) comps[ENGINES1]).adjustData(len, hei, span, wing1.getThk());
        ((AcEngines) comps[ENGINES2]).adjustData(len, hei, span, wing1.getThk());
        ((AcTailbooms) comps[TAILBOOMS]).adjustData(len, hei, span);
        // no vertical tail in this program: the tail layout position is the tail's own
        AcComponent ht = comps[HTAIL];
        if (present[HTAIL]) ((AcHorizontalTail) ht).adjustData(len, hei, ht.x, ht.z);
    }

    public void selThisMod() {
        // Reselecting curTbl fires valueChanged, which does nothing because the index already
        // equals curTbl; the table is then refreshed for this module.
        compList.setSelectedIndex(curTbl);
        fireTableDataChanged();
    }

    public void valueChanged(ListSelectionEvent e) {
        int ind = compList.getSelectedIndex();
        if (e.getValueIsAdjusting() || ind < 0) return;
        if (!present[ind]) {
            // Selecting an absent component snaps the list back to the current one; that second
            // event sees ind == curTbl and stops.
            compList.setSelectedIndex(curTbl);
        } else if (ind != curTbl) {
            curTbl = ind;
            fireTableDataChanged();
            // The view is redrawn because drawGL highlights the component at curTbl.
            acb.redrawGL();
        }
    }

    // table of the selected component

    public int getRowCount() { return comps[curTbl].getRowCount(); }
    public Object getValue(int row) { return comps[curTbl].getValue(row); }
    public String getData(int row, int col) { return comps[curTbl].getData(row, col); }
    protected String getVarPath(int row) { return comps[curTbl].getVarPath(row); }
    public String getCallback(int row) { return comps[curTbl].getCallback(row); }

    public boolean isCellEditable(int row, int col) {
        // Only the value column opens an editor, and only on rows the component allows.
        return col == 2 && comps[curTbl].isEditable(row);
    }

    public void setValue(Object value, int row) {
        comps[curTbl].setValue(value, row);
        changed();
    }

    public void invokeCallback(int row) {
        comps[curTbl].invokeCallback(row);
        changed();
    }

    private void changed() {
        // Every edit or callback reruns the whole placement, so a changed fuselage length moves
        // the wings, engines, tail and booms. The table is refreshed as well, since derived rows
        // of the shown component may change.
        adjustData();
        fireTableDataChanged();
        acb.redrawGL();
    }

    // view

    public void drawGL(GL2 gl) {
        // Each component is told whether it is the selected one, and its own index.
        for (int i = 0; i < comps.length; i++)
            if (present[i]) comps[i].drawGL(gl, i == curTbl, i);
    }

    /* centre and half size of the largest present component */
    public double[] getScale() {
        // Starts from the fuselage's box and keeps the first strictly larger half size s[3], so
        // ties go to the lower index.
        double[] scale = comps[FUSELAGE].getScale();
        for (int i = 0; i < comps.length; i++) {
            if (!present[i]) continue;
            double[] s = comps[i].getScale();
            if (s[3] > scale[3]) scale = s;
        }
        return scale;
    }

    public void updateView(int comp) {
        // Null entries are skipped, so any index from 0 to 9 is accepted; a larger index throws.
        if (comps[comp] != null) comps[comp].updateView();
    }

    public void destroyDLs() {
        for (AcComponent c : comps) {
            if (c == null) continue;
            c.updateView();
            c.destroyDLs();
        }
    }

    /* total quad count, then the quads of every present component numbered on */
    public void exportSDSA(PrintWriter pw) {
        int total = 0;
        // The header must hold the total before any quad is written, so the counts are summed
        // first, using the same presence test as the write loop.
        for (int i = 0; i < comps.length; i++) if (present[i]) total += comps[i].getQuadCnt();
        pw.println(total);
        int n = 0;
        // Each component numbers its quads from n and returns the number to continue from, which
        // gives one numbering across the whole aircraft.
        for (int i = 0; i < comps.length; i++) if (present[i]) n = comps[i].exportSDSA(pw, n);
    }

    // greys out the absent components
    private class MyListRenderer extends JLabel implements ListCellRenderer<String> {
        /**
         * Opaque so that the backgrounds set below are painted; one label is reused for every
         * cell.
         */
        MyListRenderer() { setOpaque(true); }

        public Component getListCellRendererComponent(JList<? extends String> list, String value,
                int index, boolean isSelected, boolean cellHasFocus) {
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(list.getBackground());
                // Absent components are greyed only when unselected; a selected absent component
                // is reverted by valueChanged anyway.
                setForeground(present[index] ? list.getForeground() : Color.LIGHT_GRAY);
            }
            setFont(list.getFont());
            setText(value);
            return this;
        }
    }
}
