package Venus.manager;

import java.util.GregorianCalendar;

public class ScheduleEntry {

    DeviceNode device;
    GregorianCalendar scheduledDate;
    int intervalMonths;
    GregorianCalendar nextDate;

    /**
     * nextDate and scheduledDate hold the same calendar object here, so changing one in place
     * changes the other.
     */
    ScheduleEntry(MaintenanceTableModel model, DeviceNode device, GregorianCalendar scheduledDate, int intervalMonths) {
        this.device = device;
        this.scheduledDate = scheduledDate;
        this.intervalMonths = intervalMonths;
        this.nextDate = scheduledDate;
    }

    ScheduleEntry(MaintenanceTableModel model, DeviceNode device, GregorianCalendar scheduledDate, int intervalMonths, GregorianCalendar nextDate){
        this.device = device;
        this.scheduledDate = scheduledDate;
        this.intervalMonths = intervalMonths;
        this.nextDate = nextDate;
    }
}
