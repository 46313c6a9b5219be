package app.guard.ui;

import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SelectionListener implements ListSelectionListener {
	private AlarmDialog dialog;
	private AlarmsPanel alarmsPanel;
	private Vector alarmNames;
	SelectionListener(AlarmDialog dialog, AlarmsPanel alarmsPanel, Vector alarmNames) {
		this.dialog = dialog;
		this.alarmsPanel = alarmsPanel;
		this.alarmNames = alarmNames;
	}
	
	@Override
	public final void valueChanged(ListSelectionEvent e) {
		alarmsPanel.setTitle((String)dialog.alarmList.getSelectedValue());
		alarmsPanel.setCenter((JComponent)alarmNames.elementAt(dialog.alarmList.getSelectedIndex()));
	}
}
