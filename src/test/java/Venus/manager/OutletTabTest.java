package Venus.manager;

import static Venus.manager.ManagerFixture.MANAGER;
import static Venus.manager.ManagerFixture.answer;
import static Venus.manager.ManagerFixture.click;
import static Venus.manager.ManagerFixture.onEdt;
import static Venus.manager.ManagerFixture.waitFor;
import static Venus.manager.ManagerFixture.waitWindow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import app.dalvimex.IrmsDisplay;
import app.guard.ui.PasswordDialog;
import app.ui.MonitorFrame;

/**
 * M10: an outlet unit of the tree shows its outlets in the outlet tab, whose On A / On B / Off /
 * Reset SET the unit's outlet objects, behind the password lock of a network card with Secure
 * SNMP.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
@Timeout(value = 90, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class OutletTabTest {

    @TempDir
    static File folder;

    static ManagerUI ui;
    static DeviceNode unit;
    static IrmsPanel tab;

    @BeforeAll
    static void start() throws Exception {
        ui = UpsAgentFixture.start(folder);
        unit = new DeviceNode("Rack", "", "127.0.0.1", UpsAgentFixture.ups.portNumber, 162, null, null, 100, 60, "public", "private", 11);
        SwingUtilities.invokeAndWait(() -> ui.insertNode(unit));
        ui.delay = 2;
    }

    @AfterAll
    static void stop() {
        UpsAgentFixture.stop();
    }

    @Test
    @Order(1)
    void tabShowsTheUnitAndItsCommandsSetTheOutlets() throws Exception {
        UpsAgentFixture.walk(ui, unit);
        tab = (IrmsPanel) ui.tabs.getComponentAt(0);
        IrmsDisplay outlets = tab.irmsPanel;
        assertEquals("Rack 1 outlets", tab.irmsLabel.getText());
        assertEquals("Storage", outlets.sockets[2].label);
        assertEquals("2.3 A", tab.phaseFields[2].getText());
        assertEquals("230 V", tab.lineVoltageFields[0].getText());
        // off, line A, line B
        assertEquals(0, outlets.sockets[3].state);
        assertEquals(1, outlets.sockets[0].state);
        assertEquals(2, outlets.sockets[2].state);
        assertTrue(tab.onAButton.isEnabled());

        // outlet 3 from line B to line A: bank 0, then on
        command(2, tab.onAButton);
        waitFor(() -> values().contains("1.3.6.1.4.1.5491.5.1.2.6.4.3 = INTEGER: 0\n"));
        waitFor(() -> outlets.sockets[2].state == 1);
        // outlet 1 off
        command(0, tab.offButton);
        waitFor(() -> values().contains("1.3.6.1.4.1.5491.5.1.2.6.3.1 = INTEGER: 1\n"));
        waitFor(() -> outlets.sockets[0].state == 0);
    }

    @Test
    @Order(2)
    void networkCardAsksThePasswordAndReportsRefusals() throws Exception {
        MonitorFrame.secureSnmp = true;
        MonitorFrame.secureSnmpDelay = 5;
        String v = values().replace("\"Rack 1 outlets\"", "\"Network card 1\"")
                .replace("1.3.6.1.4.1.5491.5.1.2.6.7.2 = INTEGER: 0\n", "");
        Files.writeString(UpsAgentFixture.values.toPath(), v);
        UpsAgentFixture.walk(ui, unit);
        assertEquals("Network card 1", tab.irmsLabel.getText());
        assertFalse(tab.offButton.isEnabled());

        // a password the unit refuses: error 16
        unlock(1, "secret");
        command(1, tab.offButton);
        assertEquals(MANAGER.getString("youdont"), answer("OK"));
        assertTrue(values().contains("1.3.6.1.4.1.5491.5.1.2.6.3.2 = INTEGER: 0\n"));
        // the lock closes again after the Secure SNMP delay
        waitFor(() -> !tab.offButton.isEnabled());

        // the write community, and a reset of an outlet without a timer: another error, logged
        unlock(1, "private");
        assertTrue(tab.resetButton.isEnabled());
        command(1, tab.resetButton);
        waitFor(() -> ui.logArea.getText().contains("Error status: 2"));
        assertTrue(ui.logArea.getText().contains(MANAGER.getString("trap2")));
    }

    /** A click on the outlet, then the command's button and Yes in its confirm box. */
    private static void command(int outlet, javax.swing.AbstractButton button) throws Exception {
        press(outlet);
        click(button);
        answer("Yes");
    }

    /** A click on an outlet of the locked tab asks the password, which unlocks it. */
    private static void unlock(int outlet, String password) throws Exception {
        press(outlet);
        PasswordDialog dialog = waitWindow(PasswordDialog.class, w -> true);
        onEdt(() -> {
            UpsAgentFixture.find(dialog, JPasswordField.class, null).setText(password);
            return null;
        });
        click(UpsAgentFixture.find(dialog, javax.swing.AbstractButton.class, ManagerFixture.UPS.getString("OK")));
        waitFor(() -> tab.offButton.isEnabled() && tab.resetButton.isEnabled());
    }

    private static void press(int outlet) throws Exception {
        IrmsDisplay outlets = tab.irmsPanel;
        onEdt(() -> {
            outlets.dispatchEvent(new MouseEvent(outlets, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    InputEvent.BUTTON1_DOWN_MASK, outlet * 80 + 40, 50, 1, false, MouseEvent.BUTTON1));
            return null;
        });
    }

    private static String values() {
        try {
            return Files.readString(UpsAgentFixture.values.toPath(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
