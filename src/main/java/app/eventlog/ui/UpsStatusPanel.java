/*
 * Builds a fixed-layout Swing dashboard for a UPS and exposes setters that push readings into it.
 * The constructor creates every widget and places each titled section at hard-coded pixel
 * coordinates. It then fills the first column of the input, bypass and output tables with
 * localized line names, and keeps references to the four table models and the alarm list model.
 * After that, callers feed values through the public setters: setStatus maps a boolean flag array
 * onto nine indicator lamps and rebuilds the alarm list, while the other setters write single
 * cells of the tables, the temperature field or the autonomy gauge. Table cells are written by
 * fixed row and column, so the setters depend on the row and column shapes the constructor gives
 * each table.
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
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.table.TableModel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import Venus.UpsController;
import app.guard.ui.AlarmCellRenderer;
import app.guard.ui.LcdDisplay;
import app.guard.ui.ScaledLayoutPanel;

public final class UpsStatusPanel extends JPanel {
    /**
     * Backs alarmList; setStatus clears and refills it on every call, so it only ever shows the
     * alarms of the latest flag array.
     */
    private DefaultListModel alarmListModel;
    /**
     * Autonomy readout; setAutonomy passes a percentage straight through, and setAutonomyMinutes
     * converts minutes to seconds before handing them on.
     */
    private LcdDisplay autonomyGauge;
    /**
     * The four TableModel fields point at the models the constructor installs in the tables, so
     * setValueAt on them changes what the tables draw.
     */
    private TableModel batteryModel;
    private TableModel bypassModel;

    /**
     * Relative names resolve against the package of UpsController, so these icons come from the
     * same /Venus/img/32 folder the constructor names absolutely; a missing image makes
     * getResource return null and object creation fail.
     */
    private ImageIcon upsIcon = new ImageIcon(UpsController.class.getResource("img/32/upson.png"));
    private ImageIcon plugIcon = new ImageIcon(UpsController.class.getResource("img/32/plug.png"));
    private ImageIcon loadIcon = new ImageIcon(UpsController.class.getResource("img/32/weight2.png"));
    private ImageIcon thermometerIcon = new ImageIcon(UpsController.class.getResource("img/32/thermometer.png"));
    private ImageIcon bypassIcon = new ImageIcon(UpsController.class.getResource("img/32/bypass.png"));
    private ImageIcon batteryOkIcon = new ImageIcon(UpsController.class.getResource("img/32/battery_ok.png"));
    private ImageIcon batteryWarningIcon = new ImageIcon(UpsController.class.getResource("img/32/battery_warning.png"));
    private ImageIcon batteryDeleteIcon = new ImageIcon(UpsController.class.getResource("img/32/battery_delete.png"));
    private ImageIcon warningIcon = new ImageIcon(UpsController.class.getResource("img/32/warning.png"));
    private TableModel inputModel;
    private TableModel outputModel;

    private JLabel inputLabel;
    private JLabel bypassLabel;
    private JLabel outputLabel;
    private JLabel thermometerLabel;
    private JLabel statusLabel;
    private JLabel batteryLabel;
    private JList alarmList;
    private JPanel generalPanel;
    private JPanel inputPanel;
    private JPanel bypassPanel;
    private JPanel outputPanel;
    private JPanel autonomyPanel;
    private JPanel alarmPanel;
    private JPanel batteryPanel;
    private JPanel systemPanel;
    private JScrollPane batteryScroll;
    private JScrollPane alarmScroll;
    private JScrollPane inputScroll;
    private JScrollPane bypassScroll;
    private JScrollPane outputScroll;
    private JTable batteryTable;
    private JTable inputTable;
    private JTable bypassTable;
    private JTable outputTable;
    private JTextField temperatureField;
    /**
     * Nine indicator lamps stacked in the general panel; the constructor gives each a caption, an
     * icon and an int of 0, 1 or 2, and setStatus only switches them on or off.
     */
    private ScaledLayoutPanel upsLamp;
    private ScaledLayoutPanel onlineLamp;
    private ScaledLayoutPanel onBatteryLamp;
    private ScaledLayoutPanel batteryLowLamp;
    private ScaledLayoutPanel bypassOnLamp;
    private ScaledLayoutPanel overloadLamp;
    private ScaledLayoutPanel overtemperatureLamp;
    private ScaledLayoutPanel replaceBatteryLamp;
    private ScaledLayoutPanel alarmLamp;
  
    /**
     * Widgets are all created first, then configured and added section by section; only then are
     * models cached and the first table column filled, because those last steps need the installed
     * models.
     */
    public UpsStatusPanel() {
        super();

        generalPanel = new JPanel();
        upsLamp = new ScaledLayoutPanel();
        onlineLamp = new ScaledLayoutPanel();
        onBatteryLamp = new ScaledLayoutPanel();
        batteryLowLamp = new ScaledLayoutPanel();
        bypassOnLamp = new ScaledLayoutPanel();
        overloadLamp = new ScaledLayoutPanel();
        overtemperatureLamp = new ScaledLayoutPanel();
        replaceBatteryLamp = new ScaledLayoutPanel();
        alarmLamp = new ScaledLayoutPanel();
        inputPanel = new JPanel();
        inputLabel = new JLabel();
        inputScroll = new JScrollPane();
        inputTable = new JTable();
        bypassPanel = new JPanel();
        bypassLabel = new JLabel();
        bypassScroll = new JScrollPane();
        bypassTable = new JTable();
        outputPanel = new JPanel();
        outputLabel = new JLabel();
        outputScroll = new JScrollPane();
        outputTable = new JTable();
        autonomyPanel = new JPanel();
        autonomyGauge = new LcdDisplay();
        alarmPanel = new JPanel();
        alarmScroll = new JScrollPane();
        alarmList = new JList();
        batteryPanel = new JPanel();
        batteryScroll = new JScrollPane();
        batteryTable = new JTable();
        batteryLabel = new JLabel();
        systemPanel = new JPanel();
        thermometerLabel = new JLabel();
        temperatureField = new JTextField();
        statusLabel = new JLabel();

        // AbsoluteLayout places each section by AbsoluteConstraints(x, y, width, height) in
        // pixels, so sections keep fixed positions and sizes.
        setLayout(new AbsoluteLayout());

		// Every caption and header below comes from this bundle; getString throws
		// MissingResourceException for an absent key, which aborts construction.
		ResourceBundle b = ResourceBundle.getBundle("i18n/ManagerBundle");

        generalPanel.setBorder(BorderFactory.createTitledBorder(b.getString("sgenerale")));
        generalPanel.setLayout(new AbsoluteLayout());

        // Lamps start inactive; the first setStatus call decides which ones light up.
        upsLamp.setActive(false);
        // Lamps are 130 by 30 and step down 40 pixels, from y 30 to y 350, so the last one ends at
        // 380, inside the 390-high general panel placed at (10, 10).
        generalPanel.add(upsLamp, new AbsoluteConstraints(10, 30, 130, 30));

        onlineLamp.setActive(false);
        generalPanel.add(onlineLamp, new AbsoluteConstraints(10, 70, 130, 30));

        onBatteryLamp.setActive(false);
        generalPanel.add(onBatteryLamp, new AbsoluteConstraints(10, 110, 130, 30));

        batteryLowLamp.setActive(false);
        generalPanel.add(batteryLowLamp, new AbsoluteConstraints(10, 150, 130, 30));

        bypassOnLamp.setActive(false);
        generalPanel.add(bypassOnLamp, new AbsoluteConstraints(10, 190, 130, 30));

        overloadLamp.setActive(false);
        generalPanel.add(overloadLamp, new AbsoluteConstraints(10, 230, 130, 30));

        overtemperatureLamp.setActive(false);
        generalPanel.add(overtemperatureLamp, new AbsoluteConstraints(10, 270, 130, 30));

        replaceBatteryLamp.setActive(false);
        generalPanel.add(replaceBatteryLamp, new AbsoluteConstraints(10, 310, 130, 30));

        alarmLamp.setActive(false);
        generalPanel.add(alarmLamp, new AbsoluteConstraints(10, 350, 130, 30));

        add(generalPanel, new AbsoluteConstraints(10, 10, 150, 390));

        inputPanel.setBorder(BorderFactory.createTitledBorder(b.getString("Input")));

        // The absolute path names the same image that plugIcon loads relatively; the label sits
        // left of the table in the group layout below.
        inputLabel.setIcon(new ImageIcon(getClass().getResource("/Venus/img/32/plug.png"))); // NOI18N

        // Three rows, one per line, and four columns; the blank first column later receives the
        // localized line names, and the English header strings are replaced below.
        inputTable.setModel(new InputTableModel(this, 
                new Object [][] {
                    {"", null, null, null},
                    {"", null, null, null},
                    {null, null, null, null}
                },
                new String [] {
                    "", "Voltage (V)", "Frequency (Hz)", "Current (A)"
                }));
        // Hiding horizontal grid lines leaves only the vertical separators between columns.
        inputTable.setShowHorizontalLines(false);
        inputScroll.setViewportView(inputTable);
        // Headers are set after setModel, because installing a model rebuilds the column model and
        // would discard earlier header values; later setValueAt calls only fire cell updates, so
        // these headers stay.
        inputTable.getColumnModel().getColumn(1).setHeaderValue(b.getString("Voltage"));
        inputTable.getColumnModel().getColumn(2).setHeaderValue(b.getString("Frequency"));
        inputTable.getColumnModel().getColumn(3).setHeaderValue(b.getString("Current"));

        GroupLayout inputPanelLayout = new GroupLayout(inputPanel);
        inputPanel.setLayout(inputPanelLayout);
        // The table is held at 284 pixels wide after the icon, and the trailing gap of at least 14
        // pixels absorbs extra width.
        inputPanelLayout.setHorizontalGroup(
            inputPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(inputPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(inputLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(inputScroll, GroupLayout.PREFERRED_SIZE, 284, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(14, Short.MAX_VALUE))
        );
        // The table keeps a fixed height of 80 pixels, while the icon starts 22 pixels down from
        // the top.
        inputPanelLayout.setVerticalGroup(
            inputPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(inputPanelLayout.createSequentialGroup()
                .addGap(22, 22, 22)
                .addComponent(inputLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(370, 370, 370))
            .addGroup(inputPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(inputScroll, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Input sits at x 180, y 20, 360 by 130, with the bypass section directly below at y 150
        // and the system section to its right from x 550.
        add(inputPanel, new AbsoluteConstraints(180, 20, 360, 130));

        bypassPanel.setBorder(BorderFactory.createTitledBorder(b.getString("Bypass")));

        bypassLabel.setIcon(new ImageIcon(getClass().getResource("/Venus/img/32/bypass.png"))); // NOI18N

        // All cells start null; column 0 later gets localized line names, and only columns 1 and 2
        // receive localized headers, leaving column 3 blank.
        bypassTable.setModel(new BypassTableModel(this, 
                new Object [][] {
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null}
                },
                new String [] {
                    "", "Voltage (V)", "Frequency (Hz)", ""
                }));
        bypassTable.setShowHorizontalLines(false);
        bypassScroll.setViewportView(bypassTable);
        bypassTable.getColumnModel().getColumn(1).setHeaderValue(b.getString("Voltage"));
        bypassTable.getColumnModel().getColumn(2).setHeaderValue(b.getString("Frequency"));

        GroupLayout bypassPanelLayout = new GroupLayout(bypassPanel);
        bypassPanel.setLayout(bypassPanelLayout);
        bypassPanelLayout.setHorizontalGroup(
            bypassPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(bypassPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(bypassLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(bypassScroll, GroupLayout.PREFERRED_SIZE, 281, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(17, Short.MAX_VALUE))
        );
        bypassPanelLayout.setVerticalGroup(
            bypassPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(bypassPanelLayout.createSequentialGroup()
                .addGroup(bypassPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(bypassPanelLayout.createSequentialGroup()
                        .addGap(22, 22, 22)
                        .addComponent(bypassLabel))
                    .addGroup(bypassPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(bypassScroll, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(12, Short.MAX_VALUE))
        );

        add(bypassPanel, new AbsoluteConstraints(180, 150, 360, 130));

        outputPanel.setBorder(BorderFactory.createTitledBorder(b.getString("Output")));

        // Unlike the other sections, this icon comes from /Venus/img rather than the 32-pixel
        // folder.
        outputLabel.setIcon(new ImageIcon(getClass().getResource("/Venus/img/output.png"))); // NOI18N

        // Five columns, with voltage in 1, frequency in 2, load in 3 and current in 4; every index
        // the output setters use follows this order.
        outputTable.setModel(new OutputTableModel(this, 
                new Object [][] {
                    {null, null, null, null, null},
                    {null, null, null, null, null},
                    {null, null, null, null, null}
                },
                new String [] {
                    "", "Voltage (V)", "Frequency (Hz)", "Load (%)", "Current (A)"
                }));
        outputTable.setShowHorizontalLines(false);
        outputScroll.setViewportView(outputTable);
        outputTable.getColumnModel().getColumn(1).setHeaderValue(b.getString("Voltage"));
        outputTable.getColumnModel().getColumn(2).setHeaderValue(b.getString("Frequency"));
        outputTable.getColumnModel().getColumn(3).setHeaderValue(b.getString("Loadp"));
        outputTable.getColumnModel().getColumn(4).setHeaderValue(b.getString("Current"));

        GroupLayout outputPanelLayout = new GroupLayout(outputPanel);
        outputPanel.setLayout(outputPanelLayout);
        // The output table stretches from a preferred 508 pixels to fill its section, unlike the
        // fixed-width input and bypass tables.
        outputPanelLayout.setHorizontalGroup(
            outputPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(outputPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(outputLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(outputScroll, GroupLayout.DEFAULT_SIZE, 508, Short.MAX_VALUE)
                .addContainerGap())
        );
        outputPanelLayout.setVerticalGroup(
            outputPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(outputPanelLayout.createSequentialGroup()
                .addGroup(outputPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(outputPanelLayout.createSequentialGroup()
                        .addGap(22, 22, 22)
                        .addComponent(outputLabel))
                    .addComponent(outputScroll, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 79, Short.MAX_VALUE))
                .addContainerGap())
        );

        // At y 280 the output section spans 580 pixels, reaching under the system section as well
        // as under input and bypass.
        add(outputPanel, new AbsoluteConstraints(180, 280, 580, 120));

        autonomyPanel.setBorder(BorderFactory.createTitledBorder(b.getString("Authonomy")));

        // The gauge gets an empty GroupLayout whose gaps give a layout preferred size of 111 by 54
        // pixels, which the autonomy panel then lays out at preferred size.
        GroupLayout autonomyGaugeLayout = new GroupLayout(autonomyGauge);
        autonomyGauge.setLayout(autonomyGaugeLayout);
        autonomyGaugeLayout.setHorizontalGroup(
            autonomyGaugeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 111, Short.MAX_VALUE)
        );
        autonomyGaugeLayout.setVerticalGroup(
            autonomyGaugeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 54, Short.MAX_VALUE)
        );

        GroupLayout autonomyPanelLayout = new GroupLayout(autonomyPanel);
        autonomyPanel.setLayout(autonomyPanelLayout);
        autonomyPanelLayout.setHorizontalGroup(
            autonomyPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(autonomyPanelLayout.createSequentialGroup()
                .addComponent(autonomyGauge, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(23, Short.MAX_VALUE))
        );
        autonomyPanelLayout.setVerticalGroup(
            autonomyPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(autonomyPanelLayout.createSequentialGroup()
                .addComponent(autonomyGauge, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(16, Short.MAX_VALUE))
        );

        // Autonomy sits under the general panel at (10, 410), beside the battery section that
        // starts at x 180.
        add(autonomyPanel, new AbsoluteConstraints(10, 410, 150, 100));

        alarmPanel.setBorder(BorderFactory.createTitledBorder(b.getString("statallarmi")));

        alarmScroll.setViewportView(alarmList);

        GroupLayout alarmPanelLayout = new GroupLayout(alarmPanel);
        alarmPanel.setLayout(alarmPanelLayout);
        alarmPanelLayout.setHorizontalGroup(
            alarmPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(alarmScroll, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 734, Short.MAX_VALUE)
        );
        alarmPanelLayout.setVerticalGroup(
            alarmPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(alarmPanelLayout.createSequentialGroup()
                .addComponent(alarmScroll, GroupLayout.DEFAULT_SIZE, 59, Short.MAX_VALUE)
                .addContainerGap())
        );

        // The alarm section spans the bottom, 750 wide at y 510, below both autonomy and battery.
        add(alarmPanel, new AbsoluteConstraints(10, 510, 750, 100));

        batteryPanel.setBorder(BorderFactory.createTitledBorder(b.getString("Battery")));
        // With a null layout, children get no size until setBounds, so each add below is followed
        // by explicit bounds.
        batteryPanel.setLayout(null);

        // One row only, with battery voltage in column 0 and current in column 1; the last two
        // columns keep blank headers.
        batteryTable.setModel(new BatteryTableModel(this, 
                new Object [][] {
                    {null, null, null, null}
                },
                new String [] {
                    "Voltage (V)", "Current (A)", "", ""
                }));
        batteryScroll.setViewportView(batteryTable);
        batteryTable.getColumnModel().getColumn(0).setHeaderValue(b.getString("Voltage"));
        batteryTable.getColumnModel().getColumn(1).setHeaderValue(b.getString("Current"));

        batteryPanel.add(batteryScroll);
        // The table starts at x 60, leaving room for the 32-pixel icon placed at x 10.
        batteryScroll.setBounds(60, 20, 500, 60);

        batteryLabel.setIcon(new ImageIcon(getClass().getResource("/Venus/img/battery.png"))); // NOI18N
        batteryPanel.add(batteryLabel);
        batteryLabel.setBounds(10, 40, 32, 32);

        add(batteryPanel, new AbsoluteConstraints(180, 410, 580, 100));

        systemPanel.setBorder(BorderFactory.createTitledBorder(b.getString("System")));

        thermometerLabel.setIcon(new ImageIcon(getClass().getResource("/Venus/img/32/thermometer.png"))); // NOI18N

        // The label shows fixed bundle text beside the temperature field, which setTemperature
        // fills.
        statusLabel.setText(b.getString("tsis"));

        GroupLayout systemPanelLayout = new GroupLayout(systemPanel);
        systemPanel.setLayout(systemPanelLayout);
        systemPanelLayout.setHorizontalGroup(
            systemPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(systemPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(systemPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(thermometerLabel)
                    .addGroup(GroupLayout.Alignment.TRAILING, systemPanelLayout.createSequentialGroup()
                        .addComponent(temperatureField, GroupLayout.PREFERRED_SIZE, 49, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 40, Short.MAX_VALUE)
                        .addComponent(statusLabel)))
                .addContainerGap())
        );
        systemPanelLayout.setVerticalGroup(
            systemPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(systemPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(thermometerLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(systemPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(temperatureField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(statusLabel))
                .addGap(266, 266, 266))
        );

        // The system section fills the space right of input and bypass, from x 550 to 760 and y 20
        // to 280.
        add(systemPanel, new AbsoluteConstraints(550, 20, 210, 260));

        // The field only shows values written by setTemperature, so users cannot edit it.
        temperatureField.setEditable(false);
        // The int argument groups the lamps: 0 for UPS on and online, 1 for on-battery,
        // battery-low and bypass, 2 for overload, overtemperature, battery replacement and alarm.
        upsLamp.setStatus(ResourceBundle.getBundle("i18n/ManagerBundle").getString("upson"), 0, upsIcon);
        onlineLamp.setStatus(ResourceBundle.getBundle("i18n/ManagerBundle").getString("online"), 0, plugIcon);
        onBatteryLamp.setStatus(ResourceBundle.getBundle("i18n/ManagerBundle").getString("onbat"), 1, batteryOkIcon);
        batteryLowLamp.setStatus(ResourceBundle.getBundle("i18n/ManagerBundle").getString("BatteryLow"), 1, batteryWarningIcon);
        bypassOnLamp.setStatus(ResourceBundle.getBundle("i18n/ManagerBundle").getString("bypon"), 1, bypassIcon);
        overloadLamp.setStatus(ResourceBundle.getBundle("i18n/ManagerBundle").getString("Overload"), 2, loadIcon);
        overtemperatureLamp.setStatus(ResourceBundle.getBundle("i18n/ManagerBundle").getString("Overtemperature"), 2, thermometerIcon);
        replaceBatteryLamp.setStatus(ResourceBundle.getBundle("i18n/ManagerBundle").getString("replace"), 2, batteryDeleteIcon);
        alarmLamp.setStatus(ResourceBundle.getBundle("i18n/ManagerBundle").getString("Alarm"), 2, warningIcon);
        

        // The models are cached after setModel, so the fields reference exactly the instances the
        // tables display.
        this.batteryModel = this.batteryTable.getModel();
        this.inputModel = this.inputTable.getModel();
        this.bypassModel = this.bypassTable.getModel();
        this.outputModel = this.outputTable.getModel();

        // A new DefaultListModel replaces the list's default model, so alarm updates go through
        // alarmListModel.
        this.alarmListModel = new DefaultListModel();

        this.alarmList.setModel(this.alarmListModel);
        this.alarmList.setVisibleRowCount(-1);
        // AlarmCellRenderer draws each entry; setStatus fills the list with entries from its
        // static messages array.
        this.alarmList.setCellRenderer(new AlarmCellRenderer());

        inputModel.setValueAt(ResourceBundle.getBundle("i18n/ManagerBundle").getString("line1"), 0, 0);
        inputModel.setValueAt(ResourceBundle.getBundle("i18n/ManagerBundle").getString("line2"), 1, 0);
        inputModel.setValueAt(ResourceBundle.getBundle("i18n/ManagerBundle").getString("line3"), 2, 0);

        // The bypass table gets the same three line names in column 0.
        bypassModel.setValueAt(ResourceBundle.getBundle("i18n/ManagerBundle").getString("line1"), 0, 0);
        bypassModel.setValueAt(ResourceBundle.getBundle("i18n/ManagerBundle").getString("line2"), 1, 0);
        bypassModel.setValueAt(ResourceBundle.getBundle("i18n/ManagerBundle").getString("line3"), 2, 0);

        // The output table gets the same three line names in column 0.
        outputModel.setValueAt(ResourceBundle.getBundle("i18n/ManagerBundle").getString("line1"), 0, 0);
        outputModel.setValueAt(ResourceBundle.getBundle("i18n/ManagerBundle").getString("line2"), 1, 0);
        outputModel.setValueAt(ResourceBundle.getBundle("i18n/ManagerBundle").getString("line3"), 2, 0);
    }

    /**
     * Maps a flag array onto the lamps and the alarm list; indexes reach 24, so status needs at
     * least 25 entries and AlarmCellRenderer.messages must cover index 24, or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    public final void setStatus(boolean [] status) {
        boolean active;

        // The UPS lamp is lit only when none of flags 11, 12, 14 and 15 is set; any one of them
        // turns it off.
        active = (!status[11] && !status[12] && !status[14] && !status[15]);
        this.upsLamp.setActive(active);

        // Flag 2 drives two complementary lamps: false lights online, true lights on-battery, so
        // exactly one of the two is lit.
        active = !status[2];
        this.onlineLamp.setActive(active);

        active = status[2];
        this.onBatteryLamp.setActive(active);

        active = status[3];
        this.batteryLowLamp.setActive(active);

        // Flag 9 lights the bypass lamp and also counts toward the alarm lamp below.
        active = status[9];
        this.bypassOnLamp.setActive(active);

        active = status[8];
        this.overloadLamp.setActive(active);

        active = status[5];
        this.overtemperatureLamp.setActive(active);

        // The replace-battery lamp lights if flag 1 or flag 4 is set.
        active = (status[1] || status[4]);
        this.replaceBatteryLamp.setActive(active);

        // The alarm lamp ORs ten flags, flag 9 among them; for example status[9] true alone lights
        // both the bypass and alarm lamps.
        active = (status[6] || status[7] ||  status[10] ||  status[13] ||  status[16] ||  status[17] ||  status[18] ||  status[19] ||  status[20] ||  status[9]);
        this.alarmLamp.setActive(active);

        // Clearing first makes the list mirror only the current array, so an alarm whose flag went
        // false drops out.
        this.alarmListModel.removeAllElements();

        // status[0] is not listed
        for (int i = 1; i < 25; i++) {
            // Each set flag from 1 to 24 adds messages[i] in index order; with flags 3 and 8 set
            // the list shows messages[3] then messages[8].
            if (status[i]) {
                this.alarmListModel.addElement(AlarmCellRenderer.messages[i]);
            }
        }
    }

    /**
     * The percentage is passed unchanged to the gauge, with no range check here.
     */
    public final void setAutonomy(int percent) {
        this.autonomyGauge.setPercent(percent);
    }

    /**
     * Converts to seconds for the gauge, so 12 minutes becomes 720; above 35791394 minutes the int
     * product overflows.
     */
    public final void setAutonomyMinutes(int minutes) {
        this.autonomyGauge.setSeconds(minutes * 60);
    }

    /**
     * Writes boxed Integers into column 1, one row per line, whereas the output and bypass setters
     * store strings.
     */
    public final void setInputValues(int voltageLine1, int voltageLine2, int voltageLine3) {
        inputModel.setValueAt(voltageLine1, 0, 1);
        inputModel.setValueAt(voltageLine2, 1, 1);
        inputModel.setValueAt(voltageLine3, 2, 1);
    }

    /**
     * Only the middle row carries frequency, so the single value appears once, among the three
     * lines.
     */
    public final void setInputFrequency(float inputFrequency) {
        inputModel.setValueAt(inputFrequency, 1, 2);
    }

    public final void setInputCurrents(float inputCurrent1, float inputCurrent2, float inputCurrent3) {
        inputModel.setValueAt(inputCurrent1, 0, 3);
        inputModel.setValueAt(inputCurrent2, 1, 3);
        inputModel.setValueAt(inputCurrent3, 2, 3);
    }

    /**
     * Loads go to column 3 of the output table, its load column; current is column 4.
     */
    public final void setOutputLoads(int loadPercentageLine1, int loadPercentageLine2, int loadPercentageLine3) {
        outputModel.setValueAt(loadPercentageLine1, 0, 3);
        outputModel.setValueAt(loadPercentageLine2, 1, 3);
        outputModel.setValueAt(loadPercentageLine3, 2, 3);
    }

    /**
     * The battery table has one row, so voltage always lands in row 0, column 0.
     */
    public final void setBatteryVoltage(int batteryVoltage) {
        batteryModel.setValueAt(batteryVoltage, 0, 0);
    }

    /**
     * Current goes to column 1 of the single battery row as a boxed Float.
     */
    public final void setBatteryCurrent(float batteryCurrent) {
        batteryModel.setValueAt(batteryCurrent, 0, 1);
    }

    /**
     * Concatenating with an empty string turns the int into decimal text, so 35 becomes "35".
     */
    public final void setTemperature(int sysTemperature) {
        temperatureField.setText("" + sysTemperature);
    }

    /**
     * Stored as text, so 50.0f shows as 50.0; like the input frequency, it fills only row 1.
     */
    public final void setOutputFrequency(float outputFrequency) {
        outputModel.setValueAt("" + outputFrequency, 1, 2);
    }

    public final void setOutputVoltages(int outputVoltage1, int outputVoltage2, int outputVoltage3) {
        outputModel.setValueAt("" + outputVoltage1, 0, 1);
        outputModel.setValueAt("" + outputVoltage2, 1, 1);
        outputModel.setValueAt("" + outputVoltage3, 2, 1);
    }

    /**
     * Writes the value as text into row 1, column 2, the single frequency cell of the bypass
     * table.
     */
    public final void setBypassFrequency(float inputFrequency) {
        bypassModel.setValueAt("" + inputFrequency, 1, 2);
    }

    /**
     * Uses the same text conversion as the output voltages, writing into column 1 of the bypass
     * table.
     */
    public final void setBypassVoltages(int voltageLine1, int voltageLine2, int voltageLine3) {
        bypassModel.setValueAt("" + voltageLine1, 0, 1);
        bypassModel.setValueAt("" + voltageLine2, 1, 1);
        bypassModel.setValueAt("" + voltageLine3, 2, 1);
    }
}
