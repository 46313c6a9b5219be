/*
 * Builds a modal settings dialog: a list of page names on the left of a split pane, the selected
 * page on the right, and OK and Cancel buttons below. populate takes a Vector of MonitorPanel,
 * keeps them as the panels array, and wires a SelectionListener that swaps the page shown in a
 * PreferencesPagePanel. The OK, Cancel and close listeners loop over panels to call save or
 * discard, and refreshPanels calls reload. Because the close listener is attached in the
 * constructor, populate must run before the window can be closed.
 */
package app.guard.ui;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

public final class PreferencesDialog extends JDialog {
	JList pageList;
	MonitorPanel[] panels;
	
	public PreferencesDialog(Frame owner, String title) {
		// The true argument makes the dialog modal, so setVisible(true) blocks its caller until a
		// listener hides the dialog.
		super(owner, title, true);
		this.addWindowListener(new PreferencesCloseListener(this));
	}
	
	public final void refreshPanels() {
		for (int i = 0; i < panels.length; i++) panels[i].reload();
	}
	
	/**
	 * Every element of components must be a MonitorPanel, or the cast while building the names
	 * throws ClassCastException.
	 */
	public final void populate(Vector components) {
		JButton ok = new JButton(ResourceBundle.getBundle("i18n/ManagerBundle").getString("OK"));
		ok.addActionListener(new PreferencesOkListener(this));
		
		JButton cancel = new JButton(ResourceBundle.getBundle("i18n/ManagerBundle").getString("cancel"));
		cancel.addActionListener(new PreferencesCancelListener(this));
		
		final PreferencesPagePanel pagePanel = new PreferencesPagePanel();
		
		String[] names = new String[components.size()];
		for (int i = 0; i < components.size(); i++) names[i] = ((MonitorPanel)components.elementAt(i)).getName();
		
		this.pageList = new JList(names);
		pageList.addListSelectionListener(new SelectionListener(this, pagePanel, components));
		
		// The names array and panels keep the Vector's order, so a list index also selects the
		// matching page.
		panels = (MonitorPanel[])components.toArray(new MonitorPanel[0]);
		
		JScrollPane listScroller = new JScrollPane(pageList);
		pagePanel.setPreferredSize(new Dimension(300, 450));
		
		JSplitPane panel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, listScroller, pagePanel);
		panel.setContinuousLayout(true);
		
		// The 460-pixel column holds the split pane across all five columns; the two 90-pixel
		// columns hold OK and Cancel. The empty rows spec makes the builder add rows as components
		// are appended.
		FormLayout layout = new FormLayout(
                /* columns */
        		"460, 10, 90, 10, 90",
        		/* rows */
        		""
       	);
		DefaultFormBuilder builder = new DefaultFormBuilder(layout);
       	
       	builder.setDefaultDialogBorder();
       	
       	builder.append(panel, 5);
       	
       	builder.appendSeparator();
       	// The empty label fills the wide column so the buttons fall into the two 90-pixel columns.
       	builder.append("");
       	
       	builder.append(ok);
       	builder.append(cancel);
       	
       	this.getContentPane().add(builder.getPanel());
       	
       	// select the first entry so that its panel is shown
       	pageList.setSelectedIndex(0);
	}
}
