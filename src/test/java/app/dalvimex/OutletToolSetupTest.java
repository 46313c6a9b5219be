package app.dalvimex;

import static app.dalvimex.OutletToolWindow.*;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.Dimension;
import java.awt.event.WindowEvent;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import app.serial.DeviceProtocol;
import standin.OutletUnit;

/** File > Setup saves the settings and (re)starts polling; File > Exit and the window's close end the program. */
class OutletToolSetupTest {

    @Test
    @Timeout(value = 60, unit = TimeUnit.SECONDS)
    void setupSavesAndRestartsPollingThenExitEnds(@TempDir File dir) throws Exception {
        // No settings file, so the tool starts idle and the dialog's OK is the first thing that
        // starts polling.
        SETTINGS.delete();
        OutletUnit unit = new OutletUnit(unitsFile(dir), "NET:127.0.0.1");
        try {
            MainFrame frame = start();
            // first OK after a start without settings: nothing polls yet
            click(menu(frame, "File", "Setup"));
            ConnectionDialog setup = (ConnectionDialog) dialog("IRMS Connection");
            // The fields are set on the event thread, where Swing components may be changed.
            SwingUtilities.invokeAndWait(() -> {
                setup.localRadio.setSelected(true);
                setup.serialPort.setSelectedItem("NET:127.0.0.1");
                setup.pollingTime.setText("2");
                setup.deviceDescription0.setText("Servers");
            });
            click(find(setup, javax.swing.JButton.class, "OK"));
            until(() -> !setup.isShowing() && frame.serialProtocol != null && frame.units[0].online, 15000);
            assertEquals("Servers - NET:127.0.0.1", frame.units[0].getToolTipText());

            List<Object> saved = new ArrayList<>();
            try (XMLDecoder decoder = new XMLDecoder(new FileInputStream(SETTINGS))) {
                // 31 objects: six leading values, then eight addresses, eight labels and eight
                // enabled flags, then the limits array.
                for (int i = 0; i < 31; i++) {
                    saved.add(decoder.readObject());
                }
            }
            // The six leading values are serial mode, port, SNMP port, polling time, and the read
            // and write communities.
            assertEquals(List.of(true, "NET:127.0.0.1", "161", "2", "public", "private"), saved.subList(0, 6));
            // Index 14 is the first label: 6 leading values plus 8 addresses.
            assertEquals("Servers", saved.get(14));
            // Index 30 is the last object, the limits array.
            assertArrayEquals(IrmsDisplay.defaultLimits, (int[]) saved.get(30));

            // OK again: the running serial session over the network is closed and a new one starts
            DeviceProtocol first = frame.serialProtocol;
            click(menu(frame, "File", "Setup"));
            click(find(dialog("IRMS Connection"), javax.swing.JButton.class, "OK"));
            // Up to 30 s, since the old session has to close before the new one comes online.
            until(() -> frame.serialProtocol != null && frame.serialProtocol != first && frame.units[0].online, 30000);
            assertNotSame(first, frame.serialProtocol);

            NoExit noExit = new NoExit();
            // NoExit has to be in place before Exit is clicked, or System.exit would end the test
            // run.
            System.setSecurityManager(noExit);
            try {
                // doClick runs on the test thread here, not through click, so the
                // SecurityException reaches assertThrows.
                assertThrows(SecurityException.class, () -> menu(frame, "File", "Exit").doClick());
                // The window is hidden before System.exit is called.
                assertFalse(frame.isVisible());
                assertEquals(0, noExit.status);
                // Resetting to -1 lets the next check prove that the close event made its own exit
                // call.
                noExit.status = -1;
                assertThrows(SecurityException.class, () -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
                assertEquals(0, noExit.status);
            } finally {
                // Cleared in finally; NoExit's empty checkPermission allows this call.
                System.setSecurityManager(null);
            }
        } finally {
            unit.close();
        }
    }

    /** A settings file that ends early: the tool starts idle, and Setup opens at its size with what the file holds. */
    @Test
    @Timeout(value = 30, unit = TimeUnit.SECONDS)
    void setupOpensOverASettingsFileCutShort() throws Exception {
        // A file with just two objects, serial mode and port, stands for a save that ended early.
        SETTINGS.getParentFile().mkdirs();
        try (XMLEncoder encoder = new XMLEncoder(new FileOutputStream(SETTINGS))) {
            encoder.writeObject(true);
            encoder.writeObject("NET:127.0.0.1");
        }
        MainFrame frame = start();
        try {
            click(menu(frame, "File", "Setup"));
            ConnectionDialog setup = (ConnectionDialog) dialog("IRMS Connection");
            Dimension size = setup.getSize();
            Object port = setup.serialPort.getSelectedItem();
            SwingUtilities.invokeAndWait(setup::dispose);
            // The dialog opens at 460 by 520 even with a short file.
            assertEquals(new Dimension(460, 520), size);
            assertEquals("NET:127.0.0.1", port);
        } finally {
            frame.dispose();
        }
    }

    /** Turns System.exit into an exception that records the status. */
    static final class NoExit extends SecurityManager {
        /**
         * -1 means that no exit has been attempted.
         */
        int status = -1;

        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int code) {
            // The code is recorded before throwing, so the test can read it after catching the
            // exception.
            status = code;
            throw new SecurityException("exit " + code);
        }
    }
}
