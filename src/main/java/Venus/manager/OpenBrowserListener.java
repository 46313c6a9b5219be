package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

final class OpenBrowserListener implements ActionListener {

    private ManagerUI ui;

    OpenBrowserListener(ManagerUI ui) {
        this.ui = ui;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        try {
            if (System.getProperty("os.name").startsWith("Windows")) {
                Runtime.getRuntime().exec("explorer http://" + this.ui.getSelectedNode().host);
            } else if (System.getProperty("os.name").startsWith("Mac")) {
                Runtime.getRuntime().exec("/Applications/Safari.app/Contents/MacOS/Safari http://" + this.ui.getSelectedNode().host);
            } else {
                Runtime.getRuntime().exec("firefox http://" + this.ui.getSelectedNode().host);
            }
        } catch (IOException ex) {
            Logger.getLogger(ManagerUI.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
