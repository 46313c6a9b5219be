package app.eventlog.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public final class ColorCellRenderer
	implements TableCellRenderer
{

	/**
	 * Builds a new label for each cell. value must be a Color, whose alpha is shown as a
	 * percentage; selection and focus are ignored.
	 */
	public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		AlphaPreviewLabel comp = new AlphaPreviewLabel((Color)value);
		return comp;
	}

}
