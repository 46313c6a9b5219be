/*
 * Shows a UPS status dashboard, laid out absolutely. It has nine on/off indicators, three level
 * meters for input voltage, load and battery voltage, an autonomy display, a list of active
 * alarms, and a table of output and bypass readings. The constructor builds every widget through
 * initComponents, then gives the indicators their texts and icons, sets the meter scales and
 * captures the table and list models. Callers push data through the setters. setPhase should come
 * first, because setInputVoltages and setLoadPercents choose between one and three lines from the
 * stored phase. updateStatuses decodes a flag array into the indicators and rebuilds the alarm
 * list on each call.
 */
package app.eventlog.ui;

import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.table.TableModel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import Venus.UpsController;
import app.guard.ui.AlarmCellRenderer;
import app.guard.ui.LcdDisplay;
import app.guard.ui.LevelMeter;
import app.guard.ui.ScaledLayoutPanel;

/**
 * Panel dedicato all'aspetto grafico dello stato dell'UPS
 */
public final class StatusPanel extends JPanel {
	/**
	 * Modalita di fase dell'UPS
	 */
	private PhaseMode phase;
	
    /**
     * The status icons are loaded once per panel from 32-pixel images resolved relative to
     * UpsController and handed to the indicators in the constructor.
     */
    private ImageIcon upsIcon = new javax.swing.ImageIcon(
		UpsController.class.getResource("img/32/upson.png"));
    private ImageIcon onlineIcon = new javax.swing.ImageIcon(
		UpsController.class.getResource("img/32/plug.png"));
    private ImageIcon overloadIcon = new javax.swing.ImageIcon(
		UpsController.class.getResource("img/32/weight2.png"));
    private ImageIcon temperatureIcon = new javax.swing.ImageIcon(
		UpsController.class.getResource("img/32/thermometer.png"));
    private ImageIcon bypassIcon = new javax.swing.ImageIcon(
		UpsController.class.getResource("img/32/bypass.png"));
    private ImageIcon batteryOkIcon = new javax.swing.ImageIcon(
		UpsController.class.getResource("img/32/battery_ok.png"));
    private ImageIcon batteryWarningIcon = new javax.swing.ImageIcon(
		UpsController.class.getResource("img/32/battery_warning.png"));
    private ImageIcon batteryDeleteIcon = new javax.swing.ImageIcon(
		UpsController.class.getResource("img/32/battery_delete.png"));
    private ImageIcon warningIcon = new javax.swing.ImageIcon(
		UpsController.class.getResource("img/32/warning.png"));
	
	/**
	 * Model per le variabili (oltre alle principali)
	 */
	private TableModel tableModel;
	
	/**
	 * Model per i messaggi di allarme
	 */
	private DefaultListModel alarmListModel;
	
	/** Creates new form StatusPanel */
    public StatusPanel() {
        // Must come first: every widget used below, including the table whose model is captured
        // later, is created there.
        initComponents();		
        // Each indicator gets a localized text, a group number and an icon. Group 0 is used for
        // the power and online indicators, 1 for battery and bypass, and 2 for the fault
        // indicators.
        upsStatus.setStatus(
			ResourceBundle.getBundle("i18n/ManagerBundle").getString("upson"), 
			0, upsIcon);
        onlineStatus.setStatus(
			ResourceBundle.getBundle("i18n/ManagerBundle").getString("online"), 
			0, onlineIcon);
        onBatteryStatus.setStatus(
			ResourceBundle.getBundle("i18n/ManagerBundle").getString("onbat"), 
			1, batteryOkIcon);
        batteryLowStatus.setStatus(
			ResourceBundle.getBundle("i18n/ManagerBundle").getString("BatteryLow"), 
			1, batteryWarningIcon);
        bypassOnStatus.setStatus(
			ResourceBundle.getBundle("i18n/ManagerBundle").getString("bypon"), 
			1, bypassIcon);
        overloadStatus.setStatus(
			ResourceBundle.getBundle("i18n/ManagerBundle").getString("Overload"), 
			2, overloadIcon);
        overTemperatureStatus.setStatus(
			ResourceBundle.getBundle("i18n/ManagerBundle").getString("Overtemperature"), 
			2, temperatureIcon);
		replaceBatteryStatus.setStatus(
			ResourceBundle.getBundle("i18n/ManagerBundle").getString("replace"), 
			2, batteryDeleteIcon);
		alarmStatus.setStatus(
			ResourceBundle.getBundle("i18n/ManagerBundle").getString("Alarm"), 
			2, warningIcon);
			
		// Each meter receives its end labels with matching numbers, and four limit values in
		// ascending order. The input scale runs from 150 to 280 V, load from 0 to 110 %, and
		// battery from 160 to 600 V.
		inputVoltageRange.setLeftLabel("150 V", 150);
		inputVoltageRange.setRightLabel("280 V", 280);
		inputVoltageRange.setLimits(180, 200, 250, 265);
		loadRange.setLeftLabel("0 %", 0);
		loadRange.setRightLabel("110 %", 110 );
		loadRange.setLimits   (0, 0, 90, 100);
		batteryVoltageRange.setLeftLabel("160 V", 160);
		batteryVoltageRange.setRightLabel("600 V", 600);
		batteryVoltageRange.setLimits(0, 0, 600, 600);
		
		// Replaces the "out" and "byp" placeholders in column 0 with localized row names.
		otherValuesTable.setValueAt(ResourceBundle.getBundle("i18n/ManagerBundle").getString("Output"), 0, 0);
		otherValuesTable.setValueAt(ResourceBundle.getBundle("i18n/ManagerBundle").getString("Bypass"), 1, 0);
		// Read only after initComponents has installed StatusTableModel, so the setters below
		// write into that model.
		tableModel = otherValuesTable.getModel();
		// A fresh, empty model replaces the list's default one; updateStatuses clears and refills
		// it on every call.
		alarmListModel = new DefaultListModel();
		alarmList.setModel(alarmListModel);
		alarmList.setVisibleRowCount(-1);
		alarmList.setCellRenderer(new AlarmCellRenderer());
	}
	
	/**
	 * Setta la modalita di funzionamento dell'UPS (Mono/Mono, Tri/Tri...)
	 * Vengono modificate le rappresentazioni grafiche dei LevelMeter
	 * @param ph Fase
	 */
	public final void setPhase(PhaseMode ph) {
		// Stored for setInputVoltages and setLoadPercents. Until this is called phase is null, so
		// input shows three lines and load shows one.
		phase = ph;
		// Input voltage uses mode 0 only for MONOMONO. Every other phase uses mode 1, matching the
		// three-line branch in setInputVoltages.
		if (ph == PhaseMode.MONOMONO) {
			inputVoltageRange.setMode(0);
		} else {
			inputVoltageRange.setMode(1);
		}
		// Load is the reverse case: only TRITRI uses mode 1, in step with the three-line branch in
		// setLoadPercents.
		if (ph == PhaseMode.TRITRI) {
			loadRange.setMode(1);
		} else {
			loadRange.setMode(0);
		}
	}
	
	/**
	 * <p>Modifica lo stato visualizzato.
	 * <p>Nel vettore viene passato lo stato dell'UPS per i vari bit;
	 * gli indici attivi da 1 a 24 vengono anche mostrati nella lista degli allarmi.</p>
	 */
	public final void updateStatuses(boolean[] valori) {
		// The power indicator is lit only when flags 11, 12, 14 and 15 are all false; any one of
		// them set turns it off.
		upsStatus.setActive(valori[11] == false && 
							valori[12] == false &&
							valori[14] == false &&
							valori[15] == false);
		// Flag 2 drives two indicators in opposite ways: false lights online, true lights
		// on-battery. Exactly one of the two is active after each call.
		onlineStatus.setActive(valori[2] == false);
        onBatteryStatus.setActive(valori[2] == true);
        batteryLowStatus.setActive(valori[3] == true);
        bypassOnStatus.setActive(valori[9] == true);
        overloadStatus.setActive(valori[8] == true);
        overTemperatureStatus.setActive(valori[5] == true);
		// The replace-battery indicator lights if flag 1 or flag 4 is set.
		replaceBatteryStatus.setActive(valori[1] == true ||
										valori[4] == true);
		// The general alarm lights for any of flags 6, 7, 10, 13 and 16 to 20, and also for flag
		// 9, which lights the bypass indicator as well.
		alarmStatus.setActive(valori[6] == true ||
								valori[7] == true ||
								valori[10] == true ||
								valori[13] == true ||
								valori[16] == true ||
								valori[17] == true ||
								valori[18] == true ||
								valori[19] == true ||
								valori[20] == true ||
								valori[9] == true);
		
		// Cleared first so the list shows only the flags of this call; flags that turned off since
		// the last call drop out.
		alarmListModel.removeAllElements();
		// Reads indexes 1 to 24, so valori needs at least 25 entries or an
		// ArrayIndexOutOfBoundsException is thrown, and index 0 is never listed. For example, with
		// only flags 2 and 9 set, the list gets messages[2] and then messages[9], in index order.
		for (int i = 1; i < 25; i++) {
			if (valori[i]) {
				alarmListModel.addElement(AlarmCellRenderer.messages[i]);
			}
		}
	}
	
	/**
	 * Imposta il valore dell'autonomia in percentuale
	 */
	public final void setAutonomy(int autonomia) {
		// The percentage is passed to the display unchanged, with no clamping here.
		authonomyGauge.setPercent(autonomia);
	}
	
	/**
	 * Imposta il valore dell'autonomia in minuti
	 */
	public final void setAutonomyMinutes(int autonomia) {
		// Converted to seconds for the display, so 5 minutes becomes 300. The int product
		// overflows for inputs above Integer.MAX_VALUE / 60, about 35.79 million minutes.
		authonomyGauge.setSeconds(autonomia * 60);
	}
	
    /**
	 * <p>Visualizza le tensioni di input.
	 * <p>In modalita Mono/Mono viene mostrata soltanto la prima tensione.</p>
	 */
	public final void setInputVoltages(int v1, int v2, int v3) {
		// In MONOMONO mode v2 and v3 are ignored and only v1 is drawn as the headline. A null
		// phase also falls into the three-line branch.
		if (phase == PhaseMode.MONOMONO) {
			inputVoltageRange.setHeadline(v1 + " V", v1);
		} else {
			inputVoltageRange.setLines(
				v1 + " V", v2 + " V", v3 + " V", 
				v1, v2, v3);
		}
	}
	
	/**
	 * Imposta i valori di Carico
	 */
	public final void setLoadPercents(int v1, int v2, int v3) {
		// Only TRITRI shows three load lines; every other phase, null included, shows v1 alone and
		// ignores v2 and v3.
		if (phase == PhaseMode.TRITRI) {
			loadRange.setLines(
				v1 + " %", v2 + " %", v3 + " %", 
				v1, v2, v3);
		} else {
			loadRange.setHeadline(v1 + " %", v1);
		}
	}
	
	/**
	 * <p>Imposta la tensione batteria.</p>
	 */
	public final void setBatteryVoltage(float v) {
		// The label keeps the full float while the meter value is truncated toward zero: 412.7
		// becomes the label "412.7 V" with value 412.
		batteryVoltageRange.setHeadline(v + " V", (int) v);
	}
	
	/**
	 * <p>Imposta la frequenza d'uscita.</p>
	 */
	public final void setOutputFrequency(float v) {
		// Row 0 is output and column 1 is frequency; the float is stored as its string form, for
		// example 50.0 becomes "50.0".
		tableModel.setValueAt("" + v, 0, 1);
	}
	
	/**
	 * <p>Imposta le tensioni d'uscita.</p>
	 */
	public final void setOutputVoltages(int v1, int v2, int v3) {
		// Columns 2, 3 and 4 of the output row hold line voltages 1 to 3, stored as strings.
		tableModel.setValueAt("" + v1, 0, 2);
		tableModel.setValueAt("" + v2, 0, 3);
		tableModel.setValueAt("" + v3, 0, 4);
	}
	
	/**
	 * <p>Imposta la frequenza di bypass.</p>
	 */
	public final void setBypassFrequency(float v) {
		// Row 1 is bypass; column 1 holds its frequency as a string.
		tableModel.setValueAt("" + v, 1, 1);
	}

	/**
	 * <p>Imposta le tensioni di bypass.</p>
	 */
	public final void setBypassVoltages(int v1, int v2, int v3) {
		// Same column layout as the output row, written into row 1.
		tableModel.setValueAt("" + v1, 1, 2);
		tableModel.setValueAt("" + v2, 1, 3);
		tableModel.setValueAt("" + v3, 1, 4);
	}

    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Creates every widget before any layout code runs, so the layouts below can reference all
        // of them.
        generalPanel = new JPanel();
        upsStatus = new ScaledLayoutPanel();
        onlineStatus = new ScaledLayoutPanel();
        onBatteryStatus = new ScaledLayoutPanel();
        batteryLowStatus = new ScaledLayoutPanel();
        bypassOnStatus = new ScaledLayoutPanel();
        overloadStatus = new ScaledLayoutPanel();
        overTemperatureStatus = new ScaledLayoutPanel();
        replaceBatteryStatus = new ScaledLayoutPanel();
        alarmStatus = new ScaledLayoutPanel();
        inputVoltagePanel = new JPanel();
        inputVoltageRange = new LevelMeter();
        inputVoltageLabel = new JLabel();
        loadPanel = new JPanel();
        loadRange = new LevelMeter();
        loadLabel = new JLabel();
        batteryPanel = new JPanel();
        batteryVoltageRange = new LevelMeter();
        batteryVoltageLabel = new JLabel();
        authonomyPanel = new JPanel();
        authonomyGauge = new LcdDisplay();
        alarmPanel = new JPanel();
        alarmScroll = new JScrollPane();
        alarmList = new JList();
        otherValuesPanel = new JPanel();
        otherValuesScroll = new JScrollPane();
        otherValuesTable = new JTable();

        // AbsoluteLayout places each child by the x, y, width and height given in its
        // AbsoluteConstraints.
        setLayout(new AbsoluteLayout());

        ResourceBundle bundle = ResourceBundle.getBundle("i18n/ManagerBundle");
        generalPanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("sgenerale")));
        generalPanel.setLayout(new AbsoluteLayout());

        // Indicators start inactive and change only when updateStatuses is called.
        upsStatus.setActive(false);
        // Indicators are stacked 40 pixels apart from y 30 to y 350, and each is 130 by 30, inside
        // a 390-pixel-high panel.
        generalPanel.add(upsStatus, new AbsoluteConstraints(10, 30, 130, 30));

        onlineStatus.setActive(false);
        generalPanel.add(onlineStatus, new AbsoluteConstraints(10, 70, 130, 30));

        onBatteryStatus.setActive(false);
        generalPanel.add(onBatteryStatus, new AbsoluteConstraints(10, 110, 130, 30));

        batteryLowStatus.setActive(false);
        generalPanel.add(batteryLowStatus, new AbsoluteConstraints(10, 150, 130, 30));

        bypassOnStatus.setActive(false);
        generalPanel.add(bypassOnStatus, new AbsoluteConstraints(10, 190, 130, 30));

        overloadStatus.setActive(false);
        generalPanel.add(overloadStatus, new AbsoluteConstraints(10, 230, 130, 30));

        overTemperatureStatus.setActive(false);
        generalPanel.add(overTemperatureStatus, new AbsoluteConstraints(10, 270, 130, 30));
        replaceBatteryStatus.setActive(false);
        generalPanel.add(replaceBatteryStatus, new AbsoluteConstraints(10, 310, 130, 30));
        alarmStatus.setActive(false);
        generalPanel.add(alarmStatus, new AbsoluteConstraints(10, 350, 130, 30));

        // The status column sits at the left edge, 150 wide; the panels to its right start at x
        // 180.
        add(generalPanel, new AbsoluteConstraints(10, 10, 150, 390));

        inputVoltagePanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("involt")));
        // The meter gets a GroupLayout holding just a gap, which gives it a preferred size of 502
        // by 89 while letting it stretch up to Short.MAX_VALUE.
        GroupLayout inputRangeLayout = new GroupLayout(inputVoltageRange);
        inputVoltageRange.setLayout(inputRangeLayout);
        inputRangeLayout.setHorizontalGroup(
            inputRangeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 502, Short.MAX_VALUE)
        );
        inputRangeLayout.setVerticalGroup(
            inputRangeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 89, Short.MAX_VALUE)
        );

        inputVoltageLabel.setIcon(new ImageIcon(getClass().getResource("/Venus/img/voltagein.png")));

        GroupLayout inputPanelLayout = new GroupLayout(inputVoltagePanel);
        inputVoltagePanel.setLayout(inputPanelLayout);
        // Horizontally: icon label, a fixed 10-pixel gap, then the meter, which takes all
        // remaining width. The -1 arguments are GroupLayout.DEFAULT_SIZE.
        inputPanelLayout.setHorizontalGroup(
            inputPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(inputPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(inputVoltageLabel)
                .addGap(10, 10, 10)
                .addComponent(inputVoltageRange, -1, -1, Short.MAX_VALUE)
                .addContainerGap())
        );
        // Two parallel vertical sequences: the icon is pushed 22 pixels down with 36 below it,
        // while the meter fills the height above the container gap.
        inputPanelLayout.setVerticalGroup(
            inputPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(inputPanelLayout.createSequentialGroup()
                .addGap(22, 22, 22)
                .addComponent(inputVoltageLabel, -1, 42, Short.MAX_VALUE)
                .addGap(36, 36, 36))
            .addGroup(inputPanelLayout.createSequentialGroup()
                .addComponent(inputVoltageRange, -1, -1, Short.MAX_VALUE)
                .addContainerGap())
        );

        // The three meter panels stack at x 180 with no overlap: input at y 20, height 130; load
        // at y 150, height 130; battery at y 280, height 120, ending at 400.
        add(inputVoltagePanel, new AbsoluteConstraints(180, 20, 580, 130));
        loadPanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("Load")));
        
        // Built like the input meter with the same 502 by 89 preferred size; the load panel uses
        // the layout's unrelated-component gap instead of a fixed 10 pixels.
        GroupLayout loadRangeLayout = new GroupLayout(loadRange);
        loadRange.setLayout(loadRangeLayout);
        loadRangeLayout.setHorizontalGroup(
            loadRangeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 502, Short.MAX_VALUE)
        );
        loadRangeLayout.setVerticalGroup(
            loadRangeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 89, Short.MAX_VALUE)
        );

        loadLabel.setIcon(new ImageIcon(getClass().getResource("/Venus/img/weight.png")));

        GroupLayout loadPanelLayout = new GroupLayout(loadPanel);
        loadPanel.setLayout(loadPanelLayout);
        loadPanelLayout.setHorizontalGroup(
            loadPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(loadPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(loadLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(loadRange, -1, -1, Short.MAX_VALUE)
                .addContainerGap())
        );
        loadPanelLayout.setVerticalGroup(
            loadPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(loadPanelLayout.createSequentialGroup()
                .addGroup(loadPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(loadPanelLayout.createSequentialGroup()
                        .addGap(22, 22, 22)
                        .addComponent(loadLabel))
                    .addComponent(loadRange, -1, -1, Short.MAX_VALUE))
                .addContainerGap())
        );
        
        add(loadPanel, new AbsoluteConstraints(180, 150, 580, 130));
        batteryPanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("batvolt")));
        
        GroupLayout batteryRangeLayout = new GroupLayout(batteryVoltageRange);
        batteryVoltageRange.setLayout(batteryRangeLayout);
        batteryRangeLayout.setHorizontalGroup(
            batteryRangeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 502, Short.MAX_VALUE)
        );
        // The battery meter prefers 79 pixels of height instead of 89, to fit its 120-pixel panel.
        batteryRangeLayout.setVerticalGroup(
            batteryRangeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 79, Short.MAX_VALUE)
        );

        batteryVoltageLabel.setIcon(new ImageIcon(getClass().getResource("/Venus/img/voltagebatt.png")));

        GroupLayout batteryPanelLayout = new GroupLayout(batteryPanel);
        batteryPanel.setLayout(batteryPanelLayout);
        batteryPanelLayout.setHorizontalGroup(
            batteryPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(batteryPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(batteryVoltageLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(batteryVoltageRange, -1, -1, Short.MAX_VALUE)
                .addContainerGap())
        );
        batteryPanelLayout.setVerticalGroup(
            batteryPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(batteryPanelLayout.createSequentialGroup()
                .addGroup(batteryPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(batteryPanelLayout.createSequentialGroup()
                        .addGap(22, 22, 22)
                        .addComponent(batteryVoltageLabel))
                    .addComponent(batteryVoltageRange, -1, -1, Short.MAX_VALUE))
                .addContainerGap())
        );
        
        add(batteryPanel, new AbsoluteConstraints(180, 280, 580, 120));
        authonomyPanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("Authonomy")));
        
        // The autonomy display prefers 111 by 54 pixels.
        GroupLayout gaugeLayout = new GroupLayout(authonomyGauge);
        authonomyGauge.setLayout(gaugeLayout);
        gaugeLayout.setHorizontalGroup(
            gaugeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 111, Short.MAX_VALUE)
        );
        gaugeLayout.setVerticalGroup(
            gaugeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 54, Short.MAX_VALUE)
        );

        GroupLayout authonomyPanelLayout = new GroupLayout(authonomyPanel);
        authonomyPanel.setLayout(authonomyPanelLayout);
        // The -2, -1, -2 sizes are PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE, which pins the
        // display at its preferred size; the trailing container gaps absorb the extra space.
        authonomyPanelLayout.setHorizontalGroup(
            authonomyPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(authonomyPanelLayout.createSequentialGroup()
                .addComponent(authonomyGauge, -2, -1, -2)
                .addContainerGap(23, Short.MAX_VALUE))
        );
        authonomyPanelLayout.setVerticalGroup(
            authonomyPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(authonomyPanelLayout.createSequentialGroup()
                .addComponent(authonomyGauge, -2, -1, -2)
                .addContainerGap(16, Short.MAX_VALUE))
        );
        
        // Placed under the status column, which ends at y 400.
        add(authonomyPanel, new AbsoluteConstraints(10, 410, 150, 100));
        alarmPanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("statallarmi")));
        // The alarm list scrolls inside alarmScroll, so long alarm lists do not grow the panel.
        alarmScroll.setViewportView(alarmList);

        GroupLayout alarmPanelLayout = new GroupLayout(alarmPanel);
        alarmPanel.setLayout(alarmPanelLayout);
        alarmPanelLayout.setHorizontalGroup(
            alarmPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(alarmScroll, GroupLayout.Alignment.TRAILING, -1, 734, Short.MAX_VALUE)
        );
        alarmPanelLayout.setVerticalGroup(
            alarmPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(alarmPanelLayout.createSequentialGroup()
                .addComponent(alarmScroll, -1, 59, Short.MAX_VALUE)
                .addContainerGap())
        );

        // The alarm strip spans the full 750-pixel width along the bottom, from y 510.
        add(alarmPanel, new AbsoluteConstraints(10, 510, 750, 100));
        otherValuesPanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("altriva")));
        // No layout manager here, so the scroll pane needs the explicit bounds set further down.
        otherValuesPanel.setLayout(null);

        // Two rows and five columns: column 0 names the row, column 1 is frequency, and columns 2
        // to 4 are line voltages. The constructor overwrites "out" and "byp" with localized names.
        otherValuesTable.setModel(new StatusTableModel(this, 
                new Object [][] {
                    {"out", null, null, null, null},
                    {"byp", null, null, null, null}
                },
                new String [] {
                    "", "Frequency (Hz)", "Voltage line 1 (V)", "Voltage line 2 (V)", "Voltage line 3 (V)"
                }));
        otherValuesScroll.setViewportView(otherValuesTable);
        // Localized headers replace the English ones through the column model; column 0 keeps its
        // empty header.
        otherValuesTable.getColumnModel().getColumn(1).setHeaderValue(bundle.getString("Frequency"));
        otherValuesTable.getColumnModel().getColumn(2).setHeaderValue(bundle.getString("v1"));
        otherValuesTable.getColumnModel().getColumn(3).setHeaderValue(bundle.getString("v2"));
        otherValuesTable.getColumnModel().getColumn(4).setHeaderValue(bundle.getString("v3"));

        otherValuesPanel.add(otherValuesScroll);
        // Fills the 580-wide panel less margins and sits 20 pixels down, below the titled border.
        otherValuesScroll.setBounds(10, 20, 550, 70);

        // Sits beside the autonomy panel at y 410, to the right of the status column.
        add(otherValuesPanel, new AbsoluteConstraints(180, 410, 580, 100));
    }// </editor-fold>//GEN-END:initComponents
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private LcdDisplay authonomyGauge;
    private JLabel inputVoltageLabel;
    private JLabel loadLabel;
    private JLabel batteryVoltageLabel;
    private JList alarmList;
    private JPanel generalPanel;
    private JPanel inputVoltagePanel;
    private JPanel loadPanel;
    private JPanel batteryPanel;
    private JPanel authonomyPanel;
    private JPanel alarmPanel;
    private JPanel otherValuesPanel;
    private JScrollPane otherValuesScroll;
    private JScrollPane alarmScroll;
    private JTable otherValuesTable;
    /**
     * These nine indicators are configured in the constructor and toggled only by updateStatuses.
     */
    private ScaledLayoutPanel upsStatus;
    private ScaledLayoutPanel onlineStatus;
    private ScaledLayoutPanel onBatteryStatus;
    private ScaledLayoutPanel batteryLowStatus;
    private ScaledLayoutPanel bypassOnStatus;
    private ScaledLayoutPanel overloadStatus;
    private ScaledLayoutPanel overTemperatureStatus;
    private ScaledLayoutPanel replaceBatteryStatus;
    private ScaledLayoutPanel alarmStatus;
    /**
     * These meters receive scales in the constructor, modes in setPhase and readings from the
     * voltage, load and battery setters.
     */
    private LevelMeter batteryVoltageRange;
    private LevelMeter inputVoltageRange;
    private LevelMeter loadRange;
    // End of variables declaration//GEN-END:variables
    
}
