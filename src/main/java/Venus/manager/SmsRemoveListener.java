package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Removes the selected entry from the list of the alarm level shown.
 */
final class SmsRemoveListener implements ActionListener {
    /**
     * The parent panel.
     */
    private SmsConfigPanel owner;

    /**
     * Constructor.
     * 
     * @param panel the parent panel
     */
    SmsRemoveListener(final SmsConfigPanel panel) {
        owner = panel;
    }

    /**
     * The listener.
     */
    @Override
    public final void actionPerformed(final ActionEvent arg0) {
        SmsConfigPanel.removeMessage(owner);
    }
}
