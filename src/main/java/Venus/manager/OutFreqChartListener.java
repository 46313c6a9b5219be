/*
 * Forwards each action event and the stored MeasurementPanel to the static
 * MeasurementPanel.openOutFreqChart; the listener holds no other state.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OutFreqChartListener implements ActionListener {

    private MeasurementPanel panel;

    OutFreqChartListener(MeasurementPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        MeasurementPanel.openOutFreqChart(panel, e);
    }
}
