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
 * The panel for specifying scripts to launch on alarm events.
 */
public final class ScriptPanel extends MonitorPanel {
    /**
     * Local reference to the configuration of the notifier.
     */
    private app.guard.ui.AlarmNotifier config;
    /**
     * Check box for enabling the current action.
     */
    JCheckBox enableBox;
    /**
     * Text field to enter a path.
     */
    JTextField pathField;
    /**
     * Flags for every action. <code>true</code> action enabled.
     */
    boolean[] enabledFlags;
    /**
     * Commands for every action. 
     */
    String[] messages;
    /**
     * The combo box for the alarm level shown.
     */
    JComboBox<Object> alarmLevelCombo;
 
    /**
     * Get the name of the panel.
     * 
     * @return "Script"
     */
    @Override
    public final String getName() {
        return "Script";
    }

    /**
     * Construct the panel and personalize it.
     * 
     * @param adn a reference to the configuration of the notifier
     */
    ScriptPanel(final app.guard.ui.AlarmNotifier adn) {
        pathField = new JTextField();
        enabledFlags = new boolean[6];     
        messages = new String[6];
        config = adn;
        JButton openButton = new JButton(ResourceBundle.getBundle("i18n/ManagerBundle").getString("apri"));
        openButton.addActionListener(new ScriptFileChooserListener(this));
        alarmLevelCombo = new JComboBox<>(app.guard.ui.AlarmNotifier.upsAlarmNames);
        alarmLevelCombo.addActionListener(new ScriptSelectionListener(this, alarmLevelCombo));
        enableBox = new JCheckBox(ResourceBundle.getBundle("i18n/ManagerBundle").getString("script"));
        enableBox.addActionListener(new ScriptCheckBoxListener(this, alarmLevelCombo));
        pathField.getDocument().addDocumentListener(new ScriptTextListener(this, alarmLevelCombo));
        JButton testButton = new JButton(ResourceBundle.getBundle("i18n/ups").getString("test1"));
        testButton.addActionListener(new ScriptTestListener(this));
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
        config.execEnabled = enabledFlags;
        config.execCommands = messages;
        XMLEncoder encoder;
        try {
            encoder = new XMLEncoder(new BufferedOutputStream(new FileOutputStream(System.getenv("ALLUSERSPROFILE")+"/PowerNETGuard/ConfigScript.xml")));
	        encoder.writeObject(enabledFlags);
	        encoder.writeObject(messages);
			encoder.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Load the script configuration into the given notifier.
     * 
     * @param ntf the notifier to configure
     */
    public static void loadScriptConfig(final app.guard.ui.AlarmNotifier ntf){
    	try { 
    		XMLDecoder decoder = SettingsDecoder.open(System.getenv("ALLUSERSPROFILE")+"/PowerNETGuard/ConfigScript.xml", "boolean", "java.lang.String");
    	 
    		ntf.execEnabled=(boolean[])decoder.readObject();
    		ntf.execCommands=(String[])decoder.readObject();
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
    		XMLDecoder decoder = SettingsDecoder.open(System.getenv("ALLUSERSPROFILE")+"/PowerNETGuard/ConfigScript.xml", "boolean", "java.lang.String");
    		
    		enabledFlags=(boolean[])decoder.readObject();
    		messages=(String[])decoder.readObject();
    		enableBox.setSelected(enabledFlags[alarmLevelCombo.getSelectedIndex()]);
            pathField.setText(messages[alarmLevelCombo.getSelectedIndex()]);
            config.execEnabled = enabledFlags;
            config.execCommands = messages;
            decoder.close();
    		 } catch (Exception e) {
    			e.printStackTrace();
    		}
    }
}
