/*
 * Runs on MainFrame's poll thread in SNMP mode, asking the shared ManagerScheduler to ping each
 * enabled unit in turn. Each pass sleeps pollDelay after every enabled unit and once more at the
 * end, and polling is checked only after a full pass. With pollDelay 8000 and three enabled units,
 * one pass takes 32 s.
 */
package app.dalvimex;

import Venus.manager.DeviceNode;
import app.asn1.ManagedNode;

final class SnmpPollTask implements Runnable {
    private MainFrame frame;

    SnmpPollTask(MainFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void run() {
        ManagedNode node;

        do {
            System.out.println("Polling di 2\u00ef\u00bf\u00bd livello");
            for (int i = 0; i < 8; ++i)
                if (frame.enabled[i]) {
                    node = new ManagedNode(new DeviceNode("prova", "",
                                    frame.addresses[i], frame.timeout, 0xa2, null, null,
                                    0, 0, MainFrame.readCommunity, MainFrame.writeCommunity,
                                    11));
                    // A ping is queued when the manager has no current target, or when this unit
                    // is the current target and its node does not match currentManager. Other
                    // units are skipped while a target is set.
                    if (frame.snmpManager.currentTarget == null) frame.snmpManager.schedulePing(node, true);
                    else if (frame.addresses[i].equals(frame.snmpManager.currentTarget))
                        if (!node.matches(frame.snmpManager.currentManager)) frame.snmpManager.schedulePing(node, true);
                    try {
                        Thread.sleep(frame.pollDelay);
                    } catch (final InterruptedException ex) {
                    }
                }
            try {
                Thread.sleep(frame.pollDelay);
            } catch (final InterruptedException ex) {
            }
        } while (frame.polling);
    }
}
