/*
 * Shows the event log in a read-only table with clear, export and close buttons. The constructor
 * reads every line of the log file into events. refreshTable then splits each line into five
 * tab-separated fields and stores them, newest first, in rows, which EventTableModel reads
 * directly. ClearEventsListener and ExportEventsListener work on the same events vector.
 */
package app.eventlog.ui;

import Venus.UpsController;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.FileInputStream;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import app.render.TableImageRenderer;

public final class EventLogPanel extends JPanel
{

	Vector events;
	/**
	 * EventTableModel reads its cells from here, so this array must match the current model.
	 */
	Object rows[][];
	private JButton clearButton;
	private JButton exportButton;
	private JScrollPane scrollPane;
	private JTable table;
	static Image addIcon;
	static Image forbiddenIcon;

	public EventLogPanel()
	{
		events = new Vector();
		loadEvents();
		clearButton = new JButton();
		exportButton = new JButton();
		scrollPane = new JScrollPane();
		table = new JTable();
		setLayout(new BorderLayout());
		JPanel buttonPane = new JPanel();
		Dimension buttonSize = new Dimension(100, 25);
		clearButton.setText(ResourceBundle.getBundle("i18n/ManagerBundle").getString("clear"));
		clearButton.addActionListener(new ClearEventsListener(this));
		buttonPane.add(clearButton);
		clearButton.setPreferredSize(buttonSize);
		exportButton.setText(ResourceBundle.getBundle("i18n/ups").getString("export"));
		exportButton.addActionListener(new ExportEventsListener(this));
		buttonPane.add(exportButton);
		exportButton.setPreferredSize(buttonSize);
		JButton cancelButton = new JButton();
		cancelButton.setPreferredSize(buttonSize);
		cancelButton.setText(ResourceBundle.getBundle("i18n/ManagerBundle").getString("esci"));
		cancelButton.addActionListener(new CloseDialogListener(this));
		buttonPane.add(cancelButton);
		cancelButton.setPreferredSize(buttonSize);
		refreshTable();
		scrollPane.setViewportView(table);
		add(scrollPane);
		add(buttonPane, "South");
		table.setDefaultRenderer(Image.class, new TableImageRenderer());
		Toolkit tk = Toolkit.getDefaultToolkit();
		addIcon = tk.getImage(UpsController.class.getResource("img/add.png"));
		forbiddenIcon = tk.getImage(UpsController.class.getResource("img/forbidden.png"));
	}

	// Reads the event log one character at a time; each line ending in '\n' becomes one entry.
	private void loadEvents()
	{
		// A missing or unreadable file is only printed; events then stays empty and the table has
		// no rows.
		try
		{
			FileInputStream fis = new FileInputStream(System.getenv("ALLUSERSPROFILE")+"/PowerNETGuard/event.log");
			int currentChar = fis.read();
			String row = "";
			do
			{
				if(currentChar == -1)
				{
					break;
				}
				// Each character is appended before the next one is fetched, so the '\n' that ends
				// one entry becomes the first character of the next; text after the last '\n' is
				// never added.
				row += (char)currentChar;
				currentChar = fis.read();
				if(currentChar == 10)
				{
					events.add(row);
					row = "";
				}
			} while(true);
			fis.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	// Rebuilds the table model with the newest event first.
	final void refreshTable()
	{
		rows = new Object[events.size()][5];
		try
		{
			for(int i = 0; i < events.size(); i++)
			{
				// Cells start as empty strings so that, if a line has too few fields and nextToken
				// throws below, the unfilled rows hold "" instead of null for getValueAt.
				rows[i][0] = "";
				rows[i][1] = "";
				rows[i][2] = "";
				rows[i][3] = "";
				rows[i][4] = "";
			}

			for(int i = 0; i < events.size(); i++)
			{
				// Tab and '\n' are both delimiters, so the newline that loadEvents carries into
				// each entry is skipped.
				StringTokenizer st = new StringTokenizer((String)events.elementAt(i), "\t\n");
				// Entry i lands in row size-1-i: with three events the oldest, i=0, goes to row 2
				// and the newest to row 0.
				rows[events.size() - 1 - i][0] = st.nextToken();
				rows[events.size() - 1 - i][1] = st.nextToken();
				rows[events.size() - 1 - i][2] = st.nextToken();
				rows[events.size() - 1 - i][3] = st.nextToken();
				rows[events.size() - 1 - i][4] = st.nextToken();
			}

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		table.setModel(new EventTableModel(this, rows, new String[] {
			"+/-", ResourceBundle.getBundle("i18n/ManagerBundle").getString("gravity"), ResourceBundle.getBundle("i18n/ups").getString("Time"), ResourceBundle.getBundle("i18n/ups").getString("Device"), ResourceBundle.getBundle("i18n/ups").getString("Event")
		}));
		table.getColumnModel().getColumn(0).setPreferredWidth(10);
		table.getColumnModel().getColumn(1).setPreferredWidth(35);
		table.getColumnModel().getColumn(2).setPreferredWidth(180);
		table.getColumnModel().getColumn(3).setPreferredWidth(100);
		table.getColumnModel().getColumn(4).setPreferredWidth(160);
	}

}
