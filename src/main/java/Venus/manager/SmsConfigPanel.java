/*
 * Edits SMS alert settings: one list of strings per alarm level, plus a modem port and three
 * gateway text fields. Choosing an alarm level changes which per-level list the JList shows, and
 * the add and remove helpers edit that list in place. save copies everything into the alarm
 * notifier and writes it as five XML objects to a file under the all-users profile. reload and the
 * static loadSettings read the same five objects back in the same order.
 */
package Venus.manager;

import app.config.SettingsDecoder;
import app.guard.ui.AlarmNotifier;
import app.guard.ui.MonitorPanel;
import app.ui.Mp3Player;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public final class SmsConfigPanel extends MonitorPanel {

    private AlarmNotifier notifier;
    /**
     * One list per alarm level, indexed by the level combo's selected position; after save or
     * reload the notifier holds this same array, so edits made here change the notifier's lists
     * directly.
     */
    Vector[] smsLists = new Vector[6];
    JList messageList = new JList();
    JTextField initField = new JTextField(),
            centerField = new JTextField(),
            sendField = new JTextField();
    JComboBox gmsPortCombo = new JComboBox(),
            alarmLevelCombo = new JComboBox(AlarmNotifier.upsAlarmNames);

    @Override
    public final String getName() {
        return "SMS";
    }

    SmsConfigPanel(AlarmNotifier notifier) {
        this.notifier = notifier;
        // Each level starts with an empty list, so the add and remove helpers have a list to work
        // on before anything is loaded.
        for (int i = 0; i < this.smsLists.length; ++i) {
            this.smsLists[i] = new Vector();
        }
        this.alarmLevelCombo.addActionListener(new SmsLevelListener(this));
        JScrollPane pane = new JScrollPane();
        pane.setViewportView(this.messageList);
        JButton addButton = new JButton(ResourceBundle.getBundle("i18n/ups").getString("add"));
        addButton.addActionListener(new SmsAddListener(this));
        JButton removeButton = new JButton(ResourceBundle.getBundle("i18n/ups").getString("remove"));
        removeButton.addActionListener(new SmsRemoveListener(this));
        JButton testButton = new JButton(ResourceBundle.getBundle("i18n/ups").getString("test1"));
        testButton.addActionListener(new TestMessageListener(this));
        String[] ss = Mp3Player.getSerialPortNames();
        for (int i = 0; i < ss.length; ++i) {
            this.gmsPortCombo.addItem(ss[i]);
        }
        FormLayout layout = new FormLayout("200,10,90,10,90,100");
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);
        builder.setDefaultDialogBorder();
        builder.append(ResourceBundle.getBundle("i18n/ManagerBundle").getString("alarmlevel"), this.alarmLevelCombo, 3);
        builder.appendSeparator(ResourceBundle.getBundle("i18n/ups").getString("sms"));
        builder.append(pane, 5);
        builder.nextLine();
        // Empty labels act as placeholders, so the add and remove buttons, and later the test
        // button, line up under the fields instead of the label column.
        builder.append("");
        builder.append(addButton, removeButton);
        builder.append(ResourceBundle.getBundle("i18n/ups").getString("gmsport"), this.gmsPortCombo, 3);
        builder.append(ResourceBundle.getBundle("i18n/ups").getString("smscenter"), this.centerField, 3);
        builder.append(ResourceBundle.getBundle("i18n/ups").getString("initstring"), this.initField, 3);
        builder.append(ResourceBundle.getBundle("i18n/ups").getString("sendstring"), this.sendField, 3);
        builder.append("");
        builder.append("");
        builder.append(testButton);
        this.add(builder.getPanel());
    }

    @Override
    public final void save() {
        // The notifier gets the same array object, not a copy; the center field goes to
        // gatewayUser, the init field to gatewayPassword and the send field to gatewayAccount.
        this.notifier.smsRecipients = this.smsLists;
        this.notifier.modemPort = (String) this.gmsPortCombo.getSelectedItem();
        this.notifier.gatewayUser = this.centerField.getText();
        this.notifier.gatewayPassword = this.initField.getText();
        this.notifier.gatewayAccount = this.sendField.getText();
        try {
            // The file is overwritten on each save; if it cannot be opened, the stack trace is
            // printed and the notifier keeps the values just set.
            XMLEncoder encoder = new XMLEncoder(new BufferedOutputStream(new FileOutputStream(System.getenv("ALLUSERSPROFILE") + "/PowerNETGuard/ConfigSMS.xml")));
            // Write order is lists, port, center text, init text, send text; reload and
            // loadSettings read in exactly this order, so a new value must be appended at the end
            // in all three places.
            encoder.writeObject(this.smsLists);
            encoder.writeObject((String) this.gmsPortCombo.getSelectedItem());
            encoder.writeObject(this.centerField.getText());
            encoder.writeObject(this.initField.getText());
            encoder.writeObject(this.sendField.getText());
            encoder.close();
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void discard() {
    }

    /**
     * Fills a notifier straight from the saved file, without a panel; any exception is printed,
     * and the notifier's fields stay as far as they had been set.
     */
    public static void loadSettings(AlarmNotifier notifier) {
        try {
            XMLDecoder decoder = SettingsDecoder.open(System.getenv("ALLUSERSPROFILE") + "/PowerNETGuard/ConfigSMS.xml", "java.util.Vector");
            notifier.smsRecipients = (Vector[]) decoder.readObject();
            notifier.modemPort = (String) decoder.readObject();
            notifier.gatewayUser = (String) decoder.readObject();
            notifier.gatewayPassword = (String) decoder.readObject();
            notifier.gatewayAccount = (String) decoder.readObject();
            decoder.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void reload() {
        try {
            XMLDecoder decoder = SettingsDecoder.open(System.getenv("ALLUSERSPROFILE") + "/PowerNETGuard/ConfigSMS.xml", "java.util.Vector");
            // The decoded array replaces the panel's own, and the list for the currently selected
            // level is shown at once; if decoding fails partway, the fields read so far keep their
            // new values.
            this.smsLists = (Vector[]) decoder.readObject();
            this.messageList.setListData(this.smsLists[this.alarmLevelCombo.getSelectedIndex()]);
            this.gmsPortCombo.setSelectedItem((String) decoder.readObject());
            this.centerField.setText((String) decoder.readObject());
            this.initField.setText((String) decoder.readObject());
            this.sendField.setText((String) decoder.readObject());
            // The values are taken from the widgets, so a saved port name that is not in the combo
            // leaves the previous selection, and that selection is what the notifier gets.
            this.notifier.smsRecipients = this.smsLists;
            this.notifier.modemPort = (String) this.gmsPortCombo.getSelectedItem();
            this.notifier.gatewayUser = this.centerField.getText();
            this.notifier.gatewayPassword = this.initField.getText();
            this.notifier.gatewayAccount = this.sendField.getText();
            decoder.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Asks for a new message and adds it to the list of the selected alarm level.
    static void addMessage(SmsConfigPanel panel) {
        // A null result means the dialog was cancelled and nothing is added; an empty string is
        // still added as an entry.
        String str = JOptionPane.showInputDialog(panel, ResourceBundle.getBundle("i18n/ups").getString("insertsms"), "PowerNETGuard", JOptionPane.QUESTION_MESSAGE);
        if (str != null) {
            panel.smsLists[panel.alarmLevelCombo.getSelectedIndex()].addElement(str);
        }
        panel.messageList.setListData(panel.smsLists[panel.alarmLevelCombo.getSelectedIndex()]);
    }

    // Removes the selected message from the list of the selected alarm level.
    static void removeMessage(SmsConfigPanel panel) {
        String selected = (String) panel.messageList.getSelectedValue();
        if (selected != null) {
            // removeElement drops only the first equal entry, so with duplicates one click removes
            // one copy.
            panel.smsLists[panel.alarmLevelCombo.getSelectedIndex()].removeElement(selected);
        }
        panel.messageList.setListData(panel.smsLists[panel.alarmLevelCombo.getSelectedIndex()]);
    }
}
