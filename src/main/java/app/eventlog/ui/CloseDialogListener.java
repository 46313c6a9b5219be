/*
 * Closes the dialog that holds the event log panel; the cast requires the panel's root pane to sit
 * inside a JDialog.
 */
package app.eventlog.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

final class CloseDialogListener implements ActionListener
{

	private EventLogPanel panel;
	
	CloseDialogListener(EventLogPanel panel)
	{
		this.panel = panel;
	}
	public final void actionPerformed(ActionEvent cancel)
	{
		((JDialog)panel.getRootPane().getParent()).dispose();
	}

}
