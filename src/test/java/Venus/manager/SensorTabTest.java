/*
 * Checks the sensor tab after a walk of the UPS node. Exactly one gauge is visible, showing the
 * agent's temperature, and its alarm LED is hidden. The test then edits the agent's values file to
 * raise the temperature to 41 and adds an alarm-table entry. It waits until the same label reads
 * 41 °C and the LED shows. The class shares its `ui` and agent with no other test class, built
 * once before and closed once after.
 */
package Venus.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import app.gauge.GaugePanel;
import app.gauge.LedLabel;
import app.gauge.SensorPanel;
import app.gauge.ShadowLabel;

/** M9: the sensor tab shows the polled node's temperature sensor and its alarm. */
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class SensorTabTest {

    /**
     * One temporary folder for the class, holding the values file the agent answers from.
     */
    @TempDir
    static File folder;

    static ManagerUI ui;

    @BeforeAll
    static void start() throws Exception {
        // Same start as the recording test: the logged-in window, the agent on a free loopback
        // port and UPS1 polled each second.
        ui = UpsAgentFixture.start(folder);
    }

    @AfterAll
    static void stop() throws Exception {
        // Closes the agent, ignoring a failure to close.
        UpsAgentFixture.stop();
    }

    @Test
    void sensorTabShowsTemperature() throws Exception {
        // Walked first so the node is the one the tab shows and polls.
        UpsAgentFixture.walk(ui, UpsAgentFixture.ups);
        // The cast below assumes tab 2 is a `BarPanel`; any other component there fails the test
        // with a `ClassCastException`.
        SwingUtilities.invokeAndWait(() -> ui.tabs.setSelectedIndex(2));
        final BarPanel bars = (BarPanel) ui.tabs.getSelectedComponent();
        // the top bar has the thermometer, the other five have no sensor
        UpsAgentFixture.waitFor(() -> UpsAgentFixture.all(bars, GaugePanel.class).stream().anyMatch(g -> g.isVisible()), 5000);
        final GaugePanel thermometer = UpsAgentFixture.all(bars, GaugePanel.class).stream().filter(g -> g.isVisible()).findFirst().get();
        assertEquals(1, UpsAgentFixture.all(bars, GaugePanel.class).stream().filter(g -> g.isVisible()).count());
        // The LED sits in the same `SensorPanel` as the gauge, so the search starts from the
        // gauge's parent.
        final SensorPanel first = (SensorPanel) thermometer.getParent();
        final ShadowLabel reading = UpsAgentFixture.find(thermometer, ShadowLabel.class, null);
        // 26 is the temperature the values file holds before the edit.
        assertEquals("26 \u00b0C", reading.getText());
        assertFalse(UpsAgentFixture.find(first, LedLabel.class, null).isVisible());

        // the agent's temperature rises and its alarm table reports it
        String values = new String(Files.readAllBytes(UpsAgentFixture.values.toPath()), StandardCharsets.UTF_8)
                .replace("1.3.6.1.2.1.33.1.2.7.0 = INTEGER: 26", "1.3.6.1.2.1.33.1.2.7.0 = INTEGER: 41")
                + "1.3.6.1.2.1.33.1.6.2.1.2.1 = OID: 1.3.6.1.2.1.33.1.6.3.5\n";
        // Rewritten in place, so the label and LED are kept and checked on later polls, waiting up
        // to 10 s.
        Files.write(UpsAgentFixture.values.toPath(), values.getBytes(StandardCharsets.UTF_8));
        UpsAgentFixture.waitFor(() -> "41 \u00b0C".equals(reading.getText())
                && UpsAgentFixture.find(first, LedLabel.class, null).isVisible(), 10000);
    }
}
