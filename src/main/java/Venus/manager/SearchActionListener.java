/*
 * Resolves the path chosen in searchCombo against the device tree and shows the node if every part
 * is found. Otherwise it opens the deepest folder that was found, sends a command, and starts
 * polling the child whose label matches the missing part.
 */
package Venus.manager;

import Venus.UpsController;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

final class SearchActionListener implements ActionListener {

    private ManagerUI view;

    SearchActionListener(ManagerUI view) {
        this.view = view;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        // The text is split on ':' and '/'. The first token is read but never looked up, so the
        // walk starts at the root with the second token. An empty string makes this nextToken
        // throw NoSuchElementException.
        StringTokenizer tokens = new StringTokenizer((String) view.searchCombo.getSelectedItem(), ":/");
        String key = tokens.nextToken();
        DeviceNode node = (DeviceNode) ManagerUI.selectionManager.fullModel.getRoot();
        DeviceNode child = null;
        // For "h:site/rack/ups1", site and rack are found, findChild("ups1") returns null, and the
        // loop ends with child = rack and key = "ups1". With a single token the loop never runs
        // and the root itself is shown.
        while (tokens.hasMoreTokens() && node != null) {
            key = tokens.nextToken();
            child = node;
            node = node.findChild(key);
        }
        if (node != null) {
            view.mapPanel.setFolder(node, view.mapPanel.treeModel);
            view.selectRecent((String) view.searchCombo.getSelectedItem());
            view.tree.getSelectionModel().setSelectionPath(node.getTreePath());
            ManagerUI.displayNode(view, node);
            return;
        }
        view.mapPanel.setFolder(child, view.mapPanel.treeModel);
        UpsController.sendCommand(false, view.delay);
        // Only an exact label match is taken; if none matches, nothing more happens after the
        // folder change and the command.
        Vector childNodes = child.getRealChildren();
        Iterator it = childNodes.iterator();
        while (it.hasNext()) {
            DeviceNode newChild;
            if (!(newChild = (DeviceNode) it.next()).getLabel().equals(key)) {
                continue;
            }
            view.mapPanel.setSelectedNode(newChild);
            view.startPolling();
            UpsController.walkNode(newChild, true);
            return;
        }
    }
}
