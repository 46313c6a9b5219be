/*
 * Forwards each action event, with the MeasurementPanel given at construction, to the static
 * MeasurementPanel.openBatteryVoltageChart; no other state is kept.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BatteryVoltageChartListener implements ActionListener {

    private MeasurementPanel panel;

    BatteryVoltageChartListener(MeasurementPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        MeasurementPanel.openBatteryVoltageChart(panel, e);
    }
}
