package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The listener for forwarding card buttons.
 */
final class ForwardActionListener implements ActionListener {
    /**
     * The parent panel.
     */
    private SmsConfigPanel owner;

    /**
     * Constructor.
     * 
     * @param panel the parent panel
     */
    ForwardActionListener(final SmsConfigPanel panel) {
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
