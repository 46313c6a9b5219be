/*
 * Starts the UPS agent fixture in a temporary folder and drives the polled node's measurement
 * charts through the graph panel's buttons. The values file is edited before the walk, so the next
 * poll reads the changed battery voltage. press finds a button of the graph panel by its text and
 * clicks it, and data reads the series collection behind a chart frame's XY plot. The steps share
 * the fixture's node, agent and values file, so they only hold in the order written.
 */
package Venus.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartFrame;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** M7: the measurement tab's buttons open charts of the polled node's series; clear; range. */
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class ChartsTest {

    @TempDir
    static File folder;

    /**
     * Set once by start and read by press and by the test.
     */
    static ManagerUI ui;

    @BeforeAll
    static void start() throws Exception {
        ui = UpsAgentFixture.start(folder);
    }

    @AfterAll
    static void stop() throws Exception {
        UpsAgentFixture.stop();
    }

    static void press(String text) throws Exception {
        // Clicked with invokeAndWait, so the button's listeners have run on the event thread
        // before the caller's next assertion.
        AbstractButton b = UpsAgentFixture.find(ui.graphPanel, AbstractButton.class, text);
        SwingUtilities.invokeAndWait(b::doClick);
    }

    static TimeSeriesCollection data(ChartFrame chart) {
        // The cast holds only while the chart's plot keeps a TimeSeriesCollection as its dataset.
        return (TimeSeriesCollection) chart.getChartPanel().getChart().getXYPlot().getDataset();
    }

    @Test
    void chartsFollowTheNodeSeries() throws Exception {
        final DeviceNode ups = UpsAgentFixture.ups;
        // a battery voltage of 432.7 V (in tenths): its chart keeps the tenths
        Files.writeString(UpsAgentFixture.values.toPath(), Files.readString(UpsAgentFixture.values.toPath())
                .replace("1.3.6.1.2.1.33.1.2.5.0 = INTEGER: 4320", "1.3.6.1.2.1.33.1.2.5.0 = INTEGER: 4327"));
        UpsAgentFixture.walk(ui, ups);
        UpsAgentFixture.waitFor(() -> ups.batteryVoltageSeries.getItemCount() > 0, 10000);
        // 4327 tenths read from the agent become 432.7 in the first item of the series.
        assertEquals(432.7f, ups.batteryVoltageSeries.getValue(0).floatValue());

        press("Input voltage");
        assertTrue(ui.graphPanel.inVoltageChart.isShowing());
        // The chart holds the node's own series object, so items that later polls add show in the
        // open chart.
        assertSame(ups.inVoltageSeries1, data(ui.graphPanel.inVoltageChart).getSeries(0));
        press("Load");
        // The load chart plots three series.
        assertEquals(3, data(ui.graphPanel.loadChart).getSeriesCount());
        assertEquals(35, data(ui.graphPanel.loadChart).getSeries(0).getValue(0).intValue());

        // fixed range: a series holds as many values as the slider says; dynamic: it grows on
        final TimeSeries in = ups.inVoltageSeries1, freq = ups.inFreqSeries;
        SwingUtilities.invokeAndWait(() -> ui.graphPanel.rangeSlider.setValue(10));
        // Adds points one second apart from a fixed start until the series holds exactly ten, the
        // slider's value.
        for (long t = 1000000000L; in.getItemCount() < 10; t += 1000) {
            in.addOrUpdate(new Second(new java.util.Date(t)), 200);
        }
        final int polls = freq.getItemCount();
        // Two more polls must arrive, so the range is applied after the extra points.
        UpsAgentFixture.waitFor(() -> freq.getItemCount() > polls + 1, 10000);
        // The series is still at ten, so each new value pushed an old one out.
        assertEquals(10, in.getItemCount());
        press("Dynamic range");
        final int more = freq.getItemCount();
        UpsAgentFixture.waitFor(() -> freq.getItemCount() > more + 1, 10000);
        // In dynamic range the same two polls make the series grow past ten.
        assertTrue(in.getItemCount() > 10);

        // the agent is gone, so nothing adds: Clear empties every series of the node
        UpsAgentFixture.agent.close();
        // Gives a poll already under way time to end, so no item lands after Clear.
        Thread.sleep(1500);
        press("Clear");
        assertEquals(0, in.getItemCount());
        assertEquals(0, ups.batteryVoltageSeries.getItemCount());
    }
}
