package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ForwardListenerB implements ActionListener {

    private MeasurementPanel panel;

    ForwardListenerB(MeasurementPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        MeasurementPanel.openInFreqChart(panel, e);
    }
}
