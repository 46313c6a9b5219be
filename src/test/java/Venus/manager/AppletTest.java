package Venus.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RemoteObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.jdesktop.jxlayer.JXLayer;
import org.jdesktop.swingx.JXLoginPane;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import Venus.PowerNETApplet;
import Venus.UpsController;
import app.eventlog.ui.StatusPanel;
import app.eventlog.ui.UpsStatusPanel;
import standin.AppletHost;
import standin.SnmpAgent;

/**
 * M19, A1, A2: the manager's start serves the applet over RMI; the applet, in the host stand-in
 * whose code base is the loopback address, logs in against the manager's users, shows the
 * manager's tree and asks it to walk the node selected.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class AppletTest {

    @TempDir
    static File folder;

    static ManagerUI ui;
    static SnmpAgent agent, outletAgent;
    static DeviceNode ups, outlet;
    static AppletHost host;
    static PowerNETApplet applet;
    static final List<Throwable> uncaught = new ArrayList<>();

    @BeforeAll
    static void start() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> uncaught.add(e));
        ui = ManagerFixture.start();
        SwingUtilities.invokeAndWait(ManagerFixture.registerTrial(ui)::dispose);
        File values = new File(folder, "ups-values.txt");
        Files.copy(new File("stubs/standin/ups-values.txt").toPath(), values.toPath());
        int port;
        try (DatagramSocket s = new DatagramSocket()) {
            port = s.getLocalPort();
        }
        agent = new SnmpAgent("127.0.0.1", port, values, null);
        // the applet finds the node to show by its address: the outlet unit has an agent of its own
        outletAgent = new SnmpAgent("127.0.0.2", port, values, null);
        ups = new DeviceNode("UPS1", "", "127.0.0.1", port, 162, null, null, 100, 60, "public", "private", 10);
        outlet = new DeviceNode("OUTLET1", "", "127.0.0.2", port, 162, null, null, 100, 60, "public", "private", 11);
        SwingUtilities.invokeAndWait(() -> {
            ui.insertNode(outlet);
            ui.insertNode(ups);
            ui.tree.expandRow(0);
        });
    }

    @AfterAll
    static void stop() throws Exception {
        if (host != null) ManagerFixture.closeWindow(host.getFrame());
        agent.close();
        outletAgent.close();
    }

    @Test
    @Order(1)
    void startBindsTheServiceOnTheLoopbackOnly() throws Exception {
        // the one name bound (the applet's lookup of it: next test) is the manager's instance
        Registry registry = LocateRegistry.getRegistry(InetAddress.getLoopbackAddress().getHostAddress());
        assertEquals(1, registry.list().length);
        assertEquals(RemoteObject.toStub(UpsController.instance), registry.lookup(registry.list()[0]));
        Optional<InetAddress> other = NetworkInterface.networkInterfaces().flatMap(NetworkInterface::inetAddresses)
                .filter(a -> a instanceof Inet4Address && !a.isLoopbackAddress()).findFirst();
        if (other.isPresent()) assertThrows(IOException.class, () -> new Socket(other.get(), 1099).close());
    }

    /**
     * The applet in the host stand-in in a JVM of its own, as the README starts it: a wrong
     * password, then the admin's login; prints what the login and the table show.
     */
    public static void main(String[] args) throws Exception {
        PowerNETApplet applet = new PowerNETApplet();
        new AppletHost(applet, InetAddress.getLoopbackAddress().getHostAddress());
        JXLoginPane.JXLoginFrame frame = ManagerFixture.waitWindow(JXLoginPane.JXLoginFrame.class, w -> true);
        login(frame, "Admin", "wrong");
        ManagerFixture.waitFor(() -> frame.getPanel().getStatus() == JXLoginPane.Status.FAILED);
        System.out.println("REFUSED " + frame.isShowing());
        login(frame, "Admin", "");
        JTable table = ManagerFixture.find(applet, JTable.class, null);
        ManagerFixture.waitFor(() -> table.getRowCount() == 2);
        System.out.println("ROWS " + ManagerFixture.onEdt(() -> {
            // painted, as the window shows it: every column's value
            table.paint(new BufferedImage(table.getWidth(), table.getHeight(), BufferedImage.TYPE_INT_RGB).createGraphics());
            return table.getValueAt(0, 0) + "," + table.getValueAt(1, 0);
        }));
        // nothing of the manager's own window in the applet's JVM
        for (Window w : Window.getWindows()) {
            if (w instanceof ManagerUI || w instanceof JDialog && w.isShowing()) System.out.println("MANAGER " + w);
        }
        System.exit(0);
    }

    @Test
    @Order(2)
    @Timeout(value = 90, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void loginTakesAUserOfTheManagerAndShowsItsTree() throws Exception {
        String out = ManagerFixture.runAlone(AppletTest.class, Files.createTempDirectory(folder.toPath(), "applet").toFile());
        assertTrue(out.contains("REFUSED true"), out);
        assertTrue(out.contains("ROWS UPS1,OUTLET1"), out);
        assertFalse(out.contains("MANAGER "), out);
    }

    @Test
    @Order(3)
    void selectingANodeWalksItAndShowsItsValues() throws Exception {
        applet = new PowerNETApplet();
        host = new AppletHost(applet, InetAddress.getLoopbackAddress().getHostAddress());
        JXLoginPane.JXLoginFrame frame = ManagerFixture.waitWindow(JXLoginPane.JXLoginFrame.class, w -> true);
        login(frame, "Admin", "");
        ManagerFixture.waitFor(() -> ManagerFixture.find(applet, JTable.class, null).getRowCount() == 2);
        select("UPS1");
        UpsAgentFixture.waitFor(() -> ups.level == 100 && applet.progress == 100, 30000);
        // status panel: the output and bypass table; scheme panel: the input table
        JTable other = ManagerFixture.find(ManagerFixture.find(applet, StatusPanel.class, null), JTable.class, null);
        UpsAgentFixture.waitFor(() -> "230".equals(other.getValueAt(0, 2)), 5000);
        assertEquals("232", other.getValueAt(1, 2));
        boolean input = false;
        for (JTable t : ManagerFixture.all(ManagerFixture.find(applet, UpsStatusPanel.class, null), JTable.class)) {
            input |= Integer.valueOf(231).equals(t.getValueAt(0, 1));
        }
        assertTrue(input, "input voltage in the scheme panel");
        assertEquals(null, overlay());
    }

    @Test
    @Order(4)
    void anOutletUnitTakesItsSocketStates() throws Exception {
        select("OUTLET1");
        UpsAgentFixture.waitFor(() -> outlet.level == 100 && applet.progress == 100 && overlay() == null, 30000);
        // the applet shows the walked values at its next refresh
        UpsAgentFixture.waitFor(() -> {
            for (int a = 0; a < 8; a++) if (outlet.outletStates[a] != applet.getPanel().sockets[a].state) return false;
            return true;
        }, 30000);
        assertTrue(uncaught.isEmpty(), uncaught.toString());
    }

    @Test
    @Order(5)
    @Timeout(value = 90, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void theOverlayShowsTheAttemptsOfADeviceThatDoesNotAnswer() throws Exception {
        agent.close();
        select("UPS1");
        // the first poll after the selection tells the attempts: a bluer circle each attempt
        UpsAgentFixture.waitFor(() -> PowerNETApplet.attempts > 0, 45000);
        Color attempt = new Color(128, 128, 128 + PowerNETApplet.attempts * 127 / 3);
        assertEquals(attempt, overlay());
    }

    /** The overlay's colour at the centre of the tabs, or null while the tabs show. */
    private static Color overlay() {
        JXLayer<?> layer = ManagerFixture.find(applet, JXLayer.class, null);
        Color[] shown = new Color[1];
        try {
            SwingUtilities.invokeAndWait(() -> {
                BufferedImage image = new BufferedImage(layer.getWidth(), layer.getHeight(), BufferedImage.TYPE_INT_RGB);
                Graphics2D g = image.createGraphics();
                layer.paint(g);
                g.dispose();
                Color c = new Color(image.getRGB(layer.getWidth() / 2, layer.getHeight() / 2));
                shown[0] = c.getRed() == 128 ? c : null;
            });
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return shown[0];
    }

    private static void login(JXLoginPane.JXLoginFrame frame, String user, String password) throws Exception {
        ManagerFixture.onEdt(() -> {
            frame.getPanel().setUserName(user);
            frame.getPanel().setPassword(password.toCharArray());
            return null;
        });
        ManagerFixture.click(ManagerFixture.button(frame, "Login"));
    }

    /** A press on the node's row of the applet's tree, as the mouse gives it. */
    private static void select(String name) throws Exception {
        JTree tree = ManagerFixture.find(applet, JTree.class, null);
        ManagerFixture.onEdt(() -> {
            for (int row = 0; row < tree.getRowCount(); row++) {
                if (name.equals(tree.getPathForRow(row).getLastPathComponent().toString())) {
                    Rectangle r = tree.getRowBounds(row);
                    tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                            InputEvent.BUTTON1_DOWN_MASK, r.x + r.width / 2, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
                }
            }
            return null;
        });
    }
}
