package Venus.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Method;
import java.net.DatagramSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import Venus.UpsController;
import app.guard.ui.AlarmNotifier;
import app.ui.EventLog;
import standin.GsmModem;
import standin.SnmpAgent;

/**
 * M14: an alarm of a device, from a trap or from polling, reaches the alarm actions its level has
 * on the Alarms page: log area, alert window, event log, script, mail and SMS.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
@Timeout(value = 90, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class AlarmNotificationTest {

    static final String ON_BATTERY = "1.3.6.1.2.1.33.1.6.2.1.2.1 = OID: 1.3.6.1.2.1.33.1.6.3.2\n";
    static final String OVERLOAD = "1.3.6.1.2.1.33.1.6.2.1.2.2 = OID: 1.3.6.1.2.1.33.1.6.3.8\n";

    @TempDir
    static File folder;

    static ManagerUI ui;
    static DeviceNode ups;
    static GreenMail smtp;
    static Process socat;
    static GsmModem modem;
    static File args;

    @BeforeAll
    static void start() throws Exception {
        ui = UpsAgentFixture.start(folder);
        // a UPS whose trap port is a free one, where the agent sends its traps
        int trapPort;
        try (DatagramSocket s = new DatagramSocket()) {
            trapPort = s.getLocalPort();
        }
        int port = UpsAgentFixture.ups.portNumber;
        ups = new DeviceNode("UPS2", "", "127.0.0.1", port, trapPort, null, null, 100, 60, "public", "private", 10);
        SwingUtilities.invokeAndWait(() -> ui.insertNode(ups));
        UpsAgentFixture.agent.close();
        UpsAgentFixture.agent = new SnmpAgent("127.0.0.1", port, UpsAgentFixture.values, "127.0.0.1/" + trapPort);

        smtp = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        smtp.start();
        smtp.setUser("manager@localhost", "manager", "secret");
        File line = new File(folder, "modem"), modemLine = new File(folder, "modem-line");
        socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + line, "pty,raw,echo=0,link=" + modemLine).start();
        UpsAgentFixture.waitFor(() -> line.exists() && modemLine.exists(), 10000);
        modem = new GsmModem(modemLine.getPath());

        args = new File(folder, "args.txt");
        File script = new File(folder, "alarm.sh");
        Files.writeString(script.toPath(), "#!/bin/sh\necho \"$@\" >> " + args + "\n");
        script.setExecutable(true);

        // the Alarms page: on battery is of level 2, an output overload of level 3; level 2 has
        // every action, level 3 a mail only (the pages' OK sets these settings of the notifier)
        AlarmNotifier n = UpsController.actionHandler;
        AlarmNotifier.eventIndexes[2] = 1;
        AlarmNotifier.eventIndexes[14] = 2;
        n.popupEnabled[1] = true;
        n.execEnabled[1] = true;
        n.execCommands[1] = script.getPath();
        n.mailServer = "127.0.0.1";
        n.senderAddress = "manager@localhost";
        n.recipientLists[1].add("operator@localhost");
        n.recipientLists[2].add("chief@localhost");
        n.modemPort = line.getPath();
        n.gatewayUser = "+10000";
        n.gatewayPassword = "AT+CMGF=1";
        n.gatewayAccount = "AT+CMGS=";
        n.smsRecipients[1].add("+15550001");
    }

    @AfterAll
    static void stop() {
        UpsAgentFixture.stop();
        if (smtp != null) smtp.stop();
        if (modem != null) modem.close();
        if (socat != null) socat.destroy();
    }

    @Test
    @Order(1)
    void trapWalksTheAlarmTableAndRunsTheLevelsActions() throws Exception {
        // the node is not polled: the alarm row reaches the manager as the agent's trap
        append(ON_BATTERY);
        Method reload = SnmpAgent.class.getDeclaredMethod("reload");
        reload.setAccessible(true);
        reload.invoke(UpsAgentFixture.agent);

        UpsAgentFixture.waitFor(() -> eventLog().size() == 1, 15000);
        String onBattery = AlarmNotifier.eventNames[1];
        String[] fields = eventLog().get(0).split("\t");
        assertEquals("+", fields[0]);
        assertEquals(AlarmNotifier.upsAlarmNames[1], fields[1]);
        assertEquals("UPS2", fields[3]);
        assertEquals(onBattery, fields[4]);
        assertTrue(ups.flags[2]);
        assertTrue(ManagerUI.alertWindow.isVisible());
        assertTrue(ui.logArea.getText().contains(ManagerFixture.MANAGER.getString("trap17")));

        // the script with the device's label, host and the alarm
        UpsAgentFixture.waitFor(() -> args.length() > 0, 10000);
        assertTrue(Files.readString(args.toPath()).startsWith("UPS2 127.0.0.1 " + onBattery + " "));
        // a plain mail, and the SMS through the modem
        assertTrue(smtp.waitForIncomingEmail(15000, 1));
        assertEquals("operator@localhost", smtp.getReceivedMessages()[0].getAllRecipients()[0].toString());
        assertTrue(((String) smtp.getReceivedMessages()[0].getContent()).contains(onBattery));
        UpsAgentFixture.waitFor(() -> !modem.messages().isEmpty(), 20000);
        assertTrue(modem.messages().get(0).startsWith("+15550001: "), modem.messages().toString());
    }

    @Test
    @Order(2)
    void pollingReportsOnlyNewAlarmsWithTheirOwnLevel() throws Exception {
        UpsAgentFixture.walk(ui, ups);
        // the mail of level 3 goes by the queue, with the server's login
        UpsController.actionHandler.notifyMode = 2;
        UpsController.actionHandler.mailUser = "manager";
        UpsController.actionHandler.mailPassword = "secret";

        append(OVERLOAD);
        assertTrue(smtp.waitForIncomingEmail(15000, 2));
        assertEquals("chief@localhost", smtp.getReceivedMessages()[1].getAllRecipients()[0].toString());
        assertTrue(((String) smtp.getReceivedMessages()[1].getContent()).contains(AlarmNotifier.eventNames[7]));
        // each poll reads the alarm rows again after upsAlarmsPresent, which clears the status
        UpsAgentFixture.waitFor(() -> ups.hasEmergency(), 5000);
        // the alarm already shown (on battery) and the actions level 3 lacks ran no more
        Thread.sleep(2000);
        assertEquals(1, eventLog().size());
        assertEquals(1, Files.readAllLines(args.toPath()).size());
        assertEquals(2, smtp.getReceivedMessages().length);
    }

    static void append(String row) throws Exception {
        Files.write(UpsAgentFixture.values.toPath(), row.getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
    }

    static List<String> eventLog() {
        try {
            return Files.readAllLines(new File(EventLog.LOG_PATH).toPath(), StandardCharsets.ISO_8859_1);
        } catch (Exception e) {
            return List.of();
        }
    }
}
