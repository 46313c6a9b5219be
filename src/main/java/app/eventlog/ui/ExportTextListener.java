/*
 * Saves the text area shown by a TextViewerFrame to a file chosen in a save dialog that lists txt
 * files.
 */
package app.eventlog.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileOutputStream;
import java.util.ResourceBundle;

import javax.swing.JFileChooser;

import app.ui.ExtensionFilter;

final class ExportTextListener implements ActionListener
{
	private TextViewerFrame frame;

	ExportTextListener(TextViewerFrame frame)
	{
		this.frame = frame;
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
			if (chooser.showSaveDialog(frame) == JFileChooser.APPROVE_OPTION)
			{
				FileOutputStream fos = new FileOutputStream(chooser.getSelectedFile());
				// The whole text goes out in one write using the platform's default charset; any
				// I/O error is only printed to the console.
				fos.write(frame.textArea.getText().getBytes());
				fos.close();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

}
