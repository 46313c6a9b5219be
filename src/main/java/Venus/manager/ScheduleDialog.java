/*
 * Collects a device, an install date and a maintenance interval in months for a new schedule. The
 * constructor builds the form, fills the device combo from ManagerUI's leaf nodes, and wires OK to
 * ConfirmButtonListener and Cancel to ScheduleCancelListener. ConfirmButtonListener reads the
 * three package-visible input fields and passes their values to the owning DeviceListPanel. The
 * dialog must be opened with show, which packs it and then enforces a screen-scaled minimum size.
 */
package Venus.manager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerNumberModel;

public final class ScheduleDialog extends JDialog {

    /**
     * Read directly by ConfirmButtonListener; its items are DeviceNode objects, and the listener
     * casts the selection back.
     */
    JComboBox upsTypeCombo;
    JSpinner installDateSpinner;
    JSpinner frequencySpinner;
    private JButton okButton;
    private JButton cancelButton;
    private JPanel contentPanel;
    private JPanel formPanel;
    private JPanel spacerLeft;
    private JPanel spacerRight;
    private JLabel upsLabel;
    private JLabel installLabel;
    private JLabel frequencyLabel;
    private JPanel lowerLeftPanel;
    private JPanel lowerRightPanel;
    private JPanel buttonRow;
    private JPanel buttonSpacer;
    private JPanel buttonFiller;
    private int screenBase;    // base length for scaling
    private double scaleFactor;
    private Dimension minimumSize;

    public ScheduleDialog(DeviceListPanel manPanel) {
        translate("Title");
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // A 1920x1080 screen gives min(1440, 1920) = 1440 as the base, the same rule
        // DeviceListPanel uses.
        screenBase = Math.min((screenSize.height * 4) / 3, screenSize.width);  // used for scaling
        scaleFactor = 1.0;
        // Only an exact 1280x1024 screen uses a factor near 1.067, which stretches heights and
        // narrows widths.
        if (screenSize.height == 1024 && screenSize.width == 1280) {
            scaleFactor = 1.2 / 1.125;
        }
        int minWidth = (int) (screenBase * Math.sqrt(0.08506944444444443) / scaleFactor);
        int minHeight = (int) (screenBase * Math.sqrt(0.03105182412229938) * scaleFactor);
        // Stored so that show can enlarge a packed window that comes out smaller than this.
        minimumSize = new Dimension(minWidth, minHeight);

        contentPanel = new JPanel();
        formPanel = new JPanel();
        spacerLeft = new JPanel();
        spacerRight = new JPanel();
        upsLabel = new JLabel();
        upsTypeCombo = new JComboBox();
        installLabel = new JLabel();
        installDateSpinner = new JSpinner();
        frequencyLabel = new JLabel();
        frequencySpinner = new JSpinner();
        lowerLeftPanel = new JPanel();
        lowerRightPanel = new JPanel();
        buttonRow = new JPanel();
        buttonSpacer = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();
        buttonFiller = new JPanel();

        contentPanel.setLayout(new GridBagLayout());

        formPanel.setLayout(new GridBagLayout());
        spacerLeft.setPreferredSize(new Dimension(0, 0));
        spacerRight.setPreferredSize(new Dimension(0, 0));
        upsLabel.setText(translate("UPS"));
        installLabel.setText(translate("installtime"));
        frequencyLabel.setText(translate("monthfreq"));
        lowerLeftPanel.setPreferredSize(new Dimension(0, 0));
        lowerRightPanel.setPreferredSize(new Dimension(0, 0));
        buttonRow.setLayout(new GridBagLayout());
        buttonSpacer.setPreferredSize(new Dimension(0, 0));
        okButton.setText(translate("OK"));
        cancelButton.setText(translate("cancel"));
        buttonFiller.setPreferredSize(new Dimension(0, 0));

        // The form takes all spare space, while the button row keeps its height and gets a scaled
        // 5-unit bottom gap.
        contentPanel.add(formPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, scaledInsets(0, 0, 0, 0), 0, 0));
        contentPanel.add(buttonRow, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, scaledInsets(0, 0, 5, 0), 0, 0));
        // Empty rows 0 and 4 with weighty 1.0 split extra height evenly above and below the three
        // input rows, keeping them vertically centered.
        formPanel.add(spacerLeft, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, scaledInsets(0, 0, 0, 0), 0, 0));
        formPanel.add(spacerRight, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, scaledInsets(0, 0, 0, 0), 0, 0));
        // Labels get a left inset of 30 and fields a right inset of 25, both in thousandths of the
        // screen base; with base 1440, (43200 + 500) / 1000 = 43 pixels on the left.
        formPanel.add(upsLabel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, scaledInsets(2, 30, 2, 2), 0, 0));
        formPanel.add(upsTypeCombo, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, scaledInsets(2, 2, 2, 25), 0, 0));
        formPanel.add(installLabel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, scaledInsets(2, 30, 2, 2), 0, 0));
        formPanel.add(installDateSpinner, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, scaledInsets(2, 2, 2, 25), 0, 0));
        formPanel.add(frequencyLabel, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, scaledInsets(2, 30, 2, 2), 0, 0));
        formPanel.add(frequencySpinner, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, scaledInsets(2, 2, 2, 25), 0, 0));
        formPanel.add(lowerLeftPanel, new GridBagConstraints(0, 4, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, scaledInsets(0, 0, 0, 0), 0, 0));
        formPanel.add(lowerRightPanel, new GridBagConstraints(1, 4, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, scaledInsets(0, 0, 0, 0), 0, 0));
        // A flexible spacer and filler on both sides keep OK and Cancel centered in the row.
        buttonRow.add(buttonSpacer, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, scaledInsets(0, 0, 0, 0), 0, 0));
        buttonRow.add(okButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, scaledInsets(2, 2, 2, 2), 0, 0));
        buttonRow.add(cancelButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, scaledInsets(2, 2, 2, 2), 0, 0));
        buttonRow.add(buttonFiller, new GridBagConstraints(3, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, scaledInsets(0, 0, 0, 0), 0, 0));

        setTitle("PowerNETGuard");
        getContentPane().setLayout(new BorderLayout());

        getContentPane().add(contentPanel, BorderLayout.CENTER);
        // Dummy leaves are skipped, so only real devices can be scheduled; the combo keeps the
        // order that getLeafNodes returns.
        Enumeration<DeviceNode> e = ManagerUI.getLeafNodes().elements();
        DeviceNode enumNode;

        while (e.hasMoreElements()) {
            enumNode = e.nextElement();
            if (!enumNode.isDummy()) {
                upsTypeCombo.addItem(enumNode);
            }
        }
        cancelButton.addActionListener(new ScheduleCancelListener(this));
        okButton.addActionListener(new ConfirmButtonListener(this, manPanel));
        // The date model starts at the current time and has no lower or upper bound.
        installDateSpinner.setModel(new SpinnerDateModel());
        // The interval starts at 6 months and ranges from 1 to 100 in steps of 1; the values are
        // Integer, which ConfirmButtonListener's cast relies on.
        frequencySpinner.setModel(new SpinnerNumberModel(6, 1, 100, 1));
    }

    // Massage the size so that it's not too small on low resolution displays.
    // Otherwise plain pack() produces the optimal size of the window.

    @Override
    public final void show() {
        // Each dimension is raised separately, so a 300 by 400 pack with a 350 by 150 minimum
        // becomes 350 by 400; a null reference then centers the dialog on the screen.
        pack();
        setSize(new Dimension(Math.max(getWidth(), minimumSize.width), Math.max(getHeight(), minimumSize.height)));
        setLocationRelativeTo(null);
        super.show();
    }

	/**
	 * Retrieve the String to which a certain key is mapped from its property file.
	 */
	private static String translate(String keyword) {
        // Only the title is a fixed string; the UPS key is looked up as "Device" in i18n/ups and
        // any other key in i18n/ManagerBundle, throwing MissingResourceException if it is absent.
        if (keyword.equals("Title")) {
            return "PowerNETGuard";
        } else if (keyword.equals("UPS")) {
            return ResourceBundle.getBundle("i18n/ups").getString("Device");
        }
        else {
            return ResourceBundle.getBundle("i18n/ManagerBundle").getString(keyword);
        }
    }

    private Insets scaledInsets(int top, int left, int bottom, int right) {
        // Vertical insets are multiplied by the factor and horizontal ones divided by it; the +500
        // rounds to the nearest thousandth before the cast truncates.
        int scaledTop = (int) ((screenBase * top + 500) / 1000 * scaleFactor);
        int scaledBottom = (int) ((screenBase * bottom + 500) / 1000 * scaleFactor);
        int scaledLeft = (int) ((screenBase * left + 500) / 1000 / scaleFactor);
        int scaledRight = (int) ((screenBase * right + 500) / 1000 / scaleFactor);
        return new Insets(scaledTop, scaledLeft, scaledBottom, scaledRight);
    }
}
