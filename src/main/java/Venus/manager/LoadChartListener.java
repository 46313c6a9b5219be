/*
 * Passes each action event, with the MeasurementPanel given at construction, to the static
 * MeasurementPanel.openLoadChart; nothing else is stored.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LoadChartListener implements ActionListener {

    private MeasurementPanel panel;

    LoadChartListener(MeasurementPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        MeasurementPanel.openLoadChart(panel, e);
    }
}
