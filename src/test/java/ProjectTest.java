import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.Test;

/* The start, the Project menu and the host's calls while the program runs. */
public class ProjectTest {

    static final int LEN = AcFuselage.FUSE_TOTAL_LENGTH;

    static double length() throws Exception {
        // The fuselage's total length as the geometry component holds it. The default aircraft
        // gives 63.6.
        return (Double) App.comp(Geometry.FUSELAGE, LEN);
    }

    static Frame frame() { return (Frame) App.get(App.acb, "frame"); }

    static File newFile(String suffix) throws Exception {
        File f = File.createTempFile("acb", suffix);
        // Deleting the new temporary file keeps only its unique name. The first export then writes
        // a file that doesn't exist yet, so no overwrite question is asked.
        f.delete();
        return f;
    }

    @Test
    public void startOpensTheWindowWithTheDefaultAircraft() throws Exception {
        App.start();
        assertTrue(frame().isVisible());
        assertTrue(frame().getTitle().startsWith("AcBuilder - ["));
        assertEquals(AcBuilder.MN_GEO, App.acb.getCurMod());
        assertEquals(63.6, length(), 1e-9);
        assertEquals("naca2415", App.comp(Geometry.WING1, AcWing.WING_AF_ROOT));
    }

    @Test
    public void setDefaultReloadsTheDefaultAircraftOnlyOnYes() throws Exception {
        App.start();
        App.setComp(Geometry.FUSELAGE, LEN, 80.0);
        App.answer("No");
        // Answered No, so the edited 80.0 must survive.
        App.edt(() -> App.he().setDefault());
        assertEquals(80.0, length(), 1e-9);
        App.answer("Yes");
        App.edt(() -> App.he().setDefault());
        assertEquals(63.6, length(), 1e-9);
    }

    @Test
    public void importXmlShowsTheFileValuesAndName() throws Exception {
        App.start();
        Map<String, String> ws = new TreeMap<String, String>(App.host.ws);
        ws.put("Fuselage.Total_fuselage_length", "55.5");
        File f = newFile(".xml");
        Matlab.writeXml(f, ws);
        App.answer(f);
        App.edt(() -> App.he().importXML());
        assertEquals(55.5, length(), 1e-9);
        // The title shows the file name without its four-character .xml suffix.
        String name = f.getName().substring(0, f.getName().length() - 4);
        assertEquals("AcBuilder - [" + name + "]", frame().getTitle());
    }

    @Test
    public void exportXmlSavesEditsAndAsksBeforeOverwriting() throws Exception {
        App.start();
        App.setComp(Geometry.FUSELAGE, LEN, 77.0);
        File f = newFile(".xml");
        App.answer(f);
        App.edt(() -> App.he().exportXML());
        assertEquals("77.0", Matlab.readXml(f).get("Fuselage.Total_fuselage_length"));
        App.setComp(Geometry.FUSELAGE, LEN, 78.0);
        // The file now exists, so this export is expected to ask first. No leaves the 77.0 written
        // before.
        App.answer(f, "No");
        App.edt(() -> App.he().exportXML());
        assertEquals("77.0", Matlab.readXml(f).get("Fuselage.Total_fuselage_length"));
    }

    @Test
    public void exportThenImportGivesBackTheSameValues() throws Exception {
        App.start();
        App.setComp(Geometry.WING1, 1, 61.25);
        File f = newFile(".xml");
        App.answer(f);
        App.edt(() -> App.he().exportXML());
        // The workspace is copied right after export and then reset to the default, so equality
        // after import shows that the file alone restored every value.
        Map<String, String> saved = new TreeMap<String, String>(App.host.ws);
        App.host.run("acb_initac;");
        App.answer(f);
        App.edt(() -> App.he().importXML());
        assertEquals(saved, App.host.ws);
        assertEquals(61.25, (Double) App.comp(Geometry.WING1, 1), 0);
    }

    /* fills the screenshot size dialog as a user does: type, leave the field, Ok */
    static Consumer<JDialog> size(String w, String h) {
        return d -> {
            JTextField[] tf = new JTextField[2];
            int k = 0;
            for (java.awt.Component c : ((java.awt.Container) d.getContentPane().getComponent(0)).getComponents())
                if (c instanceof JTextField) tf[k++] = (JTextField) c;
            // The fields are taken from the children of the content pane's first component, and a
            // different layout leaves tf[0] null. The dialog must itself implement FocusListener
            // for the casts below.
            tf[0].setText(w);
            ((FocusListener) d).focusLost(new FocusEvent(tf[0], FocusEvent.FOCUS_LOST));
            tf[1].setText(h);
            ((FocusListener) d).focusLost(new FocusEvent(tf[1], FocusEvent.FOCUS_LOST));
            App.button(d, "Ok").doClick(0);
        };
    }

    @Test
    public void screenshotIsNeverSmallerThanTheCanvas() throws Exception {
        App.start();
        java.awt.Dimension canvas = App.glv().getCanvas().getSize();
        File f = newFile(".png");
        // A width of 10 and the non-numeric height abc are both expected to give the canvas size.
        App.answer(size("10", "abc"), f);
        App.edt(() -> App.he().sshot());
        BufferedImage img = ImageIO.read(f);
        assertEquals(canvas.width, img.getWidth());
        assertEquals(canvas.height, img.getHeight());
        GLViewer glv = App.glv();
        assertEquals("the canvas's own view", 1.0, glv.ft, 1e-12);
        assertEquals(canvas.width / (double) canvas.height, glv.fr, 1e-12);
        // larger than the canvas: rendered in tiles
        File g = newFile(".png");
        App.answer(size(Integer.toString(canvas.width * 2 + 7), Integer.toString(canvas.height + 50)), g);
        App.edt(() -> App.he().sshot());
        img = ImageIO.read(g);
        // Here the width needs more than two canvas widths and the height more than one, yet the
        // image must have exactly the size asked for.
        assertEquals(canvas.width * 2 + 7, img.getWidth());
        assertEquals(canvas.height + 50, img.getHeight());
        assertEquals("unstretched", img.getWidth() / (double) img.getHeight(),
                     (glv.fr - glv.fl) / (glv.ft - glv.fb), 1e-12);
        // The pixel at (1, 1) is taken as background. A scan of every fifth pixel along the middle
        // row must find one that differs from it.
        int bg = img.getRGB(1, 1);
        boolean model = false;
        for (int x = 0; x < img.getWidth(); x += 5) model |= img.getRGB(x, img.getHeight() / 2) != bg;
        assertTrue("the aircraft is drawn", model);
    }

    @Test
    public void onlySaveAndCloseStoresEditsInTheHost() throws Exception {
        App.start();
        App.setComp(Geometry.FUSELAGE, LEN, 81.0);
        App.answer("Yes");
        // close2 answered Yes hides the window, yet the host keeps 63.6, so the 81.0 edit is not
        // stored.
        App.edt(() -> App.he().close2());
        assertFalse(frame().isVisible());
        assertEquals("63.6", App.host.ws.get("Fuselage.Total_fuselage_length"));

        App.start();
        App.setComp(Geometry.FUSELAGE, LEN, 82.0);
        App.answer("No");
        // close answered No keeps the window open. Answered Yes, it hides the window and stores
        // 82.0 in the host.
        App.edt(() -> App.he().close());
        assertTrue(frame().isVisible());
        App.answer("Yes");
        App.edt(() -> App.he().close());
        assertFalse(frame().isVisible());
        assertEquals("82.0", App.host.ws.get("Fuselage.Total_fuselage_length"));
    }

    @Test
    public void hostCallsShowCloseAndName() throws Exception {
        App.start();
        App.edt(() -> App.acb.acbClose());
        assertFalse(frame().isVisible());
        App.host.ws.put("Fuselage.Total_fuselage_length", "66.0");
        // acbShow is called from the test thread, as the host would call it, so visibility is
        // polled: at most 200 waits of 50 ms, 10 seconds.
        App.acb.acbShow();
        for (int i = 0; i < 200 && !frame().isVisible(); i++) App.sleep(50);
        assertTrue(frame().isVisible());
        // The 66.0 put into the host while the window was hidden is loaded on show.
        assertEquals(66.0, length(), 1e-9);
        App.edt(() -> App.acb.setProjName("a340"));
        assertEquals("AcBuilder - [a340]", frame().getTitle());
        App.acb.setCwd("/tmp");
        // setCwd is expected to store the path as a File under the name projPath.
        assertEquals(new File("/tmp"), App.get(App.acb, "projPath"));
    }
}
