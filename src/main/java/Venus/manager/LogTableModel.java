/*
 * Table model for the log panel. Column classes come from row 0, so the Boolean column renders as
 * checkboxes, and only column 0 (y here) is editable.
 */
package Venus.manager;

import javax.swing.table.DefaultTableModel;

final class LogTableModel extends DefaultTableModel {
	LogTableModel(LogPanel panel, Object[][] buildTableData, Object[] objects) {
		super(buildTableData, objects);
	}

	public final Class getColumnClass(int column) {
		return getValueAt(0, column).getClass();
	}

	public final boolean isCellEditable(int x, int y) {
		if (y == 0) {
			return (true);
		}
		return (false);
	}
}
