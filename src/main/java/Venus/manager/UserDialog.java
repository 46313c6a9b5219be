/*
 * Fills the host choices from the folder nodes of the manager tree and, when a record is given,
 * copies its values into the fields. The form is laid out in five columns with four rows of right
 * boxes under a separator. The dialog keeps no reference to the given record: only OK builds a new
 * one, and both buttons end in dispose.
 */
package Venus.manager;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import app.guard.ui.UserRecord;
import app.ui.window.WindowUtils;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Edits one user: name, root folder (host: the label of the tree folder the user starts from),
 * comment, password and each stored right. OK hands a new record to UserPanel.saveUser, which
 * appends it or replaces the row being edited.
 */
final class UserDialog extends JDialog implements ActionListener
{
    private UserPanel panel;
    private JTextField nameField = new JTextField();
    private JComboBox hostCombo = new JComboBox();
    private JTextField commentField = new JTextField();
    /**
     * getPassword returns a char array, which is passed straight into the new record.
     */
    private JPasswordField passwordField = new JPasswordField();
    // The rights in UserRecord's constructor order
    private JCheckBox emailBox, smsBox, soundBox, setBox, popupBox, execBox, logBox, snmpBox;
    private JButton okButton, cancelButton;

    /**
     * A null record starts an empty user.
     */
    UserDialog(Frame parent, UserRecord rec, UserPanel panel, boolean modal)
    {
        // The title is fixed and modality is the caller's choice; with modal true, setVisible
        // blocks the caller until a button disposes the dialog.
        super(parent, "PowerNETGuard", modal);
        this.panel = panel;
        ResourceBundle mb = ResourceBundle.getBundle("i18n/ManagerBundle");
        // ManagerBundle supplies most texts; the ups bundle supplies the user field labels and the
        // sms and sound captions.
        ResourceBundle ub = ResourceBundle.getBundle("i18n/ups");

        // Every folder of the tree can be the user's root; other text may be typed in
        hostCombo.setEditable(true);
        // A preorder walk from the root visits the root itself and every descendant, so folders
        // are listed in tree order. Device nodes are skipped because isDummy is false for them.
        Enumeration en = ((DeviceNode) ManagerUI.getTreeModel().getRoot()).preorderEnumeration();
        while (en.hasMoreElements())
        {
            DeviceNode node = (DeviceNode) en.nextElement();
            if (node.isDummy()) hostCombo.addItem(node.getLabel());
        }

        // Each box is tied to its UserRecord field by the assignments below and by the argument
        // order in actionPerformed, not by its caption key.
        emailBox = new JCheckBox(mb.getString("connect"));
        smsBox = new JCheckBox(ub.getString("sms"));
        soundBox = new JCheckBox(ub.getString("edit"));
        setBox = new JCheckBox(mb.getString("preferences"));
        popupBox = new JCheckBox(mb.getString("view"));
        execBox = new JCheckBox(mb.getString("record"));
        logBox = new JCheckBox(mb.getString("esci"));
        snmpBox = new JCheckBox(mb.getString("advancedcontrol"));

        if (rec != null)
        {
            nameField.setText(rec.name);
            // Because the combo is editable, a host that matches no listed folder is still shown
            // as the selection.
            hostCombo.setSelectedItem(rec.host);
            commentField.setText(rec.comment);
            passwordField.setText(new String(rec.secret));
            emailBox.setSelected(rec.emailOn);
            smsBox.setSelected(rec.smsOn);
            soundBox.setSelected(rec.soundOn);
            setBox.setSelected(rec.setOn);
            popupBox.setSelected(rec.popupOn);
            execBox.setSelected(rec.execOn);
            logBox.setSelected(rec.logOn);
            snmpBox.setSelected(rec.snmpOn);
        }

        okButton = new JButton(mb.getString("OK"));
        okButton.addActionListener(this);
        cancelButton = new JButton(mb.getString("cancel"));
        cancelButton.addActionListener(this);

        // The column widths are 80, 10, 90, 10, 90. A span of 3 lets each text field cover both
        // box columns and the gap between them.
        FormLayout layout = new FormLayout("80,10,90,10,90");
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);
        builder.setDefaultDialogBorder();
        builder.append(ub.getString("username"), nameField, 3);
        builder.append(mb.getString("tabmod3"), hostCombo, 3);
        builder.append(ub.getString("Description"), commentField, 3);
        builder.append(ub.getString("Password"), passwordField, 3);
        builder.appendSeparator(mb.getString("authentication"));
        // Empty labels keep the first column free, so the boxes line up two per row under the
        // fields.
        builder.append("", emailBox, smsBox);
        builder.append("", soundBox, setBox);
        builder.append("", popupBox, execBox);
        builder.append("", logBox, snmpBox);
        builder.append("", okButton, cancelButton);
        getContentPane().add(builder.getPanel());
        pack();
        // Centering uses the packed width and height, so it must come after pack().
        WindowUtils.center(this, getWidth(), getHeight());
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // cancelButton is the only other source registered here; it skips saving, and dispose runs
        // either way.
        if (e.getSource() == okButton)
        {
            // All eight rights are booleans, so swapping two arguments compiles but swaps the two
            // rights. The host is whatever the combo holds as its selected item, which may be
            // typed text rather than a listed folder.
            panel.saveUser(new UserRecord(nameField.getText(), (String) hostCombo.getSelectedItem(),
                    commentField.getText(), passwordField.getPassword(), emailBox.isSelected(),
                    smsBox.isSelected(), soundBox.isSelected(), setBox.isSelected(),
                    popupBox.isSelected(), execBox.isSelected(), logBox.isSelected(),
                    snmpBox.isSelected()));
        }
        dispose();
    }
}
