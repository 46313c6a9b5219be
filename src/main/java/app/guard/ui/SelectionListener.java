/*
 * Keeps the page panel in step with the dialog's page list: each selection change sets the header
 * to the selected name and shows the page at the same index.
 */
package app.guard.ui;

import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SelectionListener implements ListSelectionListener {
	private PreferencesDialog dialog;
	private PreferencesPagePanel pagePanel;
	private Vector pages;
	SelectionListener(PreferencesDialog dialog, PreferencesPagePanel pagePanel, Vector pages) {
		this.dialog = dialog;
		this.pagePanel = pagePanel;
		this.pages = pages;
	}
	
	@Override
	public final void valueChanged(ListSelectionEvent e) {
		pagePanel.setTitle((String)dialog.pageList.getSelectedValue());
		// The index matches because the dialog builds the list names from this same Vector in
		// order.
		pagePanel.setCenter((JComponent)pages.elementAt(dialog.pageList.getSelectedIndex()));
	}
}
