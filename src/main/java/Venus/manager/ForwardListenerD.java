package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ForwardListenerD implements ActionListener {

    private MeasurementPanel panel;

    ForwardListenerD(MeasurementPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        MeasurementPanel.openOutFreqChart(panel, e);
    }
}
