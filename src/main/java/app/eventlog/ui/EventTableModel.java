/*
 * Serves the event table read-only. Column 0's "+" becomes the add icon and any other text the
 * forbidden icon, and the Image column class routes those to the table's image renderer.
 */
package app.eventlog.ui;

import java.awt.Image;

import javax.swing.table.DefaultTableModel;

final class EventTableModel extends DefaultTableModel
{

	private EventLogPanel panel;
	
	EventTableModel(EventLogPanel panel, Object data[][], Object columnNames[])
	{
		super(data, columnNames);
		this.panel = panel;
	}
	public final Object getValueAt(int row, int column)
	{
		// Reads panel.rows rather than the model's own data, so each cell must be a non-null
		// String.
		String text = (String)panel.rows[row][column];
		if(column == 0)
		{
			if(text.equals("+"))
			{
				return EventLogPanel.addIcon;
			} else
			{
				return EventLogPanel.forbiddenIcon;
			}
		} else
		{
			return text;
		}
	}
	public final boolean isCellEditable(int row, int column)
	{
		return false;
	}
	public final Class getColumnClass(int column)
	{
		if(column == 0)
		{
			return Image.class;
		} else
		{
			return String.class;
		}
	}
}
