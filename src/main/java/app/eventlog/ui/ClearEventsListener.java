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
		EventLogPanel _this = panel;
		// If the current user's modified flag is false, an error dialog is shown and nothing is
		// cleared.
		if(!ManagerUI.currentUser.soundOn)
		{
			JOptionPane.showMessageDialog(panel, ResourceBundle.getBundle("i18n/ManagerBundle").getString("youdont"), "PowerNETGuard", 0);
			return;
		}
		// Option type 2 is OK/Cancel, and only Cancel (2) keeps the log.
		if(JOptionPane.showConfirmDialog(panel, ResourceBundle.getBundle("i18n/ups").getString("areyousure"), "PowerNETGuard", 2) != 2)
		{
			_this.events.removeAllElements();
			// Overwrites the log file with a single byte
			try
			{
				FileOutputStream fos = new FileOutputStream(EventLog.LOG_PATH);
				// write(int) keeps only the low 8 bits, so the byte written is 0xFF.
				fos.write(65535);
				fos.close();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			_this.refreshTable();
		}
	}

}
