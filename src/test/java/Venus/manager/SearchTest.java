/*
 * Exercises the toolbar search field and the recent-paths combo on a small tree built on the event
 * thread: a folder "Site" holding UPS2 and UPS1. Searching fills a result list found among the
 * showing windows. Picking a result selects and walks the device and puts its label in the field.
 * A later search refills the same list and clears its selection. Choosing a path in the combo
 * selects the matching folder or device in the tree.
 */
package Venus.manager;

import static Venus.manager.ManagerFixture.onEdt;
import static Venus.manager.ManagerFixture.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ListModel;

import org.jdesktop.swingx.JXList;
import org.jdesktop.swingx.JXSearchField;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class SearchTest {

    @Test
    @Timeout(value = 90, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void searchListAndRecentPaths() throws Exception {
        // A fresh manager; the dialog returned by the trial registration is disposed at once.
        ManagerUI ui = ManagerFixture.start();
        ManagerFixture.registerTrial(ui).dispose();
        DeviceNode[] nodes = onEdt(() -> {
            // `stopEditing` commits the new folder's default name before it is relabelled; setting
            // `selectedPath` to the folder makes both `insertNode` calls place the devices inside
            // it.
            ui.addFolder(null);
            ui.tree.stopEditing();
            DeviceNode site = (DeviceNode) ui.tree.getModel().getChild(ui.tree.getModel().getRoot(), 0);
            site.setLabel("Site");
            ui.selectedPath = site.getTreePath();
            DeviceNode ups2 = new DeviceNode("UPS2", "", "127.0.0.1", 161, 162, null, null, 0, 0, "public", "private", 10);
            ui.insertNode(ups2);
            DeviceNode ups1 = new DeviceNode("UPS1", "", "127.0.0.1", 161, 162, null, null, 0, 0, "public", "private", 10);
            ui.insertNode(ups1);
            return new DeviceNode[] { site, ups1, ups2 };
        });
        DeviceNode site = nodes[0], ups1 = nodes[1], ups2 = nodes[2];

        // The first search field found under the content pane.
        JXSearchField field = ManagerFixture.all(ui.getContentPane(), JXSearchField.class).get(0);
        search(field, "UPS");
        JXList results = waitFor(field);
        // UPS2 is inserted first, yet the expected order is UPS1 then UPS2, so the list does not
        // follow insertion order.
        assertEquals(List.of(ups1, ups2), items(results.getModel()));

        // a result picked: the device is selected in the tree and walked
        onEdt(() -> {
            // Index 1 is UPS2 in the order checked above.
            results.setSelectedIndex(1);
            return null;
        });
        assertEquals(ups2, ui.tree.getSelectionPath().getLastPathComponent());
        assertEquals("UPS2", field.getText());

        // the next search empties the selection of the list it fills
        search(field, "UPS1");
        assertEquals(List.of(ups1), items(results.getModel()));
        // -1 is Swing's value for no selection.
        assertEquals(-1, results.getSelectedIndex());

        // the recent paths: a folder's path goes to the folder, a device's path walks the device
        onEdt(() -> {
            ui.searchCombo.setSelectedItem(site.getPathName());
            return null;
        });
        assertEquals(site, ui.tree.getSelectionPath().getLastPathComponent());
        // The path just chosen sits at index 0 of the combo.
        assertEquals(site.getPathName(), ui.searchCombo.getItemAt(0));
        onEdt(() -> {
            ui.searchCombo.setSelectedItem(ups1.getPathName());
            return null;
        });
        assertEquals(ups1, ui.tree.getSelectionPath().getLastPathComponent());
    }

    /**
     * `postActionEvent` fires the field's action listeners as pressing Enter would, so the search
     * runs without waiting on an instant-search delay.
     */
    private static void search(JXSearchField field, String text) throws Exception {
        onEdt(() -> {
            field.setText(text);
            field.postActionEvent();
            return null;
        });
    }

    /**
     * The first showing `JXList` in any window is taken as the result list; if none is showing an
     * `AssertionError` fails the test. The call inside is qualified because this method's name
     * hides the statically imported `waitFor`.
     */
    private static JXList waitFor(JXSearchField field) throws Exception {
        ManagerFixture.waitFor(() -> field.getParent() != null);
        return onEdt(() -> {
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                for (JXList l : ManagerFixture.all(w, JXList.class)) if (l.isShowing()) return l;
            }
            throw new AssertionError("no result list");
        });
    }

    /**
     * Copies the model into a list so `assertEquals` compares it element by element with
     * `List.of`.
     */
    private static List<Object> items(ListModel model) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < model.getSize(); i++) items.add(model.getElementAt(i));
        return items;
    }
}
