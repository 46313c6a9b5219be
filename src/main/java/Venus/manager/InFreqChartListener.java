/*
 * Forwards each action event and the stored MeasurementPanel to the static
 * MeasurementPanel.openInFreqChart; the listener keeps no other state.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class InFreqChartListener implements ActionListener {

    private MeasurementPanel panel;

    InFreqChartListener(MeasurementPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        MeasurementPanel.openInFreqChart(panel, e);
    }
}
