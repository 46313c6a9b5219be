/*
 * Passes each action event, with the MessageDialog given at construction, to the static
 * MessageDialog.openAdvancedControl; it keeps no other state.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AdvancedControlMessageListener implements ActionListener {

    private MessageDialog dialog;

    AdvancedControlMessageListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        MessageDialog.openAdvancedControl(dialog, e);
    }
}
