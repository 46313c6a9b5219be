/*
 * Drives the outlet tool's window through OutletToolWindow's helpers. The first test opens Help >
 * About and finds the splash window. The other two test how error status 16 is handled. Once it
 * comes from the SnmpAgent after a SET sent with the wrong write community, and once from a direct
 * SnmpResponder.onError call. Each time the password dialog must appear and its text must end up
 * in MainFrame.enteredPassword, a static field that the last test resets before and after.
 */
package app.dalvimex;

import static app.dalvimex.OutletToolWindow.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import app.ui.window.SplashWindow;
import standin.SnmpAgent;

/** Help > About shows the splash; an SNMP authorisation error asks for the device password. */
class OutletAboutAndPasswordTest {

    @Test
    @Timeout(value = 30, unit = TimeUnit.SECONDS)
    void aboutShowsTheSplash() throws Exception {
        // With no settings file the tool starts without polling, so only the menu is exercised.
        SETTINGS.delete();
        MainFrame frame = start();
        click(menu(frame, "Help", "About"));
        until(() -> splash() != null, 5000);
        // The splash must show at its width of 400 pixels.
        assertEquals(400, splash().getWidth());
        frame.dispose();
    }

    /**
     * Returns the first SplashWindow that is showing, or null; until polls it because the splash
     * opens later on the event thread.
     */
    static Window splash() {
        for (Window w : Window.getWindows()) {
            if (w instanceof SplashWindow && w.isShowing()) {
                return w;
            }
        }
        return null;
    }

    @Test
    @Timeout(value = 60, unit = TimeUnit.SECONDS)
    void refusedSetAsksForThePassword(@TempDir File dir) throws Exception {
        File values = new File(dir, "values.txt");
        // The agent works on a copy in the temporary folder, so the SETs it records leave the
        // shared values file unchanged.
        Files.copy(new File("stubs/standin/ups-values.txt").toPath(), values.toPath());
        int port;
        try (DatagramSocket free = new DatagramSocket(0)) {
            port = free.getLocalPort();
        }
        SnmpAgent agent = new SnmpAgent("127.0.0.1", port, values, null);
        try {
            // The write community "wrong" makes the agent refuse the SET. The single address
            // enables unit 0 only.
            settings(false, null, String.valueOf(port), "wrong", "127.0.0.1");
            MainFrame frame = start();
            until(() -> frame.units[0].online, 15000);
            // The same point that OutletSocketPanelTest shows opens the panel for socket index 2.
            pressUnit(frame.units[0], 2 * 80 + 20, 60, () -> find(frame.getContentPane(), SocketPanel.class, null) != null);
            SocketPanel panel = find(frame.getContentPane(), SocketPanel.class, null);

            // In A with the wrong SET community: refused (error 16), the password is asked for
            mouse(panel, MouseEvent.MOUSE_CLICKED, 65, 410);
            // Confirms the command, so the SET goes out with the wrong community.
            answer("IRMSTools", null, "Yes");
            // The returned text is the dialog's message. "private" is typed in as the password.
            assertEquals("Please input Secure SNMP password and repeat the command", answer("Password requested", "private", "OK"));
            until(() -> "private".equals(MainFrame.enteredPassword), 5000);
            // The refused SET left the object's value at 1 in the agent's file.
            assertTrue(read(values).contains("5491.5.1.2.6.4.3 = INTEGER: 1"));

            // repeated with the password: line A bank and outlet on
            mouse(panel, MouseEvent.MOUSE_CLICKED, 65, 410);
            answer("IRMSTools", null, "Yes");
            // With the entered password the SET is accepted, and the agent writes 0 into the copy
            // within 15 s.
            until(() -> read(values).contains("5491.5.1.2.6.4.3 = INTEGER: 0"), 15000);
        } finally {
            agent.close();
        }
    }

    /** An answer of the poll refused with error 16 asks for the password and keeps it, as a refused set does. */
    @Test
    @Timeout(value = 30, unit = TimeUnit.SECONDS)
    void refusedAnswerKeepsThePassword() throws Exception {
        SETTINGS.delete();
        MainFrame frame = start();
        try {
            // Cleared first, so only this test's dialog can set it.
            MainFrame.enteredPassword = null;
            // onError runs on its own thread because it shows a modal dialog that would block the
            // test thread until answered; the 16 matches the status a refused SET produces above.
            new Thread(() -> new SnmpResponder(frame).onError(16, 1, InetAddress.getLoopbackAddress())).start();
            answer("Password requested", "private", "OK");
            until(() -> "private".equals(MainFrame.enteredPassword), 5000);
        } finally {
            // Cleared again so that the static field does not carry the password into later tests.
            MainFrame.enteredPassword = null;
            frame.dispose();
        }
    }
}
