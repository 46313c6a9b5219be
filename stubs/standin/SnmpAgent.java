/*
 * Stand-in for a device's SNMP card (a UPS's or an outlet unit's): a device is not rebuilt, so
 * this is a plain SNMP v1 agent on a loopback address. It answers GET, GETNEXT and SET from a
 * values file that the user edits (one "OID = TYPE: value" per line, '#' starts a comment), keeps
 * each SET's value by writing it back into that file, refuses a SET with a wrong community
 * (error 16 with the index of the first binding), and sends a v1 trap to the trap address when
 * a row appears in the UPS-MIB alarm table (1.3.6.1.2.1.33.1.6.2.1.2.N) of the file.
 *
 * java -cp ... standin.SnmpAgent <address> <port> <values file> [trap address/port]
 * (the read community is "public" and the write community "private"; the system properties
 * agent.read and agent.write name others).
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class SnmpAgent implements CommandResponder {

    static final OID ALARM_DESCR = new OID("1.3.6.1.2.1.33.1.6.2.1.2");
    static final OID UPS_TRAPS = new OID("1.3.6.1.2.1.33.2");

    final File file;
    final String readCommunity = System.getProperty("agent.read", "public");
    final String writeCommunity = System.getProperty("agent.write", "private");
    final UdpAddress trapAddress;
    final Snmp snmp;
    TreeMap<OID, Variable> values = new TreeMap<>();
    long loaded = -1;
    final long start = System.currentTimeMillis();

    public SnmpAgent(String address, int port, File file, String trapAddress) throws IOException {
        this.file = file;
        this.trapAddress = trapAddress == null ? null : new UdpAddress(trapAddress);
        reload();
        snmp = new Snmp(new DefaultUdpTransportMapping(new UdpAddress(address + "/" + port)));
        snmp.addCommandResponder(this);
        snmp.listen();
    }

    public static void main(String[] args) throws Exception {
        SnmpAgent agent = new SnmpAgent(args[0], Integer.parseInt(args[1]), new File(args[2]),
                args.length > 3 ? args[3] : null);
        System.out.println("SNMP agent on " + args[0] + "/" + args[1] + " from " + args[2]);
        while (true) {
            Thread.sleep(1000);
            agent.reload();
        }
    }

    public void close() throws IOException {
        snmp.close();
    }

    /** Reads the values file again when it has changed; new alarm rows send a trap. */
    synchronized void reload() throws IOException {
        if (file.lastModified() == loaded) {
            return;
        }
        loaded = file.lastModified();
        TreeMap<OID, Variable> read = new TreeMap<>();
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            int eq = line.indexOf('=');
            if (line.trim().startsWith("#") || eq < 0) {
                continue;
            }
            read.put(new OID(line.substring(0, eq).trim()), parse(line.substring(eq + 1).trim()));
        }
        for (Map.Entry<OID, Variable> row : read.tailMap(ALARM_DESCR, false).entrySet()) {
            if (row.getKey().startsWith(ALARM_DESCR) && !values.isEmpty() && !values.containsKey(row.getKey())) {
                trap(row.getKey().last(), row.getValue());
            }
        }
        values = read;
    }

    static Variable parse(String text) {
        int colon = text.indexOf(':');
        String type = colon < 0 ? "STRING" : text.substring(0, colon).trim().toUpperCase();
        String value = colon < 0 ? text : text.substring(colon + 1).trim();
        switch (type) {
            case "INTEGER": return new Integer32(Integer.parseInt(value));
            case "GAUGE32": return new Gauge32(Long.parseLong(value));
            case "COUNTER32": return new Counter32(Long.parseLong(value));
            case "TIMETICKS": return new TimeTicks(Long.parseLong(value));
            case "IPADDRESS": return new IpAddress(value);
            case "OID": return new OID(value);
            case "HEX": return OctetString.fromHexString(value, ':');
            default: return new OctetString(value.startsWith("\"") && value.endsWith("\"") && value.length() > 1
                    ? value.substring(1, value.length() - 1) : value);
        }
    }

    static String format(Variable v) {
        String type;
        if (v instanceof Integer32) type = "INTEGER";
        else if (v instanceof TimeTicks) type = "TimeTicks";
        else if (v instanceof Gauge32) type = "Gauge32";
        else if (v instanceof Counter32) type = "Counter32";
        else if (v instanceof IpAddress) type = "IpAddress";
        else if (v instanceof OID) type = "OID";
        else return "STRING: \"" + v + "\"";
        return type + ": " + (v instanceof TimeTicks ? String.valueOf(v.toLong()) : v.toString());
    }

    /** Sends the UPS-MIB upsTrapAlarmEntryAdded trap (specific 3) with the alarm's row. */
    void trap(int row, Variable descr) throws IOException {
        if (trapAddress == null || snmp == null) {
            return;
        }
        PDUv1 trap = new PDUv1();
        trap.setType(PDU.V1TRAP);
        trap.setEnterprise(UPS_TRAPS);
        trap.setGenericTrap(PDUv1.ENTERPRISE_SPECIFIC);
        trap.setSpecificTrap(3);
        trap.setTimestamp((System.currentTimeMillis() - start) / 10);
        trap.add(new VariableBinding(new OID("1.3.6.1.2.1.33.1.6.2.1.1." + row), new Integer32(row)));
        trap.add(new VariableBinding(new OID(ALARM_DESCR).append(row), descr));
        CommunityTarget target = new CommunityTarget(trapAddress, new OctetString(readCommunity));
        target.setVersion(SnmpConstants.version1);
        snmp.trap(trap, target);
    }

    public synchronized void processPdu(CommandResponderEvent event) {
        PDU request = event.getPDU();
        if (request == null || request.getType() == PDU.TRAP || request.getType() == PDU.V1TRAP) {
            return;
        }
        try {
            reload();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String community = new String(event.getSecurityName(), StandardCharsets.ISO_8859_1);
        PDU response = (PDU) request.clone();
        response.setType(PDU.RESPONSE);
        List<? extends VariableBinding> binds = response.getVariableBindings();
        // A SET whose community is wrong still gets a response here, carrying authorizationError,
        // whereas a standard SNMPv1 agent discards a message whose community fails authentication
        // and sends no response.
        if (request.getType() == PDU.SET && !community.equals(writeCommunity)) {
            response.setErrorStatus(PDU.authorizationError);
            response.setErrorIndex(1);
        } else if (request.getType() != PDU.SET && !community.equals(readCommunity) && !community.equals(writeCommunity)) {
            return;
        } else {
            List<VariableBinding> changed = new ArrayList<>();
            for (int i = 0; i < binds.size(); i++) {
                VariableBinding vb = binds.get(i);
                Variable value;
                if (request.getType() == PDU.GETNEXT) {
                    Map.Entry<OID, Variable> next = values.higherEntry(vb.getOid());
                    value = next == null ? null : next.getValue();
                    if (next != null) {
                        vb.setOid(next.getKey());
                    }
                } else {
                    value = values.get(vb.getOid());
                }
                if (value == null) {
                    response.setErrorStatus(PDU.noSuchName);
                    response.setErrorIndex(i + 1);
                    break;
                }
                // Every OID in the values file whose value has the same syntax as the request's
                // can be SET here, unlike an SNMPv1 agent, which refuses a SET on a read-only
                // object with noSuchName.
                if (request.getType() == PDU.SET) {
                    if (vb.getVariable().getSyntax() != value.getSyntax()) {
                        response.setErrorStatus(PDU.badValue);
                        response.setErrorIndex(i + 1);
                        break;
                    }
                    changed.add(vb);
                } else {
                    vb.setVariable(value);
                }
            }
            if (response.getErrorStatus() == 0 && !changed.isEmpty()) {
                try {
                    store(changed);
                } catch (IOException e) {
                    response.setErrorStatus(PDU.genErr);
                    response.setErrorIndex(1);
                }
            }
        }
        try {
            event.getMessageDispatcher().returnResponsePdu(event.getMessageProcessingModel(),
                    event.getSecurityModel(), event.getSecurityName(), event.getSecurityLevel(), response,
                    event.getMaxSizeResponsePDU(), event.getStateReference(), new StatusInformation());
        } catch (Exception e) {
            e.printStackTrace();
        }
        event.setProcessed(true);
    }

    /** Keeps the SET values: in memory and in their lines of the values file. */
    void store(List<VariableBinding> changed) throws IOException {
        List<String> lines = new ArrayList<>(Files.readAllLines(file.toPath(), StandardCharsets.UTF_8));
        for (VariableBinding vb : changed) {
            values.put(vb.getOid(), vb.getVariable());
            String line = vb.getOid() + " = " + format(vb.getVariable());
            boolean found = false;
            for (int i = 0; i < lines.size(); i++) {
                int eq = lines.get(i).indexOf('=');
                if (eq > 0 && !lines.get(i).trim().startsWith("#")
                        && new OID(lines.get(i).substring(0, eq).trim()).equals(vb.getOid())) {
                    lines.set(i, line);
                    found = true;
                }
            }
            if (!found) {
                lines.add(line);
            }
        }
        Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
        loaded = file.lastModified();
    }
}
