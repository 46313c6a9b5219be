package talbeno;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Keeps a record of the firmware upgrades in Upgrade.log, beside the tool's settings (Talbeno.xml).
 */
final class UpgradeLogger {
    static synchronized void logUpgrade(String ipAddress, String firmwareName) {
        try {
            FileWriter writer = new FileWriter(System.getenv("ALLUSERSPROFILE") + "/Talbeno Manager204/Upgrade.log", true);
            writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "\t" + ipAddress + "\t" + firmwareName + System.getProperty("line.separator"));
            writer.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
