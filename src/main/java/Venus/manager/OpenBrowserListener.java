/*
 * Opens the selected device's host as an http address in a browser, choosing the command from the
 * operating system name; the static open method can also be called on its own with any host.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class OpenBrowserListener implements ActionListener {

    private ManagerUI ui;

    OpenBrowserListener(ManagerUI ui) {
        this.ui = ui;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        open(this.ui.getSelectedNode().host);
    }

    /** Opens http://host in the browser of the user's machine (the map's pop5 item too). */
    public static void open(String host) {
        try {
            // Windows uses explorer, Mac a fixed application path, and anything else a browser
            // command on the path; if the process cannot be started, the failure is only logged.
            if (System.getProperty("os.name").startsWith("Windows")) {
                Runtime.getRuntime().exec("explorer http://" + host);
            } else if (System.getProperty("os.name").startsWith("Mac")) {
                Runtime.getRuntime().exec("/Applications/Safari.app/Contents/MacOS/Safari http://" + host);
            } else {
                Runtime.getRuntime().exec("firefox http://" + host);
            }
        } catch (IOException ex) {
            Logger.getLogger(ManagerUI.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
