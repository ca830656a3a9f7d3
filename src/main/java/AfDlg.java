/*
 * Lets the user pick an airfoil section from the sorted file list of one folder, previews each
 * pick, and holds the loaded section for callers. showAfDlg fills the list, loads the starting
 * name and blocks while the modal dialog shows. List selections reload the section through
 * setAirfoil, and Ok or Cancel hides the dialog so that showAfDlg returns. Callers then read
 * getAfName, getAfMesh and getThk, which always reflect the last setAirfoil. setAirfoil can also
 * be called on its own, with no window.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Modal dialog for choosing an airfoil among the files of the airfoil folder. The name of an
 * airfoil is its file name there; a name with no readable file gets the built-in section.
 */
public class AfDlg extends JDialog implements ActionListener, ListSelectionListener {

    private final File afDir;
    private final JList<String> afList = new JList<String>();
    private final JButton btnOk = new JButton("Ok");
    private final JButton btnCancel = new JButton("Cancel");
    /**
     * Repaints call drawOutline, so the preview always shows whatever section airfoil holds at
     * paint time.
     */
    private final JPanel preview = new JPanel() {
        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            drawOutline(g);
        }
    };

    private String afName = "";
    /**
     * Name that was current when the dialog opened; Cancel reloads it, so a pick made while
     * browsing is dropped.
     */
    private String openName = "";
    private Airfoil airfoil = new Airfoil();

    public AfDlg(JFrame owner, String afPath) {
        super(owner, "Select airfoil", true);
        afDir = new File(afPath);
        afList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        afList.addListSelectionListener(this);
        JScrollPane sp = new JScrollPane(afList);
        sp.setPreferredSize(new Dimension(160, 250));
        preview.setPreferredSize(new Dimension(360, 250));
        preview.setBorder(BorderFactory.createTitledBorder("Section"));
        btnOk.addActionListener(this);
        btnCancel.addActionListener(this);
        JPanel bPanel = new JPanel();
        bPanel.add(btnOk);
        bPanel.add(btnCancel);
        getContentPane().add(sp, BorderLayout.LINE_START);
        getContentPane().add(preview, BorderLayout.CENTER);
        getContentPane().add(bPanel, BorderLayout.PAGE_END);
        pack();
    }

    /* make name current, without any window */
    public void setAirfoil(String name) {
        afName = name;
        try {
            // Any failure to read the file, whether missing or malformed, leaves the
            // default-constructed section under the same name.
            airfoil = new Airfoil(new File(afDir, name).getPath());
        } catch (Exception ex) {
            airfoil = new Airfoil();
        }
    }

    /* let the user pick an airfoil, starting at name; Cancel keeps name */
    public void showAfDlg(String name) {
        // Only regular files are listed; list returns null when the folder is missing or
        // unreadable, and that becomes an empty list.
        String[] files = afDir.list((dir, f) -> new File(dir, f).isFile());
        if (files == null) files = new String[0];
        Arrays.sort(files);
        afList.setListData(files);
        openName = name;
        // Loaded before selecting, so a name absent from the list still gets its section; in that
        // case no selection event follows.
        setAirfoil(name);
        afList.setSelectedValue(name, true);
        setLocationRelativeTo(getOwner());
        // Modal: this call blocks until actionPerformed hides the dialog.
        setVisible(true);
    }

    public void actionPerformed(ActionEvent ev) {
        if (ev.getSource() == btnCancel) setAirfoil(openName);
        setVisible(false);
    }

    public void valueChanged(ListSelectionEvent ev) {
        String sel = afList.getSelectedValue();
        // Skips events sent in the middle of a drag, and the null of a cleared selection.
        if (!ev.getValueIsAdjusting() && sel != null) {
            setAirfoil(sel);
            preview.repaint();
        }
    }

    public String getAfName() { return afName; }
    public double[][] getAfMesh(int n) { return airfoil.getMesh(n); }
    public double getThk() { return airfoil.getThk(); }

    private void drawOutline(Graphics g) {
        double[][] m = airfoil.getMesh(101);
        // Both axes scale by w, which keeps the section's proportions; e.g. a width of 360 gives w
        // 330, so the point (0.5, 0.06) lands at x 180, 19 pixels above the mid-height h.
        int w = preview.getWidth() - 30;
        int h = preview.getHeight() / 2;
        for (int i = 1; i < m[0].length; i++)
            g.drawLine(15 + (int) (w * m[0][i-1]), h - (int) (w * m[1][i-1]),
                       15 + (int) (w * m[0][i]), h - (int) (w * m[1][i]));
        g.drawString(afName + "  t/c = " + String.format("%.3f", airfoil.getThk()), 15, 30);
    }
}
