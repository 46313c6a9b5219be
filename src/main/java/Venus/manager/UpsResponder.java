package Venus.manager;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.Vector;

import Venus.UpsController;
import app.asn1.ResponseListener;
import app.asn1.SnmpMessage;
import app.asn1.VarBind;
import app.dalvimex.IrmsDisplay;
import app.dalvimex.SnmpResponder;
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

    /** The outlet unit's objects, which the scheduler asks for when it walks or polls an outlet unit. */
    private static final String OUTLET = "1.3.6.1.4.1.5491.5.1.";

    /** Alarms that light the status panel's red lamps (replace battery, temperature, overload, alarm). */
    private static final int[] EMERGENCIES = { 1, 4, 5, 6, 7, 8, 9, 10, 13, 16, 17, 18, 19, 20 };

    /** Requests of a whole walk of the UPS-MIB, the 100 % of the progress. */
    private static final int WALK = walkLength();

    private int answered = 0;
    private int inputLines = 1;

    /** The alarms the node showed before the poll that reads its alarm table again. */
    private boolean[] before = new boolean[0];
    private DeviceNode beforeNode;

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
            try {
                if (oid.startsWith(OUTLET)) outlet(node, oid.substring(OUTLET.length()), vb.value.value);
                if (!oid.startsWith(UPS)) continue;
                show(node, OidLookup.lookup(oid), vb.value.value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        progress(node);
    }

    /** Every attempt timed out: the node's communication is lost. */
    @Override
    public final void onTimeout(SnmpMessage request, InetAddress address) {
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
        else if (object.equals("upsIdentModel")) ui.setUpsModel(value.toString());
        else if (object.equals("upsIdentUPSSoftwareVersion")) ui.setUpsFirmware(value.toString());
        else if (object.equals("upsIdentAgentSoftwareVersion")) node.agsw = value.toString();
        else if (object.equals("upsIdentName")) node.managerName = value.toString();
        else if (object.equals("upsIdentAttachedDevices")) node.attDev = value.toString();
        else if (object.equals("upsSecondsOnBattery")) ui.setSecondsOnBattery(number(value));
        else if (object.equals("upsEstimatedMinutesRemaining")) ui.setMinutesRemaining(number(value));
        else if (object.equals("upsEstimatedChargeRemaining")) ui.setChargeRemaining(number(value));
        else if (object.equals("upsBatteryVoltage")) ui.setBatteryVoltage(number(value));
        else if (object.equals("upsBatteryCurrent")) ui.setBatteryCurrent(number(value));
        else if (object.equals("upsBatteryTemperature")) {
            // also the temperature sensor of the sensor tab
            node.thresholds[0][0] = 1;
            node.thresholds[0][1] = number(value);
            ui.setTemperature(number(value));
        }
        else if (object.equals("upsInputNumLines")) inputLines = number(value);
        else if (object.equals("upsInputFrequency") && row == 1) ui.setInputFrequency(number(value));
        else if (object.equals("upsInputVoltage")) ui.setInputVoltage(number(value), row - 1);
        // Tenths of an ampere, shown in amperes
        else if (object.equals("upsInputCurrent")) ui.setInputCurrent(number(value) / 10f, row - 1);
        else if (object.equals("upsOutputFrequency")) ui.setOutputFrequency(number(value));
        else if (object.equals("upsOutputNumLines")) {
            boolean triIn = inputLines > 1, triOut = number(value) > 1;
            ui.setPhaseMode(triIn ? (triOut ? PhaseMode.TRITRI : PhaseMode.TRIMONO)
                    : (triOut ? PhaseMode.MONOTRI : PhaseMode.MONOMONO));
        }
        else if (object.equals("upsOutputVoltage")) {
            int[] v = { node.outputVoltage1, node.outputVoltage2, node.outputVoltage3 };
            v[row - 1] = number(value);
            ui.setOutputVoltages(v[0], v[1], v[2]);
        }
        else if (object.equals("upsOutputPercentLoad")) {
            int[] v = { node.outputLoad1, node.outputLoad2, node.outputLoad3 };
            v[row - 1] = number(value);
            ui.setOutputLoads(v[0], v[1], v[2]);
        }
        else if (object.equals("upsBypassFrequency")) ui.setBypassFrequency(number(value));
        else if (object.equals("upsBypassVoltage")) {
            int[] v = { node.bypassVoltage1, node.bypassVoltage2, node.bypassVoltage3 };
            v[row - 1] = number(value);
            ui.setBypassVoltages(v[0], v[1], v[2]);
        }
        // The alarm rows follow: the flags are built again from them
        else if (object.equals("upsAlarmsPresent")) {
            ui.setAlarmsPresent(number(value));
            before = node.flags.clone();
            beforeNode = node;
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
            // An alarm the node did not show yet goes to the alarm actions (a trap's walk of the
            // alarm table does not read upsAlarmsPresent, so the flags still hold the shown ones)
            boolean shown = node.flags[alarm] || (node == beforeNode && before[alarm]);
            node.flags[alarm] = true;
            // upsAlarmTempBad
            if (alarm == 5) node.thresholds[0][2] = 1;
            ui.setFlags(node.flags);
            setStatus(node, Math.max(node.status, Arrays.binarySearch(EMERGENCIES, alarm) >= 0 ? 3 : 2));
            if (!shown) UpsController.handleAlarm(node, alarm, false);
        }
        else if (object.equals("upsConfigOutputVA")) node.outputVa = number(value);
        else if (object.equals("upsConfigOutputPower")) node.outputPw = number(value);
    }

    /**
     * An outlet unit's object goes to the node and the outlet tab, by the outlet-unit tool's rules
     * (SnmpResponder): name, line status (blackout of line A or B, phase shift), line voltages, and
     * each outlet's current, state (off, line A, line B) and label.
     */
    private void outlet(DeviceNode node, String object, Object value) {
        ManagerUI ui = UpsController.ui;
        IrmsDisplay panel = ui.getPanel();
        panel.online = true;
        int dot = object.lastIndexOf('.');
        String column = object.substring(0, dot);
        int row = Integer.parseInt(object.substring(dot + 1));
        if (object.equals("1.3.0")) ui.setOutletName(value.toString());
        else if (object.equals("2.5.1.0") || object.equals("2.5.2.0")) {
            int line = object.equals("2.5.1.0") ? 1 : 2;
            if (number(value) == 1) ui.setLineStatus(line);
            else if (node.lineStatus == line) ui.setLineStatus(0);
            setStatus(node, node.lineStatus == 0 ? 1 : 2);
        }
        else if (object.equals("2.5.7.0")) {
            if (number(value) > 100 && node.lineStatus == 0) ui.setLineStatus(3);
            else if (number(value) < 100 && node.lineStatus == 3) ui.setLineStatus(0);
            setStatus(node, node.lineStatus == 0 ? 1 : 2);
        }
        // Line volts in tenths
        else if (object.equals("2.5.5.0")) ui.setLineVoltage(number(value) / 10, 0, true);
        else if (object.equals("2.5.6.0")) ui.setLineVoltage(number(value) / 10, 1, true);
        else if (column.equals("2.6.1")) ui.setOutletCurrent(row - 1, number(value));
        else if (column.equals("2.6.3")) {
            node.outletStates[row - 1] = SnmpResponder.nextOutletStateOn(number(value), node.outletStates[row - 1]);
            panel.sockets[row - 1].state = node.outletStates[row - 1];
        }
        else if (column.equals("2.6.4")) {
            node.outletStates[row - 1] = SnmpResponder.nextOutletStateOff(number(value), node.outletStates[row - 1]);
            panel.sockets[row - 1].state = node.outletStates[row - 1];
        }
        else if (column.equals("2.6.6")) ui.setOutletLabel(row - 1, value.toString());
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
