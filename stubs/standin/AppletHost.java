/*
 * Stand-in for the host program a browser's applet plug-in is: it is not rebuilt. This one
 * creates an applet in a window with an AppletStub whose code base (and document base) is the
 * page's host, calls init() and start(), and stop() when the window closes; the applet's
 * setSize resizes the window as a page's applet area would.
 *
 * Start: java standin.AppletHost [applet class] [host]   (defaults: Venus.PowerNETApplet, the
 * loopback address, where the manager serves the applet)
 */
package standin;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.InetAddress;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

@SuppressWarnings("removal")
public final class AppletHost implements AppletStub {

    private final Applet applet;
    private final URL codeBase;
    private final JFrame frame;
    private boolean active;

    /** The applet in a new window of the host, its code base http://host/; init() and start(). */
    public AppletHost(Applet applet, String host) throws Exception {
        this.applet = applet;
        this.codeBase = new URL("http", host, "/");
        frame = new JFrame(applet.getClass().getName());
        applet.setStub(this);
        SwingUtilities.invokeAndWait(() -> {
            frame.add(applet);
            frame.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    active = false;
                    applet.stop();
                }
            });
            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        });
        applet.init();
        SwingUtilities.invokeAndWait(() -> {
            frame.pack();
            frame.setVisible(true);
        });
        active = true;
        applet.start();
    }

    public JFrame getFrame() {
        return frame;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public URL getDocumentBase() {
        return codeBase;
    }

    @Override
    public URL getCodeBase() {
        return codeBase;
    }

    @Override
    public String getParameter(String name) {
        return null;
    }

    @Override
    public AppletContext getAppletContext() {
        return null;
    }

    @Override
    public void appletResize(int width, int height) {
        applet.setPreferredSize(new Dimension(width, height));
        SwingUtilities.invokeLater(frame::pack);
    }

    public static void main(String[] args) throws Exception {
        String type = args.length > 0 ? args[0] : "Venus.PowerNETApplet";
        String host = args.length > 1 ? args[1] : InetAddress.getLoopbackAddress().getHostAddress();
        Applet applet = (Applet) Class.forName(type).getDeclaredConstructor().newInstance();
        AppletHost h = new AppletHost(applet, host);
        h.frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }
}
