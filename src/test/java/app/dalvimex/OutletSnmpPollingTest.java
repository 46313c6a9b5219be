/*
 * Starts the tool in SNMP mode against an SnmpAgent on a free loopback port serving a copied
 * values file. Unit 0 is the only enabled unit. The test edits the copy and waits for the display
 * to follow: online state, then line A down (state 1), then line B down (state 2). It ends by
 * calling setOutletOn from a separate thread and waiting for the agent to write the new value into
 * the copy.
 */
package app.dalvimex;

import static app.dalvimex.OutletToolWindow.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.net.DatagramSocket;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import standin.SnmpAgent;

/** In SNMP mode the enabled units are pinged: online state and line status. */
class OutletSnmpPollingTest {

    @Test
    @Timeout(value = 60, unit = TimeUnit.SECONDS)
    void pollingShowsOnlineStateAndLineStatus(@TempDir File dir) throws Exception {
        File values = new File(dir, "values.txt");
        Files.copy(new File("stubs/standin/ups-values.txt").toPath(), values.toPath());
        int port;
        try (DatagramSocket free = new DatagramSocket(0)) {
            port = free.getLocalPort();
        }
        SnmpAgent agent = new SnmpAgent("127.0.0.1", port, values, null);
        try {
            // The first argument false selects SNMP. The one address enables unit 0 and leaves
            // units 1 to 7 disabled.
            settings(false, null, String.valueOf(port), "private", "127.0.0.1");
            MainFrame frame = start();
            // No serial session is opened in SNMP mode.
            assertNull(frame.serialProtocol);
            until(() -> frame.units[0].online, 15000);
            // The tooltip joins the unit's label from the settings with its address.
            assertEquals("Unit 0 - 127.0.0.1", frame.units[0].getToolTipText());
            assertEquals("Input lines OK", frame.units[0].statusText);
            // A disabled unit's display is hidden: its fourth ancestor is the container that is
            // not visible.
            assertFalse(frame.units[1].getParent().getParent().getParent().getParent().isVisible());

            // The agent reads the edited file, so the next poll reports 1 for the first line
            // object.
            Files.writeString(values.toPath(), read(values).replace("5491.5.1.2.5.1.0 = INTEGER: 0", "5491.5.1.2.5.1.0 = INTEGER: 1"));
            until(() -> frame.units[0].state == 1 && "Blackout A".equals(frame.units[0].statusText), 15000);

            // The first object back at 0 and the second at 1 must give state 2 and "Blackout B".
            Files.writeString(values.toPath(), read(values).replace("5491.5.1.2.5.1.0 = INTEGER: 1", "5491.5.1.2.5.1.0 = INTEGER: 0")
                    .replace("5491.5.1.2.5.2.0 = INTEGER: 0", "5491.5.1.2.5.2.0 = INTEGER: 1"));
            until(() -> frame.units[0].state == 2 && "Blackout B".equals(frame.units[0].statusText), 15000);

            // a command for the unit's address, given as an equal string of the caller's own, goes to it
            String address = new String("127.0.0.1");
            // setOutletOn runs off the test thread because it may block on the device's answer.
            new Thread(() -> {
                try {
                    frame.snmpManager.setOutletOn(address, 1, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }).start();
            // The SET for socket 1 shows up as value 1 in the agent's file.
            until(() -> read(values).contains("5491.5.1.2.6.3.1 = INTEGER: 1"), 15000);
        } finally {
            agent.close();
        }
    }
}
