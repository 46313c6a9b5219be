/*
 * Switches the shown recipient list to the vector whose index matches the alarm level just picked
 * in the combo box.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AlarmLevelListener implements ActionListener {
	private EmailPanel panel;

	AlarmLevelListener(EmailPanel panel) {
		this.panel = panel;
	}

	public final void actionPerformed(ActionEvent e) {
		this.panel.recipientList.setListData(this.panel.recipients[this.panel.alarmLevelCombo
				.getSelectedIndex()]);
	}
}
