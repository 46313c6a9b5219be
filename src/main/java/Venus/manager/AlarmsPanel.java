/*
 * Lets the user give each of 65 event rows a severity taken from six alarm names, stored as an int
 * array of name indexes in ConfigAlarm.xml under the ALLUSERSPROFILE folder. reload turns the
 * stored indexes into table rows through loadAlarmSettings. save turns the chosen names back into
 * indexes, hands them to the AlarmNotifier and rewrites the file. Row i of the table matches index
 * i of the array, so the row list in reload and the 65 used by save and loadAlarmSettings must
 * change together.
 */
package Venus.manager;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import app.config.SettingsDecoder;
import app.guard.ui.AlarmNotifier;
import app.guard.ui.MonitorPanel;

public final class AlarmsPanel extends MonitorPanel {

	private AlarmNotifier parent;
	
	private JScrollPane scrollPane = new JScrollPane();
	private JTable alarmTable = new JTable();
	/**
	 * Static and reassigned by every constructor, so reload attaches whichever editor was built
	 * last.
	 */
	private static DefaultCellEditor severityEditor;
	private String[] alarmNames= AlarmNotifier.upsAlarmNames;
	
	@Override
	public final String getName() {
		return "Alarms";
	}
	
	AlarmsPanel(AlarmNotifier parent) {
		this.parent=parent;
		 // The severity choices are the first six alarm names, so alarmNames needs at least six
		 // entries.
		 JComboBox comboBox=new JComboBox();
		 comboBox.addItem(alarmNames[0]);
		 comboBox.addItem(alarmNames[1]);
		 comboBox.addItem(alarmNames[2]);
		 comboBox.addItem(alarmNames[3]);
		 comboBox.addItem(alarmNames[4]);
		 comboBox.addItem(alarmNames[5]);
	     severityEditor = new DefaultCellEditor(comboBox);
	     // reload runs before the table is placed in the scroll pane, so the panel shows the
	     // stored settings from the start.
	     reload();
	     alarmTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	     scrollPane.setViewportView(alarmTable);
	     FormLayout layout =new FormLayout(
		 	"500"
		);
		DefaultFormBuilder builder=new DefaultFormBuilder(layout);
		builder.append(scrollPane);
		this.add(builder.getPanel());
	}
	
	@Override
	public final void save() {
		// Walks the 65 rows in order. A severity text matching no alarm name leaves that slot at
		// 0, and if names repeat, the last match wins. Example: row 3 showing alarmNames[2] stores
		// 2 in newIndexes[3].
		int[] newIndexes=new int[65];
		for (int i=0; i<newIndexes.length; ++i) {
			String currentSetting=(String) alarmTable.getModel().getValueAt(i,1);
			for (int j=0;j<alarmNames.length;++j)
				if (currentSetting.equals(alarmNames[j]))
					newIndexes[i]=j;
		}
		
		// The notifier gets the new indexes before the file is written, so a failed write still
		// changes the running settings and only prints a stack trace.
		parent.eventIndexes=newIndexes;
        
        XMLEncoder e;
		try {
			e = new XMLEncoder(
			       new BufferedOutputStream(
					   new FileOutputStream(System.getenv("ALLUSERSPROFILE")+"/PowerNETGuard/ConfigAlarm.xml")
					   ));
			// The whole int array is written as one object, which loadAlarmSettings reads back
			// with a single readObject.
			e.writeObject(newIndexes);
			e.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * Nothing to undo: edits reach the notifier and the file only through save.
	 */
	@Override
	public final void discard() {}	
	
	@Override
	public final void reload() {
		// Stored values are used directly as positions in alarmNames, so a value outside that
		// array's range throws while the rows are built.
		int[] oldIndexes=loadAlarmSettings();

		
		 // Events 0 to 30 each get two rows, the plain name and then the same name prefixed with
		 // the end-event text. Events 31 to 33 get one row each: 31 times 2 plus 3 gives the 65
		 // rows.
		 String ras=ResourceBundle.getBundle("i18n/ManagerBundle").getString("endevent");
	     alarmTable.setModel(new AlarmTableModel(this,
	    		 		new Object[][] {
			                {AlarmNotifier.eventNames[0], alarmNames[oldIndexes[0]] },
			                {ras+" "+AlarmNotifier.eventNames[0], alarmNames[oldIndexes[1]] },
			                {AlarmNotifier.eventNames[1], alarmNames[oldIndexes[2]] },
			                {ras+" "+AlarmNotifier.eventNames[1], alarmNames[oldIndexes[3]] },
			                {AlarmNotifier.eventNames[2], alarmNames[oldIndexes[4]] },
			                {ras+" "+AlarmNotifier.eventNames[2], alarmNames[oldIndexes[5]] },
			                {AlarmNotifier.eventNames[3], alarmNames[oldIndexes[6]] },
			                {ras+" "+AlarmNotifier.eventNames[3], alarmNames[oldIndexes[7]] },
			                {AlarmNotifier.eventNames[4], alarmNames[oldIndexes[8]] },
			                {ras+" "+AlarmNotifier.eventNames[4], alarmNames[oldIndexes[9]] },
			                {AlarmNotifier.eventNames[5], alarmNames[oldIndexes[10]] },
			                {ras+" "+AlarmNotifier.eventNames[5], alarmNames[oldIndexes[11]] },
			                {AlarmNotifier.eventNames[6], alarmNames[oldIndexes[12]] },
			                {ras+" "+AlarmNotifier.eventNames[6], alarmNames[oldIndexes[13]] },
			                {AlarmNotifier.eventNames[7], alarmNames[oldIndexes[14]] },
		                    {ras+" "+AlarmNotifier.eventNames[7], alarmNames[oldIndexes[15]] },
			                {AlarmNotifier.eventNames[8], alarmNames[oldIndexes[16]] },
			                {ras+" "+AlarmNotifier.eventNames[8], alarmNames[oldIndexes[17]] },
			                {AlarmNotifier.eventNames[9], alarmNames[oldIndexes[18]] },
			                {ras+" "+AlarmNotifier.eventNames[9], alarmNames[oldIndexes[19]] },
			                {AlarmNotifier.eventNames[10], alarmNames[oldIndexes[20]] },
			                {ras+" "+AlarmNotifier.eventNames[10], alarmNames[oldIndexes[21]] },
			                {AlarmNotifier.eventNames[11], alarmNames[oldIndexes[22]] },
			                {ras+" "+AlarmNotifier.eventNames[11], alarmNames[oldIndexes[23]] },
			                {AlarmNotifier.eventNames[12], alarmNames[oldIndexes[24]] },
			                {ras+" "+AlarmNotifier.eventNames[12], alarmNames[oldIndexes[25]] },
			                {AlarmNotifier.eventNames[13], alarmNames[oldIndexes[26]] },
			                {ras+" "+AlarmNotifier.eventNames[13], alarmNames[oldIndexes[27]] },
			                {AlarmNotifier.eventNames[14], alarmNames[oldIndexes[28]] },
			                {ras+" "+AlarmNotifier.eventNames[14], alarmNames[oldIndexes[29]] },
			                {AlarmNotifier.eventNames[15], alarmNames[oldIndexes[30]] },
			                {ras+" "+AlarmNotifier.eventNames[15], alarmNames[oldIndexes[31]] },
			                {AlarmNotifier.eventNames[16], alarmNames[oldIndexes[32]] },
			                {ras+" "+AlarmNotifier.eventNames[16], alarmNames[oldIndexes[33]] },
			                {AlarmNotifier.eventNames[17], alarmNames[oldIndexes[34]] },
			                {ras+" "+AlarmNotifier.eventNames[17], alarmNames[oldIndexes[35]] },
			                {AlarmNotifier.eventNames[18], alarmNames[oldIndexes[36]] },
			                {ras+" "+AlarmNotifier.eventNames[18], alarmNames[oldIndexes[37]] },
			                {AlarmNotifier.eventNames[19], alarmNames[oldIndexes[38]] },
			                {ras+" "+AlarmNotifier.eventNames[19], alarmNames[oldIndexes[39]] },
			                {AlarmNotifier.eventNames[20], alarmNames[oldIndexes[40]] },
			                {ras+" "+AlarmNotifier.eventNames[20], alarmNames[oldIndexes[41]] },
			                {AlarmNotifier.eventNames[21], alarmNames[oldIndexes[42]] },
			                {ras+" "+AlarmNotifier.eventNames[21], alarmNames[oldIndexes[43]] },
			                {AlarmNotifier.eventNames[22], alarmNames[oldIndexes[44]] },
			                {ras+" "+AlarmNotifier.eventNames[22], alarmNames[oldIndexes[45]] },
			                {AlarmNotifier.eventNames[23], alarmNames[oldIndexes[46]] },
			                {ras+" "+AlarmNotifier.eventNames[23], alarmNames[oldIndexes[47]] },
			                {AlarmNotifier.eventNames[24], alarmNames[oldIndexes[48]] },
			                {ras+" "+AlarmNotifier.eventNames[24], alarmNames[oldIndexes[49]] },
			                {AlarmNotifier.eventNames[25], alarmNames[oldIndexes[50]] },
			                {ras+" "+AlarmNotifier.eventNames[25], alarmNames[oldIndexes[51]] },
			                {AlarmNotifier.eventNames[26], alarmNames[oldIndexes[52]] },
			                {ras+" "+AlarmNotifier.eventNames[26], alarmNames[oldIndexes[53]] },
			                {AlarmNotifier.eventNames[27], alarmNames[oldIndexes[54]] },
			                {ras+" "+AlarmNotifier.eventNames[27], alarmNames[oldIndexes[55]] },
			                {AlarmNotifier.eventNames[28], alarmNames[oldIndexes[56]] },
			                {ras+" "+AlarmNotifier.eventNames[28], alarmNames[oldIndexes[57]] },
			                {AlarmNotifier.eventNames[29], alarmNames[oldIndexes[58]] },
			                {ras+" "+AlarmNotifier.eventNames[29], alarmNames[oldIndexes[59]] },
			                {AlarmNotifier.eventNames[30], alarmNames[oldIndexes[60]] },
			                {ras+" "+AlarmNotifier.eventNames[30], alarmNames[oldIndexes[61]] },
			                {AlarmNotifier.eventNames[31], alarmNames[oldIndexes[62]] },
			                {AlarmNotifier.eventNames[32], alarmNames[oldIndexes[63]] },
			                {AlarmNotifier.eventNames[33], alarmNames[oldIndexes[64]] },
			                
	    		 		},
			            new String[] {
			               ResourceBundle.getBundle("i18n/ups").getString("alarm"), ResourceBundle.getBundle("i18n/ups").getString("severity")
			            }
			        ));
	     // setModel rebuilds the table's columns from the new model and drops any editor set
	     // before, so the combo editor is attached again after every reload.
	     alarmTable.getColumnModel().getColumn(1).setCellEditor(severityEditor);
	}

	
	/**
	 * Static, so it can be called without a panel; it returns at least 65 indexes. Any failure,
	 * such as no file, unreadable content or an object that is not an int array, gives 65 zeros,
	 * which selects the first alarm name for every row.
	 */
	public static int[] loadAlarmSettings() {
		int[] oldIndexes=null;
		XMLDecoder alarmFile;
		try {
			alarmFile = SettingsDecoder.open(System.getenv("ALLUSERSPROFILE")+"/PowerNETGuard/ConfigAlarm.xml", "int");
	        oldIndexes=(int[]) alarmFile.readObject();
	        alarmFile.close();
	        // A shorter array is replaced, not padded: a file holding 40 entries loads as 65
	        // zeros, and those 40 values are lost. A longer array is kept, and only its first 65
	        // entries are shown.
	        if (oldIndexes.length<65)oldIndexes=new int[65];
		} catch (Exception e) {
			// some error occurred, using default indexes
			oldIndexes=new int[65];
			e.printStackTrace();
		} 
		
		
		return oldIndexes;
	}	
}
