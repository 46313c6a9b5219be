/*
 * Passes each action event and the stored MeasurementPanel to the static
 * MeasurementPanel.openBypassVoltageChart; the listener holds nothing else.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BypassVoltageChartListener implements ActionListener {

    private MeasurementPanel panel;

    BypassVoltageChartListener(MeasurementPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        MeasurementPanel.openBypassVoltageChart(panel, e);
    }
}
