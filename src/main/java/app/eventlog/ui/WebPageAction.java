package app.eventlog.ui;

import Venus.manager.OpenBrowserListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The "Web page" item (key pop5) of the node popup: opens the web page of the node under the
 * pointer (the node the last press hit), as the tree's device popup does.
 */
final class WebPageAction implements ActionListener {
	private FolderPanel panel;

	WebPageAction(FolderPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		OpenBrowserListener.open(panel.draggedNode.host);
	}
}
