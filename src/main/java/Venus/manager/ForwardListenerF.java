package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ForwardListenerF implements ActionListener {

    private MeasurementPanel panel;

    ForwardListenerF(MeasurementPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        MeasurementPanel.openBypassFreqChart(panel, e);
    }
}
