/*
 * When the user closes the text viewer's window, hides that frame and then disposes it, freeing
 * its native resources.
 */
package app.eventlog.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class FrameCloseAdapter extends WindowAdapter
{

	private TextViewerFrame frame;

	FrameCloseAdapter(TextViewerFrame frame)
	{
		this.frame = frame; 
	}
	public final void windowClosing(WindowEvent shutdown)
	{
		frame.setVisible(false);
		frame.dispose();
	}

}
