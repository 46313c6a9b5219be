/*
 * Uploads the loaded firmware image over FTP to each table device that is ticked for upgrade and
 * marked alive, one device after another. Each success is logged, and each failure is marked in
 * the table.
 */
package talbeno;

import java.util.Iterator;

final class FirmwareUpgradeTask implements Runnable {
    private String password;
    private String adminPassword;
    private TalbenoManager200 manager;

    FirmwareUpgradeTask(TalbenoManager200 manager,String password,String adminPassword) {
        this.manager=manager;
        this.password=password;
        this.adminPassword=adminPassword;
    }

    public final void run() {
        TalbenoDevice device;
        Iterator deviceItr = ((DeviceTableModel) TalbenoManager200.deviceTable.getModel()).devices.iterator();
        while (deviceItr.hasNext()) {
            device = (TalbenoDevice)deviceItr.next();
            // Only devices the user ticked and whose aliveState is 2 get the image. All others are
            // skipped unchanged.
            if (device.upgrade && (device.aliveState == 2)) {
                // Upload firmware update application to device, from the image's start
                TalbenoManager200.firmwareStream.reset();
                // Uploads as user fwupgrade into the fwupgrade directory. It passes the image
                // length so the progress listener can compute percentages.
                if (FtpUploader.upload(device.ipAddress, 0, "fwupgrade", password,"fwupgrade/" + manager.firmwareName, TalbenoManager200.firmwareStream,manager,TalbenoManager200.firmwareBytes.length)) {
                    UpgradeLogger.logUpgrade(device.ipAddress,manager.firmwareName);
                } else {
                    manager.setDeviceStatus(0, "Failed", device.ipAddress);
                }
            }
        }
    }
}
