/*
 * Holds the email notification settings: six recipient vectors, one per alarm level, plus sender,
 * SMTP server, authentication mode and credentials. The listener classes edit the recipients and
 * the shown list through the package-visible fields. save copies everything into the shared
 * AlarmNotifier and writes it to ConfigEmail.xml with XMLEncoder. reload and the static
 * loadSettings read the file back through openConfig, which screens the XML before XMLDecoder sees
 * it, and both read the values in exactly the order save writes them.
 */
package Venus.manager;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import app.guard.ui.AlarmNotifier;
import app.guard.ui.MonitorPanel;

/**
 * Emailing tab of the notification settings panel.
 */
public final class EmailPanel extends MonitorPanel {
	/**
	 * Shared settings object. save and reload write into it, so anything else holding it sees the
	 * panel's values.
	 */
	private AlarmNotifier config;
	/**
	 * One vector of address strings per alarm level, indexed by the alarm level combo's selected
	 * index.
	 */
	Vector[] recipients = new Vector[6];
	JList recipientList = new JList();
	JComboBox authCombo;
	JTextField usernameField = new JTextField();
	JPasswordField passwordField = new JPasswordField();
	JTextField smtpServerField = new JTextField();
	JTextField senderField = new JTextField();
	JComboBox alarmLevelCombo;

	/**
	 * Tag names openConfig accepts; any other tag anywhere in the file makes the load fail.
	 */
	private static final List<String> CONFIG_ELEMENTS = Arrays.asList("java",
			"array", "object", "void", "string", "char", "int", "null");
	/**
	 * Values allowed in a class attribute. The only other attribute whose value is checked is
	 * method, which must be add.
	 */
	private static final List<String> CONFIG_CLASSES = Arrays.asList(
			"java.beans.XMLDecoder", "java.util.Vector", "java.lang.String",
			"int");
	/**
	 * Names of the remaining attributes that may appear, whatever their value.
	 */
	private static final List<String> CONFIG_ATTRIBUTES = Arrays.asList(
			"version", "index", "length", "id", "idref", "code");

	public final String getName() {
		return ("Email");
	}

	/**
	 * Reads the whole file into memory so it can be parsed twice. The first pass builds a DOM
	 * tree, with external entities and external DTD loading off, to check its shape; the second is
	 * XMLDecoder on the same bytes. Throws if the file is missing, is not well-formed, has a
	 * DOCTYPE or fails checkConfigElement. The caller closes the returned decoder.
	 */
	private static XMLDecoder openConfig(String path) throws Exception {
		InputStream in = new BufferedInputStream(new FileInputStream(path));
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		try {
			byte[] chunk = new byte[4096];
			int n;
			while ((n = in.read(chunk)) != -1) {
				buffer.write(chunk, 0, n);
			}
		} finally {
			in.close();
		}
		byte[] data = buffer.toByteArray();

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature(
				"http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature(
				"http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature(
				"http://apache.org/xml/features/nonvalidating/load-external-dtd",
				false);
		factory.setExpandEntityReferences(false);
		Document doc = factory.newDocumentBuilder().parse(
				new ByteArrayInputStream(data));
		if (doc.getDoctype() != null) {
			throw new IOException("Unexpected document type in " + path);
		}
		checkConfigElement(doc.getDocumentElement());
		return new XMLDecoder(new ByteArrayInputStream(data));
	}

	/**
	 * Walks the tree depth-first, checking each element's tag and attributes and then recursing
	 * into child elements; text children pass. For example, <void method="add"> passes, while
	 * <void method="remove"> or <object class="java.util.HashMap"> throws.
	 */
	private static void checkConfigElement(Element element) throws IOException {
		if (!CONFIG_ELEMENTS.contains(element.getTagName())) {
			throw new IOException("Unexpected element " + element.getTagName());
		}
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			Node attribute = attributes.item(i);
			String name = attribute.getNodeName();
			String value = attribute.getNodeValue();
			boolean allowed;
			if ("class".equals(name)) {
				allowed = CONFIG_CLASSES.contains(value);
			} else if ("method".equals(name)) {
				allowed = "add".equals(value);
			} else {
				allowed = CONFIG_ATTRIBUTES.contains(name);
			}
			if (!allowed) {
				throw new IOException("Unexpected attribute " + name + "="
						+ value);
			}
		}
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				checkConfigElement((Element) child);
			} else if (child.getNodeType() == Node.ENTITY_REFERENCE_NODE) {
				throw new IOException("Unexpected entity reference");
			}
		}
	}

	EmailPanel(AlarmNotifier config) {
		this.config = config;
		alarmLevelCombo = new JComboBox(AlarmNotifier.upsAlarmNames);

		// Every slot needs a vector before any listener indexes into it. The combo's selected
		// index picks the slot, so at most six levels can be used.
		for (int i = 0; i < recipients.length; i++) {
			recipients[i] = new Vector();
		}

		this.alarmLevelCombo.addActionListener(new AlarmLevelListener(this));

		JScrollPane recipientScrollPane = new JScrollPane();
		recipientScrollPane.setViewportView(recipientList);

		// The order of these entries matters: save stores the index, not the text, and
		// TestEmailListener treats 1 as authenticated and 2 as the queued path.
		this.authCombo = new JComboBox(new String[] { "SMTP", "SMTP-AUTH",
				"Extended MAPI" });

		JButton add = new JButton(ResourceBundle.getBundle("i18n/ups")
				.getString("add"));
		add.addActionListener(new AddEmailListener(this));
		JButton remove = new JButton(ResourceBundle.getBundle("i18n/ups")
				.getString("remove"));
		remove.addActionListener(new RemoveEmailListener(this));
		JButton addAll = new JButton(ResourceBundle.getBundle(
				"i18n/ManagerBundle").getString("addall"));
		addAll.addActionListener(new AddAllEmailListener(this));
		JButton edit = new JButton(ResourceBundle.getBundle("i18n/ups")
				.getString("edit"));
		edit.addActionListener(new EditEmailListener(this));
		JButton test = new JButton(ResourceBundle.getBundle("i18n/ups")
				.getString("test1"));
		test.addActionListener(new TestEmailListener(this));

		FormLayout experimentalLayout = new FormLayout("200,10,90,10,90,100");
		DefaultFormBuilder builder = new DefaultFormBuilder(experimentalLayout);
		builder.setDefaultDialogBorder();

		builder.append(ResourceBundle.getBundle("i18n/ManagerBundle").getString(
				"alarmlevel"), this.alarmLevelCombo, 3);
		builder.appendSeparator(ResourceBundle.getBundle("i18n/ups").getString(
				"email"));

		builder.append(recipientScrollPane, 5);
		builder.nextLine();
		builder.append("");
		builder.append(add, remove);
		builder.nextLine();
		builder.append("");
		builder.append(addAll, edit);
		builder.append(ResourceBundle.getBundle("i18n/ups").getString(
				"smtpsender"), this.senderField, 3);
		builder.append(ResourceBundle.getBundle("i18n/ups").getString(
				"smtpserver"), this.smtpServerField, 3);
		builder.append(ResourceBundle.getBundle("i18n/ManagerBundle")
				.getString("authentication"), this.authCombo, 3);
		builder.nextLine();
		builder.append(ResourceBundle.getBundle("i18n/ManagerBundle")
				.getString("username"), this.usernameField, 3);
		builder.append(ResourceBundle.getBundle("i18n/ManagerBundle")
				.getString("password"), this.passwordField, 3);
		builder.append("");
		builder.append("");
		builder.append(test);

		add(builder.getPanel());
	}

	/**
	 * Copies the widgets into the shared config, then writes six values in a fixed order that both
	 * readers follow. The recipients array is handed over by reference, so later list edits also
	 * reach config.
	 */
	@Override
	public final void save() {
		this.config.recipientLists = this.recipients;
		this.config.mailServer = this.smtpServerField.getText();
		this.config.senderAddress = this.senderField.getText();
		this.config.notifyMode = this.authCombo.getSelectedIndex();
		this.config.mailUser = this.usernameField.getText();
		this.config.mailPassword = this.passwordField.getText();

		// User and pass are in plain text here, so the file is kept readable by its owner only.
		FileNotFoundException ex1;
		try {
			File file = new File(System.getenv("ALLUSERSPROFILE")
					+ "/PowerNETGuard/ConfigEmail.xml");
			XMLEncoder encoder = new XMLEncoder(new BufferedOutputStream(
					new FileOutputStream(file)));
			// Runs after FileOutputStream has created or truncated the file, because setReadable
			// acts on an existing file.
			file.setReadable(false, false);
			file.setReadable(true, true);
			encoder.writeObject(this.recipients);
			encoder.writeObject(this.smtpServerField.getText());
			encoder.writeObject(this.senderField.getText());
			// The int is boxed to Integer, which is why both readers cast to Integer.
			encoder.writeObject(this.authCombo.getSelectedIndex());
			encoder.writeObject(this.usernameField.getText());
			encoder.writeObject(this.passwordField.getText());
			encoder.close();
		} catch (FileNotFoundException ex) {
			ex1 = ex;
			ex1.printStackTrace();
		}

	}

	@Override
	public final void discard() {
	}

	/**
	 * Fills config straight from the file, without a panel. Any failure, including a missing file,
	 * is printed and leaves the fields read before it in place.
	 */
	public static void loadSettings(AlarmNotifier config) {
		try {
			XMLDecoder decoder = openConfig(System.getenv("ALLUSERSPROFILE")
					+ "/PowerNETGuard/ConfigEmail.xml");
			// If the file's values are not in save's order, a cast throws ClassCastException,
			// which lands in the catch below.
			config.recipientLists = (Vector[]) decoder.readObject();
			config.mailServer = ((String) decoder.readObject());
			config.senderAddress = ((String) decoder.readObject());
			config.notifyMode = (((Integer) decoder.readObject()).intValue());
			config.mailUser = ((String) decoder.readObject());
			config.mailPassword = ((String) decoder.readObject());
			decoder.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Loads the file into the widgets, then copies the widgets into config so both match. A
	 * failure partway leaves the earlier widgets updated and config untouched, since config is
	 * written only after every read.
	 */
	@Override
	public final void reload() {
		try {
			XMLDecoder decoder = openConfig(System.getenv("ALLUSERSPROFILE")
					+ "/PowerNETGuard/ConfigEmail.xml");
			this.recipients = ((Vector[]) decoder.readObject());
			// The displayed list switches at once to the new vector for the current level, because
			// recipients no longer points at the old ones.
			this.recipientList.setListData(this.recipients[this.alarmLevelCombo
					.getSelectedIndex()]);
			this.smtpServerField.setText((String) decoder.readObject());
			this.senderField.setText((String) decoder.readObject());
			// setSelectedIndex throws for an index below -1 or past the last mode, which also ends
			// the load here.
			this.authCombo.setSelectedIndex(((Integer) decoder.readObject())
					.intValue());
			this.usernameField.setText((String) decoder.readObject());
			this.passwordField.setText((String) decoder.readObject());

			this.config.recipientLists = this.recipients;
			this.config.mailServer = this.smtpServerField.getText();
			this.config.senderAddress = this.senderField.getText();
			this.config.notifyMode = this.authCombo.getSelectedIndex();
			this.config.mailUser = this.usernameField.getText();
			this.config.mailPassword = this.passwordField.getText();
			decoder.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
