package Venus.manager;

import app.eventlog.ui.PhaseMode;
import app.guard.ui.UserRecord;
import app.dalvimex.IrmsDisplay;

public interface IrmsCallback {

    public abstract void setStringAt(int index, String value);

    public abstract void setLevelAt(int index, int value);

    public abstract void setMode(int mode);

    public abstract void setText2(String status);

    public abstract void setFlags(boolean[] flags);

    public abstract void setTextB(String selectedItem);

    public abstract void setTextC(String selectedItem);

    public abstract void setTextD(String selectedItem);

    public abstract void setTextE(String selectedItem);

    public abstract void setTextF(String selectedItem);

    public abstract void setTextG(String selectedItem);

    public abstract void setIntB(int highTemp);

    public abstract void setIntC(int lowTemp);

    public abstract void setIntD(int overloadThreshold);

    public abstract void setIntE(int contactClosures);

    public abstract void setOutputLevel(int outputLevel);

    public abstract void setFloatD(float load);

    public abstract void setIntF(int threshold);

    public abstract void setVoltageA(float recordingVoltage);

    public abstract void setFloatAt(float time, int selectedIndex);

    public abstract void setIntG(int voltage);

    public abstract void setFloatB(float sensitivity);

    public abstract void setThreeA(int throttle, int map, int nodeID);

    public abstract void setThreeB(int switchID, int nodeID, int protocol);

    public abstract void setFloatC(float current);

    public abstract void setThreeC(int throttle, int map, int nodeID);

    public abstract void setIntH(int selectedItem);

    public abstract void setIntI(int sensitivity);

    public abstract void setIntAt(int async, int selectedIndex);

    public abstract void setRadio(int selected);

    public abstract void setIntK(int phaseLoss);

    public abstract void setIntL(int threshold);

    public abstract void setIntM(int mode);

    public abstract void setCheck(int selected);

    public abstract void setModeType(PhaseMode mode);

    public abstract IrmsDisplay getPanel();

    public abstract void setTextH(String text);

    public abstract void setCountAt(int index, int count, boolean encode);

    public abstract void setUser(UserRecord user);
}
