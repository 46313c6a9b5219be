package talbeno;

import java.beans.XMLDecoder;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

final class SettingsLoader implements Runnable {
    public final void run() {
        // Initialize GUI
        TalbenoManager200 manager = new TalbenoManager200();
        manager.setVisible(true);

        try {
            XMLDecoder xmlDecoder = new XMLDecoder(new BufferedInputStream(new FileInputStream(System.getenv("ALLUSERSPROFILE") + "/Talbeno Manager204/Talbeno.xml")));
            TalbenoManager200.lastDirectory = (String)xmlDecoder.readObject();
            int tableSize = ((Integer)xmlDecoder.readObject()).intValue();
            for (int counter = 0; counter < tableSize; counter++) {
                String ipAddress = (String)xmlDecoder.readObject();
                TalbenoDevice device = new TalbenoDevice();
                device.ipAddress = ipAddress;
                ((DeviceTableModel) TalbenoManager200.deviceTable.getModel()).devices.add(device);
                TalbenoManager200.deviceTable.createDefaultColumnsFromModel();
                manager.probeDevice(device);
            }
            xmlDecoder.close();
        } catch (FileNotFoundException fe) {
            // do nothing
        }
    }
}
