package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ForwardListenerAA implements ActionListener {

    private MessageDialog dialog;

    ForwardListenerAA(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        MessageDialog.handleAA(dialog, e);
    }
}
