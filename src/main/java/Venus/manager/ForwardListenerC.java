package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ForwardListenerC implements ActionListener {

    private MeasurementPanel panel;

    ForwardListenerC(MeasurementPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        MeasurementPanel.openOutVoltageChart(panel, e);
    }
}
