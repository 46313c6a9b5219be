/*
 * Disposes the text viewer frame it was built with when that frame's OK button is pressed.
 */
package app.eventlog.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DismissListener implements ActionListener
{

	private TextViewerFrame frame;

	DismissListener(TextViewerFrame frame)
	{
		this.frame = frame;
	}
	public final void actionPerformed(ActionEvent dismiss)
	{
		frame.dispose();
	}

}
