/*
 * Tests the socket detail panel against an OutletUnit reached over NET:127.0.0.1. A press on unit
 * 0 opens the SocketPanel for socket index 2. The Off, In B, In A and Rst buttons are then clicked
 * at fixed points along y = 410, and each confirmation dialog is answered. After each command the
 * test reads the units file, which changes when a command reaches the unit.
 */
package app.dalvimex;

import static app.dalvimex.OutletToolWindow.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import standin.OutletUnit;

/** A socket click opens the detail panel, whose Off / In A / In B / Rst reach the unit. */
class OutletSocketPanelTest {

    @Test
    @Timeout(value = 60, unit = TimeUnit.SECONDS)
    void socketCommandsReachTheUnit(@TempDir File dir) throws Exception {
        // unitsFile writes the UNITS text; for unit 0 the outlets are A A B off A off off B.
        File units = unitsFile(dir);
        OutletUnit unit = new OutletUnit(units, "NET:127.0.0.1");
        try {
            settings(true, "NET:127.0.0.1", "161", "private");
            MainFrame frame = start();
            // Socket index 2 is "B" in the units file, which shows as state 2 (A is 1, off is 0).
            until(() -> frame.units[0].online && frame.units[0].sockets[2].state == 2, 15000);

            pressUnit(frame.units[0], 2 * 80 + 20, 60, () -> find(frame.getContentPane(), SocketPanel.class, null) != null);
            SwingUtilities.invokeAndWait(() -> { }); // the press's handler has run to its end
            SocketPanel panel = find(frame.getContentPane(), SocketPanel.class, null);
            // irmsIndex is the unit and socketIndex the socket that the press selected.
            assertEquals(0, panel.irmsIndex);
            assertEquals(2, panel.socketIndex);
            assertTrue(frame.units[0].selected);

            // x = 20 is Off; the dialog numbers sockets from 1, so index 2 is "socket 3".
            mouse(panel, MouseEvent.MOUSE_CLICKED, 20, 410);
            assertEquals("Please confirm socket 3 off", answer("IRMSTools", null, "Yes"));
            // The third entry of the line becomes off.
            until(() -> read(units).contains("0.outlets = A A off off A off off B"), 10000);

            // x = 110 is In B, which turns the third entry back to B.
            mouse(panel, MouseEvent.MOUSE_CLICKED, 110, 410);
            assertEquals("Please confirm socket 3 on line B", answer("IRMSTools", null, "Yes"));
            until(() -> read(units).contains("0.outlets = A A B off A off off B"), 10000);

            // a refused confirmation sends nothing; the reset is for SNMP only
            mouse(panel, MouseEvent.MOUSE_CLICKED, 65, 410);
            assertEquals("Please confirm socket 3 on line A", answer("IRMSTools", null, "No"));
            // x = 150 is Rst. After the confirmation, the serial mode shows a message instead of
            // sending anything.
            mouse(panel, MouseEvent.MOUSE_CLICKED, 150, 410);
            answer("IRMSTools", null, "Yes");
            assertEquals("Reset supported only with SNMP", answer("IRMSTools", null, "OK"));
            // Neither the refused In A nor the reset changed the socket's state or the file.
            assertEquals(2, frame.units[0].sockets[2].state);
            assertTrue(read(units).contains("0.outlets = A A B off A off off B"));
        } finally {
            unit.close();
        }
    }
}
