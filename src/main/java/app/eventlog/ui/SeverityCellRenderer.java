/*
 * Renders each cell with a new SeverityCellLabel built from its String value; selection and focus
 * are ignored, so selected rows look the same as others.
 */
package app.eventlog.ui;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public final class SeverityCellRenderer
	implements TableCellRenderer
{

	public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		SeverityCellLabel comp = new SeverityCellLabel((String)value);
		return comp;
	}

}
