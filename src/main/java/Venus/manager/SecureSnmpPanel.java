/*
 * Edits two options in the Network section of jupsmon.ini: a secure SNMP toggle and its delay. The
 * constructor lays out a check box and a delay spinner. save shows a warning dialog, then writes
 * both keys, and reload reads them back into the controls.
 */
package Venus.manager;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import app.config.ConfigFile;
import app.guard.ui.MonitorPanel;

/**
 * The panel for secure SNMP options.
 */
public final class SecureSnmpPanel extends MonitorPanel {
    /**
     * The check box for enabling secure SNMP.
     */
    private JCheckBox secureSnmpBox;
    /**
     * The spinner for the secure SNMP delay.
     */
    private JSpinner delaySpinner;
    /** (non-Javadoc)
     * @see app.guard.ui.MonitorPanel#getName()
     */
    @Override
    public final String getName() {
        return "Secure SNMP";
    }

    /**
     * Initialize the panel.
     */
    SecureSnmpPanel() {
        secureSnmpBox = new JCheckBox(ResourceBundle.getBundle("i18n/ManagerBundle").getString("enablessnmp"));
        // The spinner starts at 60 and accepts 0 to 65536 in steps of 1. Built from int arguments,
        // it holds Integer values, which the cast in save depends on.
        delaySpinner = new JSpinner(new SpinnerNumberModel(60, 0, 65536, 1));
        FormLayout layout = new FormLayout("200,10,160,130");
        DefaultFormBuilder formBuilder = new DefaultFormBuilder(layout);
        formBuilder.setDefaultDialogBorder();
        formBuilder.append(secureSnmpBox);
        // Ends the check box row so the labelled spinner starts a row of its own.
        formBuilder.nextLine();
        formBuilder.append(ResourceBundle.getBundle("i18n/ManagerBundle").getString("ssnmptime"), delaySpinner);
        add(formBuilder.getPanel());
    }

    /** (non-Javadoc)
     * @see app.guard.ui.MonitorPanel#discard()
     */
    @Override
    public final void discard() {
    }

    /** (non-Javadoc)
     * @see app.guard.ui.MonitorPanel#save()
     */
    @Override
    public final void save() {
    	// The warning shows before writing, whatever the outcome; its text comes from the i18n/ups
    	// bundle.
    	JOptionPane.showMessageDialog(this,ResourceBundle.getBundle("i18n/ups").getString("pleaseexiti18n"),"PowerNETGuard", JOptionPane.WARNING_MESSAGE);
        try {
            ConfigFile config = new ConfigFile("jupsmon.ini");
            config.setBoolean("Network", "SecureSNMP", secureSnmpBox.isSelected());
            // SecureSNMP is written through setBoolean and the delay through setInt, while reload
            // reads both back as strings.
            config.setInt("Network", "SecureSNMPDelay", (Integer) delaySpinner.getValue());
            config.saveFile("jupsmon.ini", " Java section");
        } catch (IOException e) {
            JOptionPane.showMessageDialog(this, "Error in saving config file", "PowerNETGuard",
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /** (non-Javadoc)
     * @see app.guard.ui.MonitorPanel#reload()
     */
    @Override
    public final void reload() {
        try {
            ConfigFile config = new ConfigFile("jupsmon.ini");
            // Only the exact string "1" ticks the box; any other text clears it.
            secureSnmpBox.setSelected(config.getString("Network", "SecureSNMP").equals("1"));
            // An empty delay skips parsing and leaves the spinner where it was, 60 on a fresh
            // panel. A non-numeric value throws NumberFormatException, which the IOException
            // handler does not catch.
            if (!config.getString("Network", "SecureSNMPDelay").equals(""))
                delaySpinner.setValue(Integer.parseInt(config.getString("Network",
                        "SecureSNMPDelay")));
        } catch (IOException e) {
            JOptionPane.showMessageDialog(this, "Error in loading config file", "PowerNETGuard",
                    JOptionPane.ERROR_MESSAGE);
        }
    }
}
