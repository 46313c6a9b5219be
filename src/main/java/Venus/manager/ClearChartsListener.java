/*
 * On any action event, calls MeasurementPanel.clearAllSeries with the panel given at construction;
 * the event itself goes unused.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearChartsListener implements ActionListener {

    private MeasurementPanel panel;

    ClearChartsListener(MeasurementPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        MeasurementPanel.clearAllSeries(panel);
    }
}
