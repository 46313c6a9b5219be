package app.eventlog.ui;

import Venus.UpsController;
import Venus.manager.DeviceNode;
import Venus.manager.ManagerUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "Connect" of the node popup, on the node under the pointer (the node the last press hit), with
 * the steps of the search field: a folder is opened and shown, a device is selected and polled.
 */
final class ConnectAction implements ActionListener {
	private FolderPanel panel;

	ConnectAction(FolderPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		ManagerUI ui = (ManagerUI) panel.getRootPane().getParent();
		DeviceNode node = panel.draggedNode;
		if (node.isDummy()) {
			panel.setFolder(node, panel.treeModel);
			ui.selectRecent(node.getPathName());
			ui.tree.getSelectionModel().setSelectionPath(node.getTreePath());
			ManagerUI.displayNode(ui, node);
			return;
		}
		UpsController.sendCommand(false, ui.delay);
		panel.setSelectedNode(node);
		panel.repaint();
		ui.selectedPath = node.getTreePath();
		ui.startPolling();
		UpsController.walkNode(node, true);
	}
}
