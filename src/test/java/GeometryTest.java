import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

/* The Components module as AcBuilder joins it: loading, drawing, edits and the SDSA export. */
public class GeometryTest {

    /* Geometry > Export SDSA geometry, with the file chosen in its dialog */
    static List<String> exportSDSA() throws Exception {
        File f = File.createTempFile("sdsa", ".inp");
        f.delete();
        App.answer(f);
        App.edt(() -> App.he().exportSDSA());
        List<String> lines = Files.readAllLines(f.toPath());
        int n = Integer.parseInt(lines.get(0).trim());
        assertEquals("header counts the quads written", n, lines.size() - 1);
        assertTrue(lines.get(n).startsWith(n + " "));
        return lines;
    }

    @Test
    public void exportsEveryQuadOfTheDrawnAircraft() throws Exception {
        App.start();
        List<String> lines = exportSDSA();
        assertTrue(lines.size() > 5000);
        assertEquals(13, lines.get(1).trim().split("\\s+").length);
    }

    @Test
    public void fuselageLengthMovesTheWing() throws Exception {
        App.start();
        int wingX = AcWing.GEO_WING.length - 3;
        assertEquals(0.38 * 63.6, (Double) App.comp(Geometry.WING1, wingX), 1e-9);
        App.setComp(Geometry.FUSELAGE, AcFuselage.FUSE_TOTAL_LENGTH, 80.0);
        assertEquals(0.38 * 80.0, (Double) App.comp(Geometry.WING1, wingX), 1e-9);
        assertEquals("80.0", AcBuilder.data.get("Fuselage.Total_fuselage_length"));
    }

    @Test
    public void absentComponentIsNeitherSelectableNorExported() throws Exception {
        App.start();
        int all = exportSDSA().size();
        App.host.ws.put("Horizontal_tail.present", "false");
        App.edt(() -> App.call(App.acb, "loadProject"));
        int[] sel = new int[1];
        App.edt(() -> { App.select(Geometry.FUSELAGE); App.select(Geometry.HTAIL); sel[0] = App.geo().getCurTbl(); });
        assertEquals(Geometry.FUSELAGE, sel[0]);
        AcComponent ht = new AcHorizontalTail(App.acb, "Horizontal_tail");
        ht.loadVars();
        assertEquals(all - ht.getQuadCnt(), exportSDSA().size());
    }

    @Test
    public void wingletOfAWingDrawnOnceIsCountedOnce() throws Exception {
        App.start();
        App.setComp(Geometry.WING1, 27, -2);   // configuration: wing drawn once, unflipped
        exportSDSA();
    }

    /* a double click on a value cell of the Components table */
    static void edit(int comp, int row) throws Exception {
        App.edt(() -> {
            App.select(comp);
            ((javax.swing.JTable) App.find(App.geo().getPanel(), javax.swing.JTable.class)).editCellAt(row, 2);
        });
    }

    @Test
    public void airfoilRowOpensTheAirfoilDialog() throws Exception {
        App.start();
        App.answer((java.util.function.Consumer<javax.swing.JDialog>) d -> {
            ((javax.swing.JList<?>) App.find(d, javax.swing.JList.class)).setSelectedValue("naca0012", false);
            App.button(d, "Ok").doClick(0);
        });
        edit(Geometry.WING1, AcWing.WING_AF_ROOT);
        assertEquals("naca0012", App.comp(Geometry.WING1, AcWing.WING_AF_ROOT));
        assertEquals(0.12, (Double) App.comp(Geometry.WING1, AcWing.WING_AF_ROOT + 4), 0.002);
        App.answer((java.util.function.Consumer<javax.swing.JDialog>) d -> {
            ((javax.swing.JList<?>) App.find(d, javax.swing.JList.class)).setSelectedValue("naca0009", false);
            App.button(d, "Cancel").doClick(0);
        });
        edit(Geometry.WING1, AcWing.WING_AF_ROOT);
        assertEquals("naca0012", App.comp(Geometry.WING1, AcWing.WING_AF_ROOT));
    }

    @Test
    public void crossSectionRowOpensTheCrossSectionDialog() throws Exception {
        App.start();
        App.answer((java.util.function.Consumer<javax.swing.JDialog>) d -> {
            javax.swing.JTextField dv = (javax.swing.JTextField) App.find(d, javax.swing.JTextField.class);
            dv.setText("6.0");
            dv.postActionEvent();
            App.button(d, "Select").doClick(0);
        });
        edit(Geometry.FUSELAGE, 3);         // Forefuse_X_sect_vertical_diameter
        assertEquals(6.0, (Double) App.comp(Geometry.FUSELAGE, 3), 1e-9);
        assertEquals(1.6 * 6.0, (Double) App.comp(Geometry.FUSELAGE, 6), 1e-9);   // Nose_length
    }

    @Test
    public void componentEditsKeepTheirRanges() throws Exception {
        App.start();
        App.setComp(Geometry.WING1, 4, 0.1);          // spanwise kink 2 not inboard of kink 1
        assertEquals(0.3, (Double) App.comp(Geometry.WING1, 4), 0);
        App.setComp(Geometry.WING1, 43, -30.0);       // aileron up limit not below the down limit
        assertEquals(-20.0, (Double) App.comp(Geometry.WING1, 43), 0);
        App.setComp(Geometry.WING1, 1, 70.0);         // span: aspect ratio follows
        assertEquals(70.0 * 70.0 / 361.6, (Double) App.comp(Geometry.WING1, 2), 1e-9);
        App.setComp(Geometry.WING1, 27, 5);           // configuration: 0, 1, 2 or -2
        assertEquals(0, App.comp(Geometry.WING1, 27));
        App.setComp(Geometry.FUSELAGE, 2, 20.0);      // nose no longer than the fuselage less tail
        assertEquals((63.6 - 3.2 * 5.64) / 5.64, (Double) App.comp(Geometry.FUSELAGE, 2), 1e-9);
    }
}
