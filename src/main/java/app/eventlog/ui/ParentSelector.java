/*
 * Selects the parent of the folder panel's current node in the enclosing ManagerUI, both as a
 * recent path and in its tree. The root pane's parent must be a ManagerUI.
 */
package app.eventlog.ui;

import Venus.manager.ManagerUI;
import Venus.manager.DeviceNode;

final class ParentSelector implements Runnable {
	private DeviceTreeView owner;

	ParentSelector(DeviceTreeView master) {
		owner = master;
	}

	@Override
	public final void run() {
		DeviceNode parentNode = (DeviceNode) owner.folder.currentFolder
				.getParent();
		((ManagerUI) owner.folder.getRootPane().getParent())
				.selectRecent(parentNode.getPathName());
		((ManagerUI) owner.folder.getRootPane().getParent()).tree
				.getSelectionModel().setSelectionPath(parentNode.getTreePath());
	}
}
