/*
 * Holds one maintenance schedule: the device, its install date, the interval in months and the
 * date of the last intervention.
 */
package Venus.manager;

import java.util.GregorianCalendar;

public class ScheduleEntry {

    DeviceNode device;
    GregorianCalendar installDate;
    int intervalMonths;
    GregorianCalendar lastInterventionDate;

    /**
     * lastInterventionDate and installDate hold the same calendar object here, so changing one
     * in place changes the other.
     */
    ScheduleEntry(MaintenanceTableModel model, DeviceNode device, GregorianCalendar installDate, int intervalMonths) {
        this.device = device;
        this.installDate = installDate;
        this.intervalMonths = intervalMonths;
        this.lastInterventionDate = installDate;
    }

    /**
     * Used when the last intervention date is known separately; neither constructor stores the
     * model argument.
     */
    ScheduleEntry(MaintenanceTableModel model, DeviceNode device, GregorianCalendar installDate, int intervalMonths, GregorianCalendar lastInterventionDate){
        this.device = device;
        this.installDate = installDate;
        this.intervalMonths = intervalMonths;
        this.lastInterventionDate = lastInterventionDate;
    }
}
