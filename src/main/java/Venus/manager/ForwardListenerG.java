package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ForwardListenerG implements ActionListener {

    private MeasurementPanel panel;

    ForwardListenerG(MeasurementPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        MeasurementPanel.openLoadChart(panel, e);
    }
}
