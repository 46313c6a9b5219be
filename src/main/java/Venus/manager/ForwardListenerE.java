package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ForwardListenerE implements ActionListener {

    private MeasurementPanel panel;

    ForwardListenerE(MeasurementPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        MeasurementPanel.openBypassVoltageChart(panel, e);
    }
}
