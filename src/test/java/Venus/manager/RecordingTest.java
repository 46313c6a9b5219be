/*
 * Checks the recording path against a live UPS node: Record opens a log only once a node has been
 * walked, writes a binary log while the agent is polled, and Stop closes it. Play then reads that
 * log back into one chart per measurement. The single test shares the class-wide `ui`, agent and
 * temporary folder set up once by `UpsAgentFixture`. The test changes the agent's values file
 * before the walk so the first recorded battery value is known. Each click that opens a modal
 * dialog or file chooser is preceded by a helper thread that answers it, because `invokeAndWait`
 * does not return until the dialog closes.
 */
package Venus.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartFrame;
import org.jfree.chart.JFreeChart;
import org.jfree.data.xy.XYDataset;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import Venus.UpsController;

/** M8: Record writes the polled values to a .log file, Stop closes it, Play plots it. */
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class RecordingTest {

    /**
     * Static, so JUnit makes one folder for the whole class; it holds the agent's copy of the
     * values file and the `ups1.log` the recording writes.
     */
    @TempDir
    static File folder;

    static ManagerUI ui;

    @BeforeAll
    static void start() throws Exception {
        // Leaves the window visible with the admin logged in and node UPS1 (type 10) aimed at the
        // agent, polled once a second.
        ui = UpsAgentFixture.start(folder);
    }

    @AfterAll
    static void stop() throws Exception {
        // Closes the agent; any exception from an agent already closed is swallowed.
        UpsAgentFixture.stop();
    }

    @Test
    void recordStopAndPlay() throws Exception {
        final DeviceNode ups = UpsAgentFixture.ups;
        // before any walk there is no node to record: the start and Record ask nothing, open nothing
        Thread start = new Thread(() -> UpsController.toggleLogging(true, ui.graphPanel.statusLabel, 10, false));
        start.start();
        start.join(5000);
        assertFalse(start.isAlive());
        // `invokeLater` rather than `invokeAndWait`: if the click opened a modal dialog, the test
        // thread would not block on it. The empty `invokeAndWait` that follows runs only after the
        // click's handler has run or entered a dialog's loop, so the window scan sees any dialog
        // it showed.
        SwingUtilities.invokeLater(ui.graphPanel.recordButton::doClick);
        SwingUtilities.invokeAndWait(() -> { });
        for (Window w : Window.getWindows()) assertFalse(w instanceof JDialog && w.isShowing(), w.toString());
        assertTrue(ui.graphPanel.recordButton.isEnabled());
        // No channel was opened by either attempt.
        assertNull(UpsController.logChannel);

        // a battery voltage of 432.7 V (in tenths)
        Files.writeString(UpsAgentFixture.values.toPath(), Files.readString(UpsAgentFixture.values.toPath())
                .replace("1.3.6.1.2.1.33.1.2.5.0 = INTEGER: 4320", "1.3.6.1.2.1.33.1.2.5.0 = INTEGER: 4327"));
        // Walked after the file edit so every poll, the first included, reads 4327.
        UpsAgentFixture.walk(ui, ups);
        File log = new File(folder, "ups1.log");

        // Record: confirm, then the file chooser; a few polls; Stop: confirm
        Thread confirm = UpsAgentFixture.answer("OK");
        // Both helpers start before the click, since the click does not return to the test until
        // the confirmation and the chooser have closed; the name is given without extension and
        // the recording adds `.log`.
        Thread chooser = UpsAgentFixture.choose(new File(folder, "ups1"));
        SwingUtilities.invokeAndWait(ui.graphPanel.recordButton::doClick);
        confirm.join();
        chooser.join();
        assertTrue(log.exists());
        assertFalse(ui.graphPanel.recordButton.isEnabled());
        // With one poll a second, three more points on the input series arrive within the 10 s
        // wait.
        final int polls = ups.inVoltageSeries1.getItemCount();
        UpsAgentFixture.waitFor(() -> ups.inVoltageSeries1.getItemCount() >= polls + 3, 10000);
        confirm = UpsAgentFixture.answer("OK");
        SwingUtilities.invokeAndWait(ui.graphPanel.stopButton::doClick);
        confirm.join();
        assertTrue(ui.graphPanel.recordButton.isEnabled());
        // Stop closes the channel but leaves the field set, so it can be checked here.
        assertFalse(UpsController.logChannel.isOpen());

        // a 200-byte header with the UPS layout (10) at offset 100, then 20-byte records
        try (RandomAccessFile f = new RandomAccessFile(log, "r")) {
            // `readInt` reads four big-endian bytes at offset 100; 10 matches the node type given
            // to UPS1.
            f.seek(100);
            assertEquals(10, f.readInt());
            // More than 200 + 320 = 520 bytes means at least 17 whole records, e.g. 540 bytes is
            // the header plus 17; the remainder check rules out a partly written record.
            assertTrue(f.length() > 200 + 16 * 20, "records of the polls");
            assertEquals(0, (f.length() - 200) % 20);
        }

        // Play: the toolbar's button, the file chooser, then one chart a measurement
        AbstractButton play = null;
        // The Play button is found by its tooltip; when several match, the last one found wins.
        for (AbstractButton b : UpsAgentFixture.all(ui.getContentPane(), AbstractButton.class)) {
            if ("Play a recording".equals(b.getToolTipText())) play = b;
        }
        chooser = UpsAgentFixture.choose(log);
        SwingUtilities.invokeAndWait(play::doClick);
        chooser.join();
        XYDataset input = null, battery = null;
        int charts = 0;
        // Each showing chart window is counted; the two measurements read below are picked out by
        // chart title.
        for (Window w : Window.getWindows()) {
            if (w instanceof ChartFrame && w.isShowing()) {
                charts++;
                JFreeChart chart = ((ChartFrame) w).getChartPanel().getChart();
                if ("Input voltage".equals(chart.getTitle().getText())) input = chart.getXYPlot().getDataset();
                if ("Battery voltage".equals(chart.getTitle().getText())) battery = chart.getXYPlot().getDataset();
            }
        }
        assertEquals(8, charts);
        assertNotNull(input);
        assertTrue(input.getItemCount(0) >= 3);
        // The first and third input-voltage points come straight from the values file, which the
        // test leaves unchanged for input voltage.
        assertEquals(231, input.getYValue(0, 0));
        assertEquals(233, input.getYValue(2, 0));
        // the tenths kept
        assertEquals(432.7, battery.getYValue(0, 0), 1e-9);
    }
}
