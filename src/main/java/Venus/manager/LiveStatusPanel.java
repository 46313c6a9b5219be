/*
 * Edits the autowalk settings in the System section of jupsmon.ini: whether autowalk runs
 * (enableAW), its interval in milliseconds (autowalk) and a delay. weeklyButton goes with the
 * minutes spinner and dailyButton with the days spinner. reload picks one by the stored interval,
 * and save converts the chosen spinner back to milliseconds.
 */
package Venus.manager;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import app.config.ConfigFile;
import app.guard.ui.MonitorPanel;

public final class LiveStatusPanel extends MonitorPanel {

	JCheckBox disableCheckBox=new JCheckBox(ResourceBundle.getBundle("i18n/ManagerBundle").getString("awdisable"));
	private ButtonGroup periodGroup=new ButtonGroup();
	JRadioButton dailyButton=new JRadioButton(ResourceBundle.getBundle("i18n/ManagerBundle").getString("awdaily"));
	JRadioButton weeklyButton=new JRadioButton(ResourceBundle.getBundle("i18n/ManagerBundle").getString("awweekly"));
	JSpinner intervalDaysSpinner=new JSpinner();
	JSpinner intervalMinutesSpinner=new JSpinner();
	JLabel secondsLabel=new JLabel(ResourceBundle.getBundle("i18n/ManagerBundle").getString("awsecond"));
	JSpinner delaySpinner=new JSpinner();
	
	@Override
	public final String getName() {
		return "Live status";
	}
	
	@Override
	public final void save() {
		ConfigFile config;

		try {
			config=new ConfigFile("jupsmon.ini");
			config.setBoolean("System", "enableAW", !disableCheckBox.isSelected());
			// Minutes are converted to milliseconds in int arithmetic, which fits because 1400
			// minutes is 84,000,000 ms. Days use long because 1400 days is 120,960,000,000 ms,
			// beyond int. Example: 7 days stores 604800000.
			if (weeklyButton.isSelected()) config.setInt("System", "autowalk", ((Integer) intervalMinutesSpinner.getValue())*1000*60);
			if (dailyButton.isSelected()) config.setString("System", "autowalk", Long.toString(((Integer) intervalDaysSpinner.getValue())*1000L*60*60*24));
			config.setInt("System", "delay", ((Integer) delaySpinner.getValue()));
			
			config.saveFile("jupsmon.ini"," Multi-platform section");
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this, "Error in saving config file","PowerNETGuard",JOptionPane.ERROR_MESSAGE);
		}
	}
	
	@Override
	public final void discard() {}
	
	/**
	 * Setting selections in code fires no action events, so reload ends by calling the checkbox's
	 * first listener, the AutowalkToggleListener added in the constructor, to refresh which
	 * controls are enabled.
	 */
	@Override
	public final void reload() {
		
		ConfigFile config;

		try {
			config=new ConfigFile("jupsmon.ini");
			
			// Only the exact text 0 marks autowalk as disabled; any other value leaves the
			// checkbox clear.
			disableCheckBox.setSelected(config.getString("System", "enableAW").equals("0")?true:false);
			
			long oldInterval=Long.parseLong(config.getString("System", "autowalk"));
			
			// An interval under one day (86,400,000 ms) is shown in minutes, otherwise in whole
			// days with any remainder dropped. Example: 43200000 gives 720 minutes, and 90000000
			// gives 1 day.
			if (oldInterval < 1000*60*60*24) {
				weeklyButton.setSelected(true);
				intervalDaysSpinner.setEnabled(false);
				intervalMinutesSpinner.setEnabled(true);
				intervalMinutesSpinner.setValue((int) (oldInterval/(1000*60)));
			} else {
				dailyButton.setSelected(true);
				intervalDaysSpinner.setEnabled(true);
				intervalMinutesSpinner.setEnabled(false);
				intervalDaysSpinner.setValue((int) (oldInterval/(1000*60*60*24)));
			}

			int oldDelay=Integer.parseInt(config.getString("System", "delay"));
			delaySpinner.setValue(oldDelay);
			//Enable or disable spinners
			disableCheckBox.getActionListeners()[0].actionPerformed(null);
		} catch (IOException e) {
			// An unreadable file only shows this message and leaves the controls as they were. A
			// non-numeric autowalk or delay value goes to the next handler instead, which skips
			// the remaining steps, including the enable refresh, and only resets the delay to 3.
			JOptionPane.showMessageDialog(this, "Error in loading config file","PowerNETGuard",JOptionPane.ERROR_MESSAGE);
		} catch (NumberFormatException e) {
			//in case of not numeric value in jupsmon.ini
			delaySpinner.setValue(3);
		}
	}
	
	LiveStatusPanel() {
		delaySpinner.setModel(new SpinnerNumberModel(3, 0, 3600, 1));
		dailyButton.addActionListener(new SelectDailyListener(this));
		weeklyButton.addActionListener(new SelectWeeklyListener(this));
		intervalDaysSpinner.setModel(new SpinnerNumberModel(7, 1, 1400, 1));
		intervalMinutesSpinner.setModel(new SpinnerNumberModel(12*60, 0, 1400, 1));
		
		periodGroup.add(dailyButton);
		periodGroup.add(weeklyButton);
		disableCheckBox.addActionListener(new AutowalkToggleListener(this));
		
		FormLayout layout=new FormLayout(
				"200,10,50,240"
		);
		DefaultFormBuilder builder=new DefaultFormBuilder(layout);
		builder.setDefaultDialogBorder();
		
		// The checkbox spans three columns. Each later append places a control in the first column
		// and its spinner in the third.
		builder.append(disableCheckBox, 3);
		builder.append(weeklyButton, intervalMinutesSpinner);
		builder.append(dailyButton, intervalDaysSpinner);
		builder.append(secondsLabel, delaySpinner);
		this.add(builder.getPanel());

	}
	
}
