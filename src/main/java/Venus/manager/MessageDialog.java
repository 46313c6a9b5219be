/*
 * Dialog that takes the user through a queue of messages one at a time. The messages vector holds
 * one Vector per message, whose elements 0, 1 and 2 are the sender, date and object strings, and
 * the head of the queue is the message on screen. showCurrent fills the labels from that head
 * entry. The OK button and closing the window each remove the head and then show the next message
 * or hide the dialog, while the delete-all button empties the queue. The static helpers act on the
 * sender of the head message, or open the advanced control dialog after a permission check and a
 * confirmation.
 */
package Venus.manager;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public final class MessageDialog extends JDialog {
    /**
     * Package-private so the listeners can remove and clear entries. showCurrent and the telnet
     * helper need at least one entry, and each entry must be a Vector of at least three Strings.
     */
    Vector messages = new Vector();
    
    private JButton okButton;
    private JButton deleteAllButton;
    private JButton pingButton;
    private JButton telnetButton;
    private JButton advancedButton;
    private JLabel toReadLabel;
    private JLabel fromLabel;
    private JLabel dateLabel;
    private JLabel objectLabel;
    private JLabel countLabel;
    private JLabel fromValueLabel;
    private JLabel dateValueLabel;
    private JLabel objectValueLabel;
    
    /**
     * The ping, telnet and advanced buttons can only be hidden after initComponents has created
     * them; hiding them earlier would throw a NullPointerException.
     */
    public MessageDialog(java.awt.Frame parent, String title, boolean modal) {
        super(parent, title, modal);
        initComponents();
        pingButton.setVisible(false);
        telnetButton.setVisible(false);
        advancedButton.setVisible(false);
        app.ui.window.WindowUtils.center(this, 400, 200);
    }
    
    /**
     * Same setup without an owner frame; title and modality are set after the no-argument super
     * constructor.
     */
    public MessageDialog(String title, boolean modal) {
        super();
        setTitle(title);
        setModal(modal);
        initComponents();
        pingButton.setVisible(false);
        telnetButton.setVisible(false);
        advancedButton.setVisible(false);
        app.ui.window.WindowUtils.center(this, 400, 200);
    }
    
    /**
     * The count shows how many messages wait behind the one on screen, so with three queued it
     * reads 2. An empty queue makes elementAt(0) throw.
     */
    final void showCurrent() {
        Vector v = (Vector)messages.elementAt(0);
        countLabel.setText(messages.size()-1+"");
        fromValueLabel.setText((String)v.elementAt(0));
        dateValueLabel.setText((String)v.elementAt(1));
        objectValueLabel.setText((String)v.elementAt(2));
        v.elementAt(0);
    }
    
    private void initComponents() {
        okButton = new JButton();
        toReadLabel = new JLabel();
        fromLabel = new JLabel();
        dateLabel = new JLabel();
        objectLabel = new JLabel();
        countLabel = new JLabel();
        fromValueLabel = new JLabel();
        dateValueLabel = new JLabel();
        objectValueLabel = new JLabel();
        deleteAllButton = new JButton();
        pingButton = new JButton();
        telnetButton = new JButton();
        advancedButton = new JButton();
        // The close handler is registered here so both constructors get it; it removes the head
        // message just as OK does.
        addWindowListener(new MessageCloseListener(this));
        okButton.setText(java.util.ResourceBundle.getBundle("i18n/ManagerBundle").getString("OK"));
        okButton.addActionListener(new OkListener(this));
        toReadLabel.setFont(toReadLabel.getFont().deriveFont(java.awt.Font.BOLD, toReadLabel.getFont().getSize()));
        toReadLabel.setText(java.util.ResourceBundle.getBundle("i18n/ManagerBundle").getString("toread"));
        // This font is derived from toReadLabel's font after that one was made bold, so all four
        // header labels share one bold font.
        fromLabel.setFont(toReadLabel.getFont().deriveFont(java.awt.Font.BOLD, toReadLabel.getFont().getSize()));
        fromLabel.setText(java.util.ResourceBundle.getBundle("i18n/ManagerBundle").getString("from"));
        dateLabel.setFont(toReadLabel.getFont().deriveFont(java.awt.Font.BOLD, toReadLabel.getFont().getSize()));
        dateLabel.setText(java.util.ResourceBundle.getBundle("i18n/ManagerBundle").getString("date"));
        objectLabel.setFont(toReadLabel.getFont().deriveFont(java.awt.Font.BOLD, toReadLabel.getFont().getSize()));
        objectLabel.setText(java.util.ResourceBundle.getBundle("i18n/ManagerBundle").getString("object"));
        // These four texts are overwritten each time showCurrent runs.
        countLabel.setText("jLabel5");
        fromValueLabel.setText("jLabel6");
        dateValueLabel.setText("jLabel7");
        objectValueLabel.setText("jLabel8");
        deleteAllButton.setText(java.util.ResourceBundle.getBundle("i18n/ManagerBundle").getString("deleteall"));
        deleteAllButton.addActionListener(new DeleteAllListener(this));
        pingButton.setText("Ping");
        pingButton.addActionListener(new PingListener(this));
        telnetButton.setText("Telnet");
        telnetButton.addActionListener(new TelnetMessageListener(this));
        advancedButton.setText(java.util.ResourceBundle.getBundle("i18n/ManagerBundle").getString("advancedcontrol"));
        advancedButton.addActionListener(new AdvancedControlMessageListener(this));
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Headers sit in a left column with their values beside them. The count and the delete-all
        // button share the top row, separated by an 87-pixel gap that can grow. The ping, telnet
        // and advanced buttons form a row indented 34 pixels, and OK is aligned to the right edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .addContainerGap()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(GroupLayout.TRAILING, okButton)
                            .add(layout.createSequentialGroup()
                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(toReadLabel, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE)
                                    .add(fromLabel)
                                    .add(dateLabel)
                                    .add(objectLabel))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(objectValueLabel)
                                    .add(dateValueLabel)
                                    .add(fromValueLabel)
                                    .add(layout.createSequentialGroup()
                                        .add(countLabel)
                                        .addPreferredGap(LayoutStyle.RELATED, 87, Short.MAX_VALUE)
                                        .add(deleteAllButton))))))
                    .add(layout.createSequentialGroup()
                        .add(34, 34, 34)
                        .add(pingButton)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(telnetButton)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(advancedButton)))
                .addContainerGap())
        );
        // Rows align on text baselines. The gap above the button row starts at 38 pixels and takes
        // any extra height, which keeps OK at the bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(toReadLabel)
                    .add(countLabel)
                    .add(deleteAllButton))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(fromLabel)
                    .add(fromValueLabel))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(dateLabel)
                    .add(dateValueLabel))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(objectLabel)
                    .add(objectValueLabel))
                .addPreferredGap(LayoutStyle.RELATED, 38, Short.MAX_VALUE)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(pingButton)
                    .add(telnetButton)
                    .add(advancedButton))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(okButton)
                .addContainerGap())
        );
        // Sizes the dialog to the layout's preferred size before the constructors center it.
        pack();
    }

    /**
     * Telnet to the device the shown message is from, as TelnetListener runs it.
     */
    static void telnetToSender(MessageDialog dialog, ActionEvent e) {
        // A message must be on screen, because the sender string of the head entry is used as the
        // host.
        try {
            // host passed as a single argument so it cannot add further options
            Runtime.getRuntime().exec(new String[] {"3rdparty/putty", "-telnet", (String)((Vector)dialog.messages.elementAt(0)).elementAt(0)});
        } catch (IOException ex) {
            // A launch failure, such as a missing program file, is only logged, and the user sees
            // no message.
            Logger.getLogger(MessageDialog.class.getName()).log(Level.SEVERE,
                    null, ex);
        }
    }

    /**
     * The advanced control dialog, behind the same permission and confirmation as AdvancedControlButtonListener.
     */
    static void openAdvancedControl(MessageDialog dialog, ActionEvent e) {
        // A user whose snmpOn flag is false gets an error box, and nothing opens.
        if (!ManagerUI.currentUser.snmpOn) {
            JOptionPane.showMessageDialog(dialog, java.util.ResourceBundle.getBundle("i18n/ManagerBundle").getString("youdont"), "PowerNETGuard", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Cancel, or closing the confirmation, returns something other than OK_OPTION, so only an
        // explicit OK continues.
        if ((JOptionPane.showConfirmDialog(dialog, java.util.ResourceBundle.getBundle("i18n/ManagerBundle").getString("advance2"), "PowerNETGuard", JOptionPane.OK_CANCEL_OPTION)) != JOptionPane.OK_OPTION) {
            return;
        }
        AdvancedControlDialog advanced = new AdvancedControlDialog(null);
        advanced.setVisible(true);
    }
}
