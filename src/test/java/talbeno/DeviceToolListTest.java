/*
 * Runs the list buttons in turn on one tool window: Add cancelled and then answered, Delete
 * without and then with a selected row, and finally Load list on a .tree file. After each change
 * the table model and savedAddresses are compared.
 */
package talbeno;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** Add and Delete change the saved list; Load list reads the rows of a .tree device list. */
class DeviceToolListTest {

    @Test
    @Timeout(60)
    void addDeleteAndLoadList(@TempDir Path dir) throws Exception {
        TalbenoManager200 tool = DeviceToolWindow.start((String[]) null);

        // Add cancelled adds no row
        DeviceToolWindow.press(tool, "Add");
        DeviceToolWindow.pressInDialog("Cancel");
        // The empty task flushes events already queued on the event thread, so a row added by the
        // cancelled dialog would already be counted.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(0, DeviceToolWindow.model().getRowCount());

        DeviceToolWindow.press(tool, "Add");
        DeviceToolWindow.answer("127.0.0.61");
        // The row is added asynchronously, so the test polls for it instead of reading the model
        // at once.
        DeviceToolWindow.until(() -> DeviceToolWindow.model().getRowCount() == 1, 5000);
        assertEquals(List.of("127.0.0.61"), DeviceToolWindow.savedAddresses());

        // Delete with no row selected only warns
        DeviceToolWindow.press(tool, "Delete");
        DeviceToolWindow.pressInDialog("OK");
        assertEquals(1, DeviceToolWindow.model().getRowCount());

        // deviceTable is static, and it is selected on the event thread like any Swing change.
        SwingUtilities.invokeAndWait(() -> TalbenoManager200.deviceTable.setRowSelectionInterval(0, 0));
        DeviceToolWindow.press(tool, "Delete");
        DeviceToolWindow.until(() -> DeviceToolWindow.model().getRowCount() == 0, 5000);
        assertEquals(List.of(), DeviceToolWindow.savedAddresses());

        // header, a folder row ("dummy" address), a full row and a row short of its fourteen fields
        File list = dir.resolve("plant.tree").toFile();
        // Columns: 1 sort, 2 site name, 3 address, and so on up to 13 notes and 14 version. Only
        // the full row has all fourteen fields.
        Files.writeString(list.toPath(), "sort,site name,ip address,dsip,sim1 number,sim2 number,sim1 apn,sim1 remote ip,"
                + "sim1 remote port,sim2 apn,sim2 remote ip,sim2 remote port,notes,version\n"
                + "1,Plant,dummy\n"
                + "2,Cabinet A,127.0.0.62,0,1,2,apn,127.0.0.1,1000,apn,127.0.0.1,1001,north wall,2.04\n"
                + "3,Cabinet B,127.0.0.63,0,1,2\n");
        DeviceToolWindow.press(tool, "Load list");
        DeviceToolWindow.choose(list);
        // Of the three data rows, only Cabinet A becomes a row. Its name comes from the second
        // field and its notes from the thirteenth.
        DeviceToolWindow.until(() -> DeviceToolWindow.model().getRowCount() == 1, 5000);
        TalbenoDevice loaded = DeviceToolWindow.row(0);
        assertEquals("127.0.0.62", loaded.ipAddress);
        assertEquals("Cabinet A", loaded.deviceName);
        assertEquals("north wall", loaded.notes);
    }
}
