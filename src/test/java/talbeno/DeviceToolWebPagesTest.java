/*
 * Starts the tool with two saved addresses, selects the second row on the event thread, presses
 * HTTP(S), and checks that the browser is given that row's https page and then its http page.
 * Browser calls are caught by a proxy, put in place of the desktop's peer, that records each
 * browse argument.
 */
package talbeno;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Desktop;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** HTTP(S) hands the selected device's https and http pages to the desktop's browser. */
class DeviceToolWebPagesTest {

    @Test
    @Timeout(30)
    void httpOpensTheSelectedDevicePages() throws Exception {
        List<String> opened = browserStandIn();
        TalbenoManager200 tool = DeviceToolWindow.start("127.0.0.81", "127.0.0.82");
        // Waits up to 5 s for both saved addresses to load, so that row 1 is 127.0.0.82.
        DeviceToolWindow.until(() -> DeviceToolWindow.model().getRowCount() == 2, 5000);
        SwingUtilities.invokeAndWait(() -> TalbenoManager200.deviceTable.setRowSelectionInterval(1, 1));

        DeviceToolWindow.press(tool, "HTTP(S)");
        // press clicks later on the event thread, so the test polls until both pages are recorded.
        DeviceToolWindow.until(() -> opened.size() == 2, 5000);
        assertEquals(List.of("https://127.0.0.82", "http://127.0.0.82"), opened);
    }

    /**
     * The browser is the user's: the desktop's platform part that java.awt.Desktop hands a page to
     * is replaced by one that records the page.
     */
    private static List<String> browserStandIn() throws Exception {
        // The event thread adds to this list while the test thread reads it.
        List<String> opened = new CopyOnWriteArrayList<>();
        Class<?> peerType = Class.forName("java.awt.peer.DesktopPeer");
        Object peer = Proxy.newProxyInstance(peerType.getClassLoader(), new Class<?>[] {peerType}, (proxy, method, args) -> {
            if (method.getName().equals("browse")) {
                opened.add(String.valueOf(args[0]));
            }
            // Peer methods that return boolean answer true, and all others return null.
            return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
        });
        Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) unsafeField.get(null);
        // Writes the private peer field of the shared Desktop through its field offset, so every
        // later browse call in this JVM is recorded.
        unsafe.putObject(Desktop.getDesktop(), unsafe.objectFieldOffset(Desktop.class.getDeclaredField("peer")), peer);
        return opened;
    }
}
