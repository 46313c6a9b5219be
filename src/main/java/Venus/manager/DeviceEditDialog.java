/*
 * Shows one device node for editing in a modal dialog with three tabs: connection settings that
 * can be edited, maintenance dates, and identification values that are only displayed. The
 * constructor builds all components and layouts. showDevice then copies a DeviceNode's values into
 * them and keeps the node, and saveDevice writes the edited fields back into that same node and
 * closes the dialog. The port radios and the Cancel and OK buttons are wired to small listener
 * classes that receive this dialog and act on its package-private fields. The combo index and the
 * node's nodeType are translated in both directions by fixed, mirrored mappings.
 */
package Venus.manager;

import java.awt.Component;
import java.awt.Frame;
import java.text.DateFormat;
import java.util.ResourceBundle;

import app.eventlog.ui.IconTextCellRenderer;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

import Venus.UpsController;

public final class DeviceEditDialog extends JDialog
{
	private JButton			cancelButton;
	private JPanel			connectPanel;
	private JLabel			descriptionLabel;
	private JScrollPane		descriptionScroll;
	/**
	 * The fields without private below are package-visible so the listener classes and saveDevice
	 * can read or change them directly.
	 */
	JTextArea				descriptionArea;
	private JLabel			hostnameLabel;
	private JLabel			installTimeLabel;
	private JPanel			maintPanel;
	private JLabel			monthFreqLabel;
	private JLabel			nameLabel;
	JTextField				nameField;
	private JButton			okButton;
	private JTabbedPane		tabbedPane;
	private JLabel			pubCommLabel;
	private JLabel			prCommLabel;
	private JPanel			identPanel;
	/**
	 * Its selection alone decides in saveDevice whether the stored port is 161 or the spinner
	 * value; the spinner's enabled state plays no part in that.
	 */
	JRadioButton			defaultPortRadio;
	private JRadioButton	customPortRadio;
	JTextField				pubCommField;
	JTextField				prCommField;
	private JLabel			upsManLabel;
	private JLabel			modelLabel;
	private JLabel			firmVerLabel;
	private JLabel			agswLabel;
	private JLabel			managerNameLabel;
	private JLabel			attDevLabel;
	private JLabel			upsManValue;
	private JLabel			modelValue;
	private JLabel			monthFreqValue;
	private JLabel			firmVerValue;
	private JLabel			agswValue;
	private JLabel			managerNameValue;
	private JLabel			attDevValue;
	private JLabel			outputVaLabel;
	private JLabel			outputPwLabel;
	private JLabel			outputVaValue;
	private JLabel			placeholderLabel;
	private JLabel			outputPwValue;
	private ButtonGroup		portGroup;
	/**
	 * Enabled only while the custom port radio is in effect. CustomPortListener and
	 * DefaultPortListener switch it on and off through this field, and showDevice enables it for a
	 * non-default port.
	 */
	JSpinner				customPortSpinner;
	private JLabel			lastIntervLabel;
	private JLabel			installTimeValue;
	private JLabel			lastIntervValue;
	private JLabel			typeLabel;
	/**
	 * The selected index is the order in which initComponents adds the entries; showDevice and
	 * saveDevice translate it to and from nodeType, so reordering the entries changes what is
	 * saved.
	 */
	JComboBox				typeCombo;
	JTextField				hostnameField;

	/**
	 * The dialog is always built modal. setVisible(true) therefore blocks until it closes, so
	 * showDevice has to be called before the dialog is shown, and saveDevice needs that call to
	 * have set device.
	 */
	public DeviceEditDialog(Frame parent, boolean modal)
	{
		super(parent, true);

		initComponents();
	}

	/**
	 * Creates every component first, then sets texts, models and listeners, then builds one
	 * GroupLayout per tab panel and one for the content pane. pack() runs last so the window takes
	 * its size from the finished layouts.
	 */
	private void initComponents()
	{
		portGroup = new ButtonGroup();
		placeholderLabel = new JLabel();
		tabbedPane = new JTabbedPane();
		connectPanel = new JPanel();
		nameLabel = new JLabel();
		nameField = new JTextField();
		typeLabel = new JLabel();
		typeCombo = new JComboBox();
		hostnameLabel = new JLabel();
		hostnameField = new JTextField();
		pubCommLabel = new JLabel();
		pubCommField = new JTextField();
		prCommLabel = new JLabel();
		prCommField = new JTextField();
		defaultPortRadio = new JRadioButton();
		customPortRadio = new JRadioButton();
		customPortSpinner = new JSpinner();
		descriptionScroll = new JScrollPane();
		descriptionArea = new JTextArea();
		descriptionLabel = new JLabel();
		maintPanel = new JPanel();
		installTimeLabel = new JLabel();
		monthFreqLabel = new JLabel();
		lastIntervLabel = new JLabel();
		installTimeValue = new JLabel();
		monthFreqValue = new JLabel();
		lastIntervValue = new JLabel();
		identPanel = new JPanel();
		upsManLabel = new JLabel();
		modelLabel = new JLabel();
		firmVerLabel = new JLabel();
		agswLabel = new JLabel();
		managerNameLabel = new JLabel();
		attDevLabel = new JLabel();
		upsManValue = new JLabel();
		modelValue = new JLabel();
		managerNameValue = new JLabel();
		firmVerValue = new JLabel();
		agswValue = new JLabel();
		attDevValue = new JLabel();
		outputVaLabel = new JLabel();
		outputPwLabel = new JLabel();
		outputVaValue = new JLabel();
		outputPwValue = new JLabel();
		cancelButton = new JButton();
		okButton = new JButton();

		placeholderLabel.setText("jLabel27");

		// Closing the window frees the dialog without calling saveDevice, so it has the same
		// effect as Cancel.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// Every visible text is looked up by key in this bundle; a missing key makes getString
		// throw MissingResourceException, and the dialog is then not built at all.
		ResourceBundle originalBundle = ResourceBundle.getBundle("i18n/ManagerBundle");
		setTitle(originalBundle.getString("properties"));

		nameLabel.setText(originalBundle.getString("name"));

		// These initial texts are what a freshly built dialog shows; showDevice replaces each of
		// them with the node's values.
		nameField.setText("New Object");

		typeLabel.setText(originalBundle.getString("type"));

		// each entry is a { label, icon } pair drawn by IconTextCellRenderer
		DefaultComboBoxModel dm = new DefaultComboBoxModel();
		// Entry order fixes the indices 0, 1 and 2 that showDevice and saveDevice map to nodeType.
		dm.addElement(new Object[]
		{ "UPS", new ImageIcon(UpsController.class.getResource("img/UPSblank.png")) });
		dm.addElement(new Object[]
		{ "EATON", new ImageIcon(UpsController.class.getResource("img/UPSblank.png")) });
		dm.addElement(new Object[]
		{ "IRMS", new ImageIcon(UpsController.class.getResource("img/IRMSblank.png")) });
		typeCombo.setModel(dm);
		// The renderer turns each Object[] entry into its icon and text; the default renderer
		// would show only the array's toString.
		typeCombo.setRenderer(new IconTextCellRenderer());

		hostnameLabel.setText(originalBundle.getString("hostname"));

		hostnameField.setText("xxx.xxx.xxx.xxx");

		pubCommLabel.setText(originalBundle.getString("pubcomm"));

		pubCommField.setText("public");

		prCommLabel.setText(originalBundle.getString("prcomm"));

		prCommField.setText("private");

		// Both radios go into one ButtonGroup, so selecting one deselects the other and exactly
		// one of them is ever selected.
		portGroup.add(defaultPortRadio);
		// Starting on the default port matches the spinner being disabled a few lines below.
		defaultPortRadio.setSelected(true);

		defaultPortRadio.setText(originalBundle.getString("defport"));

		// The listener runs only on user clicks; programmatic setSelected calls fire no
		// ActionEvent.
		defaultPortRadio.addActionListener(new DefaultPortListener(this));
		portGroup.add(customPortRadio);

		customPortRadio.setText(originalBundle.getString("cusport"));

		customPortRadio.addActionListener(new CustomPortListener(this));
		// Built from int arguments, the model holds Integer values, starting at 8085 and stepping
		// by 1. saveDevice relies on this when it casts getValue() to Integer.
		customPortSpinner.setModel(new SpinnerNumberModel(8085, 0, 65635, 1));

		// Disabled because the default port radio starts selected.
		customPortSpinner.setEnabled(false);
		// One column keeps the area's own preferred width minimal, so the layout decides its
		// width; five rows set its preferred height.
		descriptionArea.setColumns(1);
		descriptionArea.setRows(5);
		descriptionScroll.setViewportView(descriptionArea);

		descriptionLabel.setText(originalBundle.getString("Description"));

		// Horizontally: a leading column of labels, a fixed gap of 74 or 76 pixels, then a column
		// of fields that may stretch from a preferred 142 pixels. The custom radio (166 wide) and
		// the spinner share one row with a 31-pixel gap, and the default radio spans the whole
		// width.
		GroupLayout connectPanelLayout = new GroupLayout(connectPanel);
		connectPanel.setLayout(connectPanelLayout);
		connectPanelLayout
				.setHorizontalGroup(connectPanelLayout
						.createParallelGroup(Alignment.LEADING)
						.addGroup(
								Alignment.TRAILING,
								connectPanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												connectPanelLayout
														.createParallelGroup(Alignment.TRAILING)
														.addGroup(
																Alignment.LEADING,
																connectPanelLayout
																		.createSequentialGroup()
																		.addComponent(
																				customPortRadio,
																				GroupLayout.PREFERRED_SIZE,
																				166,
																				GroupLayout.PREFERRED_SIZE)
																		.addGap(31,
																				31,
																				31)
																		.addComponent(
																				customPortSpinner,
																				GroupLayout.DEFAULT_SIZE,
																				138,
																				Short.MAX_VALUE))
														.addComponent(
																defaultPortRadio,
																Alignment.LEADING,
																GroupLayout.DEFAULT_SIZE,
																335,
																Short.MAX_VALUE)
														.addGroup(
																Alignment.LEADING,
																connectPanelLayout
																		.createSequentialGroup()
																		.addGroup(
																				connectPanelLayout
																						.createParallelGroup(
																								Alignment.LEADING)
																						.addComponent(
																								typeLabel)
																						.addComponent(
																								hostnameLabel)
																						.addComponent(
																								pubCommLabel)
																						.addComponent(
																								prCommLabel))
																		.addGap(74,
																				74,
																				74)
																		.addGroup(
																				connectPanelLayout
																						.createParallelGroup(
																								Alignment.LEADING)
																						.addComponent(
																								prCommField,
																								GroupLayout.DEFAULT_SIZE,
																								142,
																								Short.MAX_VALUE)
																						.addComponent(
																								typeCombo,
																								0,
																								142,
																								Short.MAX_VALUE)
																						.addComponent(
																								hostnameField,
																								GroupLayout.DEFAULT_SIZE,
																								142,
																								Short.MAX_VALUE)
																						.addComponent(
																								pubCommField,
																								GroupLayout.DEFAULT_SIZE,
																								142,
																								Short.MAX_VALUE)))
														.addGroup(
																Alignment.LEADING,
																connectPanelLayout
																		.createSequentialGroup()
																		.addGroup(
																				connectPanelLayout
																						.createParallelGroup(
																								Alignment.LEADING)
																						.addComponent(
																								nameLabel)
																						.addComponent(
																								descriptionLabel))
																		.addGap(76,
																				76,
																				76)
																		.addGroup(
																				connectPanelLayout
																						.createParallelGroup(
																								Alignment.LEADING,
																								false)
																						.addComponent(
																								nameField)
																						.addComponent(
																								descriptionScroll,
																								GroupLayout.DEFAULT_SIZE,
																								142,
																								Short.MAX_VALUE)))).addContainerGap()));
		// Rows run top to bottom: name, description, type, hostname, public and private community,
		// then the two port rows. Each label and field pair is baseline-aligned, and most rows are
		// 18 pixels apart. The description label is lowered 41 pixels beside the taller scroll
		// pane.
		connectPanelLayout
				.setVerticalGroup(connectPanelLayout
						.createParallelGroup(Alignment.LEADING)
						.addGroup(
								connectPanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												connectPanelLayout
														.createParallelGroup(Alignment.BASELINE)
														.addComponent(nameLabel)
														.addComponent(
																nameField,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addGroup(
												connectPanelLayout
														.createParallelGroup(Alignment.LEADING)
														.addGroup(
																connectPanelLayout
																		.createSequentialGroup()
																		.addGap(41,
																				41,
																				41)
																		.addComponent(
																				descriptionLabel))
														.addGroup(
																connectPanelLayout
																		.createSequentialGroup()
																		.addPreferredGap(
																				LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(
																				descriptionScroll,
																				GroupLayout.PREFERRED_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.PREFERRED_SIZE)))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(
												connectPanelLayout
														.createParallelGroup(Alignment.BASELINE)
														.addComponent(
																typeLabel)
														.addComponent(
																typeCombo,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addGap(18, 18, 18)
										.addGroup(
												connectPanelLayout
														.createParallelGroup(Alignment.BASELINE)
														.addComponent(
																hostnameLabel)
														.addComponent(
																hostnameField,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addGap(18, 18, 18)
										.addGroup(
												connectPanelLayout
														.createParallelGroup(Alignment.BASELINE)
														.addComponent(
																pubCommLabel)
														.addComponent(
																pubCommField,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addGap(18, 18, 18)
										.addGroup(
												connectPanelLayout
														.createParallelGroup(Alignment.BASELINE)
														.addComponent(
																prCommLabel)
														.addComponent(
																prCommField,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addGap(18, 18, 18)
										.addComponent(defaultPortRadio)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												connectPanelLayout
														.createParallelGroup(Alignment.BASELINE)
														.addComponent(
																customPortRadio)
														.addComponent(
																customPortSpinner,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)).addContainerGap(
										56, Short.MAX_VALUE)));

		// Added first, so this connection tab is the one shown when the dialog opens.
		tabbedPane.addTab(originalBundle.getString("connect"), connectPanel);

		installTimeLabel.setText(originalBundle.getString("installtime"));

		monthFreqLabel.setText(originalBundle.getString("monthfreq"));

		lastIntervLabel.setText(originalBundle.getString("lastintervent"));

		// Style 1 is Font.BOLD, so the values stand out from the plain labels; the "???" text
		// stays only until showDevice fills in a date or N/A.
		installTimeValue.setFont(new java.awt.Font("Tahoma", 1, 11));
		installTimeValue.setText("???");

		monthFreqValue.setFont(new java.awt.Font("Tahoma", 1, 11));
		monthFreqValue.setText("???");

		lastIntervValue.setFont(new java.awt.Font("Tahoma", 1, 11));
		lastIntervValue.setText("???");

		// The value column is a non-resizable group, so the two stretchable values take the width
		// of installTimeValue, fixed at 152 pixels, and all three values line up at 152 pixels.
		GroupLayout maintPanelLayout = new GroupLayout(maintPanel);
		maintPanel.setLayout(maintPanelLayout);
		maintPanelLayout
				.setHorizontalGroup(maintPanelLayout
						.createParallelGroup(Alignment.LEADING)
						.addGroup(
								maintPanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												maintPanelLayout
														.createParallelGroup(
																Alignment.LEADING)
														.addComponent(
																installTimeLabel)
														.addComponent(
																monthFreqLabel)
														.addComponent(
																lastIntervLabel))
										.addGap(74, 74, 74)
										.addGroup(
												maintPanelLayout
														.createParallelGroup(
																Alignment.LEADING,
																false)
														.addComponent(
																lastIntervValue,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE)
														.addComponent(
																monthFreqValue,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE)
														.addComponent(
																installTimeValue,
																GroupLayout.PREFERRED_SIZE,
																152,
																GroupLayout.PREFERRED_SIZE)).addContainerGap(
										15, Short.MAX_VALUE)));
		// Three baseline-aligned rows 18 pixels apart. The trailing gap of at least 310 pixels
		// gives the panel a large preferred height, so it is not the shortest tab.
		maintPanelLayout
				.setVerticalGroup(maintPanelLayout
						.createParallelGroup(Alignment.LEADING)
						.addGroup(
								maintPanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												maintPanelLayout
														.createParallelGroup(
																Alignment.BASELINE)
														.addComponent(
																installTimeLabel)
														.addComponent(
																installTimeValue))
										.addGap(18, 18, 18)
										.addGroup(
												maintPanelLayout
														.createParallelGroup(
																Alignment.BASELINE)
														.addComponent(
																monthFreqLabel)
														.addComponent(
																monthFreqValue))
										.addGap(18, 18, 18)
										.addGroup(
												maintPanelLayout
														.createParallelGroup(
																Alignment.BASELINE)
														.addComponent(
																lastIntervLabel)
														.addComponent(
																lastIntervValue))
										.addContainerGap(310, Short.MAX_VALUE)));

		tabbedPane.addTab(originalBundle.getString("mainteinance"), maintPanel);

		upsManLabel.setText(originalBundle.getString("upsman"));

		modelLabel.setText(originalBundle.getString("model"));

		firmVerLabel.setText(originalBundle.getString("firmver"));

		agswLabel.setText(originalBundle.getString("agsw"));

		managerNameLabel.setText(originalBundle.getString("nam"));

		attDevLabel.setText(originalBundle.getString("attdev"));

		// showDevice overwrites the texts of all eight identification values; none of them is ever
		// written back.
		upsManValue.setFont(new java.awt.Font("Tahoma", 1, 11));
		upsManValue.setText("jLabel18");

		modelValue.setFont(new java.awt.Font("Tahoma", 1, 11));
		modelValue.setText("jLabel19");

		firmVerValue.setFont(new java.awt.Font("Tahoma", 1, 11));
		firmVerValue.setText("jLabel20");

		agswValue.setFont(new java.awt.Font("Tahoma", 1, 11));
		agswValue.setText("jLabel21");

		managerNameValue.setFont(new java.awt.Font("Tahoma", 1, 11));
		managerNameValue.setText("jLabel22");

		attDevValue.setFont(new java.awt.Font("Tahoma", 1, 11));
		attDevValue.setText("jLabel23");

		outputVaLabel.setText(originalBundle.getString("outputva"));

		outputPwLabel.setText(originalBundle.getString("outputpw"));

		outputVaValue.setFont(new java.awt.Font("Tahoma", 1, 11));
		outputVaValue.setText("jLabel26");

		outputPwValue.setFont(new java.awt.Font("Tahoma", 1, 11));
		outputPwValue.setText("jLabel28");

		// The first six labels sit in a non-resizable group in which upsManLabel prefers 140
		// pixels, so all six take that common width. The two output labels join them in the outer
		// column, and the values follow after a related gap.
		GroupLayout identPanelLayout = new GroupLayout(identPanel);
		identPanel.setLayout(identPanelLayout);
		identPanelLayout
				.setHorizontalGroup(identPanelLayout
						.createParallelGroup(Alignment.LEADING)
						.addGroup(
								identPanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												identPanelLayout
														.createParallelGroup(
																Alignment.LEADING)
														.addGroup(
																identPanelLayout
																		.createParallelGroup(
																				Alignment.LEADING,
																				false)
																		.addComponent(
																				upsManLabel,
																				GroupLayout.DEFAULT_SIZE,
																				140,
																				Short.MAX_VALUE)
																		.addComponent(
																				modelLabel,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				Short.MAX_VALUE)
																		.addComponent(
																				firmVerLabel,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				Short.MAX_VALUE)
																		.addComponent(
																				agswLabel,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				Short.MAX_VALUE)
																		.addComponent(
																				managerNameLabel,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				Short.MAX_VALUE)
																		.addComponent(
																				attDevLabel,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				Short.MAX_VALUE))
														.addComponent(
																outputVaLabel)
														.addComponent(
																outputPwLabel))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												identPanelLayout
														.createParallelGroup(
																Alignment.LEADING)
														.addComponent(
																outputPwValue)
														.addComponent(
																outputVaValue)
														.addComponent(
																upsManValue)
														.addComponent(modelValue)
														.addComponent(
																firmVerValue)
														.addComponent(agswValue)
														.addComponent(
																managerNameValue)
														.addComponent(
																attDevValue))
										.addContainerGap(151, Short.MAX_VALUE)));
		// Eight baseline-aligned rows in the same order as the label column, separated by
		// unrelated gaps, with at least 199 pixels of trailing space.
		identPanelLayout.setVerticalGroup(identPanelLayout
				.createParallelGroup(Alignment.LEADING).addGroup(
						identPanelLayout
								.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										identPanelLayout
												.createParallelGroup(
														Alignment.BASELINE)
												.addComponent(upsManLabel)
												.addComponent(upsManValue))
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.UNRELATED)
								.addGroup(
										identPanelLayout
												.createParallelGroup(
														Alignment.BASELINE)
												.addComponent(modelLabel)
												.addComponent(modelValue))
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.UNRELATED)
								.addGroup(
										identPanelLayout
												.createParallelGroup(
														Alignment.BASELINE)
												.addComponent(firmVerLabel)
												.addComponent(firmVerValue))
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.UNRELATED)
								.addGroup(
										identPanelLayout
												.createParallelGroup(
														Alignment.BASELINE)
												.addComponent(agswLabel)
												.addComponent(agswValue))
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.UNRELATED)
								.addGroup(
										identPanelLayout
												.createParallelGroup(
														Alignment.BASELINE)
												.addComponent(managerNameLabel)
												.addComponent(managerNameValue))
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.UNRELATED)
								.addGroup(
										identPanelLayout
												.createParallelGroup(
														Alignment.BASELINE)
												.addComponent(attDevLabel)
												.addComponent(attDevValue))
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.UNRELATED)
								.addGroup(
										identPanelLayout
												.createParallelGroup(
														Alignment.BASELINE)
												.addComponent(outputVaLabel)
												.addComponent(outputVaValue))
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.UNRELATED)
								.addGroup(
										identPanelLayout
												.createParallelGroup(
														Alignment.BASELINE)
												.addComponent(outputPwLabel)
												.addComponent(outputPwValue))
								.addContainerGap(199, Short.MAX_VALUE)));

		tabbedPane.addTab(originalBundle.getString("identdata"), identPanel);

		cancelButton.setText(originalBundle.getString("cancel"));

		// Cancel only disposes the dialog, so anything typed into the fields is dropped and device
		// is left as it was.
		cancelButton.addActionListener(new DeviceEditCancelListener(this));
		okButton.setText(originalBundle.getString("OK"));

		okButton.addActionListener(new DeviceEditOkListener(this));
		// Content pane: the tabbed pane on top, at least 360 pixels preferred width, with OK and
		// Cancel right-aligned in one row below it.
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout
				.createParallelGroup(Alignment.LEADING)
				.addGroup(
						Alignment.TRAILING,
						layout.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										layout.createParallelGroup(
												Alignment.TRAILING)
												.addComponent(tabbedPane,
														Alignment.LEADING,
														GroupLayout.DEFAULT_SIZE,
														360, Short.MAX_VALUE)
												.addGroup(
														layout.createSequentialGroup()
																.addComponent(
																		okButton)
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.UNRELATED)
																.addComponent(
																		cancelButton)))
								.addContainerGap()));

		// Both buttons get the width of the wider one, whatever lengths the translated texts have.
		layout.linkSize(SwingConstants.HORIZONTAL, new Component[]
		{ cancelButton, okButton });

		// The flexible gap between the tabs and the buttons absorbs any extra height, so the
		// buttons stay at the bottom edge when the dialog is enlarged.
		layout.setVerticalGroup(layout
				.createParallelGroup(Alignment.LEADING)
				.addGroup(
						Alignment.TRAILING,
						layout.createSequentialGroup()
								.addContainerGap()
								.addComponent(tabbedPane,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED,
										GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addGroup(
										layout.createParallelGroup(
												Alignment.BASELINE)
												.addComponent(cancelButton)
												.addComponent(okButton))
								.addContainerGap()));

		// pack() has to follow the layout setup, because it sizes the window from the preferred
		// sizes those layouts compute.
		pack();
	}

	/**
	 * Keeps the node so saveDevice can write back into the same object, then fills every tab from
	 * it. The identification values are shown only, while the connection fields are editable.
	 */
	public final void showDevice(DeviceNode device)
	{
		this.device = device;

		upsManValue.setText(device.upsMan);
		modelValue.setText(device.model);
		firmVerValue.setText(device.firmware);
		agswValue.setText(device.agsw);
		managerNameValue.setText(device.managerName);
		attDevValue.setText(device.attDev);
		// String concatenation turns the output values into text for the labels.
		outputVaValue.setText("" + device.outputVa);
		outputPwValue.setText("" + device.outputPw);

		nameField.setText(device.getLabel());

		// A nodeType other than 10, 11 or 12 matches no branch, so the combo keeps its current
		// selection.
		if(device.nodeType == 10)
			typeCombo.setSelectedIndex(0);
		// nodeType 11 selects index 2 and 12 selects index 1, the reverse of their numeric order.
		// saveDevice applies exactly the inverse mapping, so an unchanged combo saves back the
		// same nodeType.
		if(device.nodeType == 11)
			typeCombo.setSelectedIndex(2);
		if(device.nodeType == 12)
			typeCombo.setSelectedIndex(1);

		// The host is read through getHost() here but written straight to the host field in
		// saveDevice.
		hostnameField.setText(device.getHost());
		descriptionArea.setText(device.text);
		pubCommField.setText(device.readCommunity);
		prCommField.setText(device.writeCommunity);

		// 161 is the value saveDevice writes when the default radio is selected, so it reads back
		// as the default. Any other value, for example 8080, selects the custom radio and loads
		// 8080 into the spinner.
		if(device.portNumber == 161)
			defaultPortRadio.setSelected(true);
		else
		{
			// setSelected fires no ActionEvent, so CustomPortListener does not run here; the
			// spinner is therefore enabled by hand on the next line.
			customPortRadio.setSelected(true);
			customPortSpinner.setEnabled(true);
			customPortSpinner.setValue(device.portNumber);
		}

		// Formats only the date part, in the default locale's default style.
		DateFormat format = DateFormat.getDateInstance();

		// A single try covers all three values. A failure in any of them, including a null result
		// whose getTime() call throws NullPointerException, sets all three to N/A and overwrites
		// any that were already filled.
		try
		{
			installTimeValue.setText(format.format(MaintenanceTableModel
					.getInstallTime(device).getTime()));
			monthFreqValue.setText("" + MaintenanceTableModel.getMonthFreq(device));
			lastIntervValue.setText(format.format(MaintenanceTableModel
					.getLastIntervention(device).getTime()));
		}
		catch(Exception e)
		{
			installTimeValue.setText("N/A");
			monthFreqValue.setText("N/A");
			lastIntervValue.setText("N/A");
		}
	}

	/**
	 * Precondition: showDevice has run, since device is dereferenced at once and is null before
	 * that. Writes the editable fields back into that node, then closes the dialog.
	 */
	void saveDevice()
	{
		device.setLabel(nameField.getText());
		device.setText(descriptionArea.getText());

		// With no selection the index is -1, no branch matches, and nodeType is left unchanged.
		if(typeCombo.getSelectedIndex() == 0)
			device.nodeType = 10;
		// Inverse of the mapping in showDevice: index 1 gives 12 and index 2 gives 11.
		if(typeCombo.getSelectedIndex() == 1)
			device.nodeType = 12;
		if(typeCombo.getSelectedIndex() == 2)
			device.nodeType = 11;

		// Fields are assigned as typed, without any check; an empty hostname or community string
		// is stored as is.
		device.host = hostnameField.getText();
		device.readCommunity = pubCommField.getText();
		device.writeCommunity = prCommField.getText();

		// The radio alone decides the port. With the default radio selected and 8080 still in the
		// spinner, 161 is stored. Otherwise the spinner's Integer value is stored.
		if(defaultPortRadio.isSelected())
			device.portNumber = 161;
		else
			device.portNumber = (Integer) customPortSpinner.getValue();

		// For a JDialog, getParent() is the owner frame given to the constructor; repainting it
		// lets the owner redraw with the changed node values.
		dispose();
		getParent().repaint();
	}

	/**
	 * Set only by showDevice and read by saveDevice; package-visible like the input fields.
	 */
	DeviceNode device;
}
