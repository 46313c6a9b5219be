package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ForwardListenerI implements ActionListener {

    private MeasurementPanel panel;

    ForwardListenerI(MeasurementPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        MeasurementPanel.clearAllSeries(panel);
    }
}
