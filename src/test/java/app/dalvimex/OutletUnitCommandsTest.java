package app.dalvimex;

import static app.dalvimex.OutletToolWindow.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.MouseEvent;
import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import standin.OutletUnit;

/** Shutdown and restore, Turn all on A / on B / off and a new address reach the unit. */
class OutletUnitCommandsTest {

    @Test
    @Timeout(value = 90, unit = TimeUnit.SECONDS)
    void commandsReachTheUnit(@TempDir File dir) throws Exception {
        File units = unitsFile(dir);
        OutletUnit unit = new OutletUnit(units, "NET:127.0.0.1");
        try {
            settings(true, "NET:127.0.0.1", "161", "private");
            MainFrame frame = start();
            until(() -> frame.units[0].online && frame.units[0].sockets[0].state == 1, 15000);

            // shutdown socket 1 after 1 s, restore it 1 s later; out-of-range times are refused
            click(menu(frame, "Commands", "Shutdown and restore", "IRMS 0"));
            ShutdownDialog shutdown = (ShutdownDialog) dialog("IRMSTools");
            mouse(find(shutdown, StatusIndicator.class, null), MouseEvent.MOUSE_PRESSED, 5, 5);
            SwingUtilities.invokeAndWait(() -> {
                shutdown.shutdownField.setText("1");
                shutdown.restoreField.setText("40000");
            });
            click(find(shutdown, JButton.class, "OK"));
            assertEquals("Shutdown must be between 0 and 65534", answer("IRMSTools", null, "OK"));
            SwingUtilities.invokeAndWait(() -> shutdown.restoreField.setText("1"));
            click(find(shutdown, JButton.class, "OK"));
            until(() -> read(units).contains("0.timer = outlets 01, shutdown 1 s, restore 1 s"), 10000);
            until(() -> read(units).contains("0.outlets = off A B off A off off B"), 10000);
            until(() -> read(units).contains("0.outlets = A A B off A off off B"), 10000);
            click(find(shutdown, JButton.class, "Cancel"));
            until(() -> !shutdown.isShowing(), 5000);

            click(menu(frame, "Commands", "Turn all on B"));
            until(() -> read(units).contains("0.outlets = B B B B B B B B"), 10000);
            click(menu(frame, "Commands", "Turn all off"));
            until(() -> read(units).contains("0.outlets = off off off off off off off off"), 10000);
            click(menu(frame, "Commands", "Turn all on A"));
            until(() -> read(units).contains("0.outlets = A A A A A A A A"), 10000);

            // the unit's number: an address out of range is refused, a free one is sent (whether
            // another address counts as in use follows the units' online lights, which a poll's
            // timeout may clear for a moment)
            pressUnit(frame.units[0], 637, 22, () -> pane("IRMSTools") != null);
            assertEquals("Insert new address", answer("IRMSTools", "9", "OK"));
            assertEquals("Invalid address", answer("IRMSTools", null, "OK"));
            pressUnit(frame.units[0], 637, 22, () -> pane("IRMSTools") != null);
            answer("IRMSTools", "7", "OK");
            until(() -> read(units).contains("7.name = Rack 1 servers"), 10000);
            until(() -> frame.units[7].online && frame.units[7].name.startsWith("Rack 1"), 20000);
            until(() -> !frame.units[0].online, 20000);
        } finally {
            unit.close();
        }
    }
}
