/*
 * Switches a LiveStatusPanel to a days interval: the days spinner is enabled and the minutes
 * spinner greyed out.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectDailyListener implements ActionListener {

	private LiveStatusPanel panel;
	
	@Override
	public final void actionPerformed(ActionEvent arg0) {
		panel.intervalDaysSpinner.setEnabled(true);
		panel.intervalMinutesSpinner.setEnabled(false);
	}
	
	SelectDailyListener(LiveStatusPanel panel) {
		this.panel=panel;
	}


}
