/*
 * Drives the Preferences dialog of the manager window through three ordered tests that share one
 * started window, a socat pair of linked pseudo-terminals and the settings folder. The first test
 * fills every page, saves with OK, checks the running AlarmNotifier and the stored users, then
 * reopens the dialog and expects each value back. The second presses each page's test button
 * against a local GreenMail server, a GsmModem on the far pseudo-terminal, a script that creates a
 * marker file and an audio device that captures decoded samples. The third removes two pages'
 * files, saves a mail login and third-level entries, and checks the notifier, the email file's
 * permissions and the per-level lists after reload.
 */
package Venus.manager;

import static Venus.manager.ManagerFixture.MANAGER;
import static Venus.manager.ManagerFixture.UPS;
import static Venus.manager.ManagerFixture.all;
import static Venus.manager.ManagerFixture.answer;
import static Venus.manager.ManagerFixture.button;
import static Venus.manager.ManagerFixture.click;
import static Venus.manager.ManagerFixture.input;
import static Venus.manager.ManagerFixture.menuItem;
import static Venus.manager.ManagerFixture.onEdt;
import static Venus.manager.ManagerFixture.waitFor;
import static Venus.manager.ManagerFixture.waitWindow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.Timeout;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import app.guard.ui.PreferencesDialog;
import app.guard.ui.AlarmNotifier;
import app.guard.ui.MonitorPanel;
import app.guard.ui.UserDatabase;
import app.guard.ui.UserRecord;
import app.ui.progress.ProgressFrame;
import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.player.AudioDevice;
import javazoom.jl.player.AudioDeviceBase;
import javazoom.jl.player.AudioDeviceFactory;
import javazoom.jl.player.FactoryRegistry;
import javazoom.jl.player.JavaSoundAudioDeviceFactory;
import standin.GsmModem;

/**
 * The order carries state between tests: the second uses the recipient, phone number, marker
 * script and sound saved by the first, and the third expects the level-0 script saved by the first
 * to remain.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PreferencesTest {

    /**
     * Set by the first test and used by every later test and helper that opens the dialog.
     */
    static ManagerUI ui;
    /**
     * The socat process linking the two pseudo-terminals; destroyed after the last test.
     */
    static Process socat;
    /**
     * managerLine is the end the SMS page opens, modemLine the end the GsmModem reads; the saved
     * script creates marker, and sound is the MP3 the Sound page plays.
     */
    static File modemLine, managerLine, marker, sound;

    @Test
    @Order(1)
    @Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void pagesSaveWithOkAndShowTheSavedValuesAgain() throws Exception {
        // The pseudo-terminal links and test files live beside the settings file.
        File dir = ManagerFixture.settings().getParentFile();
        dir.mkdirs();
        managerLine = new File(dir, "modem");
        modemLine = new File(dir, "modem-line");
        // Links left by an earlier run are removed first, so the wait below only passes once this
        // run's socat has made new ones.
        managerLine.delete();
        modemLine.delete();
        // socat opens two raw pseudo-terminals with echo off, each reachable through a symbolic
        // link at the given path; bytes written to one end come out of the other.
        socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + managerLine, "pty,raw,echo=0,link=" + modemLine).start();
        // socat starts asynchronously, so both links are waited for before any port is used.
        waitFor(() -> managerLine.exists() && modemLine.exists());
        // the modem's pseudo-terminal among the ports the SMS page offers
        System.setProperty("javax.comm.ports", managerLine.getPath());
        // Deleted so that the second test's wait for this file proves the saved script actually
        // ran.
        marker = new File(dir, "script-ran");
        marker.delete();
        sound = new File(dir, "alarm.mp3");
        // Written before the window starts, so the path given to the Sound page points to a
        // playable file.
        Files.write(sound.toPath(), silentMp3());

        ui = ManagerFixture.start();
        PreferencesDialog prefs = open();

        MonitorPanel general = page(prefs, "General");
        onEdt(() -> {
            // Every box on the General page is ticked, so the reopened dialog can check them all
            // with one loop.
            for (JCheckBox b : all(general, JCheckBox.class)) b.setSelected(true);
            all(general, JRadioButton.class).get(2).setSelected(true);
            all(general, JComboBox.class).get(0).setSelectedIndex(7);
            return null;
        });
        MonitorPanel language = page(prefs, "Language");
        onEdt(() -> {
            all(language, JRadioButton.class).get(2).setSelected(true);
            return null;
        });

        // The Users page starts with a single row, Admin; after two additions the rows are Admin,
        // Operator and Temp.
        UserPanel users = (UserPanel) page(prefs, "Users");
        addUser(users, "Operator", "pw");
        addUser(users, "Temp", "");
        onEdt(() -> {
            // Row 0 is Admin; its description is changed through the edit dialog.
            users.table.setRowSelectionInterval(0, 0);
            return null;
        });
        click(button(users, UPS.getString("edit")));
        UserDialog edit = waitWindow(UserDialog.class, w -> true);
        onEdt(() -> {
            // Index 1 of textFields is the description field, index 0 the name.
            textFields(edit).get(1).setText("the administrator");
            return null;
        });
        click(button(edit, MANAGER.getString("OK")));
        // The edit dialog must close before the table's selection changes again.
        waitFor(() -> !edit.isShowing());
        onEdt(() -> {
            // Row 2 is Temp, added with an empty password; deleting it takes the row count from 3
            // to 2.
            users.table.setRowSelectionInterval(2, 2);
            return null;
        });
        click(button(users, UPS.getString("Delete")));
        waitFor(() -> users.table.getRowCount() == 2);

        LiveStatusPanel live = (LiveStatusPanel) page(prefs, "Live status");
        onEdt(() -> {
            // Daily mode with an interval of 3 days and a delay of 5, all expected again after
            // reopening.
            live.dailyButton.doClick();
            live.intervalDaysSpinner.setValue(3);
            live.delaySpinner.setValue(5);
            return null;
        });
        MonitorPanel secure = page(prefs, "Secure SNMP");
        onEdt(() -> {
            all(secure, JCheckBox.class).get(0).setSelected(true);
            all(secure, JSpinner.class).get(0).setValue(45);
            return null;
        });
        MonitorPanel web = page(prefs, "WEB");
        onEdt(() -> {
            all(web, JCheckBox.class).get(0).setSelected(true);
            all(web, JComboBox.class).get(0).setSelectedIndex(1);
            all(web, JComboBox.class).get(1).setSelectedItem(Charset.forName("ISO-8859-1"));
            all(web, JSpinner.class).get(0).setValue(8080);
            return null;
        });
        MonitorPanel alarms = page(prefs, "Alarms");
        onEdt(() -> {
            // Puts upsAlarmNames[3] in column 1 of the first alarm row; after OK the notifier's
            // eventIndexes[0] is expected to be 3.
            all(alarms, JTable.class).get(0).getModel().setValueAt(AlarmNotifier.upsAlarmNames[3], 0, 1);
            return null;
        });

        EmailPanel email = (EmailPanel) page(prefs, "Email");
        onEdt(() -> {
            email.smtpServerField.setText("127.0.0.1");
            email.senderField.setText("manager@localhost");
            return null;
        });
        // The add button asks for the address in an input dialog, which input answers.
        click(button(email, UPS.getString("add")));
        input("operator@localhost");

        SmsConfigPanel sms = (SmsConfigPanel) page(prefs, "SMS");
        onEdt(() -> {
            // The combo can offer this path only because the property naming it was set before the
            // window started.
            sms.gmsPortCombo.setSelectedItem(managerLine.getPath());
            sms.centerField.setText("+10000");
            sms.initField.setText("AT+CMGF=1");
            sms.sendField.setText("AT+CMGS=");
            return null;
        });
        click(button(sms, UPS.getString("add")));
        input("+15550001");

        ScriptPanel script = (ScriptPanel) page(prefs, "Script");
        onEdt(() -> {
            // doClick, unlike setSelected, also fires the box's action listeners, as a user's
            // click would.
            script.enableBox.doClick();
            // Running this command creates the marker file the second test waits for.
            script.pathField.setText("touch " + marker.getPath());
            return null;
        });
        SoundPanel soundPage = (SoundPanel) page(prefs, "Sound");
        onEdt(() -> {
            soundPage.enableBox.doClick();
            soundPage.pathField.setText(sound.getPath());
            return null;
        });
        MonitorPanel log = page(prefs, "Log");
        onEdt(() -> {
            JTable table = all(log, JTable.class).get(0);
            // The row is selected before its flag in column 0 is set, as a click in the table
            // would do.
            table.setRowSelectionInterval(2, 2);
            table.setValueAt(Boolean.TRUE, 2, 0);
            return null;
        });

        // OK saves every page, then a message dialog appears that answer closes.
        click(button(prefs, MANAGER.getString("OK")));
        // the Secure SNMP page's note that a restart applies it
        assertEquals(UPS.getString("pleaseexiti18n"), answer("OK"));
        // The dialog must be gone before the saved values are checked or it is reopened.
        waitFor(() -> !prefs.isShowing());

        // the notifier runs with the new settings, and the users are stored
        assertEquals(3, AlarmNotifier.eventIndexes[0]);
        assertEquals("127.0.0.1", notifier().mailServer);
        assertTrue(notifier().execEnabled[0]);
        assertTrue(notifier().popupEnabled[2]);
        List<String> names = new ArrayList<>();
        // getUsers is cast element by element; Temp is gone and Admin keeps its place ahead of
        // Operator.
        for (Object o : UserDatabase.getUsers()) names.add(((UserRecord) o).name);
        assertEquals(List.of("Admin", "Operator"), names);

        // A second dialog is opened, and each value set above is checked again in it.
        PreferencesDialog again = open();
        MonitorPanel general2 = page(again, "General");
        for (JCheckBox b : all(general2, JCheckBox.class)) assertTrue(b.isSelected());
        assertTrue(all(general2, JRadioButton.class).get(2).isSelected());
        assertEquals(7, all(general2, JComboBox.class).get(0).getSelectedIndex());
        assertTrue(all(page(again, "Language"), JRadioButton.class).get(2).isSelected());
        UserPanel users2 = (UserPanel) page(again, "Users");
        assertEquals("the administrator", users2.table.getValueAt(0, 2));
        // Column 1 holds the user's name, column 2 the description checked just above.
        assertEquals("Operator", users2.table.getValueAt(1, 1));
        LiveStatusPanel live2 = (LiveStatusPanel) page(again, "Live status");
        assertTrue(live2.dailyButton.isSelected());
        assertEquals(3, live2.intervalDaysSpinner.getValue());
        assertEquals(5, live2.delaySpinner.getValue());
        MonitorPanel secure2 = page(again, "Secure SNMP");
        assertTrue(all(secure2, JCheckBox.class).get(0).isSelected());
        assertEquals(45, all(secure2, JSpinner.class).get(0).getValue());
        MonitorPanel web2 = page(again, "WEB");
        assertTrue(all(web2, JCheckBox.class).get(0).isSelected());
        assertEquals(1, all(web2, JComboBox.class).get(0).getSelectedIndex());
        assertEquals(Charset.forName("ISO-8859-1"), all(web2, JComboBox.class).get(1).getSelectedItem());
        assertEquals(8080, all(web2, JSpinner.class).get(0).getValue());
        assertEquals(AlarmNotifier.upsAlarmNames[3], all(page(again, "Alarms"), JTable.class).get(0).getValueAt(0, 1));
        EmailPanel email2 = (EmailPanel) page(again, "Email");
        assertEquals("127.0.0.1", email2.smtpServerField.getText());
        assertEquals("operator@localhost", email2.recipientList.getModel().getElementAt(0));
        SmsConfigPanel sms2 = (SmsConfigPanel) page(again, "SMS");
        assertEquals(managerLine.getPath(), sms2.gmsPortCombo.getSelectedItem());
        assertEquals("AT+CMGF=1", sms2.initField.getText());
        assertEquals("+15550001", sms2.messageList.getModel().getElementAt(0));
        ScriptPanel script2 = (ScriptPanel) page(again, "Script");
        assertTrue(script2.enableBox.isSelected());
        assertEquals("touch " + marker.getPath(), script2.pathField.getText());
        SoundPanel sound2 = (SoundPanel) page(again, "Sound");
        assertTrue(sound2.enableBox.isSelected());
        assertEquals(sound.getPath(), sound2.pathField.getText());
        assertEquals(Boolean.TRUE, all(page(again, "Log"), JTable.class).get(0).getValueAt(2, 0));
        // Closed with cancel so nothing is saved again.
        click(button(again, MANAGER.getString("cancel")));
        waitFor(() -> !again.isShowing());
    }

    @Test
    @Order(2)
    @Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void testButtonsMailTextScriptAndSound() throws Exception {
        PreferencesDialog prefs = open();

        GreenMail smtp = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        smtp.start();
        try {
            click(button(page(prefs, "Email"), UPS.getString("test1")));
            // Waits up to 15 seconds for one message; its subject and single recipient come from
            // the test button and the saved recipient list.
            assertTrue(smtp.waitForIncomingEmail(15000, 1));
            assertEquals("Test", smtp.getReceivedMessages()[0].getSubject());
            assertEquals("operator@localhost", smtp.getReceivedMessages()[0].getAllRecipients()[0].toString());
            // Once the server has accepted the mail, the recipient's progress window must reach
            // its last step.
            sent("operator@localhost");
        } finally {
            // Stopped in finally so the port is freed even when an assertion fails.
            smtp.stop();
        }

        // The modem reads modemLine, so whatever the SMS page writes to managerLine reaches it.
        GsmModem modem = new GsmModem(modemLine.getPath());
        try {
            click(button(page(prefs, "SMS"), UPS.getString("test1")));
            waitFor(() -> !modem.messages().isEmpty());
            // Each message the modem records starts with the number, then the text; the list is
            // shown if the assertion fails.
            assertTrue(modem.messages().get(0).startsWith("+15550001: Test message from"), modem.messages().toString());
            sent("+15550001");
        } finally {
            modem.close();
        }

        // The saved script is touch on the marker path, so the file appearing proves the test
        // button ran it.
        click(button(page(prefs, "Script"), UPS.getString("test1")));
        waitFor(() -> marker.exists());

        // the sound goes to an output of the player library's own kind that keeps the samples
        List<Short> samples = new ArrayList<>();
        // The library's Java Sound factory is removed so the anonymous factory added next supplies
        // the player's output device.
        FactoryRegistry.systemRegistry().removeFactoryType(JavaSoundAudioDeviceFactory.class);
        FactoryRegistry.systemRegistry().addFactory(new AudioDeviceFactory() {
            @Override
            public AudioDevice createAudioDevice() throws JavaLayerException {
                return new AudioDeviceBase() {
                    @Override
                    public int getPosition() {
                        // A fixed position of 0 is enough here; only the written samples are
                        // checked.
                        return 0;
                    }

                    @Override
                    protected void writeImpl(short[] s, int offset, int length) {
                        // writeImpl runs on the player's thread while the wait below reads the
                        // list from the test's thread, so both sides lock the same list.
                        synchronized (samples) {
                            for (int i = 0; i < length; i++) samples.add(s[offset + i]);
                        }
                    }
                };
            }
        });
        click(button(page(prefs, "Sound"), UPS.getString("test1")));
        waitFor(() -> {
            synchronized (samples) {
                // The wait ends once at least 1152 * 2 * 10 = 23040 samples have been written to
                // the capturing device.
                return samples.size() >= 1152 * 2 * 10;
            }
        });
        // The dialog is not waited on here; the third test waits for it to close before opening
        // another.
        click(button(prefs, MANAGER.getString("cancel")));
    }

    @Test
    @Order(3)
    @Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void pagesSaveWithoutTheirFilesLongIntervalsMailLoginAndOtherLevels() throws Exception {
        // Without this wait, open could return the second test's dialog, which may still be
        // showing.
        waitFor(() -> showingWindows(PreferencesDialog.class).isEmpty());
        // a settings folder without the General and Log pages' files, as an older version's
        File dir = ManagerFixture.settings();
        // Deleting these files checks that their pages still open with defaults and save anew.
        new File(dir, "ConfigGeneral.xml").delete();
        new File(dir, "ConfigLog.xml").delete();
        PreferencesDialog prefs = open();

        MonitorPanel general = page(prefs, "General");
        onEdt(() -> {
            for (JCheckBox b : all(general, JCheckBox.class)) b.setSelected(true);
            all(general, JComboBox.class).get(0).setSelectedIndex(5);
            return null;
        });
        LiveStatusPanel live = (LiveStatusPanel) page(prefs, "Live status");
        onEdt(() -> {
            live.dailyButton.doClick();
            live.intervalDaysSpinner.setValue(30);
            return null;
        });
        MonitorPanel log = page(prefs, "Log");
        // Even without its file the Log page lists 6 rows; onEdt returns the count read on the
        // event thread.
        assertEquals(6, (int) onEdt(() -> all(log, JTable.class).get(0).getRowCount()));
        onEdt(() -> {
            JTable table = all(log, JTable.class).get(0);
            // Row 1 this time, so the reopened table must show the new row flagged.
            table.setRowSelectionInterval(1, 1);
            table.setValueAt(Boolean.TRUE, 1, 0);
            return null;
        });
        // mail with login, and the third level's entries on the pages that keep one per level
        EmailPanel email = (EmailPanel) page(prefs, "Email");
        onEdt(() -> {
            // Index 1 of the auth combo is the login choice; after OK the notifier's notifyMode is
            // expected to be 1.
            email.authCombo.setSelectedIndex(1);
            email.usernameField.setText("mailer");
            email.passwordField.setText("secret");
            // Level index 2 is chosen before add, so the address joins that level's list, apart
            // from operator@localhost saved at level 0.
            email.alarmLevelCombo.setSelectedIndex(2);
            return null;
        });
        click(button(email, UPS.getString("add")));
        input("level2@localhost");
        SmsConfigPanel sms = (SmsConfigPanel) page(prefs, "SMS");
        onEdt(() -> {
            sms.alarmLevelCombo.setSelectedIndex(2);
            return null;
        });
        click(button(sms, UPS.getString("add")));
        input("+15550002");
        ScriptPanel script = (ScriptPanel) page(prefs, "Script");
        onEdt(() -> {
            // The script's level combo moves to index 2 before the path is typed, so level 0 keeps
            // the touch command from the first test.
            all(script, JComboBox.class).get(0).setSelectedIndex(2);
            script.pathField.setText("echo two");
            return null;
        });
        SoundPanel soundPage = (SoundPanel) page(prefs, "Sound");
        onEdt(() -> {
            all(soundPage, JComboBox.class).get(0).setSelectedIndex(2);
            soundPage.pathField.setText("two.mp3");
            return null;
        });
        click(button(prefs, MANAGER.getString("OK")));
        // The same message follows OK as in the first test.
        assertEquals(UPS.getString("pleaseexiti18n"), answer("OK"));
        waitFor(() -> !prefs.isShowing());

        // the login reaches the notifier with OK; only the owner reads the file that keeps it
        assertEquals(1, notifier().notifyMode);
        assertEquals("mailer", notifier().mailUser);
        assertEquals("secret", notifier().mailPassword);
        // Needs a file system with POSIX attributes; neither group nor other may read the email
        // settings, and the assertion prints the modes on failure.
        Set<PosixFilePermission> modes = Files.getPosixFilePermissions(new File(dir, "ConfigEmail.xml").toPath());
        assertFalse(modes.contains(PosixFilePermission.GROUP_READ) || modes.contains(PosixFilePermission.OTHERS_READ), modes.toString());

        PreferencesDialog again = open();
        MonitorPanel general2 = page(again, "General");
        for (JCheckBox b : all(general2, JCheckBox.class)) assertTrue(b.isSelected());
        assertEquals(5, all(general2, JComboBox.class).get(0).getSelectedIndex());
        LiveStatusPanel live2 = (LiveStatusPanel) page(again, "Live status");
        assertTrue(live2.dailyButton.isSelected());
        assertEquals(30, live2.intervalDaysSpinner.getValue());
        assertEquals(Boolean.TRUE, all(page(again, "Log"), JTable.class).get(0).getValueAt(1, 0));
        // a reload shows the level chosen, and leaves the other levels' entries as they are
        EmailPanel email2 = (EmailPanel) page(again, "Email");
        SmsConfigPanel sms2 = (SmsConfigPanel) page(again, "SMS");
        ScriptPanel script2 = (ScriptPanel) page(again, "Script");
        SoundPanel sound2 = (SoundPanel) page(again, "Sound");
        // Each page's level combo is set to index 2 and reload is called, so the fields show that
        // level's saved entries.
        onEdt(() -> {
            email2.alarmLevelCombo.setSelectedIndex(2);
            email2.reload();
            sms2.alarmLevelCombo.setSelectedIndex(2);
            sms2.reload();
            all(script2, JComboBox.class).get(0).setSelectedIndex(2);
            script2.reload();
            all(sound2, JComboBox.class).get(0).setSelectedIndex(2);
            sound2.reload();
            return null;
        });
        assertEquals("level2@localhost", email2.recipientList.getModel().getElementAt(0));
        assertEquals("+15550002", sms2.messageList.getModel().getElementAt(0));
        assertEquals("echo two", script2.pathField.getText());
        // messages holds one entry per level: index 2 is the new command, and index 0 still holds
        // the first test's.
        assertEquals("echo two", script2.messages[2]);
        assertEquals("touch " + marker.getPath(), script2.messages[0]);
        assertEquals("two.mp3", sound2.pathField.getText());
        // The Sound page keeps one path per level in the same way.
        assertEquals("two.mp3", sound2.messages[2]);
        click(button(again, MANAGER.getString("cancel")));
        waitFor(() -> !again.isShowing());
    }

    @AfterAll
    static void stopModemLine() {
        // socat is null only when the first test failed before starting it.
        if (socat != null) socat.destroy();
    }

    /** The progress window of a message to the recipient shows it accepted (its last step). */
    private static void sent(String recipient) throws Exception {
        // Polls every showing progress window for one whose title ends with a space and the
        // recipient and whose first progress bar reads 7.
        waitFor(() -> {
            for (ProgressFrame f : showingWindows(ProgressFrame.class)) {
                if (f.getTitle().endsWith(" " + recipient) && all(f, JProgressBar.class).get(0).getValue() == 7) return true;
            }
            return false;
        });
    }

    /**
     * Window.getWindows also lists hidden and disposed windows, so isShowing keeps only the ones
     * on screen.
     */
    private static <T extends java.awt.Window> List<T> showingWindows(Class<T> type) {
        List<T> found = new ArrayList<>();
        for (java.awt.Window w : java.awt.Window.getWindows()) if (type.isInstance(w) && w.isShowing()) found.add(type.cast(w));
        return found;
    }

    private static AlarmNotifier notifier() {
        // The notifier is the controller's static handler, read afresh after each save.
        return Venus.UpsController.actionHandler;
    }

    private static PreferencesDialog open() throws Exception {
        // Any PreferencesDialog matches the wait, so callers make sure an earlier one has closed
        // first.
        click(menuItem(ui, MANAGER.getString("preferences...")));
        return waitWindow(PreferencesDialog.class, w -> true);
    }

    /** The page the list names, shown as a click on the list shows it. */
    private static MonitorPanel page(PreferencesDialog dialog, String name) throws Exception {
        // The first JList of the dialog is its list of page names; false leaves the list
        // unscrolled.
        JList list = all(dialog, JList.class).get(0);
        onEdt(() -> {
            list.setSelectedValue(name, false);
            return null;
        });
        // The page may be shown after the selection event has been handled, so the wait repeats
        // until one with that name is showing.
        waitFor(() -> showing(dialog, name) != null);
        return showing(dialog, name);
    }

    /**
     * Matches by component name, which must equal the list entry; returns null while none is
     * showing.
     */
    private static MonitorPanel showing(PreferencesDialog dialog, String name) {
        for (MonitorPanel p : all(dialog, MonitorPanel.class)) {
            if (p.isShowing() && name.equals(p.getName())) return p;
        }
        return null;
    }

    private static void addUser(UserPanel users, String name, String password) throws Exception {
        // Opens the add dialog, fills the name and password, ticks its first check box and waits
        // for the dialog to close.
        click(button(users, UPS.getString("addnew")));
        UserDialog add = waitWindow(UserDialog.class, w -> true);
        onEdt(() -> {
            textFields(add).get(0).setText(name);
            all(add, JPasswordField.class).get(0).setText(password);
            all(add, JCheckBox.class).get(0).setSelected(true);
            return null;
        });
        click(button(add, MANAGER.getString("OK")));
        waitFor(() -> !add.isShowing());
    }

    /** The dialog's own text fields: name and description (not the combo's editor nor the password). */
    private static List<JTextField> textFields(UserDialog dialog) {
        List<JTextField> fields = new ArrayList<>();
        for (JTextField f : all(dialog, JTextField.class)) {
            // JPasswordField is a JTextField and a combo's editor is a text field whose parent is
            // the combo, so both are skipped, leaving name at index 0 and description at index 1.
            if (!(f instanceof JPasswordField) && !(f.getParent() instanceof JComboBox)) fields.add(f);
        }
        return fields;
    }

    /** Ten frames of MPEG-1 layer III silence (128 kbit/s, 44.1 kHz): a header and zeros each. */
    private static byte[] silentMp3() {
        // Ten frames at a stride of 417 bytes; only the first three bytes of each are set and the
        // rest stay zero.
        byte[] mp3 = new byte[417 * 10];
        for (int i = 0; i < 10; i++) {
            mp3[417 * i] = (byte) 0xFF;
            mp3[417 * i + 1] = (byte) 0xFB;
            mp3[417 * i + 2] = (byte) 0x90;
        }
        return mp3;
    }
}
