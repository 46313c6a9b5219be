/*
 * Declares the receiver of IRMS and UPS readings. An implementation gets each value through a
 * setter, one quantity per call, and hands out its IrmsDisplay through getPanel, the only method
 * that returns a value.
 */
package Venus.manager;

import app.eventlog.ui.PhaseMode;
import app.guard.ui.UserRecord;
import app.dalvimex.IrmsDisplay;

/**
 * Output and bypass voltages and output loads arrive as three per-line values in one call. Input
 * current, input voltage and line voltage instead take one value plus a line number per call.
 */
public interface IrmsCallback {

    public abstract void setOutletLabel(int outlet, String label);

    /**
     * Outlet current is an int, while battery current and the three frequency setters take float
     * values.
     */
    public abstract void setOutletCurrent(int outlet, int tenthsOfAmpere);

    public abstract void setLineStatus(int status);

    public abstract void appendLog(String text);

    /**
     * The interface fixes no length for the flags array.
     */
    public abstract void setFlags(boolean[] flags);

    public abstract void setUpsModel(String model);

    public abstract void setUpsFirmware(String firmware);

    public abstract void setUpsDescription(String description);

    public abstract void setUpsLocation(String location);

    public abstract void setUpsContact(String contact);

    public abstract void setUpsOwner(String owner);

    public abstract void setIntB(int highTemp);

    public abstract void setIntC(int lowTemp);

    public abstract void setMinutesRemaining(int minutes);

    public abstract void setChargeRemaining(int percent);

    public abstract void setBatteryVoltage(int tenthsOfVolt);

    public abstract void setBatteryCurrent(float tenthsOfAmpere);

    public abstract void setTemperature(int temperature);

    public abstract void setInputFrequency(float tenthsOfHertz);

    public abstract void setInputCurrent(float current, int line);

    public abstract void setIntG(int voltage);

    public abstract void setOutputFrequency(float tenthsOfHertz);

    public abstract void setOutputVoltages(int line1, int line2, int line3);

    public abstract void setOutputLoads(int line1, int line2, int line3);

    public abstract void setBypassFrequency(float tenthsOfHertz);

    public abstract void setBypassVoltages(int line1, int line2, int line3);

    public abstract void setIntH(int selectedItem);

    public abstract void setSecondsOnBattery(int seconds);

    public abstract void setInputVoltage(int voltage, int line);

    public abstract void setRadio(int selected);

    public abstract void setAlarmsPresent(int count);

    public abstract void setIntL(int threshold);

    public abstract void setIntM(int mode);

    public abstract void setCheck(int selected);

    public abstract void setPhaseMode(PhaseMode mode);

    public abstract IrmsDisplay getPanel();

    public abstract void setOutletName(String name);

    public abstract void setLineVoltage(int voltage, int line, boolean record);

    public abstract void setUser(UserRecord user);
}
