/*
 * Exercises the Components module inside the running program. Each test starts the shared App,
 * changes rows through the table model or its dialogs, and checks derived values, host data and
 * the SDSA export. exportSDSA runs the menu action with a scripted file choice and checks the
 * file's header before returning its lines, which later tests count or parse.
 */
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
        // Only a unique, unused name is kept; the export writes the file itself.
        f.delete();
        // The answer thread must already be waiting before the export opens its modal chooser.
        App.answer(f);
        App.edt(() -> App.he().exportSDSA());
        List<String> lines = Files.readAllLines(f.toPath());
        int n = Integer.parseInt(lines.get(0).trim());
        assertEquals("header counts the quads written", n, lines.size() - 1);
        // The file holds the header n plus n quad lines, the last of them numbered n.
        assertTrue(lines.get(n).startsWith(n + " "));
        return lines;
    }

    @Test
    public void exportsEveryQuadOfTheDrawnAircraft() throws Exception {
        App.start();
        List<String> lines = exportSDSA();
        assertTrue(lines.size() > 5000);
        // Each quad line has 13 fields: its number, then four corners of x, y and z.
        assertEquals(13, lines.get(1).trim().split("\\s+").length);
    }

    @Test
    public void fuselageLengthMovesTheWing() throws Exception {
        App.start();
        // Wing 1's x row is the third from last. By default the wing sits at 0.38 of the 63.6
        // fuselage length, which is 24.168, and it moves to 30.4 when the length becomes 80.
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
        // The host now reports the horizontal tail absent, and loadProject reads the flag again.
        App.host.ws.put("Horizontal_tail.present", "false");
        App.edt(() -> App.call(App.acb, "loadProject"));
        int[] sel = new int[1];
        // Selecting the absent tail after the fuselage must leave the fuselage current.
        App.edt(() -> { App.select(Geometry.FUSELAGE); App.select(Geometry.HTAIL); sel[0] = App.geo().getCurTbl(); });
        assertEquals(Geometry.FUSELAGE, sel[0]);
        // A fresh tail loaded from the same data gives the quad count that must vanish from the
        // export.
        AcComponent ht = new AcHorizontalTail(App.acb, "Horizontal_tail");
        ht.loadVars();
        assertEquals(all - ht.getQuadCnt(), exportSDSA().size());
    }

    @Test
    public void wingletOfAWingDrawnOnceIsCountedOnce() throws Exception {
        App.start();
        // Only the consistency checks inside exportSDSA are asserted here.
        App.setComp(Geometry.WING1, 27, -2);   // configuration: wing drawn once, unflipped
        exportSDSA();
    }

    static AcComponent part(int comp) {
        return ((AcComponent[]) App.get(App.geo(), "comps"))[comp];
    }

    @Test
    public void tailboomExportReachesTheEquatorAndBothPoles() throws Exception {
        App.start();
        List<String> lines = exportSDSA();
        int n = part(Geometry.TAILBOOMS).getQuadCnt();
        double[] min = {1e9, 1e9, 1e9}, max = {-1e9, -1e9, -1e9};
        double sum = 0;
        // The tailbooms come last in component order, so their quads are the last n lines.
        for (String l : lines.subList(lines.size() - n, lines.size())) {
            String[] f = l.trim().split("\\s+");
            // Fields 1 to 12 cycle through x, y and z; (k - 1) % 3 picks the coordinate.
            for (int k = 1; k < 13; k++) {
                double v = Double.parseDouble(f[k]);
                min[(k - 1) % 3] = Math.min(min[(k - 1) % 3], v);
                max[(k - 1) % 3] = Math.max(max[(k - 1) % 3], v);
                if ((k - 1) % 3 == 0) sum += v;
            }
        }
        assertEquals(6.0, max[0] - min[0], 1e-5);                    // total_length
        assertEquals(1.0, max[1] - min[1], 1e-5);                    // diameter
        // The mean x over all 4n corners must equal the midpoint of the x range.
        assertEquals((min[0] + max[0]) / 2, sum / (4 * n), 1e-5);    // both ends alike
    }

    @Test
    public void mirroredWingletAndNacelleShadingFollowTheirShape() throws Exception {
        App.start();
        App.edt(() -> App.glv().redrawGL());
        double[][][] v = (double[][][]) App.get(part(Geometry.WING1), "verts");
        double[][][] m = (double[][][]) App.get(part(Geometry.WING1), "verts2");
        // winglet tip chord, trailing edge to leading edge, alike on both sides
        assertEquals(dist(v[0][7], v[25][7]), dist(m[0][7], m[25][7]), 1e-9);
        // nacelle profile: unit normals across the profile, pointing outwards
        double[][] p = ((double[][][]) App.get(part(Geometry.ENGINES1), "ver"))[0];
        // In each row, entries 4 and 5 must be of unit length, perpendicular to the chord through
        // the neighbours' entries 1 and 2 (one-sided at the clamped ends), and positive in entry
        // 4.
        for (int i = 0; i < 25; i++) {
            int a = Math.max(i - 1, 0), b = Math.min(i + 1, 24);
            assertEquals(1.0, Math.hypot(p[i][4], p[i][5]), 1e-9);
            assertEquals(0.0, p[i][4] * (p[b][1] - p[a][1]) + p[i][5] * (p[b][2] - p[a][2]), 1e-9);
            assertTrue(p[i][4] > 0);
        }
    }

    static double dist(double[] a, double[] b) {
        // Euclidean distance between two 3D points.
        return Math.sqrt((a[0] - b[0]) * (a[0] - b[0]) + (a[1] - b[1]) * (a[1] - b[1])
                         + (a[2] - b[2]) * (a[2] - b[2]));
    }

    @Test
    public void wingEngineHeightIsContinuousAcrossTheKink() throws Exception {
        App.start();
        // Wing row 3 gives the kink position. Engine row 4 is set just inboard of it and then just
        // outboard, and engine row 19 must change by less than 1e-6 across it.
        double kink = (Double) App.comp(Geometry.WING1, 3);
        App.setComp(Geometry.ENGINES1, 4, kink - 1e-9);
        double inboard = (Double) App.comp(Geometry.ENGINES1, 19);
        App.setComp(Geometry.ENGINES1, 4, kink + 1e-9);
        assertEquals(inboard, (Double) App.comp(Geometry.ENGINES1, 19), 1e-6);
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
        // Ok keeps the pick, both in the row and in the host data map; row WING_AF_ROOT + 4 then
        // shows its thickness, about 0.12.
        assertEquals("naca0012", App.comp(Geometry.WING1, AcWing.WING_AF_ROOT));
        assertEquals("naca0012", AcBuilder.data.get("Wing1.airfoilRoot"));
        assertEquals(0.12, (Double) App.comp(Geometry.WING1, AcWing.WING_AF_ROOT + 4), 0.002);
        App.answer((java.util.function.Consumer<javax.swing.JDialog>) d -> {
            ((javax.swing.JList<?>) App.find(d, javax.swing.JList.class)).setSelectedValue("naca0009", false);
            App.button(d, "Cancel").doClick(0);
        });
        edit(Geometry.WING1, AcWing.WING_AF_ROOT);
        // Cancel drops the browsed naca0009 and restores the name the dialog opened with.
        assertEquals("naca0012", App.comp(Geometry.WING1, AcWing.WING_AF_ROOT));
    }

    @Test
    public void crossSectionRowOpensTheCrossSectionDialog() throws Exception {
        App.start();
        App.answer((java.util.function.Consumer<javax.swing.JDialog>) d -> {
            javax.swing.JTextField dv = (javax.swing.JTextField) App.find(d, javax.swing.JTextField.class);
            dv.setText("6.0");
            // Posting the action event commits the typed text, as pressing Enter would.
            dv.postActionEvent();
            javax.swing.JTextField xi = (javax.swing.JTextField) App.get(d, "fxi");
            xi.setText("0.557");
            xi.postActionEvent();
            App.button(d, "Select").doClick(0);
        });
        edit(Geometry.FUSELAGE, 3);         // Forefuse_X_sect_vertical_diameter
        assertEquals(6.0, (Double) App.comp(Geometry.FUSELAGE, 3), 1e-9);
        // The nose length follows as 1.6 times the diameter, 9.6.
        assertEquals(1.6 * 6.0, (Double) App.comp(Geometry.FUSELAGE, 6), 1e-9);   // Nose_length
        assertEquals(0.557, (Double) App.comp(Geometry.FUSELAGE, 5), 1e-9);       // distortion
    }

    @Test
    public void componentEditsKeepTheirRanges() throws Exception {
        App.start();
        App.setComp(Geometry.WING1, 4, 0.1);          // spanwise kink 2 not inboard of kink 1
        // The value 0.1 is raised to 0.3.
        assertEquals(0.3, (Double) App.comp(Geometry.WING1, 4), 0);
        App.setComp(Geometry.WING1, 43, -30.0);       // aileron up limit not below the down limit
        assertEquals(-20.0, (Double) App.comp(Geometry.WING1, 43), 0);
        assertEquals("[0-1]", App.geo().getData(41, 1));   // aileron span: a fraction, as drawn
        App.setComp(Geometry.WING1, 1, 70.0);         // span: aspect ratio follows
        // The aspect ratio is span² / 361.6, about 13.55 for a span of 70.
        assertEquals(70.0 * 70.0 / 361.6, (Double) App.comp(Geometry.WING1, 2), 1e-9);
        App.setComp(Geometry.WING1, 27, 5);           // configuration: 0, 1, 2 or -2
        // A configuration outside the allowed set falls back to 0.
        assertEquals(0, App.comp(Geometry.WING1, 27));
        App.setComp(Geometry.FUSELAGE, 2, 20.0);      // nose no longer than the fuselage less tail
        // A value of 20 in this row is cut to (63.6 − 3.2 × 5.64) / 5.64, about 8.08.
        assertEquals((63.6 - 3.2 * 5.64) / 5.64, (Double) App.comp(Geometry.FUSELAGE, 2), 1e-9);
    }
}
