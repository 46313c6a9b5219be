/*
 * Forwards clicks on the SMS panel's add button to the panel's static addMessage helper, which
 * asks for the text.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SmsAddListener implements ActionListener {

    private SmsConfigPanel panel;

    SmsAddListener(SmsConfigPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        SmsConfigPanel.addMessage(this.panel);
    }
}
