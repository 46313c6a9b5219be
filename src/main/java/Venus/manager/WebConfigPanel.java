/*
 * Swing panel for the web server settings kept in the Network section of jupsmon.ini: an enable
 * flag, page type, character encoding and port. reload reads the four keys into the controls, and
 * save writes them back, both through ConfigFile. Errors during loading or saving show an error
 * dialog instead of propagating.
 */
package Venus.manager;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import app.config.ConfigFile;
import app.guard.ui.MonitorPanel;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Web config panel for jupsmon.ini
 */
public final class WebConfigPanel extends MonitorPanel
{

    @Override
    public final String getName()
    {
        return "WEB";
    }
    private JCheckBox webEnabled = new JCheckBox(ResourceBundle.getBundle(
            "i18n/ManagerBundle").getString("enableweb"));
    /**
     * Lists every charset the JVM provides; the items are Charset objects, stored and matched by
     * display name.
     */
    private JComboBox charsetBox = new JComboBox(new Vector
            (Charset.availableCharsets().values()));
    private JComboBox typeBox = new JComboBox();
    /**
     * Starts at 80, with a range of 0 to 65536 in steps of 1.
     */
    private JSpinner portSpinner = new JSpinner(new SpinnerNumberModel(80, 0, 
            65536, 1));

    WebConfigPanel()
    {
        // The index, not the label, is saved as WEBType, so this order defines the stored values:
        // 0 Classic, 1 Java Applet, 2 Simple.
        typeBox.addItem("Classic");
        typeBox.addItem("Java Applet");
        typeBox.addItem("Simple");
        FormLayout layout = new FormLayout("200,10,160,130");
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);
        builder.setDefaultDialogBorder();

        builder.append(webEnabled);
        builder.nextLine();
        builder.append(ResourceBundle.getBundle(
                "i18n/ManagerBundle").getString("webtype"), typeBox);
        builder.append(ResourceBundle.getBundle(
                "i18n/ManagerBundle").getString("charenc"), charsetBox);
        builder.append(ResourceBundle.getBundle(
                "i18n/ManagerBundle").getString("cusport"), portSpinner);

        add(builder.getPanel());
    }

    @Override
    public final void save()
    {
        try
        {
            ConfigFile conf = new ConfigFile("jupsmon.ini");
            conf.setBoolean("Network", "WEB", webEnabled.isSelected());
            conf.setString("Network", "WEBcharencoding", ((Charset)charsetBox.
                    getSelectedItem()).displayName());
            conf.setInt("Network", "WEBPort", (Integer)portSpinner.getValue());
            conf.setInt("Network", "WEBType", typeBox.getSelectedIndex());
            conf.saveFile("jupsmon.ini", " Java section");
        }
        catch (IOException ex)
        {
	   	   JOptionPane.showMessageDialog(this, "Error in saving config file",
		"PowerNETGuard", JOptionPane.ERROR_MESSAGE);	
        }
    }

    @Override
    public final void discard()
    {
    }

    @Override
    public final void reload()
    {
		try							
        {
            ConfigFile conf = new ConfigFile("jupsmon.ini");
            // The flag counts as enabled only when its stored text is exactly "1".
            webEnabled.setSelected(conf.getString("Network", "WEB").equals("1"));
            String encoding = conf.getString("Network", "WEBcharencoding");

            // If no display name matches, the previous selection stays; if several match, the last
            // match wins.
            for (int i = 0; i < charsetBox.getItemCount(); i++)
                if (encoding.equals (((Charset)charsetBox.getItemAt(i)).
                        displayName()))
                    charsetBox.setSelectedIndex(i);
            
	    // An empty port value leaves the spinner at its current value, which is 80 unless it was
	    // changed.
	    if(!conf.getString("Network", "WEBPort").equals(""))
            portSpinner.setValue(Integer.parseInt(conf.getString("Network",
                    "WEBPort")));

            // A non-numeric or out-of-range type ends in the catch below, and the fields set
            // before it stay applied.
            typeBox.setSelectedIndex(Integer.parseInt(conf.getString("Network", "WEBType")));
        }
        catch (Exception ex)
        {
           // Catches any exception, so missing or malformed entries all produce this one dialog.
           JOptionPane.showMessageDialog(this, "Error in loading config file",
                    "PowerNETGuard", JOptionPane.ERROR_MESSAGE);
		}
    }
}
