package Venus.manager;

import static Venus.manager.ManagerFixture.MANAGER;
import static Venus.manager.ManagerFixture.answer;
import static Venus.manager.ManagerFixture.chooseFile;
import static Venus.manager.ManagerFixture.click;
import static Venus.manager.ManagerFixture.onEdt;
import static Venus.manager.ManagerFixture.toolButton;
import static Venus.manager.ManagerFixture.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import Venus.UpsController;
import app.config.ConfigFile;

class TreeFileTest {

    /** A start of its own: prints the window's title and the tree the start loaded. */
    public static void main(String[] args) throws Exception {
        UpsController.main(args);
        System.out.println("TITLE " + UpsController.ui.getTitle());
        System.out.println("TREE " + outline((DeviceNode) ManagerUI.getTreeModel().getRoot()));
        System.exit(0);
    }

    @Test
    @Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void saveOpenAndTheDefaultTreeAtStart() throws Exception {
        ManagerUI ui = ManagerFixture.start();
        ManagerFixture.registerTrial(ui).dispose();
        onEdt(() -> {
            ui.addFolder(null);
            ui.tree.stopEditing();
            DeviceNode site = (DeviceNode) ui.tree.getModel().getChild(ui.tree.getModel().getRoot(), 0);
            site.setLabel("Site");
            ui.selectedPath = site.getTreePath();
            ui.insertNode(new DeviceNode("UPS1", "first floor", "127.0.0.1", 161, 162, null, null, 0, 0, "public", "private", 10));
            ui.selectedPath = null;
            ui.insertNode(new DeviceNode("Outlets", "", "127.0.0.1", 1161, 162, null, null, 0, 0, "public", "private", 11));
            return null;
        });
        String tree = outline((DeviceNode) ManagerUI.getTreeModel().getRoot());
        assertEquals("Network:[Site[UPS1], Outlets]", tree);
        assertTrue(ui.getTitle().endsWith(" *"));

        File plant = new File(ManagerFixture.settings().getParentFile(), "plant.tree");
        plant.delete();
        click(toolButton(ui, MANAGER.getString("salva")));
        chooseFile(new File(ManagerFixture.settings().getParentFile(), "plant"));
        waitFor(() -> plant.exists() && ui.getTitle().endsWith(" - " + plant.getPath()));
        assertEquals(plant.getPath(), new ConfigFile("jupsmon.ini").getString("Java common", "defaulttree"));
        List<String> lines = Files.readAllLines(plant.toPath());
        assertEquals(5, lines.size());
        assertTrue(lines.get(3).startsWith("..\u0002UPS1\u0002127.0.0.1\u0002161"), lines.get(3));

        // a change, then Open: the save prompt, No, and the saved tree comes back
        onEdt(() -> {
            ui.addFolder(null);
            ui.tree.stopEditing();
            return null;
        });
        waitFor(() -> ui.getTitle().endsWith(" *"));
        click(toolButton(ui, MANAGER.getString("apri")));
        assertEquals(MANAGER.getString("escimodified"), answer("No"));
        chooseFile(plant);
        waitFor(() -> tree.equals(outline((DeviceNode) ManagerUI.getTreeModel().getRoot())));
        waitFor(() -> ui.getTitle().endsWith(" - " + plant.getPath()));
        DeviceNode ups = (DeviceNode) ((DeviceNode) ManagerUI.getTreeModel().getRoot()).getChildAt(0).getChildAt(0);
        assertEquals("first floor", ups.text);
        assertEquals(10, ups.nodeType);

        // a rename through the folder's popup marks the loaded tree modified
        ManagerFixture.clickNode(ui.tree, (DeviceNode) ups.getParent(), true);
        click(ManagerFixture.find(ui.folderPopup, JMenuItem.class, MANAGER.getString("rename")));
        waitFor(() -> ui.tree.isEditing());
        onEdt(() -> {
            ManagerFixture.all(ui.tree, JTextField.class).get(0).setText("Plant");
            return ui.tree.stopEditing();
        });
        waitFor(() -> ui.getTitle().endsWith(" *"));

        // the next start loads it
        String out = ManagerFixture.runAlone(TreeFileTest.class, ManagerFixture.settings().getParentFile());
        assertTrue(out.matches("(?s).*TITLE [^\n]* - " + plant.getPath() + "\n.*"), out);
        assertTrue(out.contains("TREE " + tree + "\n"), out);
    }

    private static String outline(DeviceNode node) {
        if (node.getChildCount() == 0) return node.getLabel();
        StringBuilder s = new StringBuilder(node.getLabel()).append('[');
        for (int i = 0; i < node.getChildCount(); i++) {
            if (i > 0) s.append(", ");
            s.append(outline((DeviceNode) node.getChildAt(i)));
        }
        return s.append(']').toString();
    }
}
