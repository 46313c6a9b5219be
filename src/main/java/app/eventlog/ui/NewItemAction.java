package app.eventlog.ui;

import Venus.manager.ManagerUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "New" of the background popup: opens the new-device dialog, which adds the device to this
 * panel's folder.
 */
final class NewItemAction implements ActionListener {
	private FolderPanel panel;

	NewItemAction(FolderPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		((ManagerUI) panel.getRootPane().getParent()).openEditor(panel);
	}
}
