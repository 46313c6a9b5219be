/*
 * Hands each action event and the MeasurementPanel stored at construction to the static
 * MeasurementPanel.openBypassFreqChart; nothing else is kept.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BypassFreqChartListener implements ActionListener {

    private MeasurementPanel panel;

    BypassFreqChartListener(MeasurementPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        MeasurementPanel.openBypassFreqChart(panel, e);
    }
}
