package Venus.manager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXLoginPane;

import Venus.UpsController;
import app.eventlog.ui.AboutFrame;
import app.licence.dialog.RegistrationDialog;
import app.ui.EventLog;

/**
 * Drives the manager as a user does: a fresh settings folder filled as the first start fills it,
 * the start of the README (UpsController.main), the login dialog, the menus and the dialogs that
 * the window opens. Clicks go through invokeLater, so a modal dialog a click opens does not stop
 * the test, which then finds that dialog among the showing windows.
 */
final class ManagerFixture {

    static final ResourceBundle MANAGER = ResourceBundle.getBundle("i18n/ManagerBundle");
    static final ResourceBundle UPS = ResourceBundle.getBundle("i18n/ups");

    private ManagerFixture() {
    }

    static File settings() {
        return new File(EventLog.LOG_PATH).getParentFile();
    }

    /** An empty settings folder holding what the first start copies from default/. */
    static void freshSettings() throws Exception {
        File folder = settings();
        deleteTree(folder);
        folder.mkdirs();
        for (File f : new File("default").listFiles()) {
            Files.copy(f.toPath(), new File(folder, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** The start on a fresh settings folder, then the admin's login (empty password). */
    static ManagerUI start() throws Exception {
        freshSettings();
        UpsController.main(new String[0]);
        JDialog dialog = login("Admin", "");
        waitFor(() -> ManagerUI.currentUser != null && "Admin".equals(ManagerUI.currentUser.name) && !dialog.isShowing());
        return UpsController.ui;
    }

    /**
     * The main class in a JVM of its own (a program that ends itself), with the settings folder
     * under the given ALLUSERSPROFILE; returns what it printed once it has ended with 0.
     */
    static String runAlone(Class<?> main, File allUsers) throws Exception {
        File out = File.createTempFile("run", ".txt", settings().getParentFile().getParentFile());
        ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), main.getName());
        pb.environment().put("ALLUSERSPROFILE", allUsers.getPath());
        pb.redirectErrorStream(true);
        pb.redirectOutput(out);
        Process p = pb.start();
        if (!p.waitFor(60, TimeUnit.SECONDS)) {
            p.destroyForcibly();
            throw new AssertionError("still running: " + Files.readString(out.toPath()));
        }
        String printed = Files.readString(out.toPath());
        if (p.exitValue() != 0) throw new AssertionError("ended with " + p.exitValue() + ": " + printed);
        return printed;
    }

    /** Fills the showing login dialog and presses its Login button; returns the dialog. */
    static JDialog login(String user, String password) throws Exception {
        JDialog dialog = waitWindow(JDialog.class, w -> find(w, JXLoginPane.class, null) != null);
        JXLoginPane pane = find(dialog, JXLoginPane.class, null);
        onEdt(() -> {
            pane.setUserName(user);
            pane.setPassword(password.toCharArray());
            return null;
        });
        click(button(dialog, "Login"));
        return dialog;
    }

    /** Help > About > insert code, then the registration dialog's Demo key and OK. */
    static AboutFrame registerTrial(ManagerUI ui) throws Exception {
        click(menuItem(ui, UPS.getString("About")));
        AboutFrame about = waitWindow(AboutFrame.class, w -> true);
        click(button(about, MANAGER.getString("insertcode")));
        RegistrationDialog registration = waitWindow(RegistrationDialog.class, w -> true);
        click(button(registration, "Demo"));
        click(button(registration, "OK"));
        waitFor(() -> !registration.isShowing());
        return about;
    }

    static JMenuItem menuItem(ManagerUI ui, String text) {
        for (int i = 0; i < ui.getJMenuBar().getMenuCount(); i++) {
            JMenu menu = ui.getJMenuBar().getMenu(i);
            for (Component c : menu.getMenuComponents()) {
                if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) return (JMenuItem) c;
            }
        }
        throw new AssertionError("no menu item " + text);
    }

    /** The button of the showing option pane, pressed; returns the pane's message. */
    static Object answer(String buttonText) throws Exception {
        JDialog dialog = waitWindow(JDialog.class, w -> find(w, JOptionPane.class, null) != null);
        Object message = find(dialog, JOptionPane.class, null).getMessage();
        click(button(dialog, buttonText));
        waitFor(() -> !dialog.isShowing());
        return message;
    }

    /** The text typed into the showing input box, and OK. */
    static void input(String text) throws Exception {
        JDialog dialog = waitWindow(JDialog.class, w -> find(w, JOptionPane.class, null) != null);
        onEdt(() -> {
            find(dialog, JTextField.class, null).setText(text);
            return null;
        });
        click(button(dialog, "OK"));
        waitFor(() -> !dialog.isShowing());
    }

    /** The showing option pane closed with the window's X; returns the pane's message. */
    static Object closeOptionPane() throws Exception {
        JDialog dialog = waitWindow(JDialog.class, w -> find(w, JOptionPane.class, null) != null);
        Object message = find(dialog, JOptionPane.class, null).getMessage();
        closeWindow(dialog);
        waitFor(() -> !dialog.isShowing());
        return message;
    }

    /** The toolbar button with the tooltip. */
    static AbstractButton toolButton(ManagerUI ui, String tooltip) {
        for (AbstractButton b : all(ui.getContentPane(), AbstractButton.class)) {
            if (tooltip.equals(b.getToolTipText())) return b;
        }
        throw new AssertionError("no tool button " + tooltip);
    }

    /** The file picked in the showing file chooser, as the user's Open or Save does. */
    static void chooseFile(File file) throws Exception {
        JDialog dialog = waitWindow(JDialog.class, w -> find(w, JFileChooser.class, null) != null);
        JFileChooser chooser = find(dialog, JFileChooser.class, null);
        onEdt(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
            return null;
        });
    }

    /** The labels' texts below the container, joined. */
    static String texts(Container c) {
        StringBuilder s = new StringBuilder();
        for (JLabel l : all(c, JLabel.class)) s.append(l.getText()).append('\n');
        return s.toString();
    }

    static void closeWindow(Window w) {
        SwingUtilities.invokeLater(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
    }

    static void click(AbstractButton b) {
        SwingUtilities.invokeLater(b::doClick);
    }

    /** A left or right click on the node's row of the tree, as the mouse gives it on Linux. */
    static void clickNode(JTree tree, DeviceNode node, boolean popup) throws Exception {
        onEdt(() -> {
            Rectangle r = tree.getPathBounds(node.getTreePath());
            int x = r.x + r.width / 2, y = r.y + r.height / 2, button = popup ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1;
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    InputEvent.getMaskForButton(button), x, y, 1, popup, button));
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),
                    0, x, y, 1, false, button));
            return null;
        });
    }

    static <T> T onEdt(Callable<T> task) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(task.call());
            } catch (Exception e) {
                error.set(e);
            }
        });
        if (error.get() != null) throw error.get();
        return result.get();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        UpsAgentFixture.waitFor(condition, 15000);
    }

    interface WindowTest<T> {
        boolean test(T w);
    }

    static <T extends Window> T waitWindow(Class<T> type, WindowTest<T> test) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing() && test.test(type.cast(w))) return type.cast(w);
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no window " + type.getSimpleName());
    }

    static AbstractButton button(Container c, String text) {
        AbstractButton b = find(c, AbstractButton.class, text);
        if (b == null) throw new AssertionError("no button " + text);
        return b;
    }

    static <T extends Component> T find(Container c, Class<T> type, String text) {
        return UpsAgentFixture.find(c, type, text);
    }

    static <T extends Component> List<T> all(Container c, Class<T> type) {
        return UpsAgentFixture.all(c, type);
    }

    static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) deleteTree(c);
        f.delete();
    }
}
