/*
 * Opens the main window, then restores saved state from an XML file under ALLUSERSPROFILE. The
 * file holds the last used directory, a device count, and that many IP addresses, and each address
 * is added as a table row and probed.
 */
package talbeno;

import java.beans.XMLDecoder;
import java.io.IOException;

import app.config.SettingsDecoder;

final class SettingsLoader implements Runnable {
    public final void run() {
        // Initialize GUI
        TalbenoManager200 manager = new TalbenoManager200();
        manager.setVisible(true);

        // If an IOException occurs, the remaining entries are skipped and the window stays open
        // with whatever rows were already added.
        try {
            XMLDecoder xmlDecoder = SettingsDecoder.open(System.getenv("ALLUSERSPROFILE") + "/Talbeno Manager204/Talbeno.xml", "java.lang.String", "java.lang.Integer");
            TalbenoManager200.lastDirectory = (String)xmlDecoder.readObject();
            int tableSize = ((Integer)xmlDecoder.readObject()).intValue();
            for (int counter = 0; counter < tableSize; counter++) {
                String ipAddress = (String)xmlDecoder.readObject();
                TalbenoDevice device = new TalbenoDevice();
                device.ipAddress = ipAddress;
                ((DeviceTableModel) TalbenoManager200.deviceTable.getModel()).devices.add(device);
                // Columns are rebuilt after each add because the model sends no change events.
                TalbenoManager200.deviceTable.createDefaultColumnsFromModel();
                manager.probeDevice(device);
            }
            xmlDecoder.close();
        } catch (IOException fe) {
            // do nothing
        }
    }
}
