/*
 * Drives the manager UI against the agent fixture by clicking the dialog's buttons and typing into
 * its prompts. It checks the results two ways: the SET values through the file the fixture writes,
 * and the Wake-on-LAN packet through a UDP socket of its own.
 */
package Venus.manager;

import static Venus.manager.ManagerFixture.MANAGER;
import static Venus.manager.ManagerFixture.answer;
import static Venus.manager.ManagerFixture.button;
import static Venus.manager.ManagerFixture.click;
import static Venus.manager.ManagerFixture.input;
import static Venus.manager.ManagerFixture.toolButton;
import static Venus.manager.ManagerFixture.waitFor;
import static Venus.manager.ManagerFixture.waitWindow;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * M11: the toolbar's advanced control sends shutdown after delay and reboot with duration to the
 * polled UPS by SNMP SET, and the Wake-on-LAN magic packet to the address of its setting.
 */
class AdvancedControlTest {

    @TempDir
    static File folder;

    /**
     * Stops the agent fixture that the test started, once every test of the class has run.
     */
    @AfterAll
    static void stop() {
        UpsAgentFixture.stop();
    }

    /**
     * SEPARATE_THREAD runs the body on its own thread, so a UI wait that never ends fails after 90
     * seconds instead of hanging.
     */
    @Test
    @Timeout(value = 90, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void shutdownRebootAndWakeOnLan() throws Exception {
        ManagerUI ui = UpsAgentFixture.start(folder);
        UpsAgentFixture.walk(ui, UpsAgentFixture.ups);

        click(toolButton(ui, MANAGER.getString("advancedcontrol")));
        answer("OK");
        AdvancedControlDialog dialog = waitWindow(AdvancedControlDialog.class, w -> true);

        click(button(dialog, MANAGER.getString("Shutdown")));
        answer("OK");
        input("30");
        // Waits until the values file holds the typed 30, set as an INTEGER on the shutdown OID.
        waitFor(() -> values().contains("1.3.6.1.2.1.33.1.8.2.0 = INTEGER: 30\n"));

        click(button(dialog, MANAGER.getString("advance5")));
        answer("OK");
        input("60");
        waitFor(() -> values().contains("1.3.6.1.2.1.33.1.8.4.0 = INTEGER: 60\n"));
        // a duration that is no number sends nothing and says so
        click(button(dialog, MANAGER.getString("advance5")));
        answer("OK");
        input("soon");
        assertEquals(MANAGER.getString("advance3"), answer("OK"));

        // Sends the Wake-on-LAN packet to the loopback address, where the socket below listens on
        // UDP port 7.
        System.setProperty("wakeonlan.address", "127.0.0.1");
        try (DatagramSocket discard = new DatagramSocket(7, InetAddress.getByName("127.0.0.1"))) {
            // If no packet comes within ten seconds, receive throws and the test fails.
            discard.setSoTimeout(10000);
            click(button(dialog, "Wake On Lan"));
            input("00:11:22:aa:bb:cc");
            DatagramPacket packet = new DatagramPacket(new byte[200], 200);
            discard.receive(packet);
            byte[] b = packet.getData();
            // A magic packet is six 0xFF bytes followed by the MAC 16 times, so 6 + 16 × 6 = 102
            // bytes, and index 5 ends the prefix.
            assertEquals(102, packet.getLength());
            assertEquals((byte) 0xff, b[5]);
            // the MAC the sixteenth time
            assertEquals((byte) 0x11, b[6 + 15 * 6 + 1]);
            // Index 101 is the last byte of the final copy, which is the MAC's last byte, cc.
            assertEquals((byte) 0xcc, b[101]);
        }
    }

    private static String values() {
        try {
            return Files.readString(UpsAgentFixture.values.toPath());
        } catch (Exception e) {
            // A failed read, such as before the file exists, yields an empty string, so each
            // waited condition is false rather than throwing.
            return "";
        }
    }
}
