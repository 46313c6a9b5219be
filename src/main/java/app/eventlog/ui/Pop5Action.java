package app.eventlog.ui;

import Venus.manager.ManagerUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The pop5 item of the node popup: deletes the node under the pointer (the node the last press
 * hit) as the tree popups' pop5 does, then shows the folder again.
 */
final class Pop5Action implements ActionListener {
	private FolderPanel panel;

	Pop5Action(FolderPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		((ManagerUI) panel.getRootPane().getParent()).deleteNode(panel.draggedNode);
		panel.setFolder(panel.currentFolder, panel.treeModel);
	}
}
