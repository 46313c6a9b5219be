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

	JTextArea textArea;
	private JButton okButton;
	private JButton exportButton;
	private JScrollPane scrollPane;
	/**
	 * Builds a text viewer with OK and export buttons. The owner must not be null because its icon
	 * is copied, and the frame is not shown here.
	 */
	public TextViewerFrame(String t, Frame owner, JTextArea text)
	{
		setTitle(t);
		setIconImage(owner.getIconImage());
		JTextArea textArea1 = text;
		TextViewerFrame _this = this;
		// Kept package-visible so ExportTextListener can read the text it saves.
		textArea = textArea1;
		okButton = new JButton();
		exportButton = new JButton();
		scrollPane = new JScrollPane();
		_this.setLayout(new BorderLayout());
		JPanel buttonPane = new JPanel();
		_this.addWindowListener(new FrameCloseAdapter(_this));
		_this.okButton.setText(ResourceBundle.getBundle("i18n/ups").getString("OK"));
		_this.okButton.addActionListener(new DismissListener(_this));
		buttonPane.add(_this.okButton);
		Dimension buttonSize = new Dimension(100, 25);
		_this.okButton.setPreferredSize(buttonSize);
		_this.exportButton.setText(ResourceBundle.getBundle("i18n/ups").getString("export"));
		_this.exportButton.addActionListener(new ExportTextListener(_this));
		buttonPane.add(_this.exportButton);
		_this.exportButton.setPreferredSize(buttonSize);
		buttonPane.setBounds(10, 220, 500, 35);
		_this.getContentPane().add(buttonPane, "South");
		_this.scrollPane.setViewportView(textArea1);
		// Added without a constraint, so BorderLayout puts the scroll pane in the centre.
		_this.getContentPane().add(_this.scrollPane);
		_this.pack();
		WindowUtils.center(this, 530, 300);
	}

}
