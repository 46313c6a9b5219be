/*
 * Asks the user to confirm, then asks for a delay in seconds, and passes that number to the target
 * UPS's shutdownAfterDelay; any exception along the way shows the localized "advance3" error
 * message.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import Venus.UpsController;

/**
 * The listener for advance UPS commands.
 */
final class ShutdownDelayListener implements ActionListener {
    /**
     * The target UPS.
     */
    private UpsController target;
    /**
     * The parent dialog.
     */
    private AdvancedControlDialog frame;

    /**
     * Constructor.
     * 
     * @param frame the parent dialog
     * @param target the target UPS
     */
    ShutdownDelayListener(final AdvancedControlDialog frame, final UpsController target) {
        this.frame = frame;
        this.target = target;
    }

    /**
     * The listener.
     */
    @Override
    public final void actionPerformed(final ActionEvent arg0) {
        try {
            int opt = JOptionPane.showConfirmDialog(frame, ResourceBundle.getBundle("i18n/ManagerBundle").getString("advance2"), "PowerNETGuard",
                    JOptionPane.OK_CANCEL_OPTION);
            // Cancel, or closing the confirm dialog, returns before the second prompt appears.
            if (opt != JOptionPane.OK_OPTION)
                return;
            // showInputDialog returns null on cancel, and Integer.parseInt throws
            // NumberFormatException for null or for text like "30s". Both are caught below and
            // show the error, so cancelling here looks like a failure. There is no range check: 0
            // or a negative number reaches shutdownAfterDelay unchanged.
            int seconds = Integer.parseInt(JOptionPane.showInputDialog(frame,
                    ResourceBundle.getBundle("i18n/ManagerBundle").getString("shuad"),
                    "PowerNETGuard", JOptionPane.QUESTION_MESSAGE));
            target.shutdownAfterDelay(seconds);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(frame, ResourceBundle.getBundle("i18n/ManagerBundle").getString("advance3"), "PowerNETGuard", JOptionPane.ERROR_MESSAGE);
            return;
        }
    }
}
