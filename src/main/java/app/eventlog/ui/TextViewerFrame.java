/*
 * Shows a caller-supplied JTextArea in a scrolling window with OK and Export buttons. OK and
 * closing the window both dispose the frame. ExportTextListener saves the text area's contents
 * through the package-visible textArea field.
 */
package app.eventlog.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import app.ui.window.WindowUtils;

public final class TextViewerFrame extends JFrame
{

	/**
	 * This is the same component that is placed in the scroll pane, so export saves exactly what
	 * is shown.
	 */
	JTextArea textArea;
	private JButton okButton;
	private JButton exportButton;
	private JScrollPane scrollPane;
	public TextViewerFrame(String t, Frame owner, JTextArea text)
	{
		setTitle(t);
		// The owner only lends its icon; it must be non-null and does not own this frame.
		setIconImage(owner.getIconImage());
		textArea = text;
		okButton = new JButton();
		exportButton = new JButton();
		scrollPane = new JScrollPane();
		setLayout(new BorderLayout());
		JPanel buttonPane = new JPanel();
		addWindowListener(new FrameCloseAdapter(this));
		okButton.setText(ResourceBundle.getBundle("i18n/ups").getString("OK"));
		okButton.addActionListener(new DismissListener(this));
		buttonPane.add(okButton);
		Dimension buttonSize = new Dimension(100, 25);
		okButton.setPreferredSize(buttonSize);
		exportButton.setText(ResourceBundle.getBundle("i18n/ups").getString("export"));
		exportButton.addActionListener(new ExportTextListener(this));
		buttonPane.add(exportButton);
		exportButton.setPreferredSize(buttonSize);
		buttonPane.setBounds(10, 220, 500, 35);
		getContentPane().add(buttonPane, "South");
		scrollPane.setViewportView(text);
		getContentPane().add(scrollPane);
		pack();
		WindowUtils.center(this, 530, 300);
	}

}
