/*
 * Routes one alarm event to every configured notification channel: the status log, a popup with an
 * event-log entry, an external command, a sound, email and SMS. The constructor stores the device
 * name, fills the shared static eventIndexes table and passes this instance to the settings
 * loaders of the email, SMS, script, sound and log panels. Apart from deviceName and eventIndexes,
 * this class assigns none of the public channel fields, so construction must finish before
 * dispatchAlarm reads them. dispatchAlarm maps the event number to a settings slot through
 * eventIndexes, then checks that slot's flags and recipient lists one channel at a time.
 */
package app.guard.ui;

import Venus.UpsController;
import Venus.manager.DeviceNode;
import Venus.manager.EmailPanel;
import Venus.manager.LogPanel;
import Venus.manager.ManagerUI;
import Venus.manager.ScriptPanel;
import Venus.manager.SmsConfigPanel;
import Venus.manager.SoundPanel;
import app.ui.progress.MailSender;
import app.ui.EventLog;
import app.ui.Mp3Player;
import app.ui.SmsSender;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

public final class AlarmNotifier {
    /**
     * Six localized labels, indexed by the slot values held in eventIndexes and passed to EventLog
     * as the alarm label, so any slot used for a popup must be between 0 and 5.
     */
    public final static String[] upsAlarmNames = {
            ResourceBundle.getBundle("i18n/ups").getString("alarml1"),
            ResourceBundle.getBundle("i18n/ups").getString("alarml2"),
            ResourceBundle.getBundle("i18n/ups").getString("alarml3"),
            ResourceBundle.getBundle("i18n/ups").getString("alarml4"),
            ResourceBundle.getBundle("i18n/ups").getString("alarml5"),
            ResourceBundle.getBundle("i18n/ups").getString("alarml6") };

    /**
     * Per-slot command line; dispatchAlarm splits it on whitespace and appends five alarm details
     * as extra arguments.
     */
    public String[] execCommands;
    private String deviceName;
    public boolean[] execEnabled;
    public String[] soundFiles;
    public boolean[] soundEnabled;
    /**
     * Per-slot Vector of email addresses; dispatchAlarm casts each one to Vector<String> without a
     * check, so a non-String element throws ClassCastException while the loop runs.
     */
    public Vector[] recipientLists;
    public boolean[] popupEnabled;
    public String mailServer;
    public String senderAddress;
    // selects which mail call is used for alarm mails
    public int notifyMode;
    /**
     * The login and password are read only when notifyMode is 1, where they go to
     * MailSender.sendAuth together with mailServer.
     */
    public String mailUser;
    public String mailPassword;
    /**
     * Static, so it is shared by all instances and reloaded by each constructor; it maps an event
     * number to the settings slot that indexes the per-slot arrays.
     */
    public static int[] eventIndexes;
    /**
     * Passed to SmsSender.sendSms with the three gateway fields for every SMS recipient.
     */
    public String modemPort;
    public String gatewayUser;
    public String gatewayPassword;
    public String gatewayAccount;
    public Vector[] smsRecipients;

    /**
     * 34 localized event descriptions; a normal event number n selects entry n/2, and an event
     * flagged undefined selects entry n-31.
     */
    public final static String[] eventNames = { ResourceBundle.getBundle("i18n/ManagerBundle").getString("batbad"),
            ResourceBundle.getBundle("i18n/ManagerBundle").getString("onbat"),
            ResourceBundle.getBundle("i18n/ManagerBundle").getString("lowbat"),
            ResourceBundle.getBundle("i18n/ManagerBundle").getString("depbat"),
            ResourceBundle.getBundle("i18n/ManagerBundle").getString("tembad"),
            ResourceBundle.getBundle("i18n/ManagerBundle").getString("inbad"),
            ResourceBundle.getBundle("i18n/ManagerBundle").getString("outbad"),
            ResourceBundle.getBundle("i18n/ManagerBundle").getString("outoverload"),
            ResourceBundle.getBundle("i18n/ManagerBundle").getString("onbpass"),
            ResourceBundle.getBundle("i18n/ManagerBundle").getString("bypbad"),
            ResourceBundle.getBundle("i18n/ManagerBundle").getString("outoffar"),
            ResourceBundle.getBundle("i18n/ManagerBundle").getString("upsoffar"),
            ResourceBundle.getBundle("i18n/ManagerBundle").getString("chfail"),
            ResourceBundle.getBundle("i18n/ManagerBundle").getString("upsoutf"),
            ResourceBundle.getBundle("i18n/ManagerBundle").getString("upssoff"),
            ResourceBundle.getBundle("i18n/ManagerBundle").getString("fanfal"),
            ResourceBundle.getBundle("i18n/ManagerBundle").getString("fusefal"),
            ResourceBundle.getBundle("i18n/ManagerBundle").getString("genfau"),
            ResourceBundle.getBundle("i18n/ManagerBundle").getString("diatestfal"),
            ResourceBundle.getBundle("i18n/ManagerBundle").getString("commlost"),
            ResourceBundle.getBundle("i18n/ManagerBundle").getString("awapow"),
            ResourceBundle.getBundle("i18n/ManagerBundle").getString("shutpen"),
            ResourceBundle.getBundle("i18n/ManagerBundle").getString("shuimm"),
            ResourceBundle.getBundle("i18n/ManagerBundle").getString("test"),
            ResourceBundle.getBundle("i18n/ManagerBundle").getString("irmsoverload"),
            ResourceBundle.getBundle("i18n/ManagerBundle").getString("irmsblackout"),
            ResourceBundle.getBundle("i18n/ManagerBundle").getString("hightemp"),
            ResourceBundle.getBundle("i18n/ManagerBundle").getString("lowtemp"),
            ResourceBundle.getBundle("i18n/ManagerBundle").getString("ioalarm"),
            ResourceBundle.getBundle("i18n/ManagerBundle").getString("highhum"),
            ResourceBundle.getBundle("i18n/ManagerBundle").getString("lowhum"),
            ResourceBundle.getBundle("i18n/ManagerBundle").getString("devicecommlost"),
            ResourceBundle.getBundle("i18n/ManagerBundle").getString("devicecommrest"),
            ResourceBundle.getBundle("i18n/ManagerBundle").getString("mainteinance") };

    /**
     * The order only matters for eventIndexes, which is set before the loaders run; each loader
     * receives this partly built instance.
     */
    public AlarmNotifier(String deviceName) {
        this.deviceName = deviceName;
        AlarmNotifier.eventIndexes = Venus.manager.AlarmsPanel.loadAlarmSettings();
        EmailPanel.loadSettings(this);
        SmsConfigPanel.loadSettings(this);
        ScriptPanel.loadScriptConfig(this);
        SoundPanel.loadSoundConfig(this);
        LogPanel.loadSettings(this);
    }

    /**
     * Builds one description string, then feeds it to each enabled channel in a fixed order:
     * popup, command, sound, mail, SMS. Example: eventType 5 gives nature true and desc
     * "endevent"-text plus eventNames[2]; eventType 4 gives eventNames[2] alone. With undefined
     * true, eventType 33 also selects eventNames[2] without the prefix, but because 33 is odd it
     * is still handled as an end event below.
     */
    public final void dispatchAlarm(DeviceNode target, int eventType, ManagerUI ui, boolean undefined) {
        // Odd event numbers mark the end of a condition and even numbers its start.
        boolean nature = (eventType % 2 == 1);
        String desc = undefined ? eventNames[eventType - 31] : (nature ? ResourceBundle.getBundle("i18n/ManagerBundle").getString("endevent") + " " + eventNames[(eventType / 2)] : eventNames[(eventType / 2)]);

        // Only start events reach the status log; end events skip it.
        if (!nature) {
            UpsController.logMessage(target.host, target.toString() + " " + desc);
        }

        if (popupEnabled[eventIndexes[eventType]]) {
            ui.appendLog(DateFormat.getDateTimeInstance().format(new Date()));
            ui.appendLog(ResourceBundle.getBundle("i18n/ManagerBundle").getString("trap17"));
            ui.showAlert(target.host, target.toString() + " " + desc);
            // The first argument is true for start events and false for end events.
            EventLog.logEvent(!nature, upsAlarmNames[eventIndexes[eventType]],
                         target.getLabel(), desc);
        }

        if (execEnabled[eventIndexes[eventType]]) {
            ui.appendLog(DateFormat.getDateTimeInstance().format(new Date()));
            ui.appendLog(ResourceBundle.getBundle("i18n/ManagerBundle").getString("trap18"));
            // The catch below discards any failure to start the command, so later channels still
            // run.
            try {
                // Arguments in order: the configured command tokens, then the target label, host,
                // description, current date text and target text.
                List<String> cmd = new ArrayList<String>();
                StringTokenizer st = new StringTokenizer(execCommands[eventIndexes[eventType]]);
                while (st.hasMoreTokens()) {
                    cmd.add(st.nextToken());
                }
                cmd.add(String.valueOf(target.getLabel()));
                cmd.add(String.valueOf(target.host));
                cmd.add(desc);
                cmd.add(new Date().toString());
                cmd.add(String.valueOf(target.text));
                // The array form runs the program directly with no shell, so shell quoting or
                // pipes in the configured command are not interpreted.
                Runtime.getRuntime().exec(cmd.toArray(new String[0]));
            } catch (Exception e) {
            }
        }

        if (soundEnabled[eventIndexes[eventType]]) {
            ui.appendLog(DateFormat.getDateTimeInstance().format(new Date()));
            ui.appendLog(ResourceBundle.getBundle("i18n/ManagerBundle").getString("trap18"));
            // Playback errors are ignored the same way, so mail and SMS delivery still follow.
            try {
                Mp3Player plr = new Mp3Player();
                plr.play(soundFiles[eventIndexes[eventType]]);
            } catch (Exception e) {
            }
        }

        // An empty list sends nothing; each address gets its own log line and its own mail.
        for (String rec : (Vector<String>) recipientLists[eventIndexes[eventType]]) {
            ui.appendLog(DateFormat.getDateTimeInstance().format(new Date()));
            ui.appendLog(ResourceBundle.getBundle("i18n/ManagerBundle").getString("trap19") + " " + rec);

            // Mode 2 hands the mail to MailSender.queue without server details, mode 1 sends with
            // authentication, and any other value sends without login.
            if (notifyMode == 2) {
                MailSender.queue(senderAddress, rec, ResourceBundle.getBundle("i18n/ManagerBundle").getString("trap20"), ResourceBundle.getBundle("i18n/ManagerBundle").getString("trap21") + "\n" + desc + "\n" + ResourceBundle.getBundle("i18n/ManagerBundle").getString("trap22") + "\n" + target.getLabel() + "/" + target.host + "\n" + target.text + "\n\n\n\n" + deviceName + ".");
            } else if (notifyMode == 1) {
                MailSender.sendAuth(mailServer, senderAddress, rec, ResourceBundle.getBundle("i18n/ManagerBundle").getString("trap20"), ResourceBundle.getBundle("i18n/ManagerBundle").getString("trap21") + "\n" + desc + "\n" + ResourceBundle.getBundle("i18n/ManagerBundle").getString("trap22") + "\n" + target.getLabel() + "/" + target.host + "\n" + target.text + "\n\n\n\n" + deviceName + ".", mailUser, mailPassword);
            } else {
                MailSender.send(mailServer, senderAddress, rec, ResourceBundle.getBundle("i18n/ManagerBundle").getString("trap20"), ResourceBundle.getBundle("i18n/ManagerBundle").getString("trap21") + "\n" + desc + "\n" + ResourceBundle.getBundle("i18n/ManagerBundle").getString("trap22") + "\n" + target.getLabel() + "/" + target.host + "\n" + target.text + "\n\n\n\n" + deviceName + ".");
            }
        }

        // SMS runs after all mail calls for the slot, one message per number.
        for (String rec : (Vector<String>) smsRecipients[eventIndexes[eventType]]) {
            ui.appendLog(DateFormat.getDateTimeInstance().format(new Date()));
            ui.appendLog(ResourceBundle.getBundle("i18n/ManagerBundle").getString("trap28") + " " + rec);

            // The SMS body omits target.text and the closing device name that the mail body
            // includes.
            SmsSender.sendSms(modemPort, gatewayUser, gatewayPassword, gatewayAccount, rec, ResourceBundle.getBundle("i18n/ManagerBundle").getString("trap21") + " " + desc + "\n" + ResourceBundle.getBundle("i18n/ManagerBundle").getString("trap22") + "\n" + target.getLabel() + "/" + target.host);
        }
    }
}
