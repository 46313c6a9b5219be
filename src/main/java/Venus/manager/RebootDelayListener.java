/*
 * Asks for confirmation, then for a duration, and passes the parsed integer to
 * UpsController.rebootWithDuration. Any answer but OK returns at once; checking against YES_OPTION
 * works because JOptionPane gives OK_OPTION the same value. A cancelled or non-numeric entry makes
 * Integer.parseInt throw NumberFormatException, which shows the advance3 error just as any failure
 * of the reboot call does.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import Venus.UpsController;

final class RebootDelayListener implements java.awt.event.ActionListener
{
	private AdvancedControlDialog			parent;
	private UpsController	app;

	RebootDelayListener(AdvancedControlDialog parent, UpsController app)
	{
		this.parent = parent;
		this.app = app;
	}

	public final void actionPerformed(ActionEvent e)
	{
		ResourceBundle originalBundle = ResourceBundle
				.getBundle("i18n/ManagerBundle");

		try
		{
			if(JOptionPane.showConfirmDialog(parent,
					originalBundle.getString("advance2"), "PowerNETGuard",
					JOptionPane.OK_CANCEL_OPTION) != JOptionPane.YES_OPTION)
				return;

			int duration = Integer.parseInt(JOptionPane.showInputDialog(parent,
					originalBundle.getString("suad"), "PowerNETGuard",
					JOptionPane.QUESTION_MESSAGE));

			UpsController.rebootWithDuration(duration);
		}
		catch(Exception exc)
		{
			JOptionPane.showMessageDialog(parent, originalBundle
					.getString("advance3"), "PowerNETGuard",
					JOptionPane.ERROR_MESSAGE);
		}
	}
}
