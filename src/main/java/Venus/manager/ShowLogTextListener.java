/*
 * Opens a TextViewerFrame over the manager window's logArea when the current user has the popupOn
 * right; otherwise it shows the localized "youdont" error message instead.
 */
package Venus.manager;

import app.eventlog.ui.TextViewerFrame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

final class ShowLogTextListener implements ActionListener {

    private ManagerUI view;

    ShowLogTextListener(ManagerUI view) {
        this.view = view;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // currentUser is static and dereferenced directly, so a user must be set before this
        // action can fire.
        if (ManagerUI.currentUser.popupOn) {
            TextViewerFrame log = new TextViewerFrame("PowerNETGuard", view, this.view.logArea);
            log.setVisible(true);
        } else {
            JOptionPane.showMessageDialog(view, ResourceBundle.getBundle("i18n/ManagerBundle").getString("youdont"), "PowerNETGuard", JOptionPane.ERROR_MESSAGE);
        }
    }
}
