/*
 * Handles presses on the device tree: after the session check, a press on a row selects that node
 * on the server, starts the loading overlay and has the node write its data to the applet.
 */
package Venus;

import Venus.manager.DeviceNode;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

final class TreeMouseAdapter extends MouseAdapter {
    private PowerNETApplet applet;

    TreeMouseAdapter(PowerNETApplet applet) {
        this.applet = applet;
    }

    @Override
    public final void mousePressed(MouseEvent e) {

        int selRow = applet.tree.getRowForLocation(e.getX(), e.getY());
        TreePath selPath = applet.tree.getPathForLocation(e.getX(), e.getY());

        // This check runs before the row test, so any press, even on empty space, shows the
        // message to users without emailOn.
        if (!applet.session.emailOn) {
            ResourceBundle res = ResourceBundle.getBundle("i18n/ManagerBundle");
            JOptionPane.showMessageDialog(applet,
                                          res.getString("youdont") ,
                                          "PowerNETGuard", JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (selRow != -1) {
            DeviceNode node = (DeviceNode)selPath.getLastPathComponent();
            // The order is server selection, then overlay, then write; LoadingRepaintTask writes
            // the node named by selectedName again once loading ends.
            applet.selectNode(node);
            applet.startLoading();
            node.writeTo(applet, true);
        }
    }
}
