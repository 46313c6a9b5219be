/*
 * Switches a LiveStatusPanel to a minutes interval: the minutes spinner is enabled and the days
 * spinner greyed out.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectWeeklyListener implements ActionListener {

	private LiveStatusPanel panel;
	
	@Override
	public final void actionPerformed(ActionEvent arg0) {
		panel.intervalDaysSpinner.setEnabled(false);
		panel.intervalMinutesSpinner.setEnabled(true);
	}
	
	SelectWeeklyListener(LiveStatusPanel panel) {
		this.panel=panel;
	}


}
