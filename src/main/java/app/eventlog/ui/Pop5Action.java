package app.eventlog.ui;

import Venus.manager.OpenBrowserListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The pop5 item of the node popup: opens the web page of the node under the pointer (the node
 * the last press hit), as the device popup's pop5 item of the tree does.
 */
final class Pop5Action implements ActionListener {
	private FolderPanel panel;

	Pop5Action(FolderPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		OpenBrowserListener.open(panel.draggedNode.host);
	}
}
