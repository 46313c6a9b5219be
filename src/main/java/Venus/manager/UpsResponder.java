package Venus.manager;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.Vector;

import Venus.UpsController;
import app.asn1.ResponseListener;
import app.asn1.SnmpMessage;
import app.asn1.VarBind;
import app.eventlog.ui.PhaseMode;
import app.guard.ui.SnmpSettings;
import app.mib.OidLookup;

/**
 * The manager's listener of the scheduler's replies: each UPS-MIB object of a reply goes to the
 * polled node and to the window's setter that shows it. It also keeps the node's status and level
 * (icons, table, map), its phase mode and the progress of a walk started from the window.
 */
public final class UpsResponder implements ResponseListener {

    private static final String UPS = OidLookup.UPS_MIB + ".1.";

    /** Alarms that light the status panel's red lamps (replace battery, temperature, overload, alarm). */
    private static final int[] EMERGENCIES = { 1, 4, 5, 6, 7, 8, 9, 10, 13, 16, 17, 18, 19, 20 };

    /** Requests of a whole walk of the UPS-MIB, the 100 % of the progress. */
    private static final int WALK = walkLength();

    private int answered = 0;
    private int inputLines = 1;

    private static int walkLength() {
        int n = 0;
        String end = OidLookup.parse(OidLookup.endOid());
        for (String key = OidLookup.parse(OidLookup.startOid()); !key.equals(end); key = OidLookup.next(key)) {
            n++;
        }
        return n;
    }

    @Override
    public final void onResponse(SnmpMessage response, SnmpSettings settings) {
        DeviceNode node = UpsController.getSelectedNode();
        if (node == null) return;
        for (VarBind vb : (Vector<VarBind>) response.pdu.bindings) {
            String oid = vb.name.getOid().toString();
            if (!oid.startsWith(UPS)) continue;
            try {
                show(node, OidLookup.lookup(oid), vb.value.value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        progress(node);
    }

    /** Every attempt timed out: the node's communication is lost. */
    @Override
    public final void onResponseFrom(SnmpMessage request, InetAddress address) {
        DeviceNode node = UpsController.getSelectedNode();
        if (node == null) return;
        setStatus(node, 9);
        progress(node);
    }

    @Override
    public final void onError(int errorStatus, int errorIndex, InetAddress address) {
        DeviceNode node = UpsController.getSelectedNode();
        if (node == null) return;
        // An object the agent does not hold (an empty alarm row) still counts for the walk
        progress(node);
    }

    /** The scheduler connects again: a new walk or poll begins. */
    @Override
    public final void onFinished() {
        answered = 0;
    }

    private void show(DeviceNode node, String name, Object value) {
        ManagerUI ui = UpsController.ui;
        int dot = name.lastIndexOf('.');
        String object = name.substring(0, dot);
        int row = Integer.parseInt(name.substring(dot + 1));
        if (object.equals("upsIdentManufacturer")) node.upsMan = value.toString();
        else if (object.equals("upsIdentModel")) ui.setTextB(value.toString());
        else if (object.equals("upsIdentUPSSoftwareVersion")) ui.setTextC(value.toString());
        else if (object.equals("upsIdentAgentSoftwareVersion")) node.agsw = value.toString();
        else if (object.equals("upsIdentName")) node.managerName = value.toString();
        else if (object.equals("upsIdentAttachedDevices")) node.attDev = value.toString();
        else if (object.equals("upsSecondsOnBattery")) ui.setIntI(number(value));
        else if (object.equals("upsEstimatedMinutesRemaining")) ui.setIntD(number(value));
        else if (object.equals("upsEstimatedChargeRemaining")) ui.setIntE(number(value));
        else if (object.equals("upsBatteryVoltage")) ui.setOutputLevel(number(value));
        else if (object.equals("upsBatteryCurrent")) ui.setFloatD(number(value));
        else if (object.equals("upsBatteryTemperature")) {
            // also the temperature sensor of the sensor tab
            node.thresholds[0][0] = 1;
            node.thresholds[0][1] = number(value);
            ui.setIntF(number(value));
        }
        else if (object.equals("upsInputNumLines")) inputLines = number(value);
        else if (object.equals("upsInputFrequency") && row == 1) ui.setVoltageA(number(value));
        else if (object.equals("upsInputVoltage")) ui.setIntAt(number(value), row - 1);
        // Tenths of an ampere, shown in amperes
        else if (object.equals("upsInputCurrent")) ui.setFloatAt(number(value) / 10f, row - 1);
        else if (object.equals("upsOutputFrequency")) ui.setFloatB(number(value));
        else if (object.equals("upsOutputNumLines")) {
            boolean triIn = inputLines > 1, triOut = number(value) > 1;
            ui.setModeType(triIn ? (triOut ? PhaseMode.TRITRI : PhaseMode.TRIMONO)
                    : (triOut ? PhaseMode.MONOTRI : PhaseMode.MONOMONO));
        }
        else if (object.equals("upsOutputVoltage")) {
            int[] v = { node.tripleA, node.tripleB, node.tripleC };
            v[row - 1] = number(value);
            ui.setThreeA(v[0], v[1], v[2]);
        }
        else if (object.equals("upsOutputPercentLoad")) {
            int[] v = { node.tripleD, node.tripleE, node.tripleF };
            v[row - 1] = number(value);
            ui.setThreeB(v[0], v[1], v[2]);
        }
        else if (object.equals("upsBypassFrequency")) ui.setFloatC(number(value));
        else if (object.equals("upsBypassVoltage")) {
            int[] v = { node.tripleG, node.tripleH, node.tripleI };
            v[row - 1] = number(value);
            ui.setThreeC(v[0], v[1], v[2]);
        }
        // The alarm rows follow: the flags are built again from them
        else if (object.equals("upsAlarmsPresent")) {
            ui.setIntK(number(value));
            Arrays.fill(node.flags, false);
            node.thresholds[0][2] = 0;
            ui.setFlags(node.flags);
            setStatus(node, 1);
        }
        else if (object.equals("upsAlarmDescr")) {
            // The description is a well-known alarm, upsWellKnownAlarms.k
            int[] k = ((app.asn1.Oid) value).getValues();
            int alarm = k[k.length - 1];
            if (alarm < 1 || alarm >= node.flags.length) return;
            node.flags[alarm] = true;
            // upsAlarmTempBad
            if (alarm == 5) node.thresholds[0][2] = 1;
            ui.setFlags(node.flags);
            setStatus(node, Math.max(node.status, Arrays.binarySearch(EMERGENCIES, alarm) >= 0 ? 3 : 2));
        }
        else if (object.equals("upsConfigOutputVA")) node.outputVa = number(value);
        else if (object.equals("upsConfigOutputPower")) node.outputPw = number(value);
    }

    /** INTEGER arrives as a Long, Gauge32, Counter32 and TimeTicks as their unsigned bytes. */
    private static int number(Object value) {
        if (value instanceof Long) return ((Long) value).intValue();
        long n = 0;
        for (byte b : (byte[]) value) n = (n << 8) | (b & 0xff);
        return (int) n;
    }

    private static void setStatus(DeviceNode node, int status) {
        node.status = status;
        node.refreshIcons();
        UpsController.ui.repaint();
    }

    /** While the window shows a walk, each answer moves its progress and the node's level on. */
    private void progress(DeviceNode node) {
        ManagerUI ui = UpsController.ui;
        if (!ui.busy) return;
        answered++;
        ui.progress = Math.min(100, answered * 100 / WALK);
        node.setLevel(ui.progress);
    }
}
