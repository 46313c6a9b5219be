package Venus.manager;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import app.config.SettingsDecoder;
import app.guard.ui.MonitorPanel;

/**
 * The panel for sound notification options.
 */
public final class SoundPanel extends MonitorPanel {

    /**
     * Local reference to the notifier configuration.
     */
    private app.guard.ui.AlarmNotifier config;
    /**
     * The check box for enabling the current event.
     */
    JCheckBox enableBox;
    /**
     * The text field for the path of the audio file.
     */
    JTextField pathField;
    /**
     * The flags array representing the enabled actions.
     */
    boolean[] enabledFlags;
    /**
     * The array of the audio file paths for every event.
     */
    String[] messages;
    /**
     * The combo box for the alarm level shown.
     */
    JComboBox<Object> alarmLevelCombo;

    /**
     * Get the name of the panel.
     * 
     * @return "Sound"
     */
    @Override
    public final String getName() {
        return "Sound";
    }

    /**
     * Constructor. Initializes the user interface.
     * 
     * @param adn the reference to the configuration of the notifier
     */
    SoundPanel(final app.guard.ui.AlarmNotifier adn) {
        pathField = new JTextField();
        enabledFlags = new boolean[6];
        messages = new String[6];
        config = adn;
        JButton openButton = new JButton(ResourceBundle.getBundle("i18n/ManagerBundle").getString("apri"));
        openButton.addActionListener(new SoundFileChooserListener(this));
        alarmLevelCombo = new JComboBox<>(app.guard.ui.AlarmNotifier.upsAlarmNames);
        alarmLevelCombo.addActionListener(new SoundSelectionListener(this, alarmLevelCombo));
        enableBox = new JCheckBox(ResourceBundle.getBundle("i18n/ManagerBundle").getString("sound"));
        enableBox.addActionListener(new SoundCheckBoxListener(this, alarmLevelCombo));
        pathField.getDocument().addDocumentListener(new SoundTextListener(this, alarmLevelCombo));
        JButton testButton = new JButton(ResourceBundle.getBundle("i18n/ups").getString("test1"));
        testButton.addActionListener(new SoundTestListener(this));
        FormLayout formLayout = new FormLayout("200,10,90,10,90,100");
        DefaultFormBuilder formBuilder = new DefaultFormBuilder(formLayout);
        formBuilder.setDefaultDialogBorder();
        formBuilder.append(ResourceBundle.getBundle("i18n/ManagerBundle").getString("alarmlevel"), alarmLevelCombo, 3);
        formBuilder.append(enableBox);
        formBuilder.append(pathField);
        formBuilder.append(openButton);
        formBuilder.append("");
        formBuilder.append("");
        formBuilder.append(testButton);
        add(formBuilder.getPanel());
    }

    /**
     * Do nothing...
     */
    @Override
    public final void discard() {
    }

    /**
     * Save the configuration.
     */
    @Override
    public final void save() {
        config.soundEnabled = enabledFlags;
        config.soundFiles = messages;
        XMLEncoder encoder;
        try {
            encoder = new XMLEncoder(new BufferedOutputStream(new FileOutputStream(System.getenv("ALLUSERSPROFILE")+"/PowerNETGuard/ConfigSound.xml")));
	        encoder.writeObject(enabledFlags);
	        encoder.writeObject(messages);
			encoder.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Load the sound configuration into the given notifier.
     * 
     * @param ntf the notifier to configure
     */
    public static void loadSoundConfig(final app.guard.ui.AlarmNotifier ntf){
    	try { 
    		XMLDecoder decoder = SettingsDecoder.open(System.getenv("ALLUSERSPROFILE")+"/PowerNETGuard/ConfigSound.xml", "boolean", "java.lang.String");
    	 
    		ntf.soundEnabled=(boolean[])decoder.readObject();
    		ntf.soundFiles=(String[])decoder.readObject();
    		decoder.close();
    		 } catch (Exception e) {
    			e.printStackTrace();
    		}
    }

    /**
     * Reload the configuration.
     */
    @Override
    public final void reload() {
    	try { 
    		XMLDecoder decoder = SettingsDecoder.open(System.getenv("ALLUSERSPROFILE")+"/PowerNETGuard/ConfigSound.xml", "boolean", "java.lang.String");
    		
    		enabledFlags=(boolean[])decoder.readObject();
    		messages=(String[])decoder.readObject();
    		enableBox.setSelected(enabledFlags[alarmLevelCombo.getSelectedIndex()]);
            pathField.setText(messages[alarmLevelCombo.getSelectedIndex()]);
            config.soundEnabled = enabledFlags;
            config.soundFiles = messages;
            decoder.close();
    		 } catch (Exception e) {
    			e.printStackTrace();
    		}
    }
}
