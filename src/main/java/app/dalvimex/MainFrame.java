/*
 * Builds the main Swing window: a desktop pane holding eight unit display frames and one status
 * frame, with menus for setup, exit, per-unit shutdown and whole-bank line commands. It then loads
 * the XML settings and starts one transport. In serial mode loadConfig opens a DeviceProtocol and
 * starts a SerialPollTask thread; otherwise it creates a ManagerScheduler and starts an
 * SnmpPollTask thread, which reads this frame's package-visible addresses, enabled flags, timeout,
 * pollDelay and polling flag. stopPolling waits for the poll thread, releases whichever transport
 * is open, clears the unit titles and calls loadConfig again. setOutletState sends a user's outlet
 * change over the active transport, and a refused SNMP set with status 16 opens a password prompt.
 */
package app.dalvimex;

import java.awt.event.ActionListener;
import java.beans.XMLDecoder;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Locale;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import app.asn1.ManagerScheduler;
import app.asn1.SnmpErrorException;
import app.config.SettingsDecoder;
import app.serial.ConnectionException;
import app.serial.DeviceProtocol;
import app.ui.Mp3Player;

public final class MainFrame extends JFrame {
    /**
     * Non-null only while serial mode is active. setOutletState and sendPowerCommand test it to
     * choose the serial path, and stopPolling closes it and sets it back to null.
     */
    DeviceProtocol              serialProtocol;
    /**
     * Created on the first selectUnit call and reused afterwards.
     */
    private SocketPanel         detailPanel;
    private static String       version = "1.5.1";
    /**
     * Set only in SNMP mode. SnmpPollTask and the SNMP branch of setOutletState call it without a
     * null check.
     */
    ManagerScheduler            snmpManager;
    /**
     * Holds one host per unit index, 0 to 7, read from the settings; indexOfAddress maps a
     * responding host back to its index.
     */
    String[]                    addresses = new String[8];
    /**
     * Per-unit names, used only to build the display titles in loadConfig.
     */
    private String[]            labels = new String[8];
    /**
     * Read only in SNMP mode, where disabled units are hidden and skipped by SnmpPollTask.
     */
    boolean[]                   enabled = new boolean[8];
    /**
     * timeout is passed unchanged to each DeviceNode. pollDelay is in milliseconds: the settings
     * value in seconds times 1000.
     */
    int                         timeout, pollDelay;
    /**
     * Loop condition of SnmpPollTask, checked once after each full pass.
     */
    boolean                     polling = true;
    private Thread              pollThread;
    /**
     * Cleared and set again together with polling in stopPolling.
     */
    boolean                     running = true;
    /**
     * These defaults are replaced by loadConfig. They are static because SnmpPollTask and
     * SnmpResponder read them.
     */
    static String               readCommunity = "public";
    static String               writeCommunity = "private";
    /**
     * Null until PasswordPrompt stores the user's entry, which it clears again after 60 s; passed
     * to every SNMP set call.
     */
    static String               enteredPassword = null;
    /**
     * Filled in the constructor before loadConfig, which relies on all eight entries being
     * present.
     */
    public IrmsDisplay[]        units = new IrmsDisplay[8];
    /**
     * The sensor unit (line voltages, temperatures, humidity, alarms) that DeviceProtocol fills.
     */
    public StatusPanel          statusPanel = new StatusPanel();
    public static boolean       debugMode = false;
    

    /**
     * Private, so only main builds the frame. The order matters: the look and feel is chosen
     * before any component exists, and loadConfig runs last because it calls resetLimits and
     * setTitleText on every unit display.
     */
    private MainFrame() {
            super("IRMSTools " + version);
            // Asks the macOS look and feel to show the menu bar at the top of the screen; other
            // platforms ignore the property.
            System.setProperty("apple.laf.useScreenMenuBar", "true");
            // Makes the UK the default locale for the whole JVM, not just for this window.
            Locale.setDefault(Locale.UK);
        
            try {
                UIManager.setLookAndFeel(UIManager
                                .getSystemLookAndFeelClassName());
            } catch (Exception e) { // Try cross-platform
                // If neither look and feel can be set, Swing keeps its default one.
                try {
                    UIManager.setLookAndFeel(UIManager
                                    .getCrossPlatformLookAndFeelClassName());
                } catch (Exception f) {
                }
            }


            // Menu initializiation
            ActionListener                  exitListener = new ExitListener(this),
            setupListener = new SetupListener(this);
            JMenuBar                        menuBar;
            JMenu                           menu, subMenu, helpMenu;
            JMenuItem                       menuItem;
            menu = new JMenu("File");
            helpMenu = new JMenu("Help");
            menuItem = new JMenuItem("Setup");
            JMenuItem exitItem = new JMenuItem("Exit");
            menuItem.addActionListener(setupListener);
            exitItem.addActionListener(exitListener);
            menu.add(menuItem);
            menu.addSeparator();
            menu.add(exitItem);
            menuBar = new JMenuBar();
            menuBar.add(menu);
            // Secondary menu for immediate commands
            menu = new JMenu("Commands");
            subMenu = new JMenu("Shutdown and restore");
            // Adds one item per unit index, 0 to 7; each listener keeps its own index.
            for (int i = 0; i < 8; i++) {
                menuItem = new JMenuItem("IRMS " + i);
                menuItem.addActionListener(new ShutdownDialogListener(this, i));
                subMenu.add(menuItem);
            }
            menu.add(subMenu);
            JMenuItem commandMenuItem = new JMenuItem("Turn all on A");
            commandMenuItem.addActionListener(new AllOnLineAListener(this));
            menu.add(commandMenuItem);
            commandMenuItem = new JMenuItem("Turn all on B");
            commandMenuItem.addActionListener(new AllOnLineBListener(this));
            menu.add(commandMenuItem);
            commandMenuItem = new JMenuItem("Turn all off");
            commandMenuItem.addActionListener(new AllOffListener(this));      
            menu.add(commandMenuItem);        
            menuBar.add(menu);
            // Help menu
            menuItem = new JMenuItem("About");
            menuItem.addActionListener(new SplashListener(this));
            helpMenu.add(menuItem);
            menuBar.add(helpMenu);
            setJMenuBar(menuBar);
            addWindowListener(new WindowCloseAdapter(this));

            // Main unit display components
            JDesktopPane desk = new JDesktopPane();
            units[0] = new IrmsDisplay(0);
            units[1] = new IrmsDisplay(1);
            units[2] = new IrmsDisplay(2);
            units[3] = new IrmsDisplay(3);
            units[4] = new IrmsDisplay(4);
            units[5] = new IrmsDisplay(5);
            units[6] = new IrmsDisplay(6);
            units[7] = new IrmsDisplay(7);
            ComponentFrame component;
            // Each frame is offset 25 px from the previous one, so unit 7 sits at (175, 175) and
            // the status frame after it at (200, 200).
            for (int i = units.length - 1; i >= 0; --i) {
                component = new ComponentFrame(units[i]);
                component.setBounds(i * 25, i * 25, 660, 130);
                component.setVisible(true);
                component.setIconifiable(true);
                desk.add(component);
            }
            component = new ComponentFrame(statusPanel);
            component.setBounds(units.length * 25, units.length * 25, 545, 85);
            component.setVisible(true);
            component.setIconifiable(true);
            desk.add(component);
            setContentPane(desk);

            // Data input and threads' initialization
            loadConfig();
            repaint();
    }

    /**
     * Stops the thread used to contact the IRMS, releases the resources used
     * and reloads the configuration.
     */
    final void stopPolling() {
        // Clearing polling ends SnmpPollTask's loop, but only after its current sleeps finish. With an
        // 8 s delay and 8 enabled units, the wait can reach 72 s.
        running = false;
        polling = false;
        // Checks every 20 ms until the thread has ended. Interruptions are ignored and there is no
        // time limit.
        while(pollThread != null && pollThread.isAlive()) try {
            Thread.sleep(20l);
        } catch(final InterruptedException ignored) {}
        System.out.println("Thread morto.");
        if (serialProtocol != null) {
            serialProtocol.close();
            serialProtocol = null;
        }
        if (snmpManager != null) {
            snmpManager.configurePolling(true, 0);
            snmpManager.stop();
            snmpManager = null;
        }
        // Titles and online flags are cleared so no old data shows while the new configuration
        // starts.
        for (final IrmsDisplay unit : units) {
            unit.setTitleText(null);
            unit.online = false;
        }
        // The flags must be set back before loadConfig. Otherwise a new SnmpPollTask would run one
        // pass and stop.
        running = true;
        polling = true;
        loadConfig();
    }

    /**
     * Reads data from the configuration file and starts the desired type of
     * connection.
     */
    private void loadConfig() {
        try {
            // The settings path is built from ALLUSERSPROFILE. If that variable is unset, Java
            // string concatenation makes the path begin with "null".
            final XMLDecoder decoder = SettingsDecoder.open(System.getenv("ALLUSERSPROFILE") + "/PowerNETGuard/ConfigIRMS.xml", "int");
            // Values must be read in exactly the file's order: mode, port, timeout, delay, read
            // and write communities, eight addresses, eight labels, eight enabled flags, then the
            // limit array. A missing value or a wrong type throws; the catch at the end then
            // leaves the fields read so far updated and starts no poll thread.
            final boolean serialMode = (Boolean) decoder.readObject();
            final String port = (String) decoder.readObject();
            timeout = Integer.parseInt((String) decoder.readObject());      
            // Stored in seconds but kept in milliseconds: a value of "5" gives 5000.
            pollDelay = Integer.parseInt((String) decoder.readObject()) * 1000;
            readCommunity = (String) decoder.readObject();
            writeCommunity = (String) decoder.readObject();
            addresses[0] = (String) decoder.readObject();
            addresses[1] = (String) decoder.readObject();
            addresses[2] = (String) decoder.readObject();
            addresses[3] = (String) decoder.readObject();
            addresses[4] = (String) decoder.readObject();
            addresses[5] = (String) decoder.readObject();
            addresses[6] = (String) decoder.readObject();
            addresses[7] = (String) decoder.readObject();
            labels[0] = (String) decoder.readObject();
            labels[1] = (String) decoder.readObject();
            labels[2] = (String) decoder.readObject();
            labels[3] = (String) decoder.readObject();
            labels[4] = (String) decoder.readObject();
            labels[5] = (String) decoder.readObject();
            labels[6] = (String) decoder.readObject();
            labels[7] = (String) decoder.readObject();
            enabled[0] = (Boolean) decoder.readObject();
            enabled[1] = (Boolean) decoder.readObject();
            enabled[2] = (Boolean) decoder.readObject();
            enabled[3] = (Boolean) decoder.readObject();
            enabled[4] = (Boolean) decoder.readObject();
            enabled[5] = (Boolean) decoder.readObject();
            enabled[6] = (Boolean) decoder.readObject();
            enabled[7] = (Boolean) decoder.readObject();
            // The array must hold at least eight limits, one per unit; each unit then resets its
            // limits from it.
            IrmsDisplay.defaultLimits = (int[]) decoder.readObject();
            for (int i = 0; i < 8; i++) {
                System.out.println("Soglia ampere " + i + " " + IrmsDisplay.defaultLimits[i] + "A");
                units[i].resetLimits();
            }
            
            if (serialMode) {
                for (int i = 0; i < units.length; i++) {
                    // In serial mode every unit is titled with the port name, whatever its enabled
                    // flag says.
                    units[i].setTitleText(labels[i] + " - " + port);
                }
                try {
                    // The last argument is 1 on Windows CE, 2 when os.name is exactly "Windows
                    // 98", and 0 elsewhere.
                    serialProtocol = new DeviceProtocol(port, System.out, this,
                                    (Mp3Player.isWindowsCe()) ? 1 : ((System
                                                    .getProperty("os.name").equals(
                                                                    "Windows 98")) ? 2 : 0));
                    serialProtocol.start();
                    pollThread = new Thread(new SerialPollTask(this));
                    pollThread.start();
                } catch (final ConnectionException exc) {
                    // On a connection failure only an error dialog appears, and no poll thread is
                    // started.
                    JOptionPane.showMessageDialog(this, exc.getMessage(),
                                    "IRMSTools", JOptionPane.ERROR_MESSAGE);
                }
            } else {
                for (int i = 0; i < units.length; i++) {
                    // A disabled unit keeps its old title and its frame is hidden.
                    if (enabled[i]) units[i].setTitleText(labels[i] + " - " + addresses[i]);
                    units[i].setFrameVisible(enabled[i]);
                }
                snmpManager = new ManagerScheduler(this);
                // In this mode SnmpPollTask pings each enabled address in turn.
                snmpManager.configurePolling(false, 3);
                pollThread = new Thread(new SnmpPollTask(this));
                pollThread.start();
            }
            decoder.close();
        } catch (final Exception exc) {
            exc.printStackTrace();
        }     
    }

    /**
     * Closing the window ends the program as File > Exit does.
     */
    static void exit(MainFrame frame) {
        frame.setVisible(false);
        System.exit(0);
    }

    /**
     * The constructor already loads the settings and starts polling, so the poll thread may run
     * before the window is visible.
     */
    public static void main(String[] args) {
        MainFrame frame = new MainFrame();
        frame.setSize(860, 560);
        frame.setVisible(true);
    }

    /**
     * Empty hooks that SnmpResponder calls around response and timeout handling.
     */
    public static void beginUpdate() {}

    public static void endUpdate() {}

    /**
     * The first call creates the detail panel for the given unit and socket. Later calls clear the
     * previous unit's selection and retarget the same panel. unit must be 0 to 7.
     */
    public final void selectUnit(int unit, int socket) {
        if (detailPanel == null) {
            detailPanel = new SocketPanel(unit, socket, IrmsDisplay.ioIcon);
            detailPanel.setBounds(580, 10, 200, 470);
            getContentPane().add(detailPanel);
        } else {
            // Must run before irmsIndex changes, or the old unit would stay marked as selected.
            units[detailPanel.irmsIndex].selected = false;
            detailPanel.irmsIndex = unit;
            detailPanel.socketIndex = socket;
        }
        units[unit].selected = true;
        units[unit].selectedIndex = socket;
        repaint();
    }

    /**
     * In serial mode the new state is stored in the socket, and the unit's whole off mask and line
     * B mask are sent in one query, so a single change resends every socket. In SNMP mode, state 0
     * turns the outlet on, 1 sets the bank off and then the outlet off, 2 sets the bank on and
     * then the outlet off, and 3 starts the outlet timer.
     */
    public final void setOutletState(int irmsIndex, int socket, int state) {
        System.out.println("New state for IRMS " + (irmsIndex + 1) + " socket "
                        + (socket + 1) + ": " + state);
        if (serialProtocol != null) {
            // State 3 is refused in serial mode before any socket state changes.
            if (state == 3) {
                JOptionPane.showMessageDialog(this, "Reset supported only with SNMP", "IRMSTools", JOptionPane.ERROR_MESSAGE);
                return;
            }
            units[irmsIndex].sockets[socket].state = state;
            byte offmask = units[irmsIndex].getOffMask();
            byte phb = units[irmsIndex].getLineBMask();
            // Build and send failures are ignored, so the socket keeps its new state even if
            // nothing reached the device.
            try {
                serialProtocol.send(serialProtocol.buildQuery(irmsIndex,
                                offmask, phb));
            } catch (final Exception exc) {
            }
        } else {
            // SNMP outlets count from 1: socket index 2 becomes outlet 3.
            socket++;
            try {
                switch (state) {
                    case 0:
                        snmpManager.setOutletOn(addresses[irmsIndex], socket, enteredPassword);
                        break;
                    case 1:
                        snmpManager.setBankOff(addresses[irmsIndex], socket, enteredPassword);
                        snmpManager.setOutletOff(addresses[irmsIndex], socket, enteredPassword);
                        break;
                    case 2:
                        snmpManager.setBankOn(addresses[irmsIndex], socket, enteredPassword);
                        snmpManager.setOutletOff(addresses[irmsIndex], socket, enteredPassword);
                        break;
                    case 3:
                        snmpManager.setOutletTimerOn(addresses[irmsIndex], socket, enteredPassword);
                        break;
                }        
            } catch (SnmpErrorException exc) {
                IrmsDisplay unit = units[irmsIndex];
                // Only status 16 opens the password prompt; any other error status is ignored. The
                // prompt runs on its own thread, and the user must then repeat the command.
                switch (exc.errorStatus) {
                    case 16 : 
                        Thread passPrompt = new Thread(new PasswordPrompt(this, unit));
                        passPrompt.start();
                                        
                }
            }
        }
        repaint();
    }

    /**
     * Works over serial only; with no serial link open, nothing is sent. The command is truncated
     * to a byte, so 300 is sent as 44.
     */
    public final void sendPowerCommand(int irmsIndex, int command) {

        try {
            if (serialProtocol != null) {
                serialProtocol.send(serialProtocol.buildRequest(irmsIndex,
                                (byte) command));
            }
        } catch (final Exception exc) {
        }
    }

    /**
     * Resolves each configured address and compares it with the given one, returning the first
     * matching index. It returns 8, one past the last unit, when nothing matches. It also returns
     * 8 as soon as any address fails to resolve, even if a later one would match.
     */
    public final int indexOfAddress(InetAddress address) {
        try {
            for (int i = 0; i < addresses.length; i++)
                if (InetAddress.getByName(addresses[i]).equals(address))
                    return i;
            return 8;
        } catch (UnknownHostException exc) {
            return 8;
        }
    }

}
