/*
 * Starts the bundled putty client in SSH mode against the host of the node selected in the
 * ManagerUI, and logs a failed launch at SEVERE.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

final class SshListener implements ActionListener {

    private ManagerUI view;

    SshListener(ManagerUI view) {
        this.view = view;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // The program path is relative, so it resolves against the working directory; the process
        // is started and not waited on.
        try {
            // host passed as a single argument so it cannot add further options
            Runtime.getRuntime().exec(new String[] {"3rdparty/putty", "-ssh", view.getSelectedNode().host});
        } catch (IOException ex) {
            Logger.getLogger(ManagerUI.class.getName()).log(Level.SEVERE,
                    null, ex);
        }
    }
}
