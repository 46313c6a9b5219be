/*
 * Holds one table row's state for a device. The three shared icons are loaded from the image
 * folder next to this class when the class is first initialized.
 */
package talbeno;

import java.io.Serializable;

import javax.swing.ImageIcon;

public class TalbenoDevice implements Serializable {
    public static ImageIcon checkIcon = new ImageIcon(TalbenoDevice.class.getResource("image/check.png"));
    public static ImageIcon deleteIcon = new ImageIcon(TalbenoDevice.class.getResource("image/delete.png"));
    public static ImageIcon unknownIcon = new ImageIcon(TalbenoDevice.class.getResource("image/unknown.png"));

    String deviceName;
    String ipAddress;
    String macAddress;
    String version;
    boolean upgrade;
    /**
     * Discovery sets this to 2. The table shows 2, 1 and any other value as three different icons.
     */
    int aliveState;
    int uploadProgress;
    String status;
    String comment;
    String notes;
}
