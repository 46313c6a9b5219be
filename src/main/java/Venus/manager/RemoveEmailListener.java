/*
 * Removes the selected address from the current alarm level's vector and redraws the list.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RemoveEmailListener implements ActionListener {
	private EmailPanel panel;

	RemoveEmailListener(EmailPanel panel) {
		this.panel = panel;
	}

	public final void actionPerformed(ActionEvent e) {
		String SelectedRecipient = (String) this.panel.recipientList
				.getSelectedValue();
		if (SelectedRecipient != null) {
			// removeElement drops the first equal string. With duplicates, the earliest copy goes,
			// which is not necessarily the selected row.
			this.panel.recipients[this.panel.alarmLevelCombo.getSelectedIndex()]
					.removeElement(SelectedRecipient);
		}
		this.panel.recipientList
				.setListData(this.panel.recipients[this.panel.alarmLevelCombo
						.getSelectedIndex()]);
	}
}
