/*
 * Writes the loaded events to a file the user picks, in the order they were read from the log, as
 * five tab-separated fields per line ending in "\r\n".
 */
package app.eventlog.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileOutputStream;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.JFileChooser;

import app.ui.ExtensionFilter;

final class ExportEventsListener implements ActionListener
{
	private EventLogPanel panel;
	ExportEventsListener(EventLogPanel panel)
	{
		this.panel = panel;
	}
	public final void actionPerformed(ActionEvent export)
	{
		try
		{
			JFileChooser chooser = new JFileChooser();
			ExtensionFilter filter = new ExtensionFilter();
			filter.addExtension("txt");
			filter.setDescription(ResourceBundle.getBundle("i18n/ups").getString("textfile"));
			chooser.setFileFilter(filter);
			// Cancelling writes nothing.
			if (chooser.showSaveDialog(panel) == JFileChooser.APPROVE_OPTION)
			{
				// The chosen name is used as typed; the txt filter only limits what the chooser
				// lists.
				FileOutputStream fos = new FileOutputStream(chooser.getSelectedFile());
				String text = "";
				for(int i = 0; i < panel.events.size(); i++)
				{
					StringTokenizer st = new StringTokenizer((String)panel.events.elementAt(i), "\t\n");
					// The tokenizer drops the leading '\n' that loadEvents leaves on entries; a
					// line with fewer than five fields throws here, before anything is written.
					text += st.nextToken() + "\t";
					text += st.nextToken() + "\t";
					text += st.nextToken() + "\t";
					text += st.nextToken() + "\t";
					text += st.nextToken() + "\r\n";
				}
				fos.write(text.getBytes());
				fos.close();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

}
