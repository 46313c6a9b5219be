package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ForwardListenerAB implements ActionListener {

    private MessageDialog dialog;

    ForwardListenerAB(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        MessageDialog.handleAB(dialog, e);
    }
}
