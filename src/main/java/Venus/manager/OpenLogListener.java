/*
 * Lets a user whose popupOn flag is set pick a .log file and passes it to
 * UpsController.instance.plotLog; other users get showDenied instead.
 */
package Venus.manager;

import Venus.UpsController;
import app.ui.ExtensionFilter;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JFileChooser;

final class OpenLogListener implements ActionListener {

    private ManagerUI view;

    OpenLogListener(ManagerUI view) {
        this.view = view;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        if (!ManagerUI.currentUser.popupOn) {
            view.showDenied();
            return;
        }
        JFileChooser fileChooser = new JFileChooser();
        ExtensionFilter filter = new ExtensionFilter();
        filter.addExtension("log");
        // The filter keeps only the "log" extension and takes its description from the bundle key
        // "upstree".
        filter.setDescription(ResourceBundle.getBundle("i18n/ManagerBundle").getString("upstree"));
        fileChooser.setFileFilter(filter);
        int retval = fileChooser.showOpenDialog(view);
        // Cancelling or closing the chooser passes nothing to plotLog.
        if (retval == JFileChooser.APPROVE_OPTION) {
            UpsController.instance.plotLog(fileChooser.getSelectedFile());
        }
    }
}
