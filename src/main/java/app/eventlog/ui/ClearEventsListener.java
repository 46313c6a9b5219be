package app.eventlog.ui;

import Venus.manager.ManagerUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileOutputStream;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import app.ui.EventLog;

final class ClearEventsListener implements ActionListener
{

	private EventLogPanel panel;
	
	ClearEventsListener(EventLogPanel panel)
	{
		this.panel = panel;
	}
	
	public final void actionPerformed(ActionEvent clear)
	{
		// If the current user lacks this right (soundOn), an error dialog is shown and nothing is
		// cleared.
		if(!ManagerUI.currentUser.soundOn)
		{
			JOptionPane.showMessageDialog(panel, ResourceBundle.getBundle("i18n/ManagerBundle").getString("youdont"), "PowerNETGuard", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Only OK clears the log; Cancel and closing the box keep it.
		if(JOptionPane.showConfirmDialog(panel, ResourceBundle.getBundle("i18n/ups").getString("areyousure"), "PowerNETGuard", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION)
		{
			panel.events.removeAllElements();
			// Empties the log file
			try
			{
				FileOutputStream fos = new FileOutputStream(EventLog.LOG_PATH);
				// Opened without append, the file is cut to nothing; a byte left in it would
				// start the next event's line.
				fos.close();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			panel.refreshTable();
		}
	}

}
