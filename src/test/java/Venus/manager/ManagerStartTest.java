/*
 * Starts the manager in two ways: a first start in a separate JVM on an empty ALLUSERSPROFILE, and
 * a start in this JVM on a prepared settings folder. The first start must print the restart note,
 * end with code 0 and leave byte-for-byte copies of every file in default/. The second checks the
 * guest until a login succeeds, a refused password, and an accepted login that makes the tree
 * editable.
 */
package Venus.manager;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.jdesktop.swingx.JXLoginPane;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import Venus.UpsController;
import app.guard.ui.UserDatabase;

class ManagerStartTest {

    /** The first start in a JVM of its own: the restart note's OK ends the program. */
    public static void main(String[] args) throws Exception {
        // A helper thread answers the note, because this program has no test thread of its own to
        // find the dialog.
        Thread ok = new Thread(() -> {
            try {
                JDialog note = ManagerFixture.waitWindow(JDialog.class, w -> ManagerFixture.find(w, JOptionPane.class, null) != null);
                System.out.println("NOTE " + ManagerFixture.find(note, JOptionPane.class, null).getMessage());
                ManagerFixture.click(ManagerFixture.button(note, "OK"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // As a daemon, the helper does not keep the JVM alive if no note ever shows; runAlone then
        // fails on its 60-second limit.
        ok.setDaemon(true);
        // Started before UpsController.main, so the helper is already waiting whenever the note
        // appears.
        ok.start();
        UpsController.main(args);
    }

    @Test
    @Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void firstStartCopiesTheDefaultsAndEnds() throws Exception {
        // The temporary folder sits beside the real settings tree, and runAlone passes it to the
        // child JVM as ALLUSERSPROFILE.
        File allUsers = Files.createTempDirectory(ManagerFixture.settings().getParentFile().getParentFile().toPath(), "first").toFile();
        String out = ManagerFixture.runAlone(ManagerStartTest.class, allUsers);
        assertTrue(out.contains("NOTE New data files created, please restart"), out);

        // The child's settings folder has the same name as this JVM's, but it sits under the
        // temporary ALLUSERSPROFILE.
        File folder = new File(allUsers, ManagerFixture.settings().getName());
        for (File f : new File("default").listFiles()) {
            assertArrayEquals(Files.readAllBytes(f.toPath()), Files.readAllBytes(new File(folder, f.getName()).toPath()), f.getName());
        }
    }

    @Test
    @Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void startShowsTheWindowAndTheLoginSetsTheUser() throws Exception {
        ManagerFixture.freshSettings();
        // freshSettings has already copied the defaults, so this start opens the window and does
        // not show the restart note.
        UpsController.main(new String[0]);

        ManagerUI ui = UpsController.ui;
        assertTrue(ui.isShowing());
        assertNotNull(UpsController.instance);
        assertNotNull(UpsController.scheduler);
        // until someone logs in, the guest's rights hold
        assertSame(UserDatabase.guestAccount, ManagerUI.currentUser);
        assertEquals("Network:", ((DeviceNode) ManagerUI.getTreeModel().getRoot()).getLabel());

        JDialog login = ManagerFixture.login("Admin", "wrong");
        JXLoginPane pane = ManagerFixture.find(login, JXLoginPane.class, null);
        // After a refused password the login pane reports FAILED and its dialog stays open, so the
        // next login call reuses that dialog.
        ManagerFixture.waitFor(() -> pane.getStatus() == JXLoginPane.Status.FAILED);
        assertTrue(login.isShowing());
        assertSame(UserDatabase.guestAccount, ManagerUI.currentUser);

        ManagerFixture.login("Admin", "");
        ManagerFixture.waitFor(() -> !login.isShowing());
        assertEquals("Admin", ManagerUI.currentUser.name);
        assertTrue(ui.tree.isEditable());
        // No option pane may be showing once the admin has logged in.
        for (Window w : Window.getWindows()) {
            assertFalse(w.isShowing() && w instanceof JDialog && ManagerFixture.find((JDialog) w, JOptionPane.class, null) != null,
                    "no error box at start");
        }
    }
}
