/*
 * Handles mouse clicks on the device tree: a popup trigger opens a context menu headed by the
 * node's label, and a plain left click selects the node and starts monitoring it. mousePressed
 * records the clicked path, which getSelectedNode and the menu actions read later.
 */
package Venus.manager;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import Venus.UpsController;

final class TreeMouseAdapter extends MouseAdapter {

    private ManagerUI ui;

    TreeMouseAdapter(ManagerUI ui) {
        this.ui = ui;
    }

    @Override
    public final void mousePressed(MouseEvent evt) {
        // getPathForLocation returns null when the press falls outside every row.
        ui.selectedPath = this.ui.tree.getPathForLocation(evt.getX(), evt.getY());
        // The popup trigger comes with the press on Linux, with the release on Windows
        if (evt.isPopupTrigger()) {
            mouseReleased(evt);
        }
    }

    @Override
    public final void mouseReleased(MouseEvent evt) {
        if (evt.isPopupTrigger()) {
            DeviceNode node = this.ui.getSelectedNode();
            // Dummy nodes get the folder menu, and all others get the device menu.
            if (!node.isDummy()) {
                JMenuItem menuItem = new JMenuItem(node.getLabel());
                menuItem.setFont(menuItem.getFont().deriveFont(java.awt.Font.BOLD));
                // The bold label goes in at position 0 and the item pushed to position 1, the
                // previous header, is removed, so the header is replaced rather than stacked.
                this.ui.treePopup.insert(menuItem, 0);
                this.ui.treePopup.remove(1);
                this.ui.treePopup.show(this.ui.tree, evt.getX(), evt.getY());
            } else {
                JMenuItem menuItem = new JMenuItem(node.getLabel());
                menuItem.setFont(menuItem.getFont().deriveFont(java.awt.Font.BOLD));
                this.ui.folderPopup.insert(menuItem, 0);
                this.ui.folderPopup.remove(1);
                this.ui.folderPopup.show(this.ui.tree, evt.getX(), evt.getY());
            }
            return;
        } else if (SwingUtilities.isRightMouseButton(evt)) {
            // the release of a right click whose press opened the popup
            return;
        } else {
            // While events are suppressed, only users with the emailOn right may change the
            // selection.
            if (this.ui.suppressEvents && !ManagerUI.currentUser.emailOn) {
                JOptionPane.showMessageDialog(this.ui, ResourceBundle.getBundle("i18n/ManagerBundle").getString("youdont"), "PowerNETGuard", JOptionPane.ERROR_MESSAGE);
                return;
            }
            // If a log channel is open, the click goes on only after the user confirms with OK.
            if (UpsController.logChannel != null
                    && UpsController.logChannel.isOpen()
                    && (JOptionPane.showConfirmDialog(null, ResourceBundle.getBundle("i18n/ManagerBundle").getString("okstoplog"), "PowerNETGuard", JOptionPane.OK_CANCEL_OPTION)) != JOptionPane.OK_OPTION) {
                return;
            }
            this.ui.graphPanel.clear();
            int row = this.ui.tree.getRowForLocation(evt.getX(), evt.getY());
            this.ui.selectedPath = this.ui.tree.getPathForLocation(evt.getX(), evt.getY());
            if (row != -1) {
                // Row 0 is the tree's first row, and for it the delete button stays disabled; a
                // click below the last row gives -1 and skips the selection update.
                this.ui.deleteButton.setEnabled(row > 0);
                DeviceNode node = this.ui.getSelectedNode();
                this.ui.mapPanel.setFolder(node, ManagerUI.selectionManager.model);
                this.ui.selectRecent(node.getPathName());
                if (node.isDummy()) {
                    // Clearing busy stops the progress loop, since a folder has nothing to poll.
                    this.ui.busy = false;
                } else {
                    // A device is walked and then polled, as the search list and the map do
                    UpsController.sendCommand(false, this.ui.delay);
                    this.ui.startPolling();
                    UpsController.walkNode(node, true);
                }
                ManagerUI.displayNode(this.ui, node);
            }
        }
    }
}
