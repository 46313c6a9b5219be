package talbeno;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Random;

import javax.swing.JFileChooser;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import standin.FirmwareFtpServer;

/** Load firmware takes fwapp.204 only; Upgrade uploads it over FTP to each ticked device. */
class DeviceToolFirmwareTest {

    @Test
    @Timeout(60)
    void upgradeUploadsToTickedDevices(@TempDir Path dir) throws Exception {
        byte[] image = new byte[300000];
        // The fixed seed gives the same 300000 random bytes on every run, and random content makes
        // any damaged byte show up in the array comparison.
        new Random(204).nextBytes(image);
        File firmware = dir.resolve("fwapp.204").toFile();
        Files.write(firmware.toPath(), image);
        File home = dir.resolve("device").toFile();
        FirmwareFtpServer server = new FirmwareFtpServer("127.0.0.72", 21, home, "fwupgrade");
        // a device whose upgrade password is another, and one that cannot store the file
        FirmwareFtpServer otherPassword = new FirmwareFtpServer("127.0.0.73", 21, dir.resolve("device3").toFile(), "other");
        File full = dir.resolve("device4").toFile();
        FirmwareFtpServer refusing = new FirmwareFtpServer("127.0.0.74", 21, full, "fwupgrade");
        new File(full, "fwupgrade/fwapp.204").mkdirs();
        File log = new File(DeviceToolWindow.SETTINGS, "Upgrade.log");
        // The log is deleted, so the line count below reflects this run only.
        log.delete();
        try {
            TalbenoManager200 tool = DeviceToolWindow.start((String[]) null);
            // answering devices, all ticked: the first has no FTP server
            for (String address : new String[] {"127.0.0.71", "127.0.0.72", "127.0.0.73", "127.0.0.74"}) {
                TalbenoDevice device = new TalbenoDevice();
                device.ipAddress = address;
                // aliveState 2 marks the row as answering, and setting column 0 to true ticks it
                // for the upgrade.
                device.aliveState = 2;
                DeviceToolWindow.model().devices.add(device);
                DeviceToolWindow.model().setValueAt(true, DeviceToolWindow.model().getRowCount() - 1, 0);
            }

            DeviceToolWindow.press(tool, "Load firmware");
            JFileChooser chooser = DeviceToolWindow.choose(firmware);
            // The chooser's filter rejects a file with the same stem but the name fwapp.205.
            assertFalse(chooser.getFileFilter().accept(dir.resolve("fwapp.205").toFile()));
            DeviceToolWindow.until(() -> tool.upgradeButton.isEnabled(), 5000);
            assertEquals(firmware.getAbsolutePath(), tool.firmwarePathField.getText());

            // closing the confirm box starts nothing
            DeviceToolWindow.press(tool, "Upgrade");
            DeviceToolWindow.closeDialog();
            // The pause gives any upgrade that had wrongly started time to set row 1's status.
            Thread.sleep(1000);
            assertNull(DeviceToolWindow.row(1).status);

            DeviceToolWindow.press(tool, "Upgrade");
            DeviceToolWindow.pressInDialog("OK");
            DeviceToolWindow.until(() -> "Complete".equals(DeviceToolWindow.row(1).status), 20000);
            assertEquals(100, DeviceToolWindow.model().getValueAt(1, 6));
            File uploaded = new File(home, "fwupgrade/fwapp.204");
            // The tool can show Complete before the server has written its last bytes, so the test
            // waits for the full length.
            DeviceToolWindow.until(() -> uploaded.length() == image.length, 10000); // the server's last write
            assertArrayEquals(image, Files.readAllBytes(uploaded.toPath()));

            // each failed row shows its failure, and only the upgraded device is logged
            DeviceToolWindow.until(() -> "Failed".equals(DeviceToolWindow.row(3).status), 20000);
            assertEquals("Failed", DeviceToolWindow.row(0).status);
            assertEquals(0, DeviceToolWindow.model().getValueAt(0, 6));
            assertEquals("Failed", DeviceToolWindow.row(2).status);
            assertEquals("Complete", DeviceToolWindow.row(1).status);
            assertEquals(1, Files.readAllLines(log.toPath()).size());
            assertTrue(Files.readAllLines(log.toPath()).get(0).contains("\t127.0.0.72\t"));
            assertTrue(tool.isDisplayable());

            // a firmware file that cannot be read any more is reported and nothing is uploaded
            assertTrue(firmware.delete());
            // Row 1's status is cleared, so any status set by the next attempt would be visible.
            DeviceToolWindow.row(1).status = null;
            DeviceToolWindow.press(tool, "Upgrade");
            DeviceToolWindow.pressInDialog("OK");
            // The first OK confirms the upgrade, and the second dismisses the message about the
            // unreadable file.
            DeviceToolWindow.pressInDialog("OK");
            Thread.sleep(1000);
            assertNull(DeviceToolWindow.row(1).status);
        } finally {
            server.close();
            otherPassword.close();
            refusing.close();
        }
    }
}
