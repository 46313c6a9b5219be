/*
 * Rediscovers devices by polling the network for ten rounds and keeps only entries whose
 * description marks them as Talbeno 204 units. It merges these into the table so each IP address
 * has one fresh entry. It then refreshes MAC addresses, saves settings, restores the cursor and
 * progress bar, and clears the manager's busy flag.
 */
package talbeno;

import java.awt.Cursor;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

final class RefreshTask implements Runnable {
    private TalbenoManager200 manager;

    RefreshTask(TalbenoManager200 manager) {
        this.manager=manager;
    }

    public final void run() {
        manager.progressBar.setVisible(true);

        // Clear previous browse list
        UdpMonitor.clearBrowseList();

        // Build list of discovered Talbeno 204 devices
        HashMap deviceHash = new HashMap();
        for (int round = 0; round < 10; round++) {
            // Each round moves the bar up by ten percent, so it reaches 100 on the tenth round.
            manager.progressBar.setValue((round + 1) * 10);
            UdpMonitor.pollUps();
            try {
                TalbenoDevice tmpDevice;
                for (int index = 0; index < UdpMonitor.browseCount; index++) {
                    // An entry needs a name and the description prefix. substring(21) skips the
                    // 20-character prefix plus one more character, so "TalbeNo 204 - AppVer 1.2"
                    // gives version "1.2". Keying the map by IP collapses repeats across rounds,
                    // and the latest round wins.
                    if ((UdpMonitor.browseEntries[index].deviceName.length() > 0) && UdpMonitor.browseEntries[index].description.startsWith("TalbeNo 204 - AppVer")) {
                        tmpDevice = new TalbenoDevice();
                        tmpDevice.ipAddress = UdpMonitor.browseEntries[index].ipAddress;
                        tmpDevice.version = UdpMonitor.browseEntries[index].description.substring(21);
                        tmpDevice.deviceName = UdpMonitor.browseEntries[index].deviceName;
                        tmpDevice.aliveState = 2;
                        deviceHash.put(tmpDevice.ipAddress, tmpDevice);
                    }
                }
            } catch (Exception ee) {
                // A failure while reading entries only loses that round's scan, and later rounds
                // still run.
                ee.printStackTrace();
            }
            try {
                // Keeps reading replies while receiveResponse returns 0. Any other return value or
                // an exception ends the round.
                while (UdpMonitor.receiveResponse(UdpMonitor.socket) == 0) {
                }
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }

        // Add discovered devices, replacing cached entries with the same IP address
        Collection deviceList = deviceHash.values();
        Iterator deviceListItr = deviceList.iterator();
        TalbenoDevice discoveredDevice = null;
        TalbenoDevice cachedDevice = null;
        Vector replacedDevices = new Vector();
        while (deviceListItr.hasNext()) {
            discoveredDevice = (TalbenoDevice)deviceListItr.next();
            Iterator deviceTableModelItr = ((DeviceTableModel) TalbenoManager200.deviceTable.getModel()).devices.iterator();
            while (deviceTableModelItr.hasNext()) {
                cachedDevice = (TalbenoDevice)deviceTableModelItr.next();
                if (cachedDevice.ipAddress.equals(discoveredDevice.ipAddress)) {
                    // Old rows are only collected here and removed after the loop, because
                    // removing from the vector while iterating it would throw
                    // ConcurrentModificationException.
                    replacedDevices.add(cachedDevice);
                }
            }
            ((DeviceTableModel) TalbenoManager200.deviceTable.getModel()).devices.add(discoveredDevice);
        }
        deviceListItr = replacedDevices.iterator();
        // Vector.remove matches by equals, which TalbenoDevice inherits from Object. Only the old
        // objects are removed and the newly appended ones stay, so refreshed devices move to the
        // end of the table.
        while (deviceListItr.hasNext()) {
            ((DeviceTableModel) TalbenoManager200.deviceTable.getModel()).devices.remove(deviceListItr.next());
        }
        manager.updateMacAddresses();
        TalbenoManager200.saveSettings();
        manager.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        manager.progressBar.setVisible(false); 
        manager.progressBar.setValue(0);
        manager.busy=false;

        // Force table to re-render itself with new data
        TalbenoManager200.deviceTable.createDefaultColumnsFromModel();
    }
}
