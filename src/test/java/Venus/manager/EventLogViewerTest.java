/*
 * Runs the manager's event log viewer and its log area viewer in a fixed order. The first test
 * starts the manager and writes two events through EventLog. It then opens the viewer from the
 * toolbar and checks its table and its text export. Clear empties the log only when the
 * confirmation is answered OK. The second test reuses the manager it started to export the log
 * area. openViewer finds the viewer as the dialog that holds an EventLogPanel, and export writes
 * the viewer's table to a file and returns that file's text.
 */
package Venus.manager;

import static Venus.manager.ManagerFixture.MANAGER;
import static Venus.manager.ManagerFixture.UPS;
import static Venus.manager.ManagerFixture.answer;
import static Venus.manager.ManagerFixture.button;
import static Venus.manager.ManagerFixture.chooseFile;
import static Venus.manager.ManagerFixture.click;
import static Venus.manager.ManagerFixture.closeOptionPane;
import static Venus.manager.ManagerFixture.menuItem;
import static Venus.manager.ManagerFixture.toolButton;
import static Venus.manager.ManagerFixture.waitFor;
import static Venus.manager.ManagerFixture.waitWindow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JTable;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.Timeout;

import app.eventlog.ui.EventLogPanel;
import app.eventlog.ui.TextViewerFrame;
import app.ui.EventLog;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class EventLogViewerTest {

    /**
     * Set by the first test and used by the second, which is why the order annotations are needed.
     */
    static ManagerUI ui;

    @Test
    @Order(1)
    @Timeout(value = 90, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void viewExportAndClearOnlyWhenConfirmed() throws Exception {
        ui = ManagerFixture.start();
        // true writes a line starting with "+", false one starting with "-", as the export's
        // pattern shows.
        EventLog.logEvent(true, "Warning", "UPS1", "On battery");
        EventLog.logEvent(false, "Warning", "UPS1", "On battery");

        JDialog viewer = openViewer();
        JTable table = ManagerFixture.all(viewer, JTable.class).get(0);
        assertEquals(2, table.getRowCount());
        assertEquals("UPS1", table.getValueAt(0, 3));

        File text = new File(ManagerFixture.settings().getParentFile(), "events.txt");
        // Each exported line holds sign, level, a tab-free third field, device and text, ending in
        // CRLF.
        assertTrue(export(viewer, text).matches("\\+\tWarning\t[^\t]+\tUPS1\tOn battery\r\n-\tWarning\t[^\t]+\tUPS1\tOn battery\r\n"));

        // The file's length before Clear, to show that Cancel leaves the log file unchanged.
        long size = new File(EventLog.LOG_PATH).length();
        click(button(viewer, MANAGER.getString("clear")));
        // closeOptionPane closes the confirmation and gives back its message.
        assertEquals(UPS.getString("areyousure"), closeOptionPane());
        click(button(viewer, MANAGER.getString("clear")));
        answer("Cancel");
        assertEquals(2, table.getRowCount());
        // Cancel keeps both the shown rows and the bytes on disk.
        assertEquals(size, new File(EventLog.LOG_PATH).length());
        click(button(viewer, MANAGER.getString("clear")));
        answer("OK");
        // The table is looked up again at each check until the one in the viewer shows no rows.
        waitFor(() -> ManagerFixture.all(viewer, JTable.class).get(0).getRowCount() == 0);
        click(button(viewer, MANAGER.getString("esci")));
        waitFor(() -> !viewer.isShowing());

        // the next event is the log's first line again, shown when the viewer opens next
        EventLog.logEvent(true, "Critical", "UPS2", "Overload");
        // After Clear the new event is the only line, so the reopened viewer shows a single row.
        JDialog again = openViewer();
        assertEquals(1, ManagerFixture.all(again, JTable.class).get(0).getRowCount());
        assertTrue(export(again, text).startsWith("+\tCritical\t"));
        again.dispose();
    }

    @Test
    @Order(2)
    @Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void logAreaViewerExportsTheLog() throws Exception {
        ManagerFixture.onEdt(() -> {
            ui.appendLog("UPS1 walked");
            return null;
        });
        // The log area's viewer opens from the menu item, while the event log opens from the
        // toolbar.
        click(menuItem(ui, MANAGER.getString("vieweventlog")));
        TextViewerFrame frame = waitWindow(TextViewerFrame.class, w -> true);
        File text = new File(ManagerFixture.settings().getParentFile(), "log-area.txt");
        // Deleting first means the wait below sees only the new export, not an older file.
        text.delete();
        click(button(frame, UPS.getString("export")));
        chooseFile(text);
        waitFor(() -> text.length() > 0);
        // A short pause lets the write finish after its first bytes appear.
        Thread.sleep(200);
        // The export holds exactly the log area's text.
        assertEquals(ui.logArea.getText(), Files.readString(text.toPath()));
        assertTrue(Files.readString(text.toPath()).contains("UPS1 walked\n"));
        click(button(frame, UPS.getString("OK")));
        waitFor(() -> !frame.isShowing());
    }

    private static JDialog openViewer() throws Exception {
        click(toolButton(ui, MANAGER.getString("vieweventlog")));
        // The dialog that contains an EventLogPanel is the viewer.
        return waitWindow(JDialog.class, w -> ManagerFixture.find(w, EventLogPanel.class, null) != null);
    }

    private static String export(JDialog viewer, File text) throws Exception {
        // Deleted first, so text.length() > 0 only becomes true once this export has written to
        // the file.
        text.delete();
        click(button(viewer, UPS.getString("export")));
        chooseFile(text);
        waitFor(() -> text.length() > 0);
        Thread.sleep(200);
        return Files.readString(text.toPath());
    }
}
