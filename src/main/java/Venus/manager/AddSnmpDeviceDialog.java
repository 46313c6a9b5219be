/*
 * Builds the window for adding an SNMP device: name, description, type, host, two community
 * strings and a port choice. The widget fields are package-visible because the listeners wired at
 * the end of buildUi read them directly when a button is clicked. CreateDeviceListener also uses
 * manager, parent and bundle to decide where the new node goes. Both constructors build the
 * widgets before assigning manager or parent, and nothing reads those two until a button is
 * pressed.
 */
package Venus.manager;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import app.asn1.Community;
import app.eventlog.ui.FolderPanel;
import app.eventlog.ui.IconTextCellRenderer;
import Venus.UpsController;

public final class AddSnmpDeviceDialog extends JFrame {
	ResourceBundle bundle = ResourceBundle.getBundle("i18n/ManagerBundle");
	JTextField hostnameField;
	private JRadioButton defaultPortButton;
	JRadioButton  customPortButton;
	JSpinner  portSpinner;
	JComboBox  typeComboBox;
	JTextField nameField;
	JTextArea descriptionArea;
	private JButton createButton;
	private JButton cancelButton;
	private ButtonGroup portGroup;
	ManagerUI manager;
	FolderPanel parent;
	JTextField publicCommunityField, privateCommunityField;
	

	public AddSnmpDeviceDialog(ManagerUI manager)	{
		setTitle(bundle.getString("newsnmpobject"));
		buildUi();
		this.manager=manager;
	}
	/**
	 * Opened from a folder panel: the panel must already sit where its root pane's parent is a
	 * ManagerUI, or the cast below fails.
	 */
	public AddSnmpDeviceDialog(FolderPanel parent)	{
		setTitle(bundle.getString("newsnmpobject"));
		buildUi();
		this.parent=parent;
		this.manager=(ManagerUI) parent.getRootPane().getParent();
	}
	
	private void buildUi() {
		hostnameField = new JTextField("xxx.xxx.xxx.xxx");
		defaultPortButton=new JRadioButton(bundle.getString("defport"));
		customPortButton=new JRadioButton(bundle.getString("cusport"));
		typeComboBox=new JComboBox();
		nameField =new JTextField(bundle.getString("new"));
		descriptionArea =new JTextArea(4,1);
		JScrollPane descriptionScroll=new JScrollPane(descriptionArea);
		createButton = new JButton(bundle.getString("create"));
		cancelButton = new JButton(bundle.getString("cancel"));
		portGroup = new ButtonGroup();
		// The spinner starts at 8085 and ranges from 0 to 65536. Its value is used only when the
		// custom port button is selected; otherwise 161 is sent.
		portSpinner =new JSpinner(new SpinnerNumberModel(8085,0,65536,1));
		publicCommunityField = new JTextField (Community.publicCommunity);
		privateCommunityField = new JTextField (Community.privateCommunity);

		
		portGroup.add(defaultPortButton);
		portGroup.add(customPortButton);
		
		// Item order matters: CreateDeviceListener turns the selected index 0, 1 or 2 into a type
		// code, so reordering or inserting entries changes the codes. Each item is a label and
		// icon pair drawn by IconTextCellRenderer.
		typeComboBox.addItem(new Object[] {"UPS",new ImageIcon(UpsController.class.getResource("img/UPSblank.png"))});
		typeComboBox.addItem(new Object[] {"EATON",new ImageIcon(UpsController.class.getResource("img/UPSblank.png"))});
		typeComboBox.addItem(new Object[] {"IRMS",new ImageIcon(UpsController.class.getResource("img/IRMSblank.png"))});
		typeComboBox.setRenderer(new IconTextCellRenderer());
	
		// Three columns and no row specs: the builder adds rows as components are appended, with
		// labels in the first column and fields in the third.
		FormLayout layout=new FormLayout(
				"100dlu, 5dlu, 100dlu",
				""
		);
		DefaultFormBuilder builder=new DefaultFormBuilder(layout);

		builder.setDefaultDialogBorder();
		
		builder.append(bundle.getString("name"), nameField);
		builder.append(bundle.getString("Description"),descriptionScroll);
		builder.append(bundle.getString("type"),typeComboBox);
		builder.appendSeparator("Connection");
		builder.append(bundle.getString("hostname"), hostnameField);
		builder.append(bundle.getString("pubcomm"), publicCommunityField);
		builder.append(bundle.getString("prcomm"), privateCommunityField);
		builder.appendSeparator("SNMP Port");
		builder.append(defaultPortButton);
		builder.nextLine();
		builder.append(customPortButton,portSpinner);
		builder.nextLine();
		JPanel buttonsPanel=new JPanel();
		buttonsPanel.add(createButton);
		buttonsPanel.add(new JLabel("     "));
		buttonsPanel.add(cancelButton);
		// Spans all three columns so the two buttons sit together under the form.
		builder.append(buttonsPanel,3);
		getContentPane().add(builder.getPanel());

		// setSelected fires no action event, so the spinner is disabled explicitly to match the
		// default-port choice.
		defaultPortButton.setSelected(true);
		defaultPortButton.addActionListener(new DisablePortListener(this));
		
		customPortButton.addActionListener(new EnablePortListener(this));
		portSpinner.setEnabled(false);
		createButton.addActionListener(new CreateDeviceListener(this));
		cancelButton.addActionListener(new AddDeviceCancelListener(this));
		
	}
	
}
