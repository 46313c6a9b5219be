package Venus.manager;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import app.dalvimex.Outlet;

/**
 * Prompts for a MAC address and sends a Wake-on-LAN request to the limited broadcast address.
 */
final class WakeOnLanListener implements java.awt.event.ActionListener
{
	private AdvancedControlDialog			parent;

	WakeOnLanListener(AdvancedControlDialog parent)
	{
		this.parent = parent;
	}

	public final void actionPerformed(ActionEvent e)
	{
		ResourceBundle originalBundle = ResourceBundle
				.getBundle("i18n/ManagerBundle");

		try
		{
			// The entered text is passed on unchecked. A cancelled prompt passes null. Any
			// exception shows the advance3 error. The system property wakeonlan.address names
			// another address than the limited broadcast (e.g. loopback for a try).
			Outlet.sendWakeOnLan(System.getProperty("wakeonlan.address", "255.255.255.255"), JOptionPane.showInputDialog(
					parent, originalBundle.getString("macaddress"),
					"PowerNETGuard", JOptionPane.QUESTION_MESSAGE));
		}
		catch(Exception exc)
		{
			JOptionPane.showMessageDialog(parent, originalBundle
					.getString("advance3"), "PowerNETGuard",
					JOptionPane.ERROR_MESSAGE);
		}
	}
}
