/*
 * Lets the user rewrite the selected recipient of the current alarm level in a dialog prefilled
 * with its present text, then refreshes the list.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

final class EditEmailListener implements ActionListener {

	private EmailPanel panel;

	EditEmailListener(EmailPanel panel) {
		this.panel = panel;
	}

	public final void actionPerformed(ActionEvent e) {
		// With no row selected the button does nothing, not even a refresh.
		if (this.panel.recipientList.getSelectedIndex() != -1) {
			String entered = (String) JOptionPane
					.showInputDialog(
							this.panel,
							ResourceBundle.getBundle("i18n/ups").getString(
									"insertemail"),
							"PowerNETGuard",
							JOptionPane.QUESTION_MESSAGE,
							null,
							null,
							this.panel.recipients[this.panel.alarmLevelCombo
									.getSelectedIndex()].get(this.panel.recipientList
									.getSelectedIndex()));
			// The list row index serves directly as the vector index. This holds because the list
			// was built from that same vector.
			if (entered != null) {
				this.panel.recipients[this.panel.alarmLevelCombo
						.getSelectedIndex()].set(
						this.panel.recipientList.getSelectedIndex(), entered);
			}
			this.panel.recipientList
					.setListData(this.panel.recipients[this.panel.alarmLevelCombo
							.getSelectedIndex()]);
		}
	}
}
