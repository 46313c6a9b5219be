package Venus.manager;

import static Venus.manager.ManagerFixture.MANAGER;
import static Venus.manager.ManagerFixture.answer;
import static Venus.manager.ManagerFixture.click;
import static Venus.manager.ManagerFixture.closeOptionPane;
import static Venus.manager.ManagerFixture.closeWindow;
import static Venus.manager.ManagerFixture.menuItem;
import static Venus.manager.ManagerFixture.onEdt;
import static Venus.manager.ManagerFixture.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.Timeout;

import app.guard.ui.UserDatabase;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class LogoutExitTest {

    static ManagerUI ui;

    /** A start of its own that ends through Exit, saving the changed tree on the way. */
    public static void main(String[] args) throws Exception {
        ManagerUI ui = ManagerFixture.start();
        onEdt(() -> {
            ui.addFolder(null);
            ui.tree.stopEditing();
            return null;
        });
        click(menuItem(ui, MANAGER.getString("esci")));
        System.out.println("PROMPT " + answer("Yes"));
        ManagerFixture.chooseFile(new File(ManagerFixture.settings().getParentFile(), "at-exit"));
        JDialog sure = ManagerFixture.waitWindow(JDialog.class, w -> ManagerFixture.find(w, JOptionPane.class, null) != null);
        System.out.println("PROMPT " + ManagerFixture.find(sure, JOptionPane.class, null).getMessage());
        click(ManagerFixture.button(sure, "Yes"));
        Thread.sleep(10000);
        System.out.println("STILL RUNNING");
    }

    @Test
    @Order(1)
    @Timeout(value = 90, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void logoutLeavesTheGuestUntilTheNextLogin() throws Exception {
        ui = ManagerFixture.start();
        click(menuItem(ui, MANAGER.getString("userlogout")));
        waitFor(() -> ManagerUI.currentUser == UserDatabase.guestAccount && !ui.tree.isEditable());
        // the guest may not exit
        closeWindow(ui);
        assertEquals(MANAGER.getString("youdont"), answer("OK"));
        assertTrue(ui.isShowing());

        JDialog login = ManagerFixture.login("Admin", "");
        waitFor(() -> !login.isShowing());
        assertEquals("Admin", ManagerUI.currentUser.name);
        assertTrue(ui.tree.isEditable());
    }

    @Test
    @Order(2)
    @Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void exitAndCloseAskAndStayUnlessConfirmed() throws Exception {
        onEdt(() -> {
            ui.addFolder(null);
            ui.tree.stopEditing();
            return null;
        });
        click(menuItem(ui, MANAGER.getString("esci")));
        assertEquals(MANAGER.getString("escimodified"), answer("No"));
        assertEquals(MANAGER.getString("escisure"), closeOptionPane());
        closeWindow(ui);
        assertEquals(MANAGER.getString("escimodified"), closeOptionPane());
        assertEquals(MANAGER.getString("escisure"), answer("No"));
        Thread.sleep(300);
        assertTrue(ui.isShowing());
        assertTrue(ui.getTitle().endsWith(" *"));
    }

    @Test
    @Order(3)
    @Timeout(value = 90, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void exitSavesWhenAskedThenEnds() throws Exception {
        File allUsers = Files.createTempDirectory(ManagerFixture.settings().getParentFile().getParentFile().toPath(), "exit").toFile();
        String out = ManagerFixture.runAlone(LogoutExitTest.class, allUsers);
        assertTrue(out.contains("PROMPT " + MANAGER.getString("escimodified") + "\nPROMPT " + MANAGER.getString("escisure") + "\n"), out);
        assertFalse(out.contains("STILL RUNNING"), out);
        File saved = new File(allUsers, "at-exit.tree");
        assertTrue(Files.readString(saved.toPath()).contains("\u0002" + MANAGER.getString("newfolder") + "\u0002dummy"));
    }
}
