/*
 * Builds a modal settings dialog that chooses between a local serial connection and a remote SNMP
 * connection to up to eight devices, each with an enable box, an address and a description. The
 * constructor places the controls at fixed positions, wires the listeners, then fills the controls
 * from an XML settings file under the folder named by ALLUSERSPROFILE. OkListener reads the
 * package-private fields and writes them back to the same file in the same order. The mode
 * listeners reach controls by their index in the content pane. IrmsDisplay.defaultLimits is shared
 * state that is loaded here and saved by OkListener.
 */
package app.dalvimex;

import java.awt.Rectangle;
import java.beans.XMLDecoder;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import app.config.SettingsDecoder;
import app.ui.Mp3Player;
import app.ui.window.WindowUtils;

public class ConnectionDialog extends JDialog {
  /**
   * Package-private so OkListener can read the mode; its selected state is the first object saved
   * and loaded.
   */
  JRadioButton localRadio = new JRadioButton();
  
  private JRadioButton remoteRadio = new JRadioButton();
  
  /**
   * Groups the two mode radios so selecting one deselects the other; until the settings load,
   * neither is selected.
   */
  private ButtonGroup modeGroup = new ButtonGroup();
  
  private JLabel serialPortLabel = new JLabel();
  
  /**
   * Editable, so a saved port name that is not in the listed ports can still be shown and saved
   * again.
   */
  JComboBox serialPort = new JComboBox();
  
  private JLabel snmpPortLabel = new JLabel();
  
  /**
   * Kept as text and saved and loaded as a String without parsing, so any text survives a round
   * trip.
   */
  JTextField snmpPort = new JTextField();
  
  private JLabel pollingLabel = new JLabel();
  
  JTextField pollingTime = new JTextField();
  
  JTextField getCommunity = new JTextField();
  
  JTextField setCommunity = new JTextField();
  
  private JLabel enableDeviceLabel = new JLabel();
  
  private JLabel ipLabel = new JLabel();
  
  private JLabel descriptionLabel = new JLabel();
  
  private JLabel getCommunityLabel = new JLabel();
  
  private JLabel setCommunityLabel = new JLabel();
  
  /**
   * The eight device rows share indices 0 to 7 across the enable boxes, address fields and
   * description fields; each box governs only the address field with the same index.
   */
  JCheckBox deviceEnable0 = new JCheckBox();
  
  JCheckBox deviceEnable1 = new JCheckBox();
  
  JCheckBox deviceEnable2 = new JCheckBox();
  
  JCheckBox deviceEnable3 = new JCheckBox();
  
  JCheckBox deviceEnable4 = new JCheckBox();
  
  JCheckBox deviceEnable5 = new JCheckBox();
  
  JCheckBox deviceEnable6 = new JCheckBox();
  
  JCheckBox deviceEnable7 = new JCheckBox();
  
  JTextField deviceIp0 = new JTextField();
  
  JTextField deviceIp1 = new JTextField();
  
  JTextField deviceIp2 = new JTextField();
  
  JTextField deviceIp3 = new JTextField();
  
  JTextField deviceIp4 = new JTextField();
  
  JTextField deviceIp5 = new JTextField();
  
  JTextField deviceIp6 = new JTextField();
  
  JTextField deviceIp7 = new JTextField();
  
  JTextField deviceDescription0 = new JTextField();
  
  JTextField deviceDescription1 = new JTextField();
  
  JTextField deviceDescription2 = new JTextField();
  
  JTextField deviceDescription3 = new JTextField();
  
  JTextField deviceDescription4 = new JTextField();
  
  JTextField deviceDescription5 = new JTextField();
  
  JTextField deviceDescription6 = new JTextField();
  
  JTextField deviceDescription7 = new JTextField();
  
  private JButton okButton = new JButton();
  
  private JButton cancelButton = new JButton();
  
  /**
   * Setup and listener wiring run before loading, so the setSelected calls below fire the mode and
   * field listeners. If the settings file is missing or unreadable, the inner catch prints the
   * trace and the controls keep their defaults with neither radio selected; the dialog is still
   * centred.
   */
  public ConnectionDialog(JFrame owner) {
    // The true argument makes the dialog modal, so showing it blocks input to the owner until it
    // is disposed.
    super(owner, "IRMS Connection", true);
    try {
      initComponents();
      addListeners();
      try {
        // If ALLUSERSPROFILE is unset, getenv returns null and the path starts with the text null.
        XMLDecoder decoder = SettingsDecoder.open(System.getenv("ALLUSERSPROFILE") + "/PowerNETGuard/ConfigIRMS.xml", "int");
        // Objects are read strictly in the order OkListener writes them: the mode flag, the serial
        // port, the SNMP port, the polling time, two communities, eight addresses, eight
        // descriptions, eight enable flags, then the limits array, 31 in all. A file with fewer
        // objects, or a different type at any position, throws partway; the earlier controls stay
        // loaded and the rest keep their defaults.
        if (((Boolean)decoder.readObject()).booleanValue()) {
          this.localRadio.setSelected(true);
        } else {
          this.remoteRadio.setSelected(true);
        } 
        // The combo was already filled in addListeners, and because it is editable it takes the
        // saved item even when that item is not among the listed ports.
        this.serialPort.setSelectedItem(decoder.readObject());
        this.snmpPort.setText((String)decoder.readObject());
        this.pollingTime.setText((String)decoder.readObject());
        this.getCommunity.setText((String)decoder.readObject());
        this.setCommunity.setText((String)decoder.readObject());
        this.deviceIp0.setText((String)decoder.readObject());
        this.deviceIp1.setText((String)decoder.readObject());
        this.deviceIp2.setText((String)decoder.readObject());
        this.deviceIp3.setText((String)decoder.readObject());
        this.deviceIp4.setText((String)decoder.readObject());
        this.deviceIp5.setText((String)decoder.readObject());
        this.deviceIp6.setText((String)decoder.readObject());
        this.deviceIp7.setText((String)decoder.readObject());
        this.deviceDescription0.setText((String)decoder.readObject());
        this.deviceDescription1.setText((String)decoder.readObject());
        this.deviceDescription2.setText((String)decoder.readObject());
        this.deviceDescription3.setText((String)decoder.readObject());
        this.deviceDescription4.setText((String)decoder.readObject());
        this.deviceDescription5.setText((String)decoder.readObject());
        this.deviceDescription6.setText((String)decoder.readObject());
        this.deviceDescription7.setText((String)decoder.readObject());
        // Each change fires that box's FieldEnableListener, but only when the new state differs
        // from the current one.
        this.deviceEnable0.setSelected(((Boolean)decoder.readObject()).booleanValue());
        this.deviceEnable1.setSelected(((Boolean)decoder.readObject()).booleanValue());
        this.deviceEnable2.setSelected(((Boolean)decoder.readObject()).booleanValue());
        this.deviceEnable3.setSelected(((Boolean)decoder.readObject()).booleanValue());
        this.deviceEnable4.setSelected(((Boolean)decoder.readObject()).booleanValue());
        this.deviceEnable5.setSelected(((Boolean)decoder.readObject()).booleanValue());
        this.deviceEnable6.setSelected(((Boolean)decoder.readObject()).booleanValue());
        this.deviceEnable7.setSelected(((Boolean)decoder.readObject()).booleanValue());
        // Replaces the shared limits array with the saved one; no control here edits it, so
        // OkListener writes it back as it stands.
        IrmsDisplay.defaultLimits = (int[])decoder.readObject();
        decoder.close();
        // Needed because a box loaded as false was already false, so no event fired and its
        // address field would stay enabled.
        updateFieldStates();
      } catch (Exception exception) {
        exception.printStackTrace();
      } 
      WindowUtils.center(this, 460, 520);
    } catch (Exception exception) {
      exception.printStackTrace();
    } 
  }
  
  /**
   * With a null layout, only setBounds places each control, and a control without bounds has zero
   * size. The order of the add calls fixes each control's content pane index, which the mode
   * listeners depend on: 0-1 the radios, 2-3 the serial label and combo, 4-13 the SNMP, polling
   * and community controls and the column headers, 14-21 the enable boxes, 22-29 the address
   * fields, 30-38 the description header and fields, 39-40 the buttons.
   */
  private void initComponents() {
    getContentPane().setLayout(null);
    this.modeGroup.add(this.localRadio);
    this.localRadio.setText("Local");
    this.localRadio.setBounds(new Rectangle(30, 30, 117, 20));
    this.modeGroup.add(this.remoteRadio);
    this.remoteRadio.setText("Remote (SNMP)");
    this.remoteRadio.setBounds(new Rectangle(30, 60, 117, 20));
    this.serialPortLabel.setText("Serial port");
    this.serialPortLabel.setBounds(new Rectangle(200, 30, 78, 20));
    this.serialPort.setBounds(new Rectangle(300, 30, 120, 20));
    this.serialPort.setEditable(true);
    this.snmpPortLabel.setText("SNMP port");
    this.snmpPortLabel.setBounds(new Rectangle(200, 60, 130, 20));
    this.snmpPort.setText("161");
    this.snmpPort.setBounds(new Rectangle(350, 60, 70, 20));
    this.pollingLabel.setText("Polling time (sec.)");
    this.pollingLabel.setBounds(new Rectangle(200, 90, 130, 20));
    this.pollingTime.setText("5");
    this.pollingTime.setBounds(new Rectangle(350, 90, 70, 20));
    this.getCommunityLabel.setText("GET community");
    this.getCommunityLabel.setBounds(new Rectangle(30, 120, 100, 20));
    this.getCommunity.setText("public");
    this.getCommunity.setBounds(new Rectangle(130, 120, 70, 20));
    this.setCommunityLabel.setText("SET community");
    this.setCommunityLabel.setBounds(new Rectangle(250, 120, 100, 20));
    this.setCommunity.setText("private");
    this.setCommunity.setBounds(new Rectangle(350, 120, 70, 20));
    this.enableDeviceLabel.setText("Enable device");
    this.enableDeviceLabel.setBounds(new Rectangle(35, 150, 117, 26));
    this.ipLabel.setText("IP address or Hostname");
    this.ipLabel.setBounds(new Rectangle(150, 150, 120, 20));
    this.descriptionLabel.setText("Description");
    this.descriptionLabel.setBounds(new Rectangle(300, 150, 120, 20));
    // Rows step down 30 pixels from y=180, so row 7 sits at 180 + 7 × 30 = 390, level with the
    // address and description fields of the same row.
    this.deviceEnable0.setText("0");
    this.deviceEnable0.setBounds(new Rectangle(60, 180, 60, 20));
    this.deviceEnable1.setText("1");
    this.deviceEnable1.setBounds(new Rectangle(60, 210, 60, 20));
    this.deviceEnable2.setText("2");
    this.deviceEnable2.setBounds(new Rectangle(60, 240, 60, 20));
    this.deviceEnable3.setText("3");
    this.deviceEnable3.setBounds(new Rectangle(60, 270, 60, 20));
    this.deviceEnable4.setText("4");
    this.deviceEnable4.setBounds(new Rectangle(60, 300, 60, 20));
    this.deviceEnable5.setText("5");
    this.deviceEnable5.setBounds(new Rectangle(60, 330, 60, 20));
    this.deviceEnable6.setText("6");
    this.deviceEnable6.setBounds(new Rectangle(60, 360, 60, 20));
    this.deviceEnable7.setText("7");
    this.deviceEnable7.setBounds(new Rectangle(60, 390, 60, 20));
    this.deviceIp0.setBounds(new Rectangle(150, 180, 120, 20));
    this.deviceIp1.setBounds(new Rectangle(150, 210, 120, 20));
    this.deviceIp2.setBounds(new Rectangle(150, 240, 120, 20));
    this.deviceIp3.setBounds(new Rectangle(150, 270, 120, 20));
    this.deviceIp4.setBounds(new Rectangle(150, 300, 120, 20));
    this.deviceIp5.setBounds(new Rectangle(150, 330, 120, 20));
    this.deviceIp6.setBounds(new Rectangle(150, 360, 120, 20));
    this.deviceIp7.setBounds(new Rectangle(150, 390, 120, 20));
    this.deviceDescription0.setBounds(new Rectangle(300, 180, 120, 20));
    this.deviceDescription1.setBounds(new Rectangle(300, 210, 120, 20));
    this.deviceDescription2.setBounds(new Rectangle(300, 240, 120, 20));
    this.deviceDescription3.setBounds(new Rectangle(300, 270, 120, 20));
    this.deviceDescription4.setBounds(new Rectangle(300, 300, 120, 20));
    this.deviceDescription5.setBounds(new Rectangle(300, 330, 120, 20));
    this.deviceDescription6.setBounds(new Rectangle(300, 360, 120, 20));
    this.deviceDescription7.setBounds(new Rectangle(300, 390, 120, 20));
    this.okButton.setText("OK");
    this.okButton.setBounds(new Rectangle(80, 440, 100, 30));
    this.cancelButton.setText("Cancel");
    this.cancelButton.setBounds(new Rectangle(280, 440, 100, 30));
    // Inserting, removing or reordering any add call below shifts the indices the mode listeners
    // use.
    getContentPane().add(this.localRadio, null);
    getContentPane().add(this.remoteRadio, null);
    getContentPane().add(this.serialPortLabel, null);
    getContentPane().add(this.serialPort, null);
    getContentPane().add(this.snmpPortLabel, null);
    getContentPane().add(this.snmpPort, null);
    getContentPane().add(this.pollingLabel, null);
    getContentPane().add(this.pollingTime, null);
    getContentPane().add(this.getCommunityLabel, null);
    getContentPane().add(this.getCommunity, null);
    getContentPane().add(this.setCommunityLabel, null);
    getContentPane().add(this.setCommunity, null);
    getContentPane().add(this.enableDeviceLabel, null);
    getContentPane().add(this.ipLabel, null);
    getContentPane().add(this.deviceEnable0, null);
    getContentPane().add(this.deviceEnable1, null);
    getContentPane().add(this.deviceEnable2, null);
    getContentPane().add(this.deviceEnable3, null);
    getContentPane().add(this.deviceEnable4, null);
    getContentPane().add(this.deviceEnable5, null);
    getContentPane().add(this.deviceEnable6, null);
    getContentPane().add(this.deviceEnable7, null);
    getContentPane().add(this.deviceIp0, null);
    getContentPane().add(this.deviceIp1, null);
    getContentPane().add(this.deviceIp2, null);
    getContentPane().add(this.deviceIp3, null);
    getContentPane().add(this.deviceIp4, null);
    getContentPane().add(this.deviceIp5, null);
    getContentPane().add(this.deviceIp6, null);
    getContentPane().add(this.deviceIp7, null);
    getContentPane().add(this.descriptionLabel, null);
    getContentPane().add(this.deviceDescription0, null);
    getContentPane().add(this.deviceDescription1, null);
    getContentPane().add(this.deviceDescription2, null);
    getContentPane().add(this.deviceDescription3, null);
    getContentPane().add(this.deviceDescription4, null);
    getContentPane().add(this.deviceDescription5, null);
    getContentPane().add(this.deviceDescription6, null);
    getContentPane().add(this.deviceDescription7, null);
    getContentPane().add(this.okButton, null);
    getContentPane().add(this.cancelButton, null);
  }
  
  private void addListeners() {
    this.localRadio.addItemListener(new LocalModeListener(this));
    this.remoteRadio.addItemListener(new RemoteModeListener(this));
    this.deviceEnable0.addItemListener(new FieldEnableListener(this, this.deviceIp0));
    this.deviceEnable1.addItemListener(new FieldEnableListener(this, this.deviceIp1));
    this.deviceEnable2.addItemListener(new FieldEnableListener(this, this.deviceIp2));
    this.deviceEnable3.addItemListener(new FieldEnableListener(this, this.deviceIp3));
    this.deviceEnable4.addItemListener(new FieldEnableListener(this, this.deviceIp4));
    this.deviceEnable5.addItemListener(new FieldEnableListener(this, this.deviceIp5));
    this.deviceEnable6.addItemListener(new FieldEnableListener(this, this.deviceIp6));
    this.deviceEnable7.addItemListener(new FieldEnableListener(this, this.deviceIp7));
    // Fills the combo before the settings load so the saved port can match a listed entry.
    String[] portNames = Mp3Player.getSerialPortNames();
    for (int i = 0; i < portNames.length; i++)
      this.serialPort.addItem(portNames[i]); 
    this.okButton.addActionListener(new OkListener(this));
    this.cancelButton.addActionListener(new CancelListener(this));
  }
  
  /**
   * Enables each address field exactly when its box is ticked, whatever the mode;
   * RemoteModeListener calls it after enabling the whole 4-29 block, so the fields of unticked
   * rows become disabled again.
   */
  final void updateFieldStates() {
    this.deviceIp0.setEnabled(this.deviceEnable0.isSelected());
    this.deviceIp1.setEnabled(this.deviceEnable1.isSelected());
    this.deviceIp2.setEnabled(this.deviceEnable2.isSelected());
    this.deviceIp3.setEnabled(this.deviceEnable3.isSelected());
    this.deviceIp4.setEnabled(this.deviceEnable4.isSelected());
    this.deviceIp5.setEnabled(this.deviceEnable5.isSelected());
    this.deviceIp6.setEnabled(this.deviceEnable6.isSelected());
    this.deviceIp7.setEnabled(this.deviceEnable7.isSelected());
  }
  
  /**
   * Maps a character to a code: 'R' gives 1, 'A' gives 3, and any other character, such as 'L',
   * gives 0.
   */
  public static int modeCode(char paramChar) { return (paramChar == 'R') ? 1 : ((paramChar == 'A') ? 3 : 0); }
}
