package app.eventlog.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "Up one folder" of the folder panel's background popup; PopupMouseListener disables it at the
 * root.
 */
final class UpFolderAction implements ActionListener {
	private DeviceTreeView view;

	UpFolderAction(FolderPanel panel) {
		view = new DeviceTreeView(panel);
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		view.upOneFolder();
	}
}
