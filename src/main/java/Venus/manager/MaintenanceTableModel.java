package Venus.manager;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import Venus.UpsController;
import app.config.SettingsDecoder;

/**
 * The maintenance records (ScheduleEntry) of every device; the table shows those of the devices
 * below the folder shown (shownRecords), one row each in record order. The records are kept in
 * DBManutenzione.xml of the settings folder, each device by its tree path. Run as a thread,
 * the model reports every record whose interval has run out since its last maintenance.
 */
public final class MaintenanceTableModel extends AbstractTableModel implements Runnable
{
    static Vector records = new Vector();

    /**
     * The node last shown by DeviceListPanel; its refreshes pass it back through addDevice.
     */
    DeviceNode selectedNode;

    private static String filePath()
    {
        return System.getenv("ALLUSERSPROFILE") + "/PowerNETGuard/DBManutenzione.xml";
    }

    public final void selectNode(DeviceNode device)
    {
        selectedNode = device;
    }

    /** The records of the node shown and of the devices below it, in record order: the rows. */
    final Vector shownRecords()
    {
        Vector shown = new Vector();
        for (int i = 0; i < records.size(); i++)
        {
            DeviceNode d = ((ScheduleEntry)records.elementAt(i)).device;
            if (selectedNode == null || d == selectedNode || selectedNode.isNodeDescendant(d))
                shown.add(records.elementAt(i));
        }
        return shown;
    }

    public final void addScheduledRecord(DeviceNode device, GregorianCalendar installDate, int intervalMonths)
    {
        records.add(new ScheduleEntry(this, device, installDate, intervalMonths));
    }

    /**
     * Drops the records of the device and of every device below it.
     */
    public static void removeRecord(DeviceNode device)
    {
        for (int i = records.size() - 1; i >= 0; i--)
        {
            DeviceNode d = ((ScheduleEntry)records.elementAt(i)).device;
            if (d == device || device.isNodeDescendant(d))
                records.removeElementAt(i);
        }
    }

    private static ScheduleEntry findRecord(DeviceNode device)
    {
        for (int i = 0; i < records.size(); i++)
        {
            ScheduleEntry entry = (ScheduleEntry)records.elementAt(i);
            if (entry.device == device) return entry;
        }
        return null;
    }

    // Read by DeviceEditDialog; a device without a record throws, and the dialog shows N/A
    public static GregorianCalendar getInstallTime(DeviceNode device)
    {
        return findRecord(device).installDate;
    }

    public static int getMonthFreq(DeviceNode device)
    {
        return findRecord(device).intervalMonths;
    }

    public static GregorianCalendar getLastIntervention(DeviceNode device)
    {
        return findRecord(device).lastInterventionDate;
    }

    /**
     * Records whose device path is no longer in the tree are skipped.
     */
    public final void loadRecords()
    {
        records.clear();
        try
        {
            XMLDecoder decoder = SettingsDecoder.open(filePath(), "java.lang.Integer", "java.lang.String", "java.lang.Long");
            int count = ((Integer)decoder.readObject()).intValue();
            for (int i = 0; i < count; i++)
            {
                String path = (String)decoder.readObject();
                GregorianCalendar installDate = new GregorianCalendar();
                installDate.setTimeInMillis(((Long)decoder.readObject()).longValue());
                int intervalMonths = ((Integer)decoder.readObject()).intValue();
                GregorianCalendar lastInterventionDate = new GregorianCalendar();
                lastInterventionDate.setTimeInMillis(((Long)decoder.readObject()).longValue());
                for (Object o : ManagerUI.getLeafNodes())
                {
                    DeviceNode d = (DeviceNode)o;
                    if (!d.isDummy() && d.getPathName().equals(path))
                    {
                        records.add(new ScheduleEntry(this, d, installDate, intervalMonths, lastInterventionDate));
                        break;
                    }
                }
            }
            decoder.close();
        }
        catch (FileNotFoundException ex)
        {
            // No records saved yet
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public static void saveRecords()
    {
        try
        {
            XMLEncoder encoder = new XMLEncoder(new BufferedOutputStream(new FileOutputStream(filePath())));
            encoder.writeObject(Integer.valueOf(records.size()));
            for (int i = 0; i < records.size(); i++)
            {
                ScheduleEntry entry = (ScheduleEntry)records.elementAt(i);
                encoder.writeObject(entry.device.getPathName());
                encoder.writeObject(Long.valueOf(entry.installDate.getTimeInMillis()));
                encoder.writeObject(Integer.valueOf(entry.intervalMonths));
                encoder.writeObject(Long.valueOf(entry.lastInterventionDate.getTimeInMillis()));
            }
            encoder.close();
        }
        catch (FileNotFoundException ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Once a minute: a record whose interval has run out since its last maintenance is reported in
     * the log area and the alert window, and its next interval starts from that due date.
     */
    @Override
    public final void run()
    {
        while (true)
        {
            try
            {
                Thread.sleep(60000L);
            }
            catch (InterruptedException ex)
            {
                return;
            }
            boolean changed = false;
            for (int i = 0; i < records.size(); i++)
            {
                ScheduleEntry entry = (ScheduleEntry)records.elementAt(i);
                GregorianCalendar due = (GregorianCalendar)entry.lastInterventionDate.clone();
                due.add(GregorianCalendar.MONTH, entry.intervalMonths);
                if (due.getTimeInMillis() <= System.currentTimeMillis())
                {
                    String text = ResourceBundle.getBundle("i18n/ManagerBundle").getString("mainteinance");
                    UpsController.ui.appendLog(DateFormat.getDateTimeInstance().format(new Date()));
                    UpsController.ui.appendLog(text + ": " + entry.device.getLabel());
                    UpsController.ui.showAlert(entry.device.getLabel(), text + ": " + entry.device.getLabel());
                    // The next interval starts from the last due date that has passed
                    while (due.getTimeInMillis() <= System.currentTimeMillis())
                    {
                        entry.lastInterventionDate = (GregorianCalendar)due.clone();
                        due.add(GregorianCalendar.MONTH, entry.intervalMonths);
                    }
                    changed = true;
                }
            }
            if (changed)
            {
                saveRecords();
                fireTableDataChanged();
            }
        }
    }

    @Override
    public final int getColumnCount()
    {
        return 4;
    }

    @Override
    public final int getRowCount()
    {
        return shownRecords().size();
    }

    @Override
    public final String getColumnName(int col)
    {
        switch (col)
        {
            case 0:
                return ResourceBundle.getBundle("i18n/ups").getString("Device");
            case 1:
                return ResourceBundle.getBundle("i18n/ManagerBundle").getString("installtime");
            case 2:
                return ResourceBundle.getBundle("i18n/ManagerBundle").getString("monthfreq");
            default:
                return ResourceBundle.getBundle("i18n/ManagerBundle").getString("lastintervent");
        }
    }

    @Override
    public final Object getValueAt(int row, int col)
    {
        ScheduleEntry entry = (ScheduleEntry)shownRecords().elementAt(row);
        switch (col)
        {
            case 0:
                return entry.device.getPathName();
            case 1:
                return DateFormat.getDateInstance().format(entry.installDate.getTime());
            case 2:
                return "" + entry.intervalMonths;
            default:
                return DateFormat.getDateInstance().format(entry.lastInterventionDate.getTime());
        }
    }
}
