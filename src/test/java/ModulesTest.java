/*
 * Drives the Fuel, Geometry output, Weights & Balance, Centers of gravity and Technology modules
 * through their table models on the Swing event thread, as a user editing the value column would.
 * Each test checks how an edit is clamped, what loadVar then reads, and whether the 3D view
 * changes. table() switches module and selects a table in its list, set() edits a value, and
 * shot() or redPixels() compare viewer screenshots taken before and after. Help's two dialogs are
 * answered by a consumer that records their titles.
 */
import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JList;

import org.junit.Test;

/* Fuel, Geometry (output), Weights & Balance, Centers of gravity, Technology and Help. */
public class ModulesTest {

    /* shows table t of the current module, as a click in its list does */
    static Module table(int mod, int t) throws Exception {
        App.switchTo(mod);
        Module m = App.module(mod);
        // Selecting an index in the module's list, found under the name parsList, is what shows
        // table t.
        App.edt(() -> ((JList<?>) App.get(m, "parsList")).setSelectedIndex(t));
        return m;
    }

    static void set(Module m, int row, Object v) throws Exception {
        // Column 2 holds the value, so the edit goes through the model's setValueAt and meets any
        // clamping there.
        App.edt(() -> m.setValueAt(v, row, 2));
    }

    /* the pixels of the 3D view */
    static int[] shot() throws Exception {
        BufferedImage[] img = new BufferedImage[1];
        // The one-element array carries the image out of the lambda, because a lambda can't assign
        // to a local variable.
        App.edt(() -> img[0] = App.glv().takeScreenshot(600, 600));
        // With scan width 600, getRGB returns all 360000 pixels row by row, so two shots compare
        // with Arrays.equals.
        return img[0].getRGB(0, 0, 600, 600, null, 0, 600);
    }

    static double dbl(Module m, int row) { return ((Number) m.getValue(row)).doubleValue(); }

    @Test
    public void fuelClampsAndLinksTheWingboxSemispans() throws Exception {
        App.start();
        Module fuel = table(AcBuilder.MN_FUEL, 0);
        set(fuel, 5, 1.5);                 // Outboard_fuel_tank_span [0-1]
        assertEquals(1.0, dbl(fuel, 5), 0);
        set(fuel, 0, -3.0);                // a mass: kept non-negative
        assertEquals(0.0, dbl(fuel, 0), 0);
        fuel = table(AcBuilder.MN_FUEL, 1);
        int[] before = shot();
        set(fuel, 0, 0.9);                 // box axis at the root: its semispan shrinks to fit
        assertEquals(0.9, dbl(fuel, 0), 1e-12);
        // Both expected semispans match the smaller distance from the axis to 0 or 1, less 5e-6.
        // At axis 0.9 that is 1 - 0.9 - 0.000005 = 0.099995. At axis 0.4 it is 0.4 - 0.000005.
        assertEquals(0.099995, dbl(fuel, 4), 1e-9);
        assertEquals(0.099995, (Double) Module.loadVar("fuel.box_semispan_root"), 1e-9);
        assertFalse("the fuel box is redrawn", java.util.Arrays.equals(before, shot()));
        set(fuel, 5, 0.7);                 // semispan at kink 1, axis 0.4
        assertEquals(0.4 - 5e-6, dbl(fuel, 5), 1e-9);
        // the wing 1 spars of Technology follow the fuel box
        Module tech = table(AcBuilder.MN_TECH, Technology.IND_TC_GEOM_SPAR);
        // The spar rows are expected at the axis minus and plus the semispan: 0.9 - 0.099995 =
        // 0.800005 fore and 0.9 + 0.099995 = 0.999995 aft.
        assertEquals(0.9 - 0.099995, dbl(tech, 0), 1e-9);
        assertEquals(0.9 + 0.099995, dbl(tech, 1), 1e-9);
    }

    @Test
    public void geometryOutputShowsTheHostValuesAndGreysAbsentGroups() throws Exception {
        App.start();
        // The value goes straight into the host workspace before the module is shown, so row 4
        // must read 7.5 from the host.
        App.host.ws.put("Reference_wing.MAC", "7.5");
        Module out = table(AcBuilder.MN_GOUT, 0);
        assertEquals(7.5, dbl(out, 4), 0);
        App.edt(() -> ((JList<?>) App.get(out, "parsList")).setSelectedIndex(3));   // Canard
        // After entry 3 is clicked, the module is expected to report table 0 and a read-only value
        // cell, because that group is absent from the default aircraft.
        assertEquals(0, out.getCurTbl());
        assertFalse(out.isCellEditable(0, 2));
    }

    @Test
    public void weightsAndBalanceKeepTheCabinInsideTheFuselage() throws Exception {
        App.start();
        Module wb = table(AcBuilder.MN_WB, 0);
        int[] before = shot();
        set(wb, 5, 30.0);                  // a shorter cabin is drawn in the fuselage
        assertFalse(java.util.Arrays.equals(before, shot()));
        set(wb, 7, 9.0);                   // cabin width: at most the widest diameter
        // 9.0 is cut to 5.64, the widest diameter of the default fuselage.
        assertEquals(5.64, dbl(wb, 7), 1e-12);
        set(wb, 7, 4.0);                   // the floor width follows a narrower cabin
        assertEquals(4.0, dbl(wb, 8), 1e-12);
        assertEquals(4.0, (Double) Module.loadVar("cabin.Cabin_floor_width"), 1e-12);
        // With length 30 and width 4, the expected volume is 30 * 0.25 * 4 * π * 2.5 = 75π, about
        // 235.62. loadVar must agree, so the derived value is saved as well.
        assertEquals(30 * 0.25 * 4 * Math.PI * 2.5, dbl(wb, 9), 1e-9);
        assertEquals(dbl(wb, 9), (Double) Module.loadVar("cabin.Cabin_volume"), 1e-9);
        set(wb, 3, 100.0);                 // baggage length within the fuselage behind its apex
        // 100 is cut to 0.85 of the default length 63.6, that is 54.06.
        assertEquals(63.6 * 0.85, dbl(wb, 3), 1e-9);
        set(wb, 10, -2);                   // attendants
        // A negative count is raised to 0 and stays an Integer, which is why it equals the int 0.
        assertEquals(0, wb.getValue(10));
        // Row 9, the derived volume, is read-only.
        assertFalse(wb.isCellEditable(9, 2));
        // the name's tooltip is the path that is loaded and saved
        assertEquals("weight_balance.Ramp_increment", table(AcBuilder.MN_WB, 1).getToolTipText(1));
    }

    @Test
    public void clearingAListSelectionKeepsTheTableShown() throws Exception {
        App.start();
        // Covers every module numbered from MN_FUEL to MN_TECH, so those constants must bound a
        // consecutive range.
        for (int mod = AcBuilder.MN_FUEL; mod <= AcBuilder.MN_TECH; mod++) {
            Module m = table(mod, 1);
            int rows = m.getRowCount();
            // Clearing the selection leaves no selected index, yet the shown table must keep its
            // rows and values.
            App.edt(() -> ((JList<?>) App.get(m, "parsList")).clearSelection());   // ctrl-click
            assertEquals(rows, m.getRowCount());
            assertNotNull(m.getValueAt(0, 2));
        }
    }

    @Test
    public void centersOfGravityAreScaledToTheFuselageAndMarked() throws Exception {
        App.start();
        Module cg = table(AcBuilder.MN_CG, 0);
        // The expected values are fractions of the default fuselage: 0.47 * 63.6 = 29.892 and -0.2
        // * 5.64 = -1.128.
        assertEquals(0.47 * 63.6, dbl(cg, 0), 1e-9);
        assertEquals(-0.2 * 5.64, dbl(cg, 2), 1e-9);
        // Table NCOGS is expected to have 6 rows, with 1.6e7 in the first.
        cg = table(AcBuilder.MN_CG, CoGs.NCOGS);
        assertEquals(6, cg.getRowCount());
        assertEquals(1.6e7, dbl(cg, 0), 0);
        App.edt(() -> App.he().topView());
        // Counted in top view while table NCOGS is shown, this must be 0. Selecting Pilots, table
        // 13, must then add red pixels.
        int none = redPixels();
        table(AcBuilder.MN_CG, 13);        // Pilots
        assertEquals(0, none);
        assertTrue("the selected centre of gravity is red", redPixels() > 0);
    }

    static int redPixels() throws Exception {
        BufferedImage[] img = new BufferedImage[1];
        App.edt(() -> img[0] = App.glv().takeScreenshot(800, 800));
        int red = 0;
        for (int x = 0; x < 800; x++)
            for (int y = 0; y < 800; y++) {
                int p = img[0].getRGB(x, y);
                // A pixel counts as red when its red channel is above 100 and its green and blue
                // channels are both below 40.
                if ((p >> 16 & 255) > 100 && (p >> 8 & 255) < 40 && (p & 255) < 40) red++;
            }
        return red;
    }

    @Test
    public void technologyClampsCountsAndSpars() throws Exception {
        App.start();
        Module tech = table(AcBuilder.MN_TECH, Technology.IND_TC_GEOM_AERO);
        // The aerodynamic and beam tables draw different things, so their screenshots must differ.
        int[] aero = shot();
        tech = table(AcBuilder.MN_TECH, Technology.IND_TC_GEOM_BEAM);
        assertFalse("beam nodes and aero panels are drawn", java.util.Arrays.equals(aero, shot()));
        set(tech, 4, 0);                   // nfuse: at least one element
        // nfuse 0 is raised to 1, and the saved value reaches loadVar as an Integer.
        assertEquals(1, tech.getValue(4));
        assertEquals(1, Module.loadVar("user_input.geometry.beam_model.nfuse"));
        tech = table(AcBuilder.MN_TECH, Technology.IND_TC_GEOM_SPAR);
        assertFalse(tech.isCellEditable(0, 2));
        set(tech, 17, 1.5);                // htail aft spar at the root
        // 1.5 is cut to 1.0, the top of the [0-1] range.
        assertEquals(1.0, dbl(tech, 17), 0);
        set(tech, 16, 1.2);                // fore spar behind the aft one
        // A fore spar at 1.2 would lie behind the aft spar at 1.0. The test expects it set to 0.0,
        // not cut to 1.0, and saved that way.
        assertEquals(0.0, dbl(tech, 16), 0);
        assertEquals(0.0, (Double) Module.loadVar(
            "user_input.geometry.spar_location.Horizontal_tail.Fore_HT_spar_loc_root"), 0);
        tech = table(AcBuilder.MN_TECH, Technology.IND_TC_ANALYSIS);
        // Row 13 follows Wing2.present, which is false in the default aircraft.
        assertEquals(Boolean.FALSE, tech.getValue(13));   // wing 2 absent: not in the beam model
    }

    @Test
    public void technologyImportChangesOnlyTechnologyRows() throws Exception {
        App.start();
        // The whole host workspace is copied with one technology path and one geometry path
        // changed, so the test can check that the import takes only the first.
        Map<String, String> ws = new TreeMap<String, String>(App.host.ws);
        ws.put("user_input.geometry.beam_model.nfuse", "20");
        ws.put("Fuselage.Total_fuselage_length", "99.0");
        File f = File.createTempFile("tech", ".xml");
        Matlab.writeXml(f, ws);
        App.answer(f);
        App.edt(() -> App.he().importech());
        // The import is expected to switch to Technology and show nfuse 20. The fuselage length
        // stays 63.6 both in the host and in the component, since the stub's acb_importech copies
        // only paths under user_input. and experienced_user_input.
        assertEquals(AcBuilder.MN_TECH, App.acb.getCurMod());
        assertEquals(20, App.module(AcBuilder.MN_TECH).getValue(4));
        assertEquals("63.6", App.host.ws.get("Fuselage.Total_fuselage_length"));
        assertEquals(63.6, (Double) App.comp(Geometry.FUSELAGE, AcFuselage.FUSE_TOTAL_LENGTH), 0);
    }

    @Test
    public void helpShowsShortcutsAndAbout() throws Exception {
        App.start();
        List<String> titles = new ArrayList<String>();
        // Records each dialog's title and closes it with its OK button. answer is called once
        // before each modal dialog opens.
        Consumer<JDialog> ok = d -> { titles.add(d.getTitle()); App.button(d, "OK").doClick(0); };
        App.answer(ok);
        App.edt(() -> App.he().keys());
        App.answer(ok);
        App.edt(() -> App.he().about());
        assertEquals(List.of("Keyboard shortcuts", "About"), titles);
    }
}
