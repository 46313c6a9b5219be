/*
 * Runs the device tool against a local DiscoveryDevice that answers browse requests with the
 * records in a text file. The tool starts with one saved address, and Browse is answered with the
 * discovery address. The test waits for busy to rise and then fall before it reads the table model
 * and the saved address list.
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

import standin.DiscoveryDevice;

/** Browse asks the address typed in its dialog (UDP 33000) and adds or replaces rows. */
class DeviceToolBrowseTest {

    @Test
    @Timeout(60)
    void browseAddsAndReplacesRows(@TempDir Path dir) throws Exception {
        // Each record ends with a device number. The record of the other model and the record
        // numbered 0 are expected to give no row.
        File devices = dir.resolve("devices.txt").toFile();
        // a listed device, a new one, one of another model and one with device number 0 (both left out)
        Files.writeString(devices.toPath(), "TalbeNo 204 - AppVer 2.04;127.0.0.51;Cabinet A;21;1\n"
                + "TalbeNo 204 - AppVer 2.05;127.0.0.52;Cabinet B;14;2\n"
                + "Other card;127.0.0.53;Cabinet C;21;3\n"
                + "TalbeNo 204 - AppVer 2.05;127.0.0.54;Cabinet D;21;0\n");
        DiscoveryDevice discovery = new DiscoveryDevice("127.0.0.207", devices);
        try {
            TalbenoManager200 tool = DeviceToolWindow.start("127.0.0.51");
            DeviceToolWindow.press(tool, "Browse");
            DeviceToolWindow.answer("127.0.0.207");
            // Waiting for busy to turn true first stops the next wait from passing before the
            // browse has even begun.
            DeviceToolWindow.until(() -> tool.busy, 5000);
            DeviceToolWindow.until(() -> !tool.busy, 30000);

            DeviceTableModel model = DeviceToolWindow.model();
            assertEquals(2, model.getRowCount());
            assertEquals(List.of("127.0.0.51", "127.0.0.52"), List.of(model.getValueAt(0, 3), model.getValueAt(1, 3)).stream().sorted().toList());
            int a = "127.0.0.51".equals(model.getValueAt(0, 3)) ? 0 : 1;
            assertEquals("Cabinet A", model.getValueAt(a, 2));
            assertEquals("2.04", model.getValueAt(a, 4));
            assertSame(TalbenoDevice.checkIcon, model.getValueAt(a, 1));
            assertEquals("Cabinet B", model.getValueAt(1 - a, 2));
            // Both addresses are written to the saved list.
            assertEquals(2, DeviceToolWindow.savedAddresses().size());
        } finally {
            discovery.close();
        }
    }
}
