/*
 * Shows the shared list of TalbenoDevice objects as an eight-column Swing table, one row per
 * device in list order, with only the Upgrade check box editable. Other code adds and removes
 * devices directly on the public vector. Listener registration is ignored, so the table is never
 * told about changes, and callers rebuild its columns to make it redraw.
 */
package talbeno;

import java.util.Vector;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public final class DeviceTableModel implements TableModel {
    /**
     * Raw Vector of TalbenoDevice. Every accessor casts its elements, so any other object stored
     * here fails with ClassCastException when its row is drawn.
     */
    public Vector devices = new Vector();

    public final int getRowCount() {
        return devices.size();
    }

    public final int getColumnCount() {
        return 8;
    }

    public final String getColumnName(int column) {
        switch (column) {
            case 0:
                return "Upgrade";
            case 1:
                return "Alive";
            case 2:
                return "Device";
            case 3:
                return "IP Address";
            case 4:
                return "Version";
            case 5:
                return "MAC Address";
            case 6:
                return "Upload";
            case 7:
                return "Status";
        }
        return null;
    }

    public final Class getColumnClass(int columnIndex) {
        if (columnIndex == 0) return java.lang.Boolean.class;
        // The Alive cell holds one of the shared icons, so the table draws an image rather than
        // text.
        if (columnIndex == 1) return javax.swing.ImageIcon.class; 
        if (columnIndex == 6) return javax.swing.JProgressBar.class;
        return java.lang.String.class;
    }

    public final boolean isCellEditable(int rowIndex, int columnIndex) {
        if (columnIndex == 0) return true;
        return false;
    }

    public final Object getValueAt(int rowIndex, int columnIndex) {
        switch (columnIndex) {
            case 0:
                return ((TalbenoDevice)devices.elementAt(rowIndex)).upgrade;
            case 1:
                // An aliveState of 2 shows the check icon and 1 shows the delete icon. Any other
                // value, including the default 0 of a new TalbenoDevice, shows the unknown icon.
                if (((TalbenoDevice)devices.elementAt(rowIndex)).aliveState == 2)
                    return TalbenoDevice.checkIcon;
                if (((TalbenoDevice)devices.elementAt(rowIndex)).aliveState == 1)
                    return TalbenoDevice.deleteIcon;
                return TalbenoDevice.unknownIcon;
            case 2:
                return ((TalbenoDevice)devices.elementAt(rowIndex)).deviceName;
            case 3:
                return ((TalbenoDevice)devices.elementAt(rowIndex)).ipAddress;
            case 4:
                return ((TalbenoDevice)devices.elementAt(rowIndex)).version;
            case 5:
                return ((TalbenoDevice)devices.elementAt(rowIndex)).macAddress;
            case 6:
                return ((TalbenoDevice)devices.elementAt(rowIndex)).uploadProgress;
            case 7:
                return ((TalbenoDevice)devices.elementAt(rowIndex)).status;
        }
        return null;
    }

    public final void setValueAt(Object value, int rowIndex, int columnIndex) {
        // Only the Upgrade column is written back, and the value must be a Boolean. That flag is
        // what FirmwareUpgradeTask checks to pick the devices it sends firmware to.
        if (columnIndex == 0) ((TalbenoDevice)devices.elementAt(rowIndex)).upgrade=((Boolean)value).booleanValue();
    }

    /**
     * Listeners are discarded, so model changes never fire events. Callers redraw the table
     * through createDefaultColumnsFromModel instead.
     */
    public final void addTableModelListener(TableModelListener l) {
        // Do nothing
    }

    public final void removeTableModelListener(TableModelListener l) {
         // Do nothing
    }
}
