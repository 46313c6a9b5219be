/*
 * Shows one checkbox row per alarm level and keeps the checked states in a six-entry boolean
 * array. Ticking a box flips the array entry for the selected row and rebuilds the table model.
 * save hands the array to the shared AlarmNotifier as popupEnabled and writes it to ConfigLog.xml.
 * reload and loadSettings read it back through openConfig, which screens the XML before XMLDecoder
 * sees it.
 */
package Venus.manager;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import app.guard.ui.AlarmNotifier;
import app.guard.ui.MonitorPanel;

public final class LogPanel extends MonitorPanel implements TableModelListener {
	private JTable logTable = new JTable();
	private AlarmNotifier settings;
	/**
	 * One flag per alarm level, all false until reload or a checkbox toggle changes them. Its
	 * length sets the table's row count.
	 */
	private boolean[] logFlags = new boolean[6];

	/**
	 * Only the tags an encoded boolean array needs are accepted. Unlike the email panel's list,
	 * this refuses objects, strings and method calls.
	 */
	private static final List<String> CONFIG_ELEMENTS = Arrays.asList("java",
			"array", "void", "boolean");
	private static final List<String> CONFIG_CLASSES = Arrays.asList(
			"java.beans.XMLDecoder", "boolean");
	private static final List<String> CONFIG_ATTRIBUTES = Arrays.asList(
			"version", "index", "length");

	public final String getName() {
		return ("Log");
	}

	/**
	 * Same two-pass read as the email panel: buffer the file, parse it with external entities off,
	 * refuse a DOCTYPE and check every element, then hand the same bytes to XMLDecoder.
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
			// There is no method branch here, so a method attribute falls through to the name list
			// and fails.
			if ("class".equals(name)) {
				allowed = CONFIG_CLASSES.contains(value);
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

	LogPanel(AlarmNotifier settings) {
		this.settings = settings;

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.getViewport().add(this.logTable);
		scrollPane.setPreferredSize(new Dimension(100, 200));

		FormLayout experimentalLayout = new FormLayout("200,10,190,100");
		DefaultFormBuilder builder = new DefaultFormBuilder(experimentalLayout);
		builder.setDefaultDialogBorder();

		builder.append(scrollPane, 4);

		add(builder.getPanel());
		// The first model is built from the default all-false flags.
		refreshTable();
	}

	/**
	 * Replaces the whole model rather than updating cells. The panel attaches itself as listener
	 * only after setModel, so building the model never calls tableChanged.
	 */
	private void refreshTable() {
		this.logTable.setModel(new LogTableModel(this, buildTableData(),
				new String[] {
						ResourceBundle.getBundle("i18n/ManagerBundle")
								.getString("logthis"),
						ResourceBundle.getBundle("i18n/ManagerBundle")
								.getString("alarmlevel") }));
		this.logTable.getModel().addTableModelListener(this);
	}

	/**
	 * Rows are sized by logFlags, so upsAlarmNames must hold at least that many names. Column 0
	 * gets the flag as a Boolean, column 1 the level's name, and the third slot of each row stays
	 * null.
	 */
	private Object[][] buildTableData() {
		Object[][] data = new Object[this.logFlags.length][3];
		for (int i = 0; i < this.logFlags.length; i++) {
			data[i][0] = Boolean.valueOf(this.logFlags[i]);
			data[i][1] = AlarmNotifier.upsAlarmNames[i];
		}
		return data;
	}

	@Override
	public final void save() {
		// The array is shared, not copied, so later toggles also change popupEnabled before the
		// next save.
		this.settings.popupEnabled = this.logFlags;
		FileNotFoundException ex1;
		try {
			XMLEncoder encoder;
			encoder = new XMLEncoder(new BufferedOutputStream(new FileOutputStream(System.getenv("ALLUSERSPROFILE")
					+ "/PowerNETGuard/ConfigLog.xml")));
			encoder.writeObject(this.logFlags);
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
	 * Fills settings straight from the file, without a panel. Any failure, including a missing
	 * file, is printed and leaves popupEnabled unchanged.
	 */
	public static void loadSettings(AlarmNotifier settings) {
		try {
			XMLDecoder decoder = openConfig(System.getenv("ALLUSERSPROFILE")
					+ "/PowerNETGuard/ConfigLog.xml");
			settings.popupEnabled = ((boolean[]) decoder.readObject());
			decoder.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public final void reload() {
		try {
			XMLDecoder decoder = openConfig(System.getenv("ALLUSERSPROFILE")
					+ "/PowerNETGuard/ConfigLog.xml");
			// The constructor filled the table with the default flags; a file read replaces them.
			this.logFlags = ((boolean[]) decoder.readObject());

			// The table takes its rows from the loaded array's length, which may differ from six.
			refreshTable();
			this.settings.popupEnabled = this.logFlags;

			decoder.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The flag of the selected row is flipped rather than read from the event, and then the table
	 * is rebuilt, discarding the edited model. Example: clicking row 2's box turns logFlags[2]
	 * from false to true, and the fresh model shows it checked.
	 */
	public final void tableChanged(TableModelEvent arg0) {
		this.logFlags[this.logTable.getSelectedRow()] = (!this.logFlags[this.logTable
				.getSelectedRow()]);
		refreshTable();
	}
}
