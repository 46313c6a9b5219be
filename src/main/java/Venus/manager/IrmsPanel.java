/*
 * Builds the IRMS tab: an IrmsDisplay whose limits come from a config file, eight phase fields,
 * eight line fields, two line-voltage fields, and four toggle buttons in one ButtonGroup that
 * share a single IrmsActionListener. The buttons start disabled; lock, unlock and
 * setWriteCommunity switch them and the lock icon. The listener reads the socket states in
 * irmsPanel and the static writeCommunity to send commands. refreshState moves the selection back
 * to the button matching a socket's state and, while locked, starts an UnlockRunnable thread.
 */
package Venus.manager;

import Venus.UpsController;
import app.config.SettingsDecoder;
import app.dalvimex.IrmsDisplay;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.beans.XMLDecoder;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

public final class IrmsPanel extends JPanel {

    /**
     * IrmsActionListener reads selectedIndex and the sockets array directly from this field, and
     * refreshState indexes the same array.
     */
    public IrmsDisplay irmsPanel;
    /**
     * The constructor fills lineFields in the same loop bounded by phaseFields.length, so
     * lineFields must be at least as long as phaseFields.
     */
    JTextField[] phaseFields = new JTextField[8];
    JTextField[] lineFields = new JTextField[8];
    JTextField[] lineVoltageFields = new JTextField[2];
    JLabel irmsLabel = new JLabel("IRMS", SwingConstants.CENTER);
    JToggleButton onAButton;
    JToggleButton onBButton;
    JToggleButton offButton;
    JToggleButton resetButton;
    private ImageIcon lockIcon = new ImageIcon(UpsController.class.getResource("img/lock.png"));
    private ImageIcon unlockIcon = new ImageIcon(UpsController.class.getResource("img/lock_open.png"));
    private JLabel lockLabel = new JLabel(lockIcon, SwingConstants.CENTER);
    /**
     * Static, so one value is shared by every IrmsPanel. It is set only through setWriteCommunity
     * and sent with each outlet command by IrmsActionListener.
     */
    static String writeCommunity;
    /**
     * setWriteCommunity interrupts this thread when it is still alive.
     */
    Thread pollThread;
    /**
     * True after lock and false after unlock or setWriteCommunity; refreshState starts an
     * UnlockRunnable only while it is true.
     */
    private boolean locked;

    public IrmsPanel() {
        for (int i = 0; i < phaseFields.length; i++) {
            phaseFields[i] = new JTextField();
            lineFields[i] = new JTextField();
        }
        lineVoltageFields[0] = new JTextField();
        lineVoltageFields[1] = new JTextField();
        IrmsPanel thisPanel = this;
        IrmsActionListener listener = new IrmsActionListener(thisPanel);
        // Fifteen columns, eight of 70 pixels separated by 10-pixel gaps, with no fixed rows, so
        // the builder adds rows as components are appended; the span of 15 used below covers the
        // full width.
        FormLayout layout = new FormLayout("70px, 10px,"
                + "70px, 10px,"
                + "70px, 10px,"
                + "70px, 10px,"
                + "70px, 10px,"
                + "70px, 10px,"
                + "70px, 10px,"
                + "70px",
                "");
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);
        builder.setDefaultDialogBorder();
        // loadConfig runs before the display is added to the form and before any button can be
        // enabled.
        thisPanel.irmsPanel = new IrmsDisplay(0);
        loadConfig(thisPanel.irmsPanel);
        thisPanel.irmsPanel.setPreferredSize(new Dimension(500, 100));
        builder.append(thisPanel.irmsLabel, 15);
        builder.append(thisPanel.irmsPanel, 15);
        builder.appendSeparator(ResourceBundle.getBundle("i18n/ManagerBundle").getString("irms2"));
        builder.append(thisPanel.phaseFields[0], thisPanel.phaseFields[1]);
        builder.append(thisPanel.phaseFields[2], thisPanel.phaseFields[3]);
        builder.append(thisPanel.phaseFields[4], thisPanel.phaseFields[5]);
        builder.append(thisPanel.phaseFields[6], thisPanel.phaseFields[7]);
        builder.nextLine();
        builder.append(thisPanel.lineFields[0], thisPanel.lineFields[1]);
        builder.append(thisPanel.lineFields[2], thisPanel.lineFields[3]);
        builder.append(thisPanel.lineFields[4], thisPanel.lineFields[5]);
        builder.append(thisPanel.lineFields[6], thisPanel.lineFields[7]);
        builder.nextLine();
        builder.appendSeparator(ResourceBundle.getBundle("i18n/ManagerBundle").getString("involt"));
        // A blank label spanning three columns indents the two line-voltage label and field pairs.
        builder.append(new JLabel(), 3);
        builder.append(ResourceBundle.getBundle("i18n/ManagerBundle").getString("linea"), thisPanel.lineVoltageFields[0]);
        builder.append(ResourceBundle.getBundle("i18n/ManagerBundle").getString("lineb"), thisPanel.lineVoltageFields[1]);
        builder.nextLine();
        builder.appendSeparator(ResourceBundle.getBundle("i18n/ManagerBundle").getString("irms3"));
        // An empty text label takes the first cell of this row, so the lock icon follows it.
        builder.append("");
        builder.append(thisPanel.lockLabel);
        // The group keeps at most one of the four buttons selected, which IrmsActionListener
        // relies on to tell whether a click changed the selection.
        ButtonGroup bg = new ButtonGroup();
        thisPanel.onAButton = new JToggleButton(new ImageIcon(UpsController.class.getResource("img/OnA.png")));
        bg.add(thisPanel.onAButton);
        builder.append(thisPanel.onAButton);
        // All four buttons start disabled and stay so until unlock or setWriteCommunity runs.
        thisPanel.onAButton.setEnabled(false);
        thisPanel.onBButton = new JToggleButton(new ImageIcon(UpsController.class.getResource("img/OnB.png")));
        bg.add(thisPanel.onBButton);
        builder.append(thisPanel.onBButton);
        thisPanel.onBButton.setEnabled(false);
        thisPanel.offButton = new JToggleButton(new ImageIcon(UpsController.class.getResource("img/Off.png")));
        bg.add(thisPanel.offButton);
        builder.append(thisPanel.offButton);
        thisPanel.offButton.setEnabled(false);
        thisPanel.resetButton = new JToggleButton(new ImageIcon(UpsController.class.getResource("img/reset.png")));
        bg.add(thisPanel.resetButton);
        builder.append(thisPanel.resetButton);
        thisPanel.resetButton.setEnabled(false);
        // One listener serves all four buttons and tells them apart by event source.
        thisPanel.onAButton.addActionListener(listener);
        thisPanel.onBButton.addActionListener(listener);
        thisPanel.offButton.addActionListener(listener);
        thisPanel.resetButton.addActionListener(listener);
        this.add(builder.getPanel());
    }

    /**
     * Only setSelected is called, which in Swing fires no ActionEvent, so reselecting here does
     * not re-enter IrmsActionListener. State 1 selects onAButton, 2 selects onBButton and any
     * other value offButton; selected must be a valid index into sockets.
     */
    public final void refreshState(int selected) {
        if (this.irmsPanel.sockets[selected].state == 1) {
            onAButton.setSelected(true);
        } else if (this.irmsPanel.sockets[selected].state == 2) {
            onBButton.setSelected(true);
        } else {
            offButton.setSelected(true);
        }
        // Each call made while locked starts a new thread running an UnlockRunnable for this
        // panel.
        if (locked) {
            Thread pollStartThread = new Thread(new UnlockRunnable(this));
            pollStartThread.start();
        }
    }

    public final void lock() {
        this.locked = true;
        this.lockLabel.setIcon(lockIcon);
        onAButton.setEnabled(false);
        onBButton.setEnabled(false);
        offButton.setEnabled(false);
        resetButton.setEnabled(false);
    }

    public final void unlock() {
        this.locked = false;
        this.lockLabel.setIcon(unlockIcon);
        onAButton.setEnabled(true);
        onBButton.setEnabled(true);
        offButton.setEnabled(true);
        resetButton.setEnabled(true);
    }

    /**
     * Unlike unlock, this leaves resetButton disabled while enabling the other three, and it first
     * stops a live pollThread before clearing the lock.
     */
    public final void setWriteCommunity(String community) {
        writeCommunity = community;
        if (pollThread != null && pollThread.isAlive()) {
            pollThread.interrupt();
        }
        this.locked = false;
        this.lockLabel.setIcon(unlockIcon);
        onAButton.setEnabled(true);
        onBButton.setEnabled(true);
        offButton.setEnabled(true);
        resetButton.setEnabled(false);
    }

    /**
     * Reads the 31st object of ConfigIRMS.xml, under the directory named by ALLUSERSPROFILE, as
     * the default limits; the first thirty readObject calls only skip earlier entries.
     */
    private static void loadConfig(IrmsDisplay irmsPanel) {
        try {
            String fileName = System.getenv("ALLUSERSPROFILE") + "/PowerNETGuard/ConfigIRMS.xml";
            XMLDecoder decoder = SettingsDecoder.open(fileName, "int");
            decoder.readObject();
            decoder.readObject();
            decoder.readObject();
            decoder.readObject();
            decoder.readObject();
            decoder.readObject();
            decoder.readObject();
            decoder.readObject();
            decoder.readObject();
            decoder.readObject();
            decoder.readObject();
            decoder.readObject();
            decoder.readObject();
            decoder.readObject();
            decoder.readObject();
            decoder.readObject();
            decoder.readObject();
            decoder.readObject();
            decoder.readObject();
            decoder.readObject();
            decoder.readObject();
            decoder.readObject();
            decoder.readObject();
            decoder.readObject();
            decoder.readObject();
            decoder.readObject();
            decoder.readObject();
            decoder.readObject();
            decoder.readObject();
            decoder.readObject();
            // The value must be an int[] with at least eight entries for the print loop. Because
            // it is assigned before that loop, a shorter array still replaces defaultLimits, but
            // the resulting exception skips resetLimits.
            IrmsDisplay.defaultLimits = (int[]) decoder.readObject();
            for (int i = 0; i < 8; i++) {
                System.out.println(IrmsDisplay.defaultLimits[i]);
            }
            irmsPanel.resetLimits();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
