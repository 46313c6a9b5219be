/*
 * Shows maintenance schedule records in a table above centered Add and Delete buttons. Every
 * change goes through the shared MaintenanceTableModel: addDeviceSchedule and removeDevice change
 * the records, then addDevice reselects the model's current node and fires a structure change so
 * the table rebuilds. load must be called first, since it fills the model, attaches it to the
 * table and starts it on its own thread; clearDevices saves the records.
 */
package Venus.manager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public final class DeviceListPanel extends JPanel {

    /**
     * Package-visible because DeleteScheduleListener reads both this model and the table.
     */
    MaintenanceTableModel deviceModel = new MaintenanceTableModel();
    private JScrollPane scrollPane;
    JTable deviceTable;
    private JButton addButton;
    private JButton deleteButton;
    private JPanel topPanel;
    private JPanel buttonPanel;
    private JPanel tableSpacer;
    private JPanel buttonFiller;
    private int screenBase;    // base length for scaling
    private double scaleFactor;

    public DeviceListPanel() {
        translate("Title");
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // The base is the smaller of the width and four thirds of the height, so a 1920x1080
        // screen gives min(1440, 1920) = 1440.
        screenBase = Math.min((screenSize.height * 4) / 3, screenSize.width);  // used for scaling
        scaleFactor = 1.0;
        // Only an exact 1280x1024 screen gets a factor of 1.2/1.125, about 1.067, which
        // scaledInsets multiplies into vertical gaps and divides out of horizontal ones.
        if (screenSize.height == 1024 && screenSize.width == 1280) {
            scaleFactor = 1.2 / 1.125;
        }
        int minWidth = (int) (screenBase * Math.sqrt(0.13333333333333333) / scaleFactor);
        int minHeight = (int) (screenBase * Math.sqrt(0.07500000000000001) * scaleFactor);
        new Dimension(minWidth, minHeight);

        topPanel = new JPanel();
        deviceTable = new JTable();
        scrollPane = new JScrollPane(deviceTable);
        buttonPanel = new JPanel();
        tableSpacer = new JPanel();
        addButton = new JButton();
        deleteButton = new JButton();
        buttonFiller = new JPanel();

        topPanel.setLayout(new GridBagLayout());

        buttonPanel.setLayout(new GridBagLayout());
        tableSpacer.setPreferredSize(new Dimension(0, 0));
        addButton.setText(translate("Add"));
        deleteButton.setText(translate("Delete"));
        buttonFiller.setPreferredSize(new Dimension(0, 0));

        // The scroll pane takes all spare space with weights of 1.0, while the button row below
        // has weighty 0 and keeps its preferred height.
        topPanel.add(scrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, scaledInsets(2, 2, 2, 2), 0, 0));
        topPanel.add(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, scaledInsets(0, 0, 0, 0), 0, 0));
        // Zero-size spacer and filler with weightx 1.0 on both sides split the extra width
        // equally, which keeps the two buttons centered.
        buttonPanel.add(tableSpacer, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, scaledInsets(0, 0, 0, 0), 0, 0));
        buttonPanel.add(addButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, scaledInsets(2, 2, 2, 2), 0, 0));
        buttonPanel.add(deleteButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, scaledInsets(2, 2, 2, 2), 0, 0));
        buttonPanel.add(buttonFiller, new GridBagConstraints(3, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, scaledInsets(0, 0, 0, 0), 0, 0));

        setLayout(new BorderLayout());

        add(topPanel, BorderLayout.CENTER);

        deleteButton.addActionListener(new DeleteScheduleListener(this));
        addButton.addActionListener(new AddScheduleListener(this));

    }

    public final void addDevice(DeviceNode device) {
        // fireTableStructureChanged tells the JTable its columns may have changed, so it rebuilds
        // the columns and repaints every row for the newly selected node.
        deviceModel.selectNode(device);
        deviceModel.fireTableStructureChanged();
    }

    public final void removeDevice(DeviceNode device) {
        MaintenanceTableModel.removeRecord(device);
        addDevice(deviceModel.selectedNode);
    }

    public final void addDeviceSchedule(DeviceNode device, GregorianCalendar installDate, int intervalMonth) {
        deviceModel.addScheduledRecord(device, installDate, intervalMonth);
        addDevice(deviceModel.selectedNode);
    }


    /**
     * Retrieve the String to which a certain key is mapped from its property file.
     */
    private static String translate(String keyword) {
        // "Title" never touches a bundle; Add and Delete come from the i18n/ups bundle and every
        // other key from i18n/ManagerBundle, and a missing key throws MissingResourceException.
        if (keyword.equals("Title")) {
            return "PowerNETGuard";
        } else if (keyword.equals("Add")) {
            return ResourceBundle.getBundle("i18n/ups").getString(keyword);
        } else if (keyword.equals("Delete")) {
            return ResourceBundle.getBundle("i18n/ups").getString(keyword);
        } else {
            return ResourceBundle.getBundle("i18n/ManagerBundle").getString(keyword);
        }
    }

    public final void load() {
        // The records must be loaded before the model is attached, so the table's first paint
        // already sees them.
        deviceModel.loadRecords();
        deviceTable.setModel(deviceModel);
        (new Thread(deviceModel)).start();
    }

    public final void clearDevices() {
        MaintenanceTableModel.saveRecords();
    }

    private Insets scaledInsets(int top, int left, int bottom, int right) {
        // The +500 before integer division by 1000 rounds to the nearest thousandth of screenBase:
        // with base 1280 and 2, (2560 + 500) / 1000 = 3, giving 3 for top and bottom but (int)(3 /
        // 1.067) = 2 for left and right.
        int scaledTop = (int) ((screenBase * top + 500) / 1000 * scaleFactor);
        int scaledBottom = (int) ((screenBase * bottom + 500) / 1000 * scaleFactor);
        int scaledLeft = (int) ((screenBase * left + 500) / 1000 / scaleFactor);
        int scaledRight = (int) ((screenBase * right + 500) / 1000 / scaleFactor);
        return new Insets(scaledTop, scaledLeft, scaledBottom, scaledRight);
    }
}
