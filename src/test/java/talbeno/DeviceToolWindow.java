package talbeno;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.beans.XMLDecoder;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/** Drives the device tool's window the way a user does: its buttons, dialogs and file choosers. */
final class DeviceToolWindow {

    static final File SETTINGS = new File(System.getenv("ALLUSERSPROFILE"), "Talbeno Manager204");

    /** Starts the tool the way the README does, after writing the saved list (null: no list). */
    static TalbenoManager200 start(String... savedAddresses) throws Exception {
        SETTINGS.getParentFile().mkdirs();
        new File(SETTINGS, "Talbeno.xml").delete();
        if (savedAddresses != null) {
            SETTINGS.mkdirs();
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                    + "<java class=\"java.beans.XMLDecoder\">\n <string></string>\n <int>" + savedAddresses.length + "</int>\n");
            for (String address : savedAddresses) {
                xml.append(" <string>").append(address).append("</string>\n");
            }
            java.nio.file.Files.writeString(new File(SETTINGS, "Talbeno.xml").toPath(), xml + "</java>\n");
        }
        TalbenoManager200.main(new String[0]);
        until(() -> frame() != null, 10000);
        SwingUtilities.invokeAndWait(() -> { });
        return (TalbenoManager200) frame();
    }

    static JFrame frame() {
        for (Window w : Window.getWindows()) {
            if (w instanceof TalbenoManager200 && w.isShowing()) {
                return (JFrame) w;
            }
        }
        return null;
    }

    static DeviceTableModel model() {
        return (DeviceTableModel) TalbenoManager200.deviceTable.getModel();
    }

    static TalbenoDevice row(int index) {
        return (TalbenoDevice) model().devices.get(index);
    }

    /** Presses the button with this text later on the event thread (its handler may show a modal dialog). */
    static void press(Container in, String text) {
        AbstractButton button = find(in, AbstractButton.class, text);
        SwingUtilities.invokeLater(button::doClick);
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

    static JDialog dialog() throws Exception {
        JDialog[] found = new JDialog[1];
        until(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    found[0] = (JDialog) w;
                    return true;
                }
            }
            return false;
        }, 10000);
        return found[0];
    }

    /** Types the text into the showing input box and presses OK. */
    static void answer(String text) throws Exception {
        JDialog dialog = dialog();
        SwingUtilities.invokeAndWait(() -> {
            find(dialog, JTextField.class, null).setText(text);
            find(dialog, AbstractButton.class, "OK").doClick();
        });
    }

    /** Presses a button of the showing message or confirm box. */
    static void pressInDialog(String text) throws Exception {
        JDialog dialog = dialog();
        SwingUtilities.invokeAndWait(() -> find(dialog, AbstractButton.class, text).doClick());
    }

    /** Closes the showing box with its window's close button. */
    static void closeDialog() throws Exception {
        JDialog dialog = dialog();
        SwingUtilities.invokeAndWait(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
    }

    /** Picks the file in the showing file chooser; returns the chooser (its filter stays readable). */
    static JFileChooser choose(File file) throws Exception {
        JDialog dialog = dialog();
        JFileChooser chooser = find(dialog, JFileChooser.class, null);
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        return chooser;
    }

    /** The addresses in the saved list (Talbeno.xml). */
    static List<String> savedAddresses() throws Exception {
        // the row shows before the event thread has written the list
        SwingUtilities.invokeAndWait(() -> { });
        List<String> addresses = new ArrayList<>();
        try (XMLDecoder decoder = new XMLDecoder(new BufferedInputStream(new FileInputStream(new File(SETTINGS, "Talbeno.xml"))))) {
            decoder.readObject();
            int count = (Integer) decoder.readObject();
            for (int i = 0; i < count; i++) {
                addresses.add((String) decoder.readObject());
            }
        }
        return addresses;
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
}
