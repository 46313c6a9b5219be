package app.dalvimex;

import static app.dalvimex.OutletToolWindow.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.swing.JDesktopPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import standin.OutletUnit;

/** The tool starts with or without its settings; with them it polls the units. */
class OutletToolStartTest {

    @Test
    @Timeout(value = 60, unit = TimeUnit.SECONDS)
    void startsIdleWithoutSettingsAndPollsWithThem(@TempDir File dir) throws Exception {
        // Deleting the file makes start run without settings.
        SETTINGS.delete();
        MainFrame idle = start();
        JDesktopPane desk = (JDesktopPane) idle.getContentPane();
        assertEquals(9, desk.getAllFrames().length); // eight units and the status panel
        // No serial or SNMP session exists without settings.
        assertNull(idle.serialProtocol);
        assertNull(idle.snmpManager);
        idle.dispose();

        // an SNMP port field left empty in Setup: the tool starts and polls nothing
        settings(true, "NET:127.0.0.1", "", "private");
        idle = start();
        assertNull(idle.serialProtocol);
        idle.dispose();

        // A full set of serial settings. The unit is created after this, so it is ready when
        // polling starts.
        settings(true, "NET:127.0.0.1", "161", "private");
        OutletUnit unit = new OutletUnit(unitsFile(dir), "NET:127.0.0.1");
        try {
            MainFrame frame = start();
            assertTrue(frame.serialProtocol != null);
            // Waiting for the name shows that the unit's data was read, not only that it is
            // online.
            until(() -> frame.units[0].online && frame.units[0].name.startsWith("Rack 1"), 15000);
            assertEquals("Unit 0 - NET:127.0.0.1", frame.units[0].getToolTipText());
            until(() -> frame.units[2].online, 15000);
            // The units file defines units 0 to 6 only, so unit 7 stays offline.
            assertFalse(frame.units[7].online);
        } finally {
            unit.close();
        }
    }
}
