/*
 * Drives the manager window against a local SNMP agent in a fixed order: a walk of the fixture's
 * UPS node, alarm rows appended to the agent's values file, Stop pressed during a walk, and a
 * second device chosen while the first is still being walked. All four tests share the one
 * ManagerUI started before them and the node held by UpsAgentFixture, so each relies on the state
 * the earlier ones leave. The class-wide timeout runs each test on a separate thread, so a wait
 * that never ends fails the test instead of blocking the run.
 */
package Venus.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.List;

import javax.swing.JTable;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import standin.SnmpAgent;

import Venus.UpsController;
import app.eventlog.ui.PhaseMode;
import app.eventlog.ui.StatusPanel;
import app.eventlog.ui.UpsStatusPanel;

/** M6: a device of the tree is walked and polled over SNMP v1, and its values fill the window. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class PollDeviceTest {

    /**
     * Shared by every test of the class; UpsAgentFixture.start receives it, and the fourth test
     * copies the agent's values file into it for a second agent.
     */
    @TempDir
    static File folder;

    /**
     * The one window every test drives; it is set once in start and read by each test and helper.
     */
    static ManagerUI ui;

    @BeforeAll
    static void start() throws Exception {
        // Starts the fixture's agent and window before the first test; stop ends them after the
        // last.
        ui = UpsAgentFixture.start(folder);
    }

    @AfterAll
    static void stop() throws Exception {
        UpsAgentFixture.stop();
    }

    @Test
    @Order(1)
    void walkFillsPanelsAndSeries() throws Exception {
        DeviceNode ups = UpsAgentFixture.ups;
        UpsAgentFixture.walk(ui, ups);

        // The first phase level, mode, model and status are read from the node; 231 is also the
        // input voltage looked for in the scheme table below.
        assertEquals(231, ups.phaseLevels[0]);
        assertEquals(PhaseMode.TRITRI, ups.phaseMode);
        assertEquals("UPS 10 kVA 3/3", ups.model);
        assertEquals(1, ups.status);
        // The series must hold at least one point before index 0 is read on the next line.
        assertTrue(ups.inVoltageSeries1.getItemCount() > 0, "input voltage series");
        assertEquals(231, ups.inVoltageSeries1.getValue(0).intValue());
        // stopPolling clears busy just before it hides the progress row
        UpsAgentFixture.waitFor(() -> !ui.progressPanel.isVisible(), 5000);

        // status panel: output and bypass table; scheme panel: input table
        StatusPanel status = (StatusPanel) ui.tabs.getComponentAt(0);
        // A null name makes find take the first JTable inside the status panel; column 2 holds the
        // output and bypass values as strings, 230 in row 0 and 232 in row 1.
        JTable other = UpsAgentFixture.find(status, JTable.class, null);
        assertEquals("230", other.getValueAt(0, 2));
        assertEquals("232", other.getValueAt(1, 2));
        // Which of the scheme panel's tables shows the input is not fixed, so any table whose cell
        // (0, 1) equals the Integer 231 passes; the value is compared as an Integer, unlike the
        // strings of the status table.
        List<JTable> scheme = UpsAgentFixture.all((UpsStatusPanel) ui.tabs.getComponentAt(1), JTable.class);
        boolean input = false;
        for (JTable t : scheme) input |= Integer.valueOf(231).equals(t.getValueAt(0, 1));
        assertTrue(input, "input voltage in the scheme panel");
    }

    @Test
    @Order(2)
    void severityFollowsAlarmTable() throws Exception {
        // Runs after the first test, so this node has already been walked and polled.
        DeviceNode ups = UpsAgentFixture.ups;
        // the folder's table shows the polled device as normal
        UpsAgentFixture.click(ui.tree, (DeviceNode) ups.getParent());
        // A folder puts a scroll pane at tab 0 instead of a status panel; its view is the table of
        // the folder's devices.
        JTable table = (JTable) ((javax.swing.JScrollPane) ui.tabs.getComponentAt(0)).getViewport().getView();
        // The first two characters of column 0 carry the device's status, here *1 for normal.
        assertEquals("*1", ((String) table.getValueAt(0, 0)).substring(0, 2));

        // an alarm row appears in the agent: on battery is a warning, an overload an emergency
        Files.write(UpsAgentFixture.values.toPath(), ("1.3.6.1.2.1.33.1.6.2.1.2.1 = OID: 1.3.6.1.2.1.33.1.6.3.2\n")
                .getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
        // each poll clears the flags and the status before it reads the alarm rows again
        UpsAgentFixture.waitFor(() -> ups.status == 2 && ups.flags[2] && ((String) table.getValueAt(0, 0)).startsWith("*2"), 10000);
        // Appended only after the warning has been seen, so the agent then holds two alarm rows
        // and the status rises from 2 to 3 with an emergency flagged.
        Files.write(UpsAgentFixture.values.toPath(), ("1.3.6.1.2.1.33.1.6.2.1.2.2 = OID: 1.3.6.1.2.1.33.1.6.3.8\n")
                .getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
        UpsAgentFixture.waitFor(() -> ups.status == 3 && ups.hasEmergency(), 10000);
    }

    @Test
    @Order(3)
    void stopEndsTheShownWalk() throws Exception {
        // The one-element array lets the lambda run on the event thread hand back what it saw.
        final DeviceNode ups = UpsAgentFixture.ups;
        final boolean[] shown = new boolean[1];
        // the look and feel applied again, as the settings do, reorders the tree's listeners
        javax.swing.SwingUtilities.invokeAndWait(() -> javax.swing.SwingUtilities.updateComponentTreeUI(ui));
        UpsAgentFixture.click(ui.tree, ups);
        javax.swing.SwingUtilities.invokeAndWait(() -> {
            // The check and the click on Stop happen in the same event-thread task, so the walk
            // cannot end and hide the row between them.
            shown[0] = ui.progressPanel.isVisible() && ui.busy;
            UpsAgentFixture.find(ui.progressPanel, javax.swing.AbstractButton.class, "Stop").doClick();
        });
        assertTrue(shown[0], "the walk's progress");
        // Read right after invokeAndWait returns with no wait, so pressing Stop must hide the row
        // and clear busy within the click itself.
        assertFalse(ui.progressPanel.isVisible());
        assertFalse(ui.busy);
        // back at the tree's top folder, with its table
        assertTrue(ui.tabs.getComponentAt(0) instanceof javax.swing.JScrollPane);
    }

    @Test
    @Order(4)
    void aDeviceChosenDuringAWalkIsWalkedAndPolled() throws Exception {
        DeviceNode a = UpsAgentFixture.ups;
        DeviceNode b = new DeviceNode("UPS2", "", "127.0.0.2", a.portNumber, 162, null, null, 100, 60, "public", "private", 10);
        File values = new File(folder, "ups-b.txt");
        // The copied values give the second agent the same answers, so its first phase level is
        // also 231.
        Files.copy(UpsAgentFixture.values.toPath(), values.toPath());
        SnmpAgent agent = new SnmpAgent("127.0.0.2", a.portNumber, values, null);
        try {
            // The tree is changed on the event thread.
            javax.swing.SwingUtilities.invokeAndWait(() -> ui.insertNode(b));
            UpsAgentFixture.click(ui.tree, a);
            // Waits until a's walk is partway, its level strictly between 0 and 100, so b is
            // chosen while that walk is still running.
            UpsAgentFixture.waitFor(() -> a.level > 0 && a.level < 100, 10000);
            UpsAgentFixture.click(ui.tree, b);
            UpsAgentFixture.waitForWalk(ui, b);
            assertEquals(231, b.phaseLevels[0]);
            // The selection ends on b, not on a, whose walk was interrupted by the second click.
            assertEquals(b, UpsController.getSelectedNode());
        } finally {
            // Closed even when an assertion fails, so the second agent does not outlive the test.
            agent.close();
        }
    }
}
