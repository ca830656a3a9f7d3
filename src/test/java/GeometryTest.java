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
}
