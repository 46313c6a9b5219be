/*
 * Enables or greys out the six autowalk controls of a LiveStatusPanel, each set to the opposite of
 * its disable checkbox.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AutowalkToggleListener implements ActionListener {

	private LiveStatusPanel panel;
	
	@Override
	public final void actionPerformed(ActionEvent arg0) {
		// The event argument is never read, which lets LiveStatusPanel.reload call this with null
		// to resync the controls.
		panel.weeklyButton.setEnabled(!panel.disableCheckBox.isSelected());
		panel.intervalMinutesSpinner.setEnabled(!panel.disableCheckBox.isSelected());
		panel.dailyButton.setEnabled(!panel.disableCheckBox.isSelected());
		panel.intervalDaysSpinner.setEnabled(!panel.disableCheckBox.isSelected());
		panel.secondsLabel.setEnabled(!panel.disableCheckBox.isSelected());
		panel.delaySpinner.setEnabled(!panel.disableCheckBox.isSelected());
	}
	
	AutowalkToggleListener(LiveStatusPanel panel) {
		this.panel=panel;
	}

}
