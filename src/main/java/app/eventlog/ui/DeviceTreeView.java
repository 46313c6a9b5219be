package app.eventlog.ui;

import Venus.manager.DeviceNode;

/**
 * The folder panel as a view on the device tree: goes up one folder, in the panel, the recent
 * list and the manager tree.
 */
final class DeviceTreeView {
	FolderPanel folder;

	DeviceTreeView(FolderPanel folder) {
		this.folder = folder;
	}

	/**
	 * ParentSelector marks the parent in the recent list and the tree while the current folder
	 * is still the child, then the panel shows the parent.
	 */
	final void upOneFolder() {
		DeviceNode parentNode = (DeviceNode) folder.currentFolder.getParent();
		new ParentSelector(this).run();
		folder.setFolder(parentNode, folder.treeModel);
	}
}
