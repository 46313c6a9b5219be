/*
 * Read-only table model for the single battery row: isCellEditable looks the column up in a
 * four-entry all-false array, so any column past 3 throws.
 */
package app.eventlog.ui;

import javax.swing.table.DefaultTableModel;

final class BatteryTableModel extends DefaultTableModel {
    private boolean [] editableColumns = {false, false, false, false};

    BatteryTableModel(UpsStatusPanel upsStatusPanel, Object[][] data, Object[] columnNames) {
        super(data, columnNames);
    }

    @Override
    public final boolean isCellEditable(int row, int column) {
        return editableColumns[column];
    }
}
