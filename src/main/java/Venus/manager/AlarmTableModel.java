/*
 * Model for the alarm table in which only column 1, the severity choice, can be edited.
 */
package Venus.manager;

import javax.swing.table.DefaultTableModel;

final class AlarmTableModel extends DefaultTableModel {

	@Override
	public final boolean isCellEditable(int row, int column) {
		if (column==1) return true;
		return false;
	}

	AlarmTableModel(AlarmsPanel parent, Object[][] data, Object[] names) {
		super(data, names);
		
	}
}
