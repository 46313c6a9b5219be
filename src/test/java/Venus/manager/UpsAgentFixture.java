package Venus.manager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.net.DatagramSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import Venus.UpsController;
import app.asn1.ManagerScheduler;
import app.guard.ui.LoginAuthenticator;
import app.guard.ui.UserDatabase;
import app.licence.dialog.RegistrationDialog;
import app.ui.window.WindowUtils;
import standin.SnmpAgent;

/**
 * The manager as its start leaves it (fresh settings folder, the trial licence taken on the
 * registration dialog's Demo path, the one instance, the scheduler, the window, the admin's
 * login) with a UPS node of the tree pointed at a stand-in agent on a free loopback port, which
 * answers from a copy of the shipped values file.
 */
public final class UpsAgentFixture {

    public static SnmpAgent agent;
    public static File values;
    public static DeviceNode ups;

    private UpsAgentFixture() {
    }

    public static ManagerUI start(File folder) throws Exception {
        // what the first start copies before it asks for a restart
        ManagerFixture.freshSettings();
        // the dialog shows itself, modal: Demo fills in the trial key, OK takes it
        Thread user = answer("Demo", "OK");
        new RegistrationDialog(null, null, true);
        user.join();

        values = new File(folder, "ups-values.txt");
        Files.copy(new File("stubs/standin/ups-values.txt").toPath(), values.toPath());
        int port;
        try (DatagramSocket s = new DatagramSocket()) {
            port = s.getLocalPort();
        }
        agent = new SnmpAgent("127.0.0.1", port, values, null);

        // UpsController.main without its login dialog: the admin logs in through the same service
        UpsController.instance = new UpsController();
        UpsController.scheduler = new ManagerScheduler(null);
        final ManagerUI ui = UpsController.ui;
        SwingUtilities.invokeAndWait(() -> {
            WindowUtils.center(ui, 1024, 768);
            ui.setVisible(true);
        });
        new LoginAuthenticator(UserDatabase.getUsers(), ui).authenticate("Admin", new char[0], null);
        // the System delay setting: one second between polls
        ui.delay = 1;
        ups = new DeviceNode("UPS1", "", "127.0.0.1", port, 162, null, null, 100, 60, "public", "private", 10);
        SwingUtilities.invokeAndWait(() -> {
            ui.insertNode(ups);
            ui.tree.expandRow(0);
        });
        return ui;
    }

    public static void stop() {
        try {
            agent.close();
        } catch (Exception e) {
            // closed by the test already
        }
    }

    /** A left click on the node's row of the tree, as the mouse gives it. */
    public static void click(final JTree tree, final DeviceNode node) throws Exception {
        ManagerFixture.clickNode(tree, node, false);
    }

    /** Selects the device in the tree and waits for the end of its walk. */
    public static void walk(ManagerUI ui, DeviceNode node) throws Exception {
        click(ui.tree, node);
        waitForWalk(ui, node);
    }

    public static void waitForWalk(ManagerUI ui, DeviceNode node) throws Exception {
        waitFor(() -> node.level == 100 && !ui.busy, 20000);
    }

    public static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(50);
        }
    }

    /** Presses the buttons of the next modal dialog that shows, in order, as a user does. */
    public static Thread answer(final String... buttons) {
        Thread t = new Thread(() -> {
            try {
                for (int i = 0; i < 200; i++) {
                    for (Window w : Window.getWindows()) {
                        if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()
                                && find(w, AbstractButton.class, buttons[0]) != null) {
                            for (String button : buttons) {
                                AbstractButton b = find(w, AbstractButton.class, button);
                                SwingUtilities.invokeAndWait(b::doClick);
                            }
                            return;
                        }
                    }
                    Thread.sleep(50);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        t.start();
        return t;
    }

    /** Chooses the file in the next file chooser that shows, as a user does. */
    public static Thread choose(final File file) {
        Thread t = new Thread(() -> {
            try {
                for (int i = 0; i < 200; i++) {
                    for (Window w : Window.getWindows()) {
                        JFileChooser chooser = w instanceof JDialog && w.isShowing()
                                ? find((Container) w, JFileChooser.class, null) : null;
                        if (chooser != null) {
                            SwingUtilities.invokeAndWait(() -> {
                                chooser.setSelectedFile(file);
                                chooser.approveSelection();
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
        t.start();
        return t;
    }

    /** The first component of the type (with the text, for a button) below the container. */
    public static <T extends Component> T find(Container c, Class<T> type, String text) {
        for (T t : all(c, type)) {
            if (text == null || (t instanceof AbstractButton && text.equals(((AbstractButton) t).getText()))) return t;
        }
        return null;
    }

    public static <T extends Component> List<T> all(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) found.add(type.cast(child));
            if (child instanceof Container) found.addAll(all((Container) child, type));
        }
        return found;
    }
}
