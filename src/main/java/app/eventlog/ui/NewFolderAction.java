package app.eventlog.ui;

import Venus.manager.ManagerUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "New folder" of the background popup: adds a folder to the panel's current folder and shows
 * the folder again.
 */
final class NewFolderAction implements ActionListener {
	private FolderPanel panel;

	NewFolderAction(FolderPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		((ManagerUI) panel.getRootPane().getParent()).addFolder(panel.currentFolder);
		panel.setFolder(panel.currentFolder, panel.treeModel);
	}
}
