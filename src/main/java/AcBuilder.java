/*
 * Builds and runs the main Swing window of an aircraft editor: a GL viewer canvas on the left and,
 * on the right, view buttons above a card-layout toolbar that shows one module panel at a time.
 * Menu items and buttons call HandleEvs methods by name through EventHandler proxies. Six Module
 * objects, indexed by the MN_ constants, exchange data with MATLAB. loadProject calls loadMTLB on
 * four modules, then Module.jmTransfer(1), then loadVars. saveProject calls saveMTLB on every
 * module and then jmTransfer(2). run must execute first, because it creates the modules and glv
 * that every other method uses.
 */
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.beans.EventHandler;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.HashMap;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileFilter;

/**
 * run builds the GUI, and every handler assumes it has finished. Of the window events, only
 * windowClosing does any work. It routes the close box to close2, which hides the frame instead of
 * disposing it, so acbShow can show it again later.
 */
public class AcBuilder implements Runnable, WindowListener {

    // Definitions
    public static final String BUILD = "27.08.14";
    public static final String NAME = "AcBuilder";

    /**
     * The module numbers are indices into modules, modNames, the radio buttons in group and the
     * toolbar cards. All four must keep the same order, because switchModule turns a name into an
     * index and then steps through group's buttons by that index.
     */
    public static final int MN_GEO 	= 0; // module numbers
    public static final int MN_FUEL = 1;
    public static final int MN_GOUT = 2;
    public static final int MN_WB   = 3;
    public static final int MN_CG   = 4;
    public static final int MN_TECH = 5;
    /**
     * Each entry is used three ways: as a radio-button label, as the name of a toolbar card, and
     * as the action command that switchModule searches for ignoring case.
     */
    public static final String[] modNames = {"Components",
                                             "Fuel",
                                             "Geometry (output)",
                                             "Weights & Balance",
                                             "Centers of gravity",
                                             "Technology"};

    /**
     * These values go to glv.setOrthoView and glv.setBgImg. OV_NONE switches the orthographic view
     * off.
     */
    public static final int OV_NONE  = 0;   // ortho view types
    public static final int OV_TOP   = 1;
    public static final int OV_SIDE  = 2;
    public static final int OV_FRONT = 3;

    /**
     * These values index MyFileFilter.descr, so their order must match that array.
     */
    private static final int XML_TYPE = 0;  // MyFileFilter types
    private static final int PNG_TYPE = 1;
    private static final int INP_TYPE = 2;
    private static final int IMG_TYPE = 3;

    /**
     * The cursors are static and shared. cursor(true) and cursor(false) switch the frame between
     * them around slow MATLAB calls and file I/O.
     */
    private static final Cursor busyCursor = new Cursor(Cursor.WAIT_CURSOR);
    private static final Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);

    // Internal class used for handling events

    public class HandleEvs {
        /**
         * Asks for confirmation first. It then writes every module's panel values to MATLAB
         * through saveProject, so acb_close sees the current data. Finally it hides the frame
         * through acbClose.
         */
        public void close() {
            if (JOptionPane.showConfirmDialog(frame,
                    "Do you really want to close?",
                    "Quit", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE)
                              != JOptionPane.YES_OPTION) return;
            saveProject();
            cursor(true);
            Module.execCmd("acb_close;");
            cursor(false);
            acbClose();
        }
        /**
         * Skips saveProject and acb_close, so panel edits not yet pushed to MATLAB are not stored.
         * The window close box also ends up here, through windowClosing.
         */
        public void close2() {
            if (JOptionPane.showConfirmDialog(frame,
                    "Do you really want to close ?\n(some data from AcBuilder can be lost!)",
                    "Quit", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE)
                              != JOptionPane.YES_OPTION) return;
            acbClose();
        }
        public void selColor() {
            // showDialog returns null when the chooser is cancelled, and then the old colour is
            // kept.
            Color clr = JColorChooser.showDialog(frame, "Select background color", glv.getColor());
            if (clr != null) glv.setColor(clr);
        }
        public void setDefault() {
            // The dialog offers Yes, No and Cancel, and any answer other than Yes aborts. After
            // acb_initac resets the MATLAB data, loadProject reads it back into the modules and
            // returns the display to the Geometry module.
            if (JOptionPane.showConfirmDialog(frame,
                    "Do you really want to reset to default values?",
                    "Warning", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE)
                             != JOptionPane.YES_OPTION) return;
            projName = "untitled";
            frame.setTitle(NAME + " - [" + projName + "]");
            cursor(true);
            Module.execCmd("acb_initac;");
            cursor(false);
            loadProject();
            System.out.println("AcBuilder: default aircraft loaded.");
        }
        public void exportSDSA() {
            // The Geometry module writes the whole file through pw. The writer is closed in
            // finally, whether or not the export throws.
            fc.setDialogTitle("Export SDSA");
            fc.setCurrentDirectory(projPath);
            fc.setSelectedFile(new File(projName + ".inp"));
            ff.setType(INP_TYPE);
            if (fc.showSaveDialog(frame) != JFileChooser.APPROVE_OPTION) return;
            File f = fc.getSelectedFile();
            // projPath is updated before the overwrite check, so the chosen directory is
            // remembered even if the user declines to overwrite.
            projPath = f.getParentFile();
            if ( f.exists() ) {
                if (JOptionPane.showConfirmDialog(frame,
                        "File already exists. Overwrite?",
                        "Warning", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE)
                                  != JOptionPane.YES_OPTION) return;
            }
            PrintWriter pw = null;
            cursor(true);
            try {
                // FileWriter truncates an existing file, which is why the overwrite question comes
                // first.
                pw = new PrintWriter(new BufferedWriter(new FileWriter(f)));
                ((Geometry)modules[MN_GEO]).exportSDSA(pw);
            } catch (IOException ex) {
                JOptionPane.showConfirmDialog(frame, "Error occured during writing file",
                        "Error", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            } finally {
                if (pw != null) pw.close();
                cursor(false);
            }
        }
        public void importXML() {
            // The file name without its last ".xml" becomes the project name and window title. The
            // MATLAB import then runs, and loadProject pulls the result into all modules.
            fc.setDialogTitle("Import XML");
            fc.setCurrentDirectory(projPath);
            fc.setSelectedFile(new File(projName + ".xml"));
            ff.setType(XML_TYPE);
            if (fc.showOpenDialog(frame) != JFileChooser.APPROVE_OPTION) return;
            File f = fc.getSelectedFile();
            projPath = f.getParentFile();
            projName = f.getName();
            // For example, "wing.xml" gives k=4 and the name "wing". With k>0, a name that is only
            // ".xml" is kept whole. The search is case-sensitive, so "WING.XML" keeps its
            // extension.
            int k = projName.lastIndexOf(".xml");
            if (k > 0) projName = projName.substring(0, k);
            frame.setTitle(NAME + " - [" + projName + "]");
            cursor(true);
            // quotes are doubled to keep the path inside the MATLAB string literal
            Module.execCmd("acb_importxml('" + f.getPath().replace("'", "''") + "');");
            cursor(false);
            loadProject();
        }
        public void importech() {
            // Refreshes only the Technology module after the import: loadMTLB, then jmTransfer(1),
            // then loadVars. The geometry views are then rebuilt and the Technology panel is
            // shown. The project name is left unchanged.
            fc.setDialogTitle("Import technology XML file");
            fc.setCurrentDirectory(projPath);
            fc.setSelectedFile(new File(projName + ".xml"));
            ff.setType(XML_TYPE);
            if (fc.showOpenDialog(frame) != JFileChooser.APPROVE_OPTION) return;
            File f = fc.getSelectedFile();
            projPath = f.getParentFile();
            cursor(true);
            Module.execCmd("acb_importech('" + f.getPath().replace("'", "''") + "');");
            modules[MN_TECH].loadMTLB();
            Module.jmTransfer(1);
            modules[MN_TECH].loadVars();
            // Each call passes its number straight to Geometry.updateView and redraws the GL
            // canvas.
            updateComp(0);
            updateComp(1);
            updateComp(2);
            updateComp(4);
            updateComp(3);
            updateComp(8);
            updateComp(7);
            cursor(false);
            // The command must equal a modNames entry for switchModule to find the module.
            switchModule(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, modNames[MN_TECH]));
            // Resets the camera after the panel switch, because switchModule has already redrawn
            // with the old view.
            glv.resetView();
        }
        public void exportXML() {
            // saveProject runs first so that MATLAB holds the current panel values when
            // acb_exportxml writes them. The project name and path change only after the command
            // has run.
            fc.setDialogTitle("Export XML");
            fc.setCurrentDirectory(projPath);
            fc.setSelectedFile(new File(projName + ".xml"));
            ff.setType(XML_TYPE);
            if (fc.showSaveDialog(frame) != JFileChooser.APPROVE_OPTION) return;
            File f = fc.getSelectedFile();
            if ( f.exists() ) {
                if (JOptionPane.showConfirmDialog(frame,
                        "File already exists. Overwrite?",
                        "Warning", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE)
                                  != JOptionPane.YES_OPTION) return;
            }
            saveProject();
            cursor(true);
            Module.execCmd("acb_exportxml('" + f.getPath().replace("'", "''") + "');");
            cursor(false);
            projName = f.getName();
            projPath = f.getParentFile();
            int k = projName.lastIndexOf(".xml");
            if (k > 0) projName = projName.substring(0, k);
            frame.setTitle(NAME + " - [" + projName + "]");
        }
        public void sshot() {
            // ask for window size
            Dimension dim = glv.getCanvas().getSize();
            // popupDlg returns false when the user cancels or closes the dialog.
            if (!sd.popupDlg(dim.width, dim.height)) return;
            // ask for filename
            fc.setDialogTitle("Take screenshot");
            fc.setCurrentDirectory(projPath);
            fc.setSelectedFile(new File(projName + ".png"));
            ff.setType(PNG_TYPE);
            if (fc.showSaveDialog(frame) != JFileChooser.APPROVE_OPTION) return;
            File f = fc.getSelectedFile();
            try {
                // createNewFile creates an empty file when none exists and returns false when one
                // already exists. Only that second case prompts for overwrite.
                if (!f.createNewFile())
                    if (JOptionPane.showConfirmDialog(frame,
                            "File already exists. Overwrite?",
                            "Warning", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE)
                                      != JOptionPane.YES_OPTION) return;
                projPath = f.getParentFile();
                cursor(true);
                // The size comes from the dialog's clamped fields, so it is never smaller than the
                // canvas size passed to popupDlg. Any exception from capture or writing is caught
                // below, which restores the cursor.
                ImageIO.write(glv.takeScreenshot(sd.ssWidth(), sd.ssHeight()), "png", f);
                cursor(false);
            } catch (Exception ex) {
                cursor(false);
                JOptionPane.showConfirmDialog(frame, "Error occured",
                        "Error", JOptionPane.OK_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE);
            }
        }
        public void keys() {
            JOptionPane.showMessageDialog(frame,
              "<html>Keyboard shortcuts for OpenGL window (black window):<br><br>" +
              "&larr , &uarr , &rarr , &darr - use arrow keys to rotate view<br>" +
              "c / f - zoom / unzoom view<br>" +
              "r - reset view<br><br>" +
              "note: click with mouse into black window before using keys</html>",
              "Keyboard shortcuts", JOptionPane.PLAIN_MESSAGE);
        }
        public void about() {
            JOptionPane.showMessageDialog(frame,
              "<html><font size=+2><center>" + NAME + "</center></font><br>" +
              "<center>SimSAC project<br><br>" +
              "<center>Version 1.0 {Build:" + BUILD + "}</center><br>" +
              "Author: Jan Example &copy 2008,2009 vendor.example</html>",
              "About", JOptionPane.PLAIN_MESSAGE);
        }
        public void importTop() {
            // importBgImg returns null on cancel or error, and that value goes to setBgImg
            // unchanged.
            BufferedImage bi = importBgImg("Import TOP view");
            glv.setBgImg(OV_TOP, bi);
        }
        public void importSide() {
            BufferedImage bi = importBgImg("Import SIDE view");
            glv.setBgImg(OV_SIDE, bi);
        }
        public void importFront() {
            BufferedImage bi = importBgImg("Import FRONT view");
            glv.setBgImg(OV_FRONT, bi);
        }
        /**
         * Shared by the three image imports. Only the dialog title differs between them, and the
         * file filter is set to accept gif, png, jpg and jpeg.
         */
        private BufferedImage importBgImg(String dlgTitle) {
            fc.setDialogTitle(dlgTitle);
            fc.setCurrentDirectory(projPath);
            ff.setType(IMG_TYPE);
            if (fc.showOpenDialog(frame) != JFileChooser.APPROVE_OPTION) return null;
            File f = fc.getSelectedFile();
            try {
                cursor(true);
                // ImageIO.read returns null when no registered reader understands the file. That
                // null is returned just like an image.
                BufferedImage bi = ImageIO.read(f);
                // setState does not fire ovBtn's action listener, so orthoView is not run here.
                // The next Side, Front or Top command uses ortho mode.
                ovBtn.setState(true);
                cursor(false);
                return bi;
            } catch (Exception ex) {
                cursor(false);
                JOptionPane.showConfirmDialog(frame, "Error occured",
                        "Error", JOptionPane.OK_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE);
            }
            return null;
        }
        public void orthoView() {
            // switch to geometry module and select orthogonal view
            curMod = MN_GEO;
            modules[curMod].selThisMod();
            if (ovBtn.getState())
                glv.setOrthoView(OV_TOP);
            else
                glv.setOrthoView(OV_NONE);
        }
        public void resetView() {
            glv.resetView();
        }
        public void frontView() {
            // With the three-side-view box checked, an ortho view type is used. Otherwise the two
            // angles go straight to glv.setView: (0,0) here, (270,0) for side and (-90,90) for
            // top.
            if (ovBtn.getState())
                glv.setOrthoView(OV_FRONT);
            else
                glv.setView(0, 0);
        }
        public void sideView() {
            if (ovBtn.getState())
                glv.setOrthoView(OV_SIDE);
            else
                glv.setView(270f, 0);
        }
        public void topView() {
            if (ovBtn.getState())
                glv.setOrthoView(OV_TOP);
            else
                glv.setView(-90f, 90f);
        }
        public void switchModule(ActionEvent ev) {
            // Called from the radio buttons with their label as the command, and from code with a
            // modNames entry.
            String cmd = ev.getActionCommand();
            int i;
            // The loop stops at the first modNames entry equal to cmd ignoring case. It has no
            // upper bound, so cmd must be one of the names.
            for (i=0; !cmd.equalsIgnoreCase(modNames[i]); i++);
            // Stores the outgoing module's panel fields before curMod changes. Without this, the
            // edits would be lost when the next module is shown.
            modules[curMod].saveVars();
            // select correct button in Menubar (if called otherwise)
            Enumeration<AbstractButton> e = group.getElements();
            // group returns its buttons in the order they were added, which is modNames order. The
            // loop takes the (i+1)th button, for example the fifth for i=4 (MN_CG). That keeps the
            // menu in step when the switch did not come from a click.
            AbstractButton btn = e.nextElement();
            for (int k = 0; k != i; k++) btn = e.nextElement();
            group.setSelected(btn.getModel(), true);
            // additional tasks depending on module types
            if (i == MN_GOUT) {
                modules[MN_GEO].saveMTLB();
                modules[MN_FUEL].saveMTLB();
                Module.jmTransfer(2);
            } else if (i == MN_CG) {
                modules[MN_GEO].saveMTLB();
                modules[MN_FUEL].saveMTLB();
                modules[MN_WB].saveMTLB();
                Module.jmTransfer(2);
            }
            // select module
            glv.setOrthoView(OV_NONE);
            ovBtn.setState(false);
            modules[i].selThisMod();
            curMod = i;
            ((CardLayout)toolbar.getLayout()).show(toolbar, modNames[curMod]);
            redrawGL();
        }
    }

    // fields

    private final JFrame frame = new JFrame(NAME + " - [untitled]");
    /**
     * Static, and read only when run creates AfDlg, so setAfPath must be called before run.
     */
    private static String afPath = ".";  // path to base airfoil directory
    private AfDlg afDlg;
    /**
     * Fields are initialised in textual order, so frame already exists here and for sd below.
     * Moving frame below them would give both dialogs a null owner.
     */
    private final FuseCSDlg fuseDlg = new FuseCSDlg(frame);
    /**
     * Stays null until run creates it from the Geometry module. Every view method needs run to
     * have finished.
     */
    private GLViewer glv = null;

    /**
     * Holds one radio item per module, added in modNames order, which switchModule relies on.
     */
    private final ButtonGroup group = new ButtonGroup();
    /**
     * Its state decides whether the view commands use ortho views. Only loadProject, switchModule
     * and importBgImg set it from code.
     */
    private final JCheckBoxMenuItem ovBtn
            = new JCheckBoxMenuItem("Geometry (3 side views)", false);
    /**
     * Cards are added under the modNames strings and shown by those same strings.
     */
    private final JPanel toolbar = new JPanel(new CardLayout());

    /**
     * Every listener built in run calls this object's methods by name through reflection. Renaming
     * a HandleEvs method requires changing the matching string in run.
     */
    private final HandleEvs he = new HandleEvs();
    /**
     * One chooser is shared by all file dialogs. Each handler sets its title, directory, default
     * file and ff's type before showing it.
     */
    private final JFileChooser fc = new JFileChooser();
    private final MyFileFilter ff = new MyFileFilter();
    private final ScreenShotDialog sd = new ScreenShotDialog(frame);

    /**
     * Filled in run, with indices fixed by the MN_ constants.
     */
    private Module[] modules = null;
    private int curMod = MN_GEO;
    private String projName = "untitled";
    private File projPath = new File(".");

    /**
     * data is shared by all instances and cleared at the start of every loadProject.
     */
    public static int status = 0;
    public static HashMap<String, String> data = new HashMap<String, String>();
    public static final JButton button = new JButton();


    public void run() {
        // initialize classes
        afDlg = new AfDlg(frame, afPath);
        Module.jmTransfer(1);
        modules = new Module[] { new Geometry(this),
                                 new Fuel(this),
                                 new GeoOut(this),
                                 new WeiBal(this),
                                 new CoGs(this),
                                 new Technology(this) };

        // Created after the modules because the viewer is built from the Geometry module.
        glv = new GLViewer((Geometry)modules[MN_GEO]);

        // set GUI
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        frame.setSize(1000, 700);
        frame.setMinimumSize(new Dimension(650, 500));
        frame.addWindowListener(this);
        // Menubar
        JMenuBar menubar = new JMenuBar();
        // Heavyweight popup windows stay visible above heavyweight components. A lightweight popup
        // drawn inside the frame's layered pane can be hidden behind them.
        JPopupMenu.setDefaultLightWeightPopupEnabled(false);  // turn off popup lightweight
        fc.setCurrentDirectory(projPath);
        fc.setFileFilter(ff);
        // Project menu
        JMenu menu = new JMenu("Project");
        menu.setMnemonic(KeyEvent.VK_P);
        menubar.add(menu);
        JMenuItem item = new JMenuItem("Set default", KeyEvent.VK_D);
        // With no property name, EventHandler ignores the event and calls the no-argument
        // setDefault.
        item.addActionListener( EventHandler.create(ActionListener.class, he, "setDefault") );
        menu.add(item);
        menu.addSeparator();
        item = new JMenuItem("Import XML");
        item.addActionListener( EventHandler.create(ActionListener.class, he, "importXML") );
        menu.add(item);
        item = new JMenuItem("Export XML");
        item.addActionListener( EventHandler.create(ActionListener.class, he, "exportXML") );
        menu.add(item);
        menu.addSeparator();
        item = new JMenuItem("Take screenshot");
        item.addActionListener( EventHandler.create(ActionListener.class, he, "sshot") );
        menu.add(item);
        menu.addSeparator();
        item = new JMenuItem("Save data & Close", KeyEvent.VK_C);
        // Ctrl+C triggers the saving close, not clipboard copy, while the menu bar handles the
        // key.
        item.setAccelerator( KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK) );
        item.addActionListener( EventHandler.create(ActionListener.class, he, "close") );
        menu.add(item);
        item = new JMenuItem("Close window");
        item.addActionListener( EventHandler.create(ActionListener.class, he, "close2") );
        menu.add(item);
        // View menu
        menu = new JMenu("View");
        menu.setMnemonic(KeyEvent.VK_V);
        menubar.add(menu);
        item = new JMenuItem("Reset", KeyEvent.VK_R);
        item.addActionListener( EventHandler.create(ActionListener.class, he, "resetView") );
        menu.add(item);
        item = new JMenuItem("Side", KeyEvent.VK_S);
        item.addActionListener( EventHandler.create(ActionListener.class, he, "sideView") );
        menu.add(item);
        item = new JMenuItem("Front", KeyEvent.VK_F);
        item.addActionListener( EventHandler.create(ActionListener.class, he, "frontView") );
        menu.add(item);
        item = new JMenuItem("Top", KeyEvent.VK_T);
        item.addActionListener( EventHandler.create(ActionListener.class, he, "topView") );
        menu.add(item);
        menu.addSeparator();
        item = new JMenuItem("Background color");
        item.addActionListener( EventHandler.create(ActionListener.class, he, "selColor") );
        menu.add(item);
        menu.addSeparator();
        item = new JMenuItem("Load Top view image");
        item.addActionListener( EventHandler.create(ActionListener.class, he, "importTop") );
        menu.add(item);
        item = new JMenuItem("Load Side view image");
        item.addActionListener( EventHandler.create(ActionListener.class, he, "importSide") );
        menu.add(item);
        item = new JMenuItem("Load Front view image");
        item.addActionListener( EventHandler.create(ActionListener.class, he, "importFront") );
        menu.add(item);
        // Toggling the check box switches to the Geometry module and turns ortho mode on or off.
        ovBtn.addActionListener( EventHandler.create(ActionListener.class, he, "orthoView") );
        menu.add(ovBtn);
        // Geometry menu
        menu = new JMenu("Geometry");
        menu.setMnemonic(KeyEvent.VK_G);
        menubar.add(menu);
        JRadioButtonMenuItem rbItem = new JRadioButtonMenuItem(modNames[MN_GEO]);
        // Marks Geometry as selected at start, matching the initial curMod of MN_GEO.
        rbItem.setSelected(true);
        rbItem.setMnemonic(KeyEvent.VK_G);
        group.add(rbItem);
        // The property name "" makes EventHandler pass the ActionEvent itself, so
        // switchModule(ActionEvent) receives the item's label as its command.
        rbItem.addActionListener( EventHandler.create(ActionListener.class, he, "switchModule", "") );
        menu.add(rbItem);
        rbItem = new JRadioButtonMenuItem(modNames[MN_FUEL]);
        group.add(rbItem);
        rbItem.addActionListener( EventHandler.create(ActionListener.class, he, "switchModule", "") );
        menu.add(rbItem);
        rbItem = new JRadioButtonMenuItem(modNames[MN_GOUT]);
        group.add(rbItem);
        rbItem.addActionListener( EventHandler.create(ActionListener.class, he, "switchModule", "") );
        menu.add(rbItem);
        menu.addSeparator();
        item = new JMenuItem("Export SDSA geometry");
        item.addActionListener( EventHandler.create(ActionListener.class, he, "exportSDSA") );
        menu.add(item);
        // Weight&Balance menu
        menu = new JMenu("Weights & Balance");
        menu.setMnemonic(KeyEvent.VK_W);
        menubar.add(menu);
        rbItem = new JRadioButtonMenuItem(modNames[MN_WB]);
        rbItem.setMnemonic(KeyEvent.VK_W);
        group.add(rbItem);
        rbItem.addActionListener( EventHandler.create(ActionListener.class, he, "switchModule", "") );
        menu.add(rbItem);
        rbItem = new JRadioButtonMenuItem(modNames[MN_CG]);
        rbItem.setMnemonic(KeyEvent.VK_C);
        group.add(rbItem);
        rbItem.addActionListener( EventHandler.create(ActionListener.class, he, "switchModule", "") );
        menu.add(rbItem);
        // Technology menu
        menu = new JMenu("Technology");
        menu.setMnemonic(KeyEvent.VK_T);
        menubar.add(menu);
        rbItem = new JRadioButtonMenuItem(modNames[MN_TECH]);
        rbItem.setMnemonic(KeyEvent.VK_T);
        group.add(rbItem);
        rbItem.addActionListener( EventHandler.create(ActionListener.class, he, "switchModule", "") );
        menu.add(rbItem);
        menu.addSeparator();
        item = new JMenuItem("Import XML");
        item.addActionListener( EventHandler.create(ActionListener.class, he, "importech") );
        menu.add(item);
        // Help menu
        menu = new JMenu("Help");
        menu.setMnemonic(KeyEvent.VK_H);
        menubar.add(menu);
        item = new JMenuItem("Keyboard shortcuts");
        item.addActionListener( EventHandler.create(ActionListener.class, he, "keys") );
        menu.add(item);
        menu.addSeparator();
        item = new JMenuItem("About", KeyEvent.VK_A);
        item.addActionListener( EventHandler.create(ActionListener.class, he, "about") );
        menu.add(item);
        frame.setJMenuBar(menubar);
        // GUI elements
        Container cPane = frame.getContentPane();
        cPane.setLayout(new BoxLayout(cPane, BoxLayout.X_AXIS));
        JPanel glPanel = new JPanel(new BorderLayout());
        glPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        // The minimum sizes of glPanel (500x500) and tbPanel (300x500) fit inside the frame's
        // 650x500 minimum only approximately. BoxLayout shrinks toward them when the window is
        // narrowed.
        glPanel.setMinimumSize(new Dimension(500, 500));
        glPanel.add(glv.getCanvas(), BorderLayout.CENTER);
        cPane.add(glPanel);
        JPanel tbPanel = new JPanel(new BorderLayout());
        tbPanel.setBorder(BorderFactory.createEmptyBorder(4,0,2,2));
        tbPanel.setMinimumSize(new Dimension(300, 500));
        // Short.MAX_VALUE lets the side panel grow to any height while its width stays fixed at
        // 300.
        tbPanel.setPreferredSize(new Dimension(300, Short.MAX_VALUE));
        tbPanel.setMaximumSize(new Dimension(300, Short.MAX_VALUE));
// view buttons
        JPanel vbPanel = new JPanel(new GridLayout(1,4));
        vbPanel.setBorder(BorderFactory.createTitledBorder("View"));
        // Caps the view-button row at 70 pixels high so the toolbar below gets the remaining
        // height.
        vbPanel.setMaximumSize(new Dimension(Short.MAX_VALUE, 70));
        JButton btn = new JButton("Reset");
        btn.setToolTipText("Reset view");
        btn.addActionListener( EventHandler.create(ActionListener.class, he, "resetView") );
        vbPanel.add(btn);
        btn = new JButton("Side");
        btn.setToolTipText("Side view");
        btn.addActionListener( EventHandler.create(ActionListener.class, he, "sideView") );
        vbPanel.add(btn);
        btn = new JButton("Front");
        btn.setToolTipText("Front view");
        btn.addActionListener( EventHandler.create(ActionListener.class, he, "frontView") );
        vbPanel.add(btn);
        btn = new JButton("Top");
        btn.setToolTipText("Top view");
        btn.addActionListener( EventHandler.create(ActionListener.class, he, "topView") );
        vbPanel.add(btn);
        tbPanel.add(vbPanel, BorderLayout.PAGE_START);
// toolbar
        tbPanel.add(toolbar, BorderLayout.CENTER);
        // One card per module, keyed by its modNames entry, in module order.
        for (int i=0; i<modules.length; i++) toolbar.add(modules[i].getPanel(), modNames[i]);
        ((CardLayout)toolbar.getLayout()).show(toolbar, modNames[MN_GEO]);
// add tbPanel
        cPane.add(tbPanel);
        // initialize matlab structures
        loadProject();
        frame.setVisible(true);
    }

    public void windowOpened(WindowEvent e) {}
    /**
     * Routes the window close box to the non-saving close.
     */
    public void windowClosing(WindowEvent e) { he.close2(); }
    public void windowClosed(WindowEvent e) {}
    public void windowIconified(WindowEvent e) {}
    public void windowDeiconified(WindowEvent e) {}
    public void windowActivated(WindowEvent e) {}
    public void windowDeactivated(WindowEvent e) {}

    public int getCurMod() { return curMod; }
    /**
     * Delegates to whichever module is current.
     */
    public int getCurTbl() { return modules[curMod].getCurTbl(); }

    public void redrawGL() { glv.redrawGL(); }


    // MATLAB communication

    private void loadProject() {
        // Only Geometry, Fuel, Weights & Balance and Technology are loaded: all four loadMTLB
        // calls run, then one jmTransfer(1), then all four loadVars calls. The finally restores
        // the cursor if a module throws. The exception still propagates, so the module switch and
        // view reset below are skipped.
        cursor(true);
        // Clears the shared map before the modules load, so values from an earlier project do not
        // linger.
        data.clear();  // clear existing keys
        try {
            modules[MN_GEO].loadMTLB();
            modules[MN_FUEL].loadMTLB();
            modules[MN_WB].loadMTLB();
            modules[MN_TECH].loadMTLB();
            // load values from matlab structures
            Module.jmTransfer(1);
            modules[MN_GEO].loadVars();
            modules[MN_FUEL].loadVars();
            modules[MN_WB].loadVars();
            modules[MN_TECH].loadVars();
        } finally { cursor(false); }

        // display geometry
        he.switchModule(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, modNames[MN_GEO]));
        // After showing Geometry, the background images are dropped, ortho mode is switched off
        // and the camera is reset.
        glv.resetBgImg();
        glv.setOrthoView(OV_NONE);
        ovBtn.setState(false);
        glv.resetView();
    }

    private void saveProject() {
        // Unlike loadProject, this writes all six modules, then makes a single jmTransfer(2) for
        // the lot.
        cursor(true);
        for (int i=0; i<modules.length; i++) {
            modules[i].saveMTLB();
        }
        // store values
        Module.jmTransfer(2);
        cursor(false);
        System.out.println("AcBuilder: data saved in matlab's ac variable");
    }


    // GETTERS, SETTERS

    public AfDlg getAfDlg() { return afDlg; }
    public FuseCSDlg getFuseCSDlg() { return fuseDlg; }

    /**
     * Rebuilds one component's view in the Geometry module, then redraws the canvas.
     */
    public void updateComp(int comp) {
        ((Geometry) modules[MN_GEO]).updateView(comp);
        redrawGL();
    }

    /**
     * true shows the wait cursor and false restores the default one. Callers pair the two calls
     * around slow work.
     */
    public void cursor(boolean mode) {
        if (mode)
            frame.setCursor(busyCursor);
        else
            frame.setCursor(defaultCursor);
    }

    public void acbShow() {
        // Returns at once if the frame is already showing. Otherwise the data is loaded and the
        // frame shown on a new thread, so the caller does not wait for loadProject.
        if (frame.isVisible()) return;
        // show frame in new Thread
        (new Thread() { public void run() {
            loadProject();
            frame.setVisible(true);
        }}).start();
    }

    public void acbClose() {
        // remove all GL display lists
        ((Geometry)modules[MN_GEO]).destroyDLs();
        redrawGL();
        // close frame
        frame.setCursor(defaultCursor);
        frame.setVisible(false);
    }

    public void setCwd(String cwd) {
        // Becomes the starting directory of the next file dialog.
        projPath = new File(cwd);
    }

    public void setProjName(String projName) {
        // Also updates the window title in the same "NAME - [project]" form used by the handlers.
        this.projName = projName;
        frame.setTitle(NAME + " - [" + projName + "]");
    }

    public static void setAfPath(String path) {
        // Affects only an AfDlg created by a later run call.
        afPath = path;
    }

    /**
     * Runs the static setup of four module classes. GeoOut and CoGs have no call here.
     */
    public static void initialize() {
        // initialize module classes
        Geometry.initialize();
        Fuel.initialize();
        WeiBal.initialize();
        Technology.initialize();
    }


    // ScreenShotDialog class

    private class ScreenShotDialog extends JDialog implements ActionListener, FocusListener {
        /**
         * popupDlg sets the minimums to the canvas size. width and height always hold the last
         * accepted entry.
         */
        private int minW = 100;
        private int minH = 100;
        private int width = 100;
        private int height = 100;
        /**
         * Reset to false by popupDlg and set to true only by the Ok button. Closing the dialog
         * with the title bar therefore counts as cancel.
         */
        private boolean retVal = false;

        private JTextField tfWidth = new JTextField(6);
        private JTextField tfHeight = new JTextField(6);
        private JButton btnOk = new JButton("Ok");
        private JButton btnCancel = new JButton("Cancel");

        public ScreenShotDialog(JFrame owner) {
            // Modal, so setVisible(true) in popupDlg blocks until actionPerformed hides the
            // dialog.
            super(owner, "Screenshot size", true);

            JPanel panel = new JPanel(new GridBagLayout());
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.fill = GridBagConstraints.HORIZONTAL;
            JLabel label = new JLabel("Width (pixels): ");
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            panel.add(label, gbc);
            tfWidth.addFocusListener(this);
            gbc.gridx = 1;
            gbc.gridy = 0;
            gbc.gridwidth = 2;
            panel.add(tfWidth, gbc);
            label = new JLabel("Height (pixels): ");
            gbc.gridx = 0;
            gbc.gridy = 1;
            gbc.gridwidth = 1;
            panel.add(label, gbc);
            tfHeight.addFocusListener(this);
            gbc.gridx = 1;
            gbc.gridy = 1;
            gbc.gridwidth = 2;
            panel.add(tfHeight, gbc);
            panel.setBorder(new EmptyBorder(10,10,10,10));

            btnOk.addActionListener(this);
            btnCancel.addActionListener(this);
            JPanel bPanel = new JPanel();
            bPanel.add(btnOk);
            bPanel.add(btnCancel);

            getContentPane().add(panel, BorderLayout.CENTER);
            getContentPane().add(bPanel, BorderLayout.PAGE_END);
            // pack sizes the dialog to its contents, and setResizable(false) keeps that size.
            pack();
            setResizable(false);
        }

        public void actionPerformed(ActionEvent ev) {
            // Any source other than btnOk, which here means Cancel, returns false.
            if (ev.getSource() == btnOk)
                retVal = true;
            else
                retVal = false;
            setVisible(false);
        }

        public void focusGained(FocusEvent e) {
            // Selects the whole field so that typing replaces the old number.
            if (e.getSource() == tfWidth)
                tfWidth.selectAll();
            else
                tfHeight.selectAll();
        }

        public void focusLost(FocusEvent e) {
            // Validates each field as it loses focus. Text that is not a number keeps the previous
            // value, and a value below the minimum is raised to it. The normalised number is
            // written back. With an 800-pixel canvas, "abc" becomes 800, "500" becomes 800 and
            // "1200" stays 1200.
            if (e.getSource() == tfWidth) {
                int w = width;
                try {
                    w = Integer.parseInt(tfWidth.getText());
                } catch (NumberFormatException ex) {}
                if (w < minW) w = minW;
                tfWidth.setText(Integer.toString(w));
                width = w;
            } else {
                int h = height;
                try {
                    h = Integer.parseInt(tfHeight.getText());
                } catch (NumberFormatException ex) {}
                if (h < minH) h = minH;
                tfHeight.setText(Integer.toString(h));
                height = h;
            }
        }

        public boolean popupDlg(int w, int h) {
            // The given canvas size is both the starting value and the lower limit.
            minW = w;
            minH = h;
            width = w;
            height = h;
            tfWidth.setText(Integer.toString(w));
            tfHeight.setText(Integer.toString(h));
            // Puts focus in the width field, and focusGained then selects its text.
            tfWidth.grabFocus();
            retVal = false;
            // Blocks here until a button hides the modal dialog. retVal then holds the choice.
            this.setVisible(true);
            return retVal;
        }

        public int ssWidth() { return width; }
        public int ssHeight() { return height; }

    } // end of ScreenShotDialog class


    // MyFileFilter class

    private class MyFileFilter extends FileFilter {
        /**
         * Indexed by the *_TYPE constants, so the order must match them.
         */
        private final String[] descr = { "XML files",
                                         "PNG files",
                                         "SDSA mesh files (.inp)",
                                         "Image files" };
        private int type = XML_TYPE;

        public void setType(int type) {
            this.type = type;
        }

        // Accept all directories and extensions depending on selected type
        //--------------------------------------------------------------------
        public boolean accept(File f) {
            // Lower-casing makes the extension match in any case, for example "Plane.JPEG" for the
            // image type.
            String filename = f.getName();
            filename = filename.toLowerCase();
            // Directories always pass so the user can navigate.
            if (f.isDirectory())
                return true;
            // Only one type is active at a time. The non-short-circuit & and | give the same
            // result as && and || here.
            if (type == XML_TYPE & filename.endsWith(".xml")) return true;
            if (type == PNG_TYPE & filename.endsWith(".png")) return true;
            if (type == INP_TYPE & filename.endsWith(".inp")) return true;
            if (type == IMG_TYPE &
                   (filename.endsWith(".gif")   | filename.endsWith(".png") |
                    filename.endsWith(".jpg")   | filename.endsWith(".jpeg") )) return true;
            return false;
        }

        // The description of this filter
        //--------------------------------------------------------------------
        public String getDescription() {
            // The chooser shows this text for the current type, for example "PNG files" for
            // PNG_TYPE.
            return descr[type];
        }

    } // end of internal MyFileFilter class

} // end of AcBuilder class
