/*
 * Builds a two-level tree, adds maintenance records through the Add dialog and checks which
 * records each folder's tab lists, deletes one, saves, then clears the in-memory list and reloads
 * it from the settings folder. The static MaintenanceTableModel.records list is shared by every
 * tab, so the test clears it itself before the reload to show that the rows come back from the
 * saved file.
 */
package Venus.manager;

import static Venus.manager.ManagerFixture.MANAGER;
import static Venus.manager.ManagerFixture.UPS;
import static Venus.manager.ManagerFixture.button;
import static Venus.manager.ManagerFixture.chooseFile;
import static Venus.manager.ManagerFixture.click;
import static Venus.manager.ManagerFixture.onEdt;
import static Venus.manager.ManagerFixture.toolButton;
import static Venus.manager.ManagerFixture.waitFor;
import static Venus.manager.ManagerFixture.waitWindow;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.text.DateFormat;
import java.util.GregorianCalendar;

import javax.swing.JMenuItem;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * M12: the maintenance tab of a folder lists the records of its devices; Add (ScheduleDialog) and
 * Delete change them, and the tree's Save keeps them for the next start.
 */
class MaintenanceTest {

    /**
     * JUnit gives the class one temporary folder, which receives the agent fixture's files and the
     * saved tree.
     */
    @TempDir
    static File folder;

    @AfterAll
    static void stop() {
        // Runs once after the test, whether it passed or failed.
        UpsAgentFixture.stop();
    }

    @Test
    @Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void addDeleteSaveAndLoad() throws Exception {
        ManagerUI ui = UpsAgentFixture.start(folder);
        DeviceNode root = (DeviceNode) ManagerUI.getTreeModel().getRoot();
        // A folder node, which the test places under the top folder next to the fixture's device.
        DeviceNode room = new DeviceNode("Room", "", "dummy", 0, 0, null, " ", 0, 0, "public", "private", 0);
        DeviceNode ups2 = new DeviceNode("UPS2", "", "127.0.0.1", 161, 162, null, null, 100, 60, "public", "private", 10);
        onEdt(() -> {
            // Inserting at index 1 puts Room after the fixture's device at index 0.
            ManagerUI.selectionManager.model.insertNodeInto(room, root, 1);
            ManagerUI.selectionManager.model.insertNodeInto(ups2, room, 0);
            // After row 0 expands, the rows are the root (0), the fixture's device (1) and Room
            // (2), so expandRow(2) opens Room and shows UPS2.
            ui.tree.expandRow(0);
            ui.tree.expandRow(2);
            return null;
        });

        UpsAgentFixture.click(ui.tree, root);
        JTable table = ui.maintenancePanel.deviceTable;
        // The first record goes to the fixture's device every 12 months and the second to UPS2
        // every 3, so the top folder's table must list both.
        add(ui, UpsAgentFixture.ups, new GregorianCalendar(2024, 0, 15), 12);
        add(ui, ups2, new GregorianCalendar(2024, 5, 1), 3);
        waitFor(() -> table.getRowCount() == 2);
        // Column 0 holds the device's tree path, column 1 the install date and column 2 the
        // frequency in months, as a string.
        assertEquals("Network:Room/UPS2", table.getValueAt(1, 0));
        assertEquals("3", table.getValueAt(1, 2));

        // the top folder's popup item that deletes a folder: the top folder stays, and so do the records
        ManagerFixture.clickNode(ui.tree, root, true);
        // The popup item is found by its text and pressed directly, then the popup is hidden by
        // hand.
        onEdt(() -> {
            for (JMenuItem m : ManagerFixture.all(ui.folderPopup, JMenuItem.class)) {
                if (MANAGER.getString("pop5").equals(m.getText())) m.doClick();
            }
            ui.folderPopup.setVisible(false);
            return null;
        });
        // The shared list still holds both records after the top folder's delete item.
        assertEquals(2, MaintenanceTableModel.records.size());

        // the folder shows its device's record only; Delete takes that one
        UpsAgentFixture.click(ui.tree, room);
        // Selecting Room narrows the table to the records of devices under it, here only UPS2's.
        waitFor(() -> table.getRowCount() == 1);
        assertEquals("Network:Room/UPS2", table.getValueAt(0, 0));
        onEdt(() -> {
            table.setRowSelectionInterval(0, 0);
            return null;
        });
        click(button(ui.maintenancePanel, UPS.getString("Delete")));
        waitFor(() -> table.getRowCount() == 0);

        click(toolButton(ui, MANAGER.getString("salva")));
        chooseFile(new File(folder, "site.tree"));
        File saved = new File(ManagerFixture.settings(), "DBManutenzione.xml");
        // Reading can fail before the save has written the file; an IOException counts as not yet
        // and the wait polls again.
        waitFor(() -> {
            try {
                return java.nio.file.Files.readString(saved.toPath()).contains("Network:UPS1");
            } catch (java.io.IOException e) {
                return false;
            }
        });
        // Emptying the shared list first means any row shown afterwards must come from
        // DBManutenzione.xml.
        MaintenanceTableModel.records.clear();
        ui.maintenancePanel.deviceModel.loadRecords();
        UpsAgentFixture.click(ui.tree, root);
        waitFor(() -> table.getRowCount() == 1);
        assertEquals("Network:UPS1", table.getValueAt(0, 0));
        // The date cell uses the default locale's date format, so the expected text is built the
        // same way rather than written out.
        assertEquals(DateFormat.getDateInstance().format(new GregorianCalendar(2024, 0, 15).getTime()), table.getValueAt(0, 1));
        assertEquals("12", table.getValueAt(0, 2));
    }

    /** Add, and the dialog filled in and confirmed. */
    private static void add(ManagerUI ui, DeviceNode device, GregorianCalendar installed, int months) throws Exception {
        // Each call waits for the dialog to close, so the next Add cannot find the previous dialog
        // still showing.
        click(button(ui.maintenancePanel, UPS.getString("Add")));
        ScheduleDialog dialog = waitWindow(ScheduleDialog.class, w -> true);
        onEdt(() -> {
            // The combo is given the DeviceNode object itself, so the record is bound to that
            // node.
            dialog.upsTypeCombo.setSelectedItem(device);
            dialog.installDateSpinner.setValue(installed.getTime());
            dialog.frequencySpinner.setValue(months);
            return null;
        });
        click(button(dialog, MANAGER.getString("OK")));
        waitFor(() -> !dialog.isShowing());
    }
}
