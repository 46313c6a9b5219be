/*
 * Starts the tool with three saved addresses, each answered by a local SnmpAgent on port 161
 * serving values from a file, and checks what the probe puts in the table. The agent reporting the
 * dropped model leaves both the table and the saved list. The other two rows show icon, name,
 * address, version and MAC from their values, the MAC cut to six bytes where seven are given.
 */
package talbeno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import standin.SnmpAgent;

/** The saved list loads at start and each row is probed over SNMP (the probe's port, 161). */
class DeviceToolProbeTest {

    @Test
    @Timeout(60)
    void savedListIsLoadedAndProbed(@TempDir Path dir) throws Exception {
        // a MAC address with bytes of 0x80 and more; the second device reports the model the tool drops
        SnmpAgent card = agent(dir, "127.0.0.204", "UPS network card", "00:20:85:c1:a2:f3");
        SnmpAgent dropped = agent(dir, "127.0.0.205", "TalbeNo 100 plus", "00:20:85:00:00:01");
        // a card whose MAC value holds seven bytes
        SnmpAgent seven = agent(dir, "127.0.0.206", "UPS network card", "00:20:85:c1:a2:f4:00");
        try {
            DeviceToolWindow.start("127.0.0.204", "127.0.0.205", "127.0.0.206");
            // Polls until exactly two rows remain and both are marked alive (aliveState 2).
            DeviceToolWindow.until(() -> DeviceToolWindow.model().getRowCount() == 2
                    && DeviceToolWindow.row(0).aliveState == 2 && DeviceToolWindow.row(1).aliveState == 2, 20000);

            DeviceTableModel model = DeviceToolWindow.model();
            assertSame(TalbenoDevice.checkIcon, model.getValueAt(0, 1));
            assertEquals("Cabinet 127.0.0.204", model.getValueAt(0, 2));
            assertEquals("127.0.0.204", model.getValueAt(0, 3));
            assertEquals("2.04", model.getValueAt(0, 4));
            // The MAC is shown as dash-separated lowercase hex, and bytes of 0x80 and above such
            // as c1 and a2 keep their value.
            assertEquals("00-20-85-c1-a2-f3", model.getValueAt(0, 5));
            assertEquals("127.0.0.206", model.getValueAt(1, 3));
            // The seventh byte, 00, is not shown; only the first six bytes appear.
            assertEquals("00-20-85-c1-a2-f4", model.getValueAt(1, 5));
            // the dropped device leaves the saved list too
            DeviceToolWindow.until(() -> saved().equals(List.of("127.0.0.204", "127.0.0.206")), 5000);
        } finally {
            card.close();
            dropped.close();
            seven.close();
        }
    }

    private static List<String> saved() {
        // A failed read returns an empty list, so the polling in until keeps retrying instead of
        // ending the test.
        try {
            return DeviceToolWindow.savedAddresses();
        } catch (Exception e) {
            return List.of();
        }
    }

    private static SnmpAgent agent(Path dir, String address, String model, String mac) throws Exception {
        // The values use MIB-II sysDescr, ifNumber and ifPhysAddress of interface 2. Name and
        // version are the two UPS-MIB values the assertions read back as column 2 and column 4.
        File values = dir.resolve(address + ".txt").toFile();
        Files.writeString(values.toPath(), "1.3.6.1.2.1.1.1.0 = STRING: \"" + model + "\"\n"
                + "1.3.6.1.2.1.2.1.0 = INTEGER: 2\n"
                + "1.3.6.1.2.1.2.2.1.6.2 = HEX: " + mac + "\n"
                + "1.3.6.1.2.1.33.1.1.3.0 = STRING: \"Cabinet " + address + "\"\n"
                + "1.3.6.1.2.1.33.1.1.4.0 = STRING: \"2.04\"\n");
        return new SnmpAgent(address, 161, values, null);
    }
}
