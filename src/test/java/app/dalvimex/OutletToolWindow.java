package app.dalvimex;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/** Drives the outlet-unit tool as a user does: its settings file, menus, clicks and dialogs. */
final class OutletToolWindow {

    static final File SETTINGS = new File(new File(app.ui.EventLog.LOG_PATH).getParentFile(), "ConfigIRMS.xml");

    /** Eight units 0-6 present for the stand-in unit on the serial line (7 is free). */
    static final String UNITS = "0.name = Rack 1 servers\n0.voltage = 230 228\n0.phase = 0\n"
            + "0.currents = 1.5 0.8 2.3 0.0 0.4 0.0 0.0 1.1\n0.outlets = A A B off A off off B\n"
            + "1.name = Rack 2 network\n1.voltage = 0 229\n1.currents = 0 0 0.6 0.6 0 0 0 0\n1.outlets = B B B B off off off off\n"
            + "2.name = Rack 3\n2.voltage = 231 230\n2.phase = 165\n2.outlets = A A A A A A A A\n"
            + "3.name = Rack 4\n3.voltage = 230 230\n4.name = Rack 5\n4.voltage = 230 230\n"
            + "5.name = Rack 6\n5.voltage = 230 230\n6.name = Rack 7\n6.voltage = 230 230\n";

    /** Writes the settings as ConnectionDialog's OK does: serial (or SNMP), port, SNMP port, delay, communities, addresses, labels, enabled flags, limits. */
    static void settings(boolean serial, String port, String snmpPort, String write, String... addresses) throws Exception {
        SETTINGS.getParentFile().mkdirs();
        XMLEncoder encoder = new XMLEncoder(new FileOutputStream(SETTINGS));
        encoder.writeObject(serial);
        encoder.writeObject(port);
        encoder.writeObject(snmpPort);
        encoder.writeObject("1");
        encoder.writeObject("public");
        encoder.writeObject(write);
        for (int i = 0; i < 8; i++) {
            encoder.writeObject(i < addresses.length ? addresses[i] : "");
        }
        for (int i = 0; i < 8; i++) {
            encoder.writeObject("Unit " + i);
        }
        for (int i = 0; i < 8; i++) {
            encoder.writeObject(i < addresses.length);
        }
        encoder.writeObject(new int[] {4, 4, 4, 4, 4, 4, 4, 4});
        encoder.close();
    }

    static File unitsFile(File dir) throws Exception {
        File file = new File(dir, "units.txt");
        Files.writeString(file.toPath(), UNITS);
        return file;
    }

    /** Starts the tool the way the README does and returns its window. */
    static MainFrame start() throws Exception {
        MainFrame.main(new String[0]);
        until(() -> frame() != null, 10000);
        return frame();
    }

    static MainFrame frame() {
        for (Window w : Window.getWindows()) {
            if (w instanceof MainFrame && w.isShowing()) {
                return (MainFrame) w;
            }
        }
        return null;
    }

    static JMenuItem menu(MainFrame frame, String... path) {
        JMenuBar bar = frame.getJMenuBar();
        JMenuItem item = null;
        for (int i = 0; i < bar.getMenuCount(); i++) {
            if (bar.getMenu(i).getText().equals(path[0])) {
                item = bar.getMenu(i);
            }
        }
        for (int p = 1; p < path.length; p++) {
            JMenu menu = (JMenu) item;
            for (int i = 0; i < menu.getItemCount(); i++) {
                if (menu.getItem(i) != null && menu.getItem(i).getText().equals(path[p])) {
                    item = menu.getItem(i);
                }
            }
        }
        return item;
    }

    /** Clicks later on the event thread: the handler may show a modal dialog. */
    static void click(AbstractButton button) {
        SwingUtilities.invokeLater(button::doClick);
    }

    /** A mouse press or click at x, y on the component, later on the event thread. */
    static void mouse(Component on, int id, int x, int y) {
        SwingUtilities.invokeLater(() -> on.dispatchEvent(new MouseEvent(on, id, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1)));
    }

    /**
     * A press at x, y on the unit, again until the press has shown what it opens: a poll's
     * timeout clears the unit's online light for a moment, and a press then does nothing.
     */
    static void pressUnit(IrmsDisplay unit, int x, int y, BooleanSupplier shown) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!shown.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            until(() -> unit.online, 20000);
            mouse(unit, MouseEvent.MOUSE_PRESSED, x, y);
            long wait = System.currentTimeMillis() + 3000;
            while (!shown.getAsBoolean() && System.currentTimeMillis() < wait) {
                Thread.sleep(50);
            }
        }
    }

    static JDialog dialog(String title) throws Exception {
        until(() -> showing(title) != null, 10000);
        return showing(title);
    }

    static JDialog showing(String title) {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
                return (JDialog) w;
            }
        }
        return null;
    }

    /** Answers the option pane of the dialog with this title: types the text (if any), presses the button. */
    static String answer(String title, String text, String button) throws Exception {
        until(() -> pane(title) != null, 10000);
        JOptionPane pane = pane(title);
        Window dialog = SwingUtilities.getWindowAncestor(pane);
        String message = String.valueOf(pane.getMessage() instanceof Object[] ? ((Object[]) pane.getMessage())[0] : pane.getMessage());
        if (text != null) {
            SwingUtilities.invokeAndWait(() -> find(pane, JTextField.class, null).setText(text));
        }
        click(find(pane, AbstractButton.class, button));
        until(() -> !dialog.isShowing(), 10000);
        return message;
    }

    static JOptionPane pane(String title) {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())
                    && find((JDialog) w, JOptionPane.class, null) != null) {
                return find((JDialog) w, JOptionPane.class, null);
            }
        }
        return null;
    }

    static <T extends Component> T find(Container in, Class<T> type, String text) {
        for (Component c : in.getComponents()) {
            if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void until(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }

    static String read(File file) {
        try {
            return Files.readString(file.toPath());
        } catch (Exception e) {
            return "";
        }
    }
}
