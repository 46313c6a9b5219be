/*
 * Four tests run in a fixed order against one manager window, each starting from the tree state
 * the previous one left in static fields. The first creates and renames a folder and adds three
 * devices of three types. The second adds a device from the map's popup and checks it is inserted
 * once under the root. The third confirms that Delete asks first and that only Yes removes; it
 * then saves and checks that Delete with nothing selected gives an error and leaves the title
 * unmarked. The last drags a device onto a new folder with real mouse events and expects a copy to
 * arrive and the original to leave.
 */
package Venus.manager;

import static Venus.manager.ManagerFixture.MANAGER;
import static Venus.manager.ManagerFixture.UPS;
import static Venus.manager.ManagerFixture.answer;
import static Venus.manager.ManagerFixture.button;
import static Venus.manager.ManagerFixture.chooseFile;
import static Venus.manager.ManagerFixture.click;
import static Venus.manager.ManagerFixture.clickNode;
import static Venus.manager.ManagerFixture.closeOptionPane;
import static Venus.manager.ManagerFixture.onEdt;
import static Venus.manager.ManagerFixture.toolButton;
import static Venus.manager.ManagerFixture.waitFor;
import static Venus.manager.ManagerFixture.waitWindow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JMenuItem;
import javax.swing.JTextField;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.Timeout;

/**
 * The order is required: later tests read `ui`, `root` and `folder` set by the first and the
 * "FromMap" device added by the second, so one run alone fails.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class TreeEditTest {

    /**
     * Created by the first test and reused by the rest.
     */
    static ManagerUI ui;
    static DeviceNode root, folder;

    @Test
    @Order(1)
    @Timeout(value = 90, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void newFolderRenameNewDevicesAndTheirProperties() throws Exception {
        // A fresh manager; the trial registration's dialog is disposed at once.
        ui = ManagerFixture.start();
        ManagerFixture.registerTrial(ui).dispose();
        root = (DeviceNode) ui.tree.getModel().getRoot();

        click(toolButton(ui, MANAGER.getString("newfolder")));
        // The new folder opens in the tree's editor, so both the child and the editing state are
        // awaited.
        waitFor(() -> root.getChildCount() == 1 && ui.tree.isEditing());
        folder = (DeviceNode) root.getChildAt(0);
        assertTrue(folder.isDummy());
        assertEquals(MANAGER.getString("newfolder"), folder.getLabel());
        // A trailing " *" in the title marks the tree as modified.
        assertTrue(ui.getTitle().endsWith(" *"));
        // Commits the default name, which the rename below then replaces.
        onEdt(() -> ui.tree.stopEditing());

        // the folder's popup: rename
        clickNode(ui.tree, folder, true);
        click(popupItem(MANAGER.getString("rename")));
        waitFor(() -> ui.tree.isEditing());
        onEdt(() -> {
            // While editing, the first text field under the tree is the cell editor.
            ManagerFixture.all(ui.tree, JTextField.class).get(0).setText("Site");
            return ui.tree.stopEditing();
        });
        waitFor(() -> "Site".equals(folder.getLabel()));

        // a UPS, an outlet unit and a second UPS kind, in the selected folder; each OK of its
        // properties keeps its type
        clickNode(ui.tree, folder, false);
        // Device i is made with combo index i, so these are the types indexes 0, 1 and 2 produce;
        // index 1 gives 12 and index 2 gives 11.
        int[] types = { 10, 12, 11 };
        for (int i = 0; i < types.length; i++) {
            click(toolButton(ui, MANAGER.getString("newsnmpobject")));
            AddSnmpDeviceDialog add = waitWindow(AddSnmpDeviceDialog.class, w -> true);
            // A copy that the lambdas can capture, since `i` changes.
            int index = i;
            onEdt(() -> {
                add.nameField.setText("Device" + index);
                add.hostnameField.setText("127.0.0.1");
                add.typeComboBox.setSelectedIndex(index);
                return null;
            });
            click(button(add, MANAGER.getString("create")));
            // Each Create must add exactly one child and close the dialog before the next device
            // starts.
            waitFor(() -> folder.getChildCount() == index + 1 && !add.isShowing());
        }
        onEdt(() -> {
            ui.tree.expandPath(folder.getTreePath());
            return null;
        });
        // Five rows: the root, the expanded folder and its three devices.
        assertEquals(3 + 2, ui.tree.getRowCount());
        for (int i = 0; i < types.length; i++) {
            DeviceNode d = findChild(folder, "Device" + i);
            assertEquals(types[i], d.nodeType);
            clickNode(ui.tree, d, true);
            click(popupItem(MANAGER.getString("properties")));
            DeviceEditDialog edit = waitWindow(DeviceEditDialog.class, w -> true);
            assertEquals("127.0.0.1", edit.hostnameField.getText());
            click(button(edit, MANAGER.getString("OK")));
            waitFor(() -> !edit.isShowing());
            // OK on the properties dialog must not change the type chosen at creation.
            assertEquals(types[i], d.nodeType);
        }
    }

    @Test
    @Order(2)
    @Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void newDeviceFromTheMapIsInsertedOnce() throws Exception {
        // Counts taken before the map click, so "inserted once" means exactly one more row and one
        // more child.
        int rows = ui.tree.getRowCount();
        int children = root.getChildCount();
        // Selecting the root makes it the parent for the device the map creates.
        clickNode(ui.tree, root, false);
        onEdt(() -> {
            ui.tabs.setSelectedComponent(ui.mapPanel);
            return null;
        });
        onEdt(() -> {
            // A right-button press 5 px inside the map's bottom-right corner, with the
            // popup-trigger flag set, opens the map's popup menu.
            ui.mapPanel.dispatchEvent(new MouseEvent(ui.mapPanel, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    InputEvent.BUTTON3_DOWN_MASK, ui.mapPanel.getWidth() - 5, ui.mapPanel.getHeight() - 5, 1, true, MouseEvent.BUTTON3));
            return null;
        });
        click(popupItem(MANAGER.getString("new")));
        AddSnmpDeviceDialog add = waitWindow(AddSnmpDeviceDialog.class, w -> true);
        onEdt(() -> {
            add.nameField.setText("FromMap");
            add.hostnameField.setText("127.0.0.1");
            return null;
        });
        click(button(add, MANAGER.getString("create")));
        // Children of the root rise by one only, and the dialog must have closed.
        waitFor(() -> root.getChildCount() == children + 1 && !add.isShowing());
        assertEquals(rows + 1, ui.tree.getRowCount());
        assertSame(root, findChild(root, "FromMap").getParent());
    }

    @Test
    @Order(3)
    @Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void deleteAsksAndOnlyYesDeletes() throws Exception {
        // The device left by the previous test.
        DeviceNode map = findChild(root, "FromMap");
        clickNode(ui.tree, folder, false);
        clickNode(ui.tree, map, true);
        // The right-click left a popup open; hiding it lets the toolbar's Delete act on the
        // selection.
        closePopup();

        click(toolButton(ui, UPS.getString("Delete")));
        // The first prompt is closed without a button and the second is answered No; neither
        // removes the node.
        assertEquals(MANAGER.getString("suretodelete"), closeOptionPane());
        click(toolButton(ui, UPS.getString("Delete")));
        answer("No");
        assertSame(root, map.getParent());

        click(toolButton(ui, UPS.getString("Delete")));
        answer("Yes");
        // Only Yes detaches the node, leaving it without a parent.
        waitFor(() -> map.getParent() == null);

        // saved, then Delete with nothing selected: an error, and the tree stays unmodified
        click(toolButton(ui, MANAGER.getString("salva")));
        // Saved beside the settings file, which clears the " *" mark.
        File saved = new File(ManagerFixture.settings().getParentFile(), "edit.tree");
        chooseFile(saved);
        waitFor(() -> !ui.getTitle().endsWith(" *"));
        click(toolButton(ui, UPS.getString("Delete")));
        assertEquals(MANAGER.getString("errnothing"), answer("OK"));
        // Gives a late change time to mark the title before the check that it stayed clean.
        Thread.sleep(200);
        assertFalse(ui.getTitle().endsWith(" *"));
    }

    @Test
    @Order(4)
    @Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void dragADeviceIntoAFolder() throws Exception {
        // The type-10 device made by the first test.
        DeviceNode device = findChild(folder, "Device0");
        onEdt(() -> {
            ui.tree.expandPath(folder.getTreePath());
            // A device inside the folder is selected, yet the new folder is then looked up under
            // the root.
            ui.tree.setSelectionPath(device.getTreePath());
            return null;
        });
        click(toolButton(ui, MANAGER.getString("newfolder")));
        waitFor(() -> ui.tree.isEditing());
        onEdt(() -> ui.tree.stopEditing());
        DeviceNode target = findChild(root, MANAGER.getString("newfolder"));

        // Both points are read on the event thread and turned into screen coordinates, which
        // `Robot` expects.
        Point from = onEdt(() -> centre(ui.tree.getPathBounds(device.getTreePath())));
        Point to = onEdt(() -> centre(ui.tree.getPathBounds(target.getTreePath())));
        Robot robot = new Robot();
        // 30 ms between events, and twenty steps, so the tree sees a drag rather than one jump;
        // step 10 of a move from (100, 40) to (100, 80) is (100, 60).
        robot.setAutoDelay(30);
        robot.mouseMove(from.x, from.y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        for (int i = 1; i <= 20; i++) {
            robot.mouseMove(from.x + (to.x - from.x) * i / 20, from.y + (to.y - from.y) * i / 20);
        }
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);

        // The drop is done when the target holds one child.
        waitFor(() -> target.getChildCount() == 1);
        DeviceNode moved = (DeviceNode) target.getChildAt(0);
        // a copy through serialization, with the device's settings; the original has left
        assertNotSame(device, moved);
        assertEquals("Device0", moved.getLabel());
        assertEquals("127.0.0.1", moved.host);
        // The source row disappears afterwards, and the move marks the tree modified.
        waitFor(() -> findChild(folder, "Device0") == null);
        assertTrue(ui.getTitle().endsWith(" *"));
    }

    /**
     * Integer centre of a row's bounds, e.g. (0, 32, 60, 16) gives (30, 40), shifted by the tree's
     * screen location.
     */
    private static Point centre(Rectangle r) {
        Point p = new Point(r.x + r.width / 2, r.y + r.height / 2);
        Point s = ui.tree.getLocationOnScreen();
        p.translate(s.x, s.y);
        return p;
    }

    /**
     * First child with the label, or null when none has it.
     */
    private static DeviceNode findChild(DeviceNode parent, String label) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            DeviceNode d = (DeviceNode) parent.getChildAt(i);
            if (d.getLabel().equals(label)) return d;
        }
        return null;
    }

    /** The showing popup menu's item with the text. */
    private static JMenuItem popupItem(String text) throws Exception {
        // The item is looked up again after the wait, and the second lookup's result is returned.
        waitFor(() -> showingItem(text) != null);
        return showingItem(text);
    }

    /**
     * Scans only showing windows and showing items, and skips components placed directly on a menu
     * bar, so a bar entry with the same text is not taken for the popup's item.
     */
    private static JMenuItem showingItem(String text) {
        for (java.awt.Window w : java.awt.Window.getWindows()) {
            if (!w.isShowing()) continue;
            for (JMenuItem m : ManagerFixture.all(w, JMenuItem.class)) {
                if (m.isShowing() && text.equals(m.getText()) && !(m.getParent() instanceof javax.swing.JMenuBar)) return m;
            }
        }
        return null;
    }

    /**
     * Hides both the device popup and the folder popup, whichever one is open.
     */
    private static void closePopup() throws Exception {
        onEdt(() -> {
            ui.treePopup.setVisible(false);
            ui.folderPopup.setVisible(false);
            return null;
        });
    }
}
