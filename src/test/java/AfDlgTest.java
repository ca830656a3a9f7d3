/*
 * Checks that AfDlg loads a named airfoil file or falls back to the default section, and that the
 * curve resampling and spline arc-length inversion it relies on hold for small hand-made inputs.
 */
import static org.junit.Assert.*;

import javax.swing.JFrame;

import org.junit.Test;

/* The airfoil dialog's resolution of names, as AcWing and AcHorizontalTail use it at load. */
public class AfDlgTest {

    private final AfDlg dlg = new AfDlg(new JFrame(), "stubs/airfoils");

    @Test
    public void readsTheAirfoilFileOfTheName() {
        dlg.setAirfoil("naca2415");
        assertEquals("naca2415", dlg.getAfName());
        assertEquals(0.15, dlg.getThk(), 0.002);
        double[][] mesh = dlg.getAfMesh(51);
        // The mesh is 51 points in one loop, so index 25 is the middle, index 12 lies on the upper
        // surface and index 38 on the lower.
        assertEquals(51, mesh[0].length);
        // one loop from the trailing edge: leading edge at the middle point
        assertEquals(1.0, mesh[0][0], 1e-6);
        assertEquals(0.0, mesh[0][25], 0.01);
        assertEquals(1.0, mesh[0][50], 1e-6);
        assertTrue(mesh[1][12] > 0 && mesh[1][38] < 0);
    }

    @Test
    public void nameWithoutFileFallsBackToTheBuiltInSection() {
        dlg.setAirfoil("no_such_airfoil");
        assertEquals("no_such_airfoil", dlg.getAfName());
        assertEquals(0.12, dlg.getThk(), 1e-9);
        // The fallback section also has its leading edge at the middle point.
        assertEquals(0.0, dlg.getAfMesh(51)[0][25], 0.01);
    }

    @Test
    public void curvesAreResampledWithinTheirOwnSegments() throws Exception {
        // straight along x, then a right turn: the first interior point closes the first segment
        double[][] bend = {{0, 1, 2, 2}, {0, 0, 0, 1}};
        assertEquals(1.0, Airfoil.mshCurve(bend, 5)[0][1], 1e-12);
        assertEquals(1.0, AcComponent.mshCurve(bend, 5)[0][1], 1e-12);
        // a spline whose speed varies: the parameter found for an arc-length fraction gives it back
        double[][] p = new double[2][9];
        for (int i = 0; i < 9; i++) {
            // The parameters t = i²/64 bunch near 0, so the points x = 4t, y = 3t² run from (0,0)
            // to (4,3) with uneven spacing.
            double t = i * i / 64.0;
            p[0][i] = 4 * t;
            p[1][i] = 3 * t * t;
        }
        BSpline s = new BSpline(p, 3);
        assertEquals(0.77, s.bspdist(s.bspar(0.77)) / s.getLength(), 1e-5);
    }
}
