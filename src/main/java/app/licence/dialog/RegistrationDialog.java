/*
 * Builds and shows a modal form with name, company and licence-key fields and Demo and OK buttons.
 * The three text fields are package-visible because DemoListener writes the trial key into the
 * licence field, and OkListener reads all three to check and save the registration. Each listener
 * holds this dialog. The licence field gets a LicenceKeyFilter so typed keys are grouped with
 * dashes. The constructor ends by showing the modal dialog, so it does not return until the dialog
 * is disposed.
 */
package app.licence.dialog;

import app.ui.MonitorFrame;
import app.ui.window.WindowUtils;

import java.awt.Font;
import java.awt.Frame;
import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public final class RegistrationDialog extends JDialog {

	MonitorFrame registration;
	
	private JButton okButton;
    private JButton demoButton;
    private JLabel nameLabel;
    private JLabel companyLabel;
    private JLabel numberLabel;
    JTextField nameField;
    JTextField companyField;
    JTextField licenceField;

    public RegistrationDialog(Frame frame, MonitorFrame guard, boolean modal) {
        // Passes true, so the dialog is always modal.
        super(frame, true);
        registration = guard;
        initComponents();
    }

    private void initComponents() {
        nameLabel = new JLabel();
        companyLabel = new JLabel();
        numberLabel = new JLabel();
        nameField = new JTextField();
        companyField = new JTextField();
        licenceField = new JTextField();
        okButton = new JButton();
        demoButton = new JButton();

        // Closing the window disposes it without going through OkListener, so nothing is checked
        // or saved.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        nameLabel.setText("Name");

        companyLabel.setText("Company");
        
        // Only this caption comes from the ManagerBundle resource; the other labels and the button
        // texts are fixed English strings.
        ResourceBundle bundle = ResourceBundle.getBundle("i18n/ManagerBundle");
        numberLabel.setText(bundle.getString("numlic"));

        okButton.setText("OK");
        okButton.addActionListener(new OkListener(this));

        demoButton.setText("Demo");
        demoButton.addActionListener(new DemoListener(this));

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally the labels share a 133-pixel column and the fields are fixed at 189 pixels.
        // Demo sits at the left and OK at the right, with a gap between them that prefers 226
        // pixels and can stretch.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(numberLabel, GroupLayout.DEFAULT_SIZE, 133, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(licenceField, GroupLayout.PREFERRED_SIZE, 189, GroupLayout.PREFERRED_SIZE)).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(nameLabel, GroupLayout.PREFERRED_SIZE, 133, GroupLayout.PREFERRED_SIZE).addComponent(companyLabel, GroupLayout.DEFAULT_SIZE, 133, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(companyField, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 189, GroupLayout.PREFERRED_SIZE).addComponent(nameField, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 189, GroupLayout.PREFERRED_SIZE))).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addComponent(demoButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 226, Short.MAX_VALUE).addComponent(okButton))).addContainerGap())
        );
        // Vertically each label shares a baseline row with its field, in the order name, company,
        // key, then the two buttons; the bottom container gap takes any extra height.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(nameLabel).addComponent(nameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(companyLabel).addComponent(companyField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(numberLabel).addComponent(licenceField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(okButton).addComponent(demoButton)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // pack sizes the dialog from the layout, but center below sets the bounds again from
        // getPreferredSize.
        pack();

        // The filter goes on the licence field only, while all three fields get the same 15-point
        // monospaced font.
        licenceField.addKeyListener(new LicenceKeyFilter());
        nameField.setFont(new Font("Courier", Font.PLAIN, 15));
        companyField.setFont(new Font("Courier", Font.PLAIN, 15));
        licenceField.setFont(new Font("Courier", Font.PLAIN, 15));
        WindowUtils.center(this, this.getPreferredSize().width, this.getPreferredSize().height);
        // On a modal dialog this call blocks until OK or closing the window disposes it; Demo only
        // fills the field and leaves it open.
        setVisible(true);
    }
}
