/*
 * Appends one typed address to the recipient list of the selected alarm level, then refreshes the
 * visible list from that same vector.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

final class AddEmailListener implements ActionListener {
	private EmailPanel panel;

	AddEmailListener(EmailPanel panel) {
		this.panel = panel;
	}

	public final void actionPerformed(ActionEvent e) {
		// Cancel returns null and adds nothing; empty text and duplicates are added as typed.
		String entered = JOptionPane.showInputDialog(this.panel,
				ResourceBundle.getBundle("i18n/ups").getString("insertemail"),
				"PowerNETGuard", JOptionPane.QUESTION_MESSAGE);
		if (entered != null) {
			this.panel.recipients[this.panel.alarmLevelCombo
					.getSelectedIndex()].addElement(entered);
		}
		// The list is rebuilt even after a cancel, so the view keeps matching the selected level's
		// vector.
		this.panel.recipientList
				.setListData(this.panel.recipients[this.panel.alarmLevelCombo
						.getSelectedIndex()]);
	}
}
