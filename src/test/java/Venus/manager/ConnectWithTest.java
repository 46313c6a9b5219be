package Venus.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * M17: a device's popup connects with Telnet and SSH through 3rdparty/putty of the working
 * folder, and with HTTP and pop5 through the browser (firefox on the path), as the map's pop5 item
 * does (M16). The manager runs in a JVM of its own whose working folder holds a putty and whose
 * path a firefox that write down their arguments.
 */
class ConnectWithTest {

    @TempDir
    static File folder;

    @Test
    @Timeout(value = 90, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void telnetSshAndHttpStartTheirPrograms() throws Exception {
        File checkout = new File("").getAbsoluteFile();
        for (String linked : new String[] { "default", "img", "html", "stubs" }) {
            Files.createSymbolicLink(new File(folder, linked).toPath(), new File(checkout, linked).toPath());
        }
        File started = new File(folder, "started.txt");
        program(new File(folder, "3rdparty/putty"), started);
        program(new File(folder, "bin/firefox"), started);
        File allUsers = new File(folder, "allusers");
        allUsers.mkdirs();

        ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), ConnectWithTest.class.getName(), started.getPath());
        pb.directory(folder);
        pb.environment().put("ALLUSERSPROFILE", allUsers.getPath());
        pb.environment().put("PATH", new File(folder, "bin") + File.pathSeparator + System.getenv("PATH"));
        pb.redirectErrorStream(true);
        pb.redirectOutput(new File(folder, "out.txt"));
        Process p = pb.start();
        if (!p.waitFor(60, TimeUnit.SECONDS)) p.destroyForcibly();
        assertEquals(List.of("putty -telnet 127.0.0.1", "putty -ssh 127.0.0.1", "firefox http://127.0.0.1",
                "firefox http://127.0.0.1", "firefox http://127.0.0.1"),
                Files.readAllLines(started.toPath()), Files.readString(new File(folder, "out.txt").toPath()));
    }

    /** A program that writes down its name and arguments. */
    private static void program(File file, File started) throws Exception {
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), "#!/bin/sh\necho \"$(basename $0) $*\" >> " + started + "\n");
        file.setExecutable(true);
    }

    /** The manager with a device, whose popup's Connect with items are chosen in turn. */
    public static void main(String[] args) throws Exception {
        File started = new File(args[0]);
        ManagerUI ui = UpsAgentFixture.start(started.getParentFile());
        ManagerFixture.clickNode(ui.tree, UpsAgentFixture.ups, true);
        ManagerFixture.waitFor(() -> ui.treePopup.isShowing());
        JMenu connect = ManagerFixture.find(ui.treePopup, JMenu.class, "Connect with...");
        for (int i = 0; i < connect.getItemCount(); i++) {
            JMenuItem item = connect.getItem(i);
            int lines = i + 1;
            ManagerFixture.click(item);
            ManagerFixture.waitFor(() -> started.exists() && lines(started) == lines);
        }
        ManagerFixture.clickNode(ui.tree, UpsAgentFixture.ups, true);
        ManagerFixture.waitFor(() -> ui.treePopup.isShowing());
        ManagerFixture.click(ManagerFixture.find(ui.treePopup, JMenuItem.class, "Web page"));
        ManagerFixture.waitFor(() -> lines(started) == 4);
        // the map of the device's folder: its popup's pop5 item
        UpsAgentFixture.click(ui.tree, (DeviceNode) UpsAgentFixture.ups.getParent());
        SwingUtilities.invokeAndWait(() -> {
            ((JTabbedPane) ui.mapPanel.getParent()).setSelectedComponent(ui.mapPanel);
            ui.mapPanel.dispatchEvent(new MouseEvent(ui.mapPanel, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    InputEvent.BUTTON3_DOWN_MASK, UpsAgentFixture.ups.mapX + 10, UpsAgentFixture.ups.mapY + 10,
                    1, true, MouseEvent.BUTTON3));
        });
        for (Window w : Window.getWindows()) {
            for (JMenuItem item : ManagerFixture.all(w, JMenuItem.class)) {
                if (item.isShowing() && item.getText().equals("Web page")) ManagerFixture.click(item);
            }
        }
        ManagerFixture.waitFor(() -> lines(started) == 5);
        System.exit(0);
    }

    private static int lines(File file) {
        try {
            return Files.readAllLines(file.toPath()).size();
        } catch (Exception e) {
            return 0;
        }
    }
}
