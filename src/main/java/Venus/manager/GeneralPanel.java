/*
 * Shows and saves the general monitoring options: a server-enable box, a three-way popup mode, an
 * always-popup box, and a report flag with an hour and minute. The constructor builds and lays out
 * the controls. save writes their states as a fixed sequence of six values to an XML file under
 * the folder named by the ALLUSERSPROFILE environment variable. reload reads that file back in the
 * same order, so the two methods must change together. discard does nothing, so unsaved edits stay
 * in the controls until reload overwrites them.
 */
package Venus.manager;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

import app.config.SettingsDecoder;
import app.guard.ui.MonitorPanel;

/**
 * The general options panel.
 */
public final class GeneralPanel extends MonitorPanel {
    /**
     * The check box for enabling the server.
     *
     */
    private JCheckBox enabledBox;
    /**
     * The radio button for the fireworks mode.
     */
    private JRadioButton fireworksRadio;
    /**
     * The radio button for the blocking popup window.
     */
    private JRadioButton popupBlockRadio;
    /**
     * The radio button for the non-blocking popup window.
     */
    private JRadioButton popupNoBlockRadio;
    /**
     * The check box for enabling always the popup window.
     */
    private JCheckBox popupAlwaysBox;
    /**
     * The check box for enabling the report.
     */
    private JCheckBox sendReportBox;
    /**
     * The combo box for the time hour of the report.
     */
    private JComboBox hourCombo;
    /**
     * The combo box for the time minute of the report.
     */
    private JComboBox minuteCombo;
    /**
     * The radio button group for the popup behaviour.
     */
    private ButtonGroup radioGroup;
    /**
     * Get the name of the panel.
     * @return "General"
     */
    @Override
    public final String getName() {
        // Returns a fixed, untranslated label, unlike the control captions, which come from
        // resource bundles.
        return "General";
    }

    /**
     * Constructor. Initializes the appearance.
     */
    GeneralPanel() {
        // The server toggle's caption comes from i18n/ups and the rest from i18n/ManagerBundle; a
        // missing key makes getString throw, which aborts construction.
        enabledBox = new JCheckBox(ResourceBundle.getBundle("i18n/ups").getString("serverenabled"));
        fireworksRadio = new JRadioButton(ResourceBundle.getBundle("i18n/ManagerBundle").getString("pirotecnico"));
        popupBlockRadio = new JRadioButton(ResourceBundle.getBundle("i18n/ManagerBundle").getString("popupblock"));
        popupNoBlockRadio = new JRadioButton(ResourceBundle.getBundle("i18n/ManagerBundle").getString("popupnoblock"));
        popupAlwaysBox = new JCheckBox(ResourceBundle.getBundle("i18n/ManagerBundle").getString("popupalways"));
        sendReportBox = new JCheckBox(ResourceBundle.getBundle("i18n/ManagerBundle").getString("sendreport"));
        hourCombo = new JComboBox();
        minuteCombo = new JComboBox();
        radioGroup = new ButtonGroup();
        // One loop fills both combos so that item i sits at index i: minutes 0 to 59, hours 0 to
        // 23. save and reload store the selected index as the time value, so 14:05 is stored as 14
        // and 5.
        for (int i = 0; i < 60; i++) {
            minuteCombo.addItem(i);
            if (i < 24)
                hourCombo.addItem(i);
        }
        FormLayout formLayout = new FormLayout("200,10,50,10,50,200");
        DefaultFormBuilder formBuilder = new DefaultFormBuilder(formLayout);
        formBuilder.setDefaultDialogBorder();
        // A span of 6 covers the whole six-column spec, so each of these five controls gets a row
        // of its own.
        formBuilder.append(enabledBox, 6);
        formBuilder.append(fireworksRadio, 6);
        formBuilder.append(popupBlockRadio, 6);
        formBuilder.append(popupNoBlockRadio, 6);
        formBuilder.append(popupAlwaysBox, 6);
        // Appended without a span, the report box and the two combos fill successive cells of the
        // row that follows.
        formBuilder.append(sendReportBox);
        formBuilder.append(hourCombo);
        formBuilder.append(minuteCombo);
        // Grouping makes the three radios mutually exclusive; until one is clicked, the group's
        // selection is null, which save encodes as -1.
        radioGroup.add(fireworksRadio);
        radioGroup.add(popupBlockRadio);
        radioGroup.add(popupNoBlockRadio);
        add(formBuilder.getPanel());
    }

    /**
     * Save the configuration.
     */
    @Override
    public final void save() {
    	try {
    		// The path is the ALLUSERSPROFILE value plus a fixed subfolder and file name. If the
    		// stream cannot be opened, FileNotFoundException, an IOException, goes to the error
    		// dialog below.
    		XMLEncoder encoder = new XMLEncoder(new BufferedOutputStream(new FileOutputStream(System.getenv("ALLUSERSPROFILE")+"/PowerNETGuard/ConfigGeneral.xml")));
           // The write order is the file format: enabled flag, popup mode, always-popup flag,
           // report flag, hour index, minute index. reload reads in exactly this order.
           encoder.writeObject(enabledBox.isSelected());
            // Exactly one of these four writes fires: the group allows at most one selected radio
            // and the null check covers none, so the mode slot always holds 0, 1, 2 or -1.
            if (fireworksRadio.isSelected())
               encoder.writeObject(0);
            if (popupBlockRadio.isSelected())
               encoder.writeObject(1);
            if (popupNoBlockRadio.isSelected())
                encoder.writeObject(2);
            if (radioGroup.getSelection() == null)
                encoder.writeObject(-1);
            encoder.writeObject(popupAlwaysBox.isSelected());
            encoder.writeObject(sendReportBox.isSelected());
            encoder.writeObject(hourCombo.getSelectedIndex());
            encoder.writeObject(minuteCombo.getSelectedIndex());
            // Closing flushes the buffered XML to the file.
            encoder.close();
    	 } catch (IOException e) {
            // Only a failure to open the file is reported here, with a fixed English message
            // rather than a bundle string.
            JOptionPane.showMessageDialog(this, "Error in saving config file", "PowerNETGuard",
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Do nothing...
     */
    @Override
    public final void discard() {
    }

    /**
     * Reload the configuration from the file.
     */
    @Override
    public final void reload() {
        try {
        	// Any exception from here on, such as a missing file or a cast on an unexpected value,
        	// is caught below, and controls already set keep their new state.
        	XMLDecoder decoder = SettingsDecoder.open(System.getenv("ALLUSERSPROFILE")+"/PowerNETGuard/ConfigGeneral.xml");
         
        	enabledBox.setSelected((Boolean)decoder.readObject());
           // Modes 0, 1 and 2 select the matching radio; -1 or any other value matches no case and
           // leaves the current radio selection unchanged.
           switch ((Integer)decoder.readObject()) {
                case (0):
                    fireworksRadio.setSelected(true);
                    break;
                case (1):
                    popupBlockRadio.setSelected(true);
                    break;
                case (2):
                    popupNoBlockRadio.setSelected(true);
                    break;
            }
            popupAlwaysBox.setSelected((Boolean)decoder.readObject());
            sendReportBox.setSelected((Boolean)decoder.readObject());
            // Stored indices go straight back into the combos, so 14 selects hour 14; an index
            // beyond the items throws IllegalArgumentException, which the catch swallows.
            hourCombo.setSelectedIndex((Integer)decoder.readObject());
            minuteCombo.setSelectedIndex((Integer)decoder.readObject());
       } catch (Exception e) {
    		 // Load failures are only printed to the error stream; unlike save failures, they are
    		 // not shown to the user.
    		 e.printStackTrace();
    	}
    }
}
