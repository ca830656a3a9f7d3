/*
 * Exercises Module's static channel to the host against the Matlab workspace. jmTransfer(1) fills
 * AcBuilder.data with the host's text, and loadVar reads typed values from that map. saveVar
 * changes only the map, and jmTransfer(2) pushes the map back into the host. Each test first
 * clears AcBuilder.data, so nothing loaded by an earlier test can make a load look successful.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/* The channel to the host, against the MATLAB stand-in, in the program's load and save order. */
public class ModuleTest {

    @Test
    public void loadsTypedValuesAndSavesThemBack() {
        Matlab host = App.host();
        AcBuilder.data.clear();
        Module.jmTransfer(1);
        assertEquals(63.6, (Double) Module.loadVar("Fuselage.Total_fuselage_length"), 1e-9);
        assertEquals(Integer.valueOf(0), Module.loadVar("Engines1.Layout_and_config"));
        assertEquals(Boolean.FALSE, Module.loadVar("Wing2.present"));
        assertEquals("naca2415", Module.loadVar("Wing1.airfoilRoot"));
        // a saved value is seen at once by the next loadVar, and reaches the host only on transfer
        Module.saveVar("Fuselage.Total_fuselage_length", 70.5);
        assertEquals(70.5, (Double) Module.loadVar("Fuselage.Total_fuselage_length"), 1e-9);
        // The host still holds the old text 63.6 here, so saveVar alone did not write through.
        assertEquals("63.6", host.ws.get("Fuselage.Total_fuselage_length"));
        Module.jmTransfer(2);
        assertEquals("70.5", host.ws.get("Fuselage.Total_fuselage_length"));
    }

    @Test
    public void registrationsOutliveClearedData() {
        App.host();
        AcBuilder.data.clear();
        Module.jmTransfer(1);
        // only Technology.initialize registers the wing 1 spar rows; AcWing reads them every draw
        assertEquals(0.15, (Double) Module.loadVar(
            "user_input.geometry.spar_location.Wing1.Fore_W2_spar_loc_root"), 1e-9);
        // a MATLAB logical comes as 1 or 0
        AcBuilder.data.put("Wing1.present", "1");
        assertEquals(Boolean.TRUE, Module.loadVar("Wing1.present"));
        // An unknown path is expected to give null, not an exception.
        assertNull(Module.loadVar("no.such.variable"));
    }

    @Test
    public void execCmdRunsTheCommandInTheHost() throws Exception {
        Matlab host = App.host();
        // The temporary name contains a single quote, so the path is sent with that quote doubled
        // as MATLAB text, and Matlab.arg undoubles it again.
        File f = File.createTempFile("it's", ".xml");
        host.ws.put("Fuselage.Total_fuselage_length", "71.0");
        Module.execCmd("acb_exportxml('" + f.getPath().replace("'", "''") + "');");
        assertTrue(new String(Files.readAllBytes(f.toPath())).contains(
            "<Total_fuselage_length>71.0</Total_fuselage_length>"));
        // acb_initac reloads the default aircraft, which replaces the 71.0 put into the workspace
        // above.
        Module.execCmd("acb_initac;");
        assertEquals("63.6", host.ws.get("Fuselage.Total_fuselage_length"));
    }
}
