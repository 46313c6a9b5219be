/*
 * Passes each action event, with the MeasurementPanel given at construction, to the static
 * MeasurementPanel.openOutVoltageChart; nothing else is kept.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OutVoltageChartListener implements ActionListener {

    private MeasurementPanel panel;

    OutVoltageChartListener(MeasurementPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        MeasurementPanel.openOutVoltageChart(panel, e);
    }
}
