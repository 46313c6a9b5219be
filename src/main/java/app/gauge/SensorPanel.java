/*
 * Shows one sensor row in a titled panel whose child components all start hidden. setValues
 * reveals the thermometer and the alarm led according to the row.
 */
package app.gauge;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public final class SensorPanel extends JPanel {

    private int[] values;
    private DownArrowPanel meter;
    private StarPanel display;
    private LedLabel alarmLed, led2;
    private GaugePanel gaugePanel;

    public SensorPanel() {

        alarmLed = new LedLabel();
        led2 = new LedLabel();
        meter = new DownArrowPanel();
        gaugePanel = new GaugePanel();
        display = new StarPanel();

        setBorder(BorderFactory.createTitledBorder("Sensor 1"));
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        alarmLed.setText("lightLed1");
        add(alarmLed, new org.netbeans.lib.awtextra.AbsoluteConstraints(490, 30, 120, 60));

        led2.setText("lightLed2");
        add(led2, new org.netbeans.lib.awtextra.AbsoluteConstraints(620, 30, 120, 60));

        // A width or height of -1 lets AbsoluteLayout use the component's preferred size. meter
        // and display share the same origin.
        add(meter, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 10, -1, -1));

        add(gaugePanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, -1, -1));

        add(display, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 10, -1, 100));

        alarmLed.setVisible(false);
        led2.setVisible(false);

        meter.setVisible(false);

        gaugePanel.setVisible(false);
        display.setVisible(false);

    }

    public final void setValues(int[] values) {
        // values[0] is always read, so the array must be non-null and non-empty. values[1] and
        // values[2] are read only when values[0] is 1.
        this.values = values;
        // The row holds the sensor's kind (0 none, 1 a temperature in degrees C), its reading and
        // 1 while it is in alarm: a temperature shows on the thermometer, an alarm on a red led.
        gaugePanel.setVisible(values[0] == 1);
        alarmLed.setVisible(values[0] == 1 && values[2] == 1);
        if (values[0] == 1) {
            // For {1, 30, 0} the thermometer shows "30 °C" and the led stays hidden. alarmed and
            // the led text are set whenever the kind is 1, whether the led is visible or not.
            gaugePanel.setValue(values[1], values[1] + " \u00b0C");
            alarmLed.alarmed = true;
            // getBundle and getString throw MissingResourceException if the bundle or the key is
            // missing.
            alarmLed.setText(java.util.ResourceBundle.getBundle("i18n/ManagerBundle").getString("Alarm"));
        }
    }

}
