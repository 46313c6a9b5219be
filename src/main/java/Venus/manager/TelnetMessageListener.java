/*
 * Hands each action event, together with its dialog, to MessageDialog.telnetToSender, which does
 * all of the work.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TelnetMessageListener implements ActionListener {

    private MessageDialog dialog;

    TelnetMessageListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        MessageDialog.telnetToSender(dialog, e);
    }
}
