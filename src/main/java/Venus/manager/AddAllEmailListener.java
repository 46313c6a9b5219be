/*
 * Adds one typed address to the recipient list of every alarm level at once. It then redraws the
 * visible list for the level currently chosen in the combo box.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

final class AddAllEmailListener implements ActionListener {
	private EmailPanel panel;

	AddAllEmailListener(EmailPanel panel) {
		this.panel = panel;
	}

	public final void actionPerformed(ActionEvent e) {
		String entered = JOptionPane.showInputDialog(this.panel,
				ResourceBundle.getBundle("i18n/ups").getString("insertemail"),
				"PowerNETGuard", JOptionPane.QUESTION_MESSAGE);
		// Cancel gives null and adds nothing. Otherwise each of the six vectors receives the same
		// string, even if it is already present.
		if (entered != null) {
			for (int i = 0; i < this.panel.recipients.length; i++) {
				this.panel.recipients[i].addElement(entered);
			}
		}
		this.panel.recipientList
				.setListData(this.panel.recipients[this.panel.alarmLevelCombo
						.getSelectedIndex()]);
	}
}
