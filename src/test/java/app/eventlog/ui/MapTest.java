/*
 * Drives the folder map of one ManagerUI, started for the whole class by UpsAgentFixture.
 * Synthetic mouse events are dispatched to the FolderPanel on the event thread, and items are
 * clicked in whichever popup the press opened. The single test is one sequence in which each step
 * relies on the state the previous one left. It selects the root folder, creates and drags a
 * sub-folder, opens it and goes back up, connects the device, adds a second device through its
 * dialog, and changes the background. The static fields ui and map are set once in start and
 * shared by the helpers.
 */
package app.eventlog.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import Venus.manager.AddSnmpDeviceDialog;
import Venus.manager.DeviceNode;
import Venus.manager.ManagerUI;
import Venus.manager.UpsAgentFixture;

/** The folder map: sub-folder, drag, the popups' items, background image. */
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class MapTest {

    /**
     * Static, so JUnit creates the folder before start runs and hands it to the fixture.
     */
    @TempDir
    static File folder;

    static ManagerUI ui;
    static FolderPanel map;

    @BeforeAll
    static void start() throws Exception {
        ui = UpsAgentFixture.start(folder);
        map = UpsAgentFixture.find(ui.getContentPane(), FolderPanel.class, null);
    }

    @AfterAll
    static void stop() throws Exception {
        UpsAgentFixture.stop();
    }

    /**
     * Each event is dispatched through invokeAndWait, so the map has handled it before the call
     * returns. Presses and drags carry the button 1 down mask and releases carry no mask. A popup
     * event uses button 3 with the popup trigger flag set.
     */
    static void mouse(final int id, final int x, final int y, final int clicks, final boolean popup) throws Exception {
        SwingUtilities.invokeAndWait(() -> map.dispatchEvent(new MouseEvent(map, id, System.currentTimeMillis(),
                id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK, x, y, clicks, popup,
                popup ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1)));
    }

    /** Right click at the point, then the popup's item. */
    static void popup(int x, int y, String item) throws Exception {
        mouse(MouseEvent.MOUSE_PRESSED, x, y, 1, true);
        // The popup that opens depends on what lies under the point: itemPopup over a node,
        // backgroundPopup over empty map.
        JPopupMenu menu = map.nodeAt(x, y) != null ? map.itemPopup : map.backgroundPopup;
        assertTrue(menu.isVisible());
        for (Component c : menu.getComponents()) {
            if (c instanceof JMenuItem && item.equals(((JMenuItem) c).getText())) {
                SwingUtilities.invokeAndWait(() -> {
                    // The menu is hidden first, as a real click would hide it, and only then does
                    // the item's action run.
                    menu.setVisible(false);
                    ((JMenuItem) c).doClick();
                });
                return;
            }
        }
        // An item text that is in neither popup fails the test, with the missing text as the
        // message.
        throw new AssertionError(item);
    }

    @Test
    void mapOfTheTree() throws Exception {
        final DeviceNode root = (DeviceNode) ui.tree.getModel().getRoot();
        final DeviceNode ups = UpsAgentFixture.ups;
        // the root folder in the tree, then its map tab: the device at its place
        UpsAgentFixture.click(ui.tree, root);
        // The map sits in a tabbed pane, and selecting its tab makes it the showing view before
        // nodes are looked up by position.
        SwingUtilities.invokeAndWait(() -> ((JTabbedPane) map.getParent()).setSelectedComponent(map));
        assertSame(ups, map.nodeAt(110, 70));

        // new folder, dragged from the corner to (200, 100)
        popup(300, 300, "New folder");
        // Ends the tree's in-place editing left by New folder, so the folder exists as a finished
        // child before it is read.
        SwingUtilities.invokeAndWait(() -> ui.tree.stopEditing());
        // The new folder is the first dummy child of the root.
        DeviceNode room = root.getDummyChildren()[0];
        // The press at (20, 20) and release at (220, 120) move the folder by (200, 100). It
        // started in the corner at (0, 0), so it ends at (200, 100).
        mouse(MouseEvent.MOUSE_PRESSED, 20, 20, 1, false);
        mouse(MouseEvent.MOUSE_DRAGGED, 220, 120, 1, false);
        mouse(MouseEvent.MOUSE_RELEASED, 220, 120, 1, false);
        assertEquals(200, room.mapX);
        assertEquals(100, room.mapY);

        // a double click opens it, up one folder goes back
        mouse(MouseEvent.MOUSE_PRESSED, 210, 110, 2, false);
        mouse(MouseEvent.MOUSE_RELEASED, 210, 110, 2, false);
        assertSame(room, map.currentFolder);
        popup(300, 300, "Up one folder");
        assertSame(root, map.currentFolder);
        // Going up also moves the tree selection back to the root.
        assertSame(root, ui.tree.getSelectionPath().getLastPathComponent());

        // connect: the device is walked and shown selected with its level
        popup(110, 70, "Connect");
        // Blocks until the device walk has finished; only then are the phase level and the
        // progress label filled.
        UpsAgentFixture.waitForWalk(ui, ups);
        assertEquals(231, ups.phaseLevels[0]);
        assertSame(ups, map.selectedNode);
        assertTrue(UpsAgentFixture.find(ui.progressPanel, JLabel.class, null).getText().startsWith("UPS1... "));

        // new device, from the dialog, in the map's folder
        Thread user = new Thread(() -> {
            try {
                for (int i = 0; i < 200; i++) {
                    for (Window w : Window.getWindows()) {
                        AbstractButton create = w instanceof AddSnmpDeviceDialog && w.isShowing()
                                ? UpsAgentFixture.find((AddSnmpDeviceDialog) w, AbstractButton.class, "Create") : null;
                        if (create != null) {
                            SwingUtilities.invokeAndWait(() -> {
                                for (JTextField f : UpsAgentFixture.all((AddSnmpDeviceDialog) w, JTextField.class)) {
                                    if (f.getText().equals("xxx.xxx.xxx.xxx")) f.setText("127.0.0.1");
                                    if (f.getText().equals("New device")) f.setText("UPS2");
                                }
                                create.doClick();
                            });
                            return;
                        }
                    }
                    Thread.sleep(50);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        user.start();
        popup(300, 300, "New device");
        // Joining ensures the dialog has been handled before the root's children are counted.
        user.join();
        assertEquals(2, root.getRealChildren().size());
        // The order of the real children is not fixed, so the new device is taken as whichever
        // child is not ups.
        DeviceNode ups2 = (DeviceNode) root.getRealChildren().get(0) == ups
                ? (DeviceNode) root.getRealChildren().get(1) : (DeviceNode) root.getRealChildren().get(0);
        assertEquals("UPS2", ups2.getLabel());
        // The new device is placed at the top-left of the map, so it is found at (10, 10).
        assertSame(ups2, map.nodeAt(10, 10));

        // change background: the chosen image becomes the folder's background
        File image = new File(folder, "room.jpg");
        // The image is copied into the temporary folder, so the chooser picks a file whose path is
        // known.
        Files.copy(new File("img/UPSnmpblank.jpg").toPath(), image.toPath());
        java.awt.Image before = map.backgroundImage;
        // The chooser thread is started before the popup because Change background blocks while
        // its file chooser is open.
        Thread chooser = UpsAgentFixture.choose(image);
        popup(300, 300, "Change background");
        chooser.join();
        // The chosen background path is kept in the root node's serialNumber field.
        assertEquals(image.getPath(), root.serialNumber);
        assertNotSame(before, map.backgroundImage);
    }
}
