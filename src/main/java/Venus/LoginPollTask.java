/*
 * Runs on its own thread, started by the applet's start: it shows the login frame, waits for the
 * frame to close, and exits the JVM if no user was set. It then refreshes the applet from the
 * server every 10 seconds. Each cycle copies the server's tree model, flags, progress and attempt
 * count into the applet, ends loading at 100 percent and rebuilds the table from the tree root.
 * Any exception ends the thread.
 */
package Venus;

import Venus.manager.DeviceNode;
import Venus.manager.NodeCellRenderer;

import app.guard.ui.LoginAuthenticator;
import app.guard.ui.UserDatabase;

import java.awt.Toolkit;
import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;

import org.jdesktop.swingx.JXLoginPane;
import org.jdesktop.swingx.JXLoginPane.JXLoginFrame;
import org.jdesktop.swingx.JXLoginPane.SaveMode;

final class LoginPollTask implements Runnable {
    private PowerNETApplet applet;

    LoginPollTask(PowerNETApplet applet) {
        this.applet = applet;
    }

    @Override
    public final void run() {
        try {
            Vector data = applet.guard.getNodes();
            JXLoginFrame frame = JXLoginPane.showLoginFrame(new LoginAuthenticator(data, applet));
            JXLoginPane loginPanel = frame.getPanel();
            loginPanel.setMessage("Welcome to PowerNETGuard");
            // SaveMode.NONE keeps JXLoginPane from storing the user name or password.
            loginPanel.setSaveMode(SaveMode.NONE);
            loginPanel.setUserName(UserDatabase.adminAccount.name);
            frame.setIconImage(Toolkit.getDefaultToolkit().getImage(UpsController.class.getResource("img/UPSnmp.gif")));
            frame.setTitle("PowerNETGuard 5.0.0");
            frame.setVisible(true);
            try {
                // Blocks this thread, checking every 100 ms, until the login frame is hidden.
                while (frame.isVisible()) {
                    Thread.sleep(100);
                }
            }
            catch (InterruptedException ie) {
                ie.printStackTrace();
            }
            // With no session after the frame closes, the whole JVM exits, not just this thread.
            if (applet.session == null) {
                System.exit(0);
            }
            while (applet.running) {
                System.out.println("xxx");
                DefaultTreeModel model = applet.guard.getTreeModel();
                applet.failed = applet.guard.isOnline();
                applet.progress = applet.guard.getProgress();
                PowerNETApplet.attempts = applet.guard.getAttempts();
                // Below 100 the overlay stays up, and stopLoading still leaves it up if failed is
                // set.
                if (applet.progress == 100) {
                    applet.stopLoading();
                }
                applet.tree.setModel(model);
                // The table is rebuilt from the whole tree's root on every cycle.
                PowerNETApplet.updateTable(applet, (DeviceNode)model.getRoot());
                // The custom renderer is installed once; later cycles only swap the model.
                if (!(applet.tree.getCellRenderer() instanceof NodeCellRenderer)) {
                    applet.tree.setCellRenderer(new NodeCellRenderer());
                }
                try {
                    // A stop call takes effect at the next loop check, up to 10 seconds later.
                    Thread.sleep(10000);
                }
                catch (InterruptedException ie) {
                }
            }
        }
        catch (Exception e) {
            // Any failure ends polling for good, including the failure that a null guard causes
            // after a failed lookup.
            System.out.println("PowerNETApplet exception: " + e.getMessage());
            e.printStackTrace();
        }
    }
}
