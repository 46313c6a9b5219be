package Venus.manager;

import java.io.ByteArrayInputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.Vector;

import Venus.UpsController;
import app.asn1.Asn1Value;

/**
 * The manager's receiver of SNMP v1 traps on one UDP port, the trap port of the devices that name
 * it (162 unless a device says otherwise): a trap from the address of such a device queues the
 * device in the scheduler's trap queue, whose pass walks the device's alarm table.
 */
final class TrapReceiver implements Runnable {

    /** The ports listened on, one receiver each. */
    private static final Vector<Integer> ports = new Vector<Integer>();

    private final DatagramSocket socket;
    private final int port;

    private TrapReceiver(DatagramSocket socket, int port) {
        this.socket = socket;
        this.port = port;
    }

    /** Listens on the trap port of the device (a folder has none), once a port. */
    static synchronized void listen(DeviceNode node) {
        if (node.isDummy() || ports.contains(node.trapPort)) return;
        ports.add(node.trapPort);
        try {
            Thread t = new Thread(new TrapReceiver(new DatagramSocket(node.trapPort), node.trapPort), "Trap port " + node.trapPort);
            t.setDaemon(true);
            t.start();
        } catch (SocketException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void run() {
        byte[] buffer = new byte[65535];
        while (true) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
                // version, community and the PDU, a Trap-PDU of SNMP v1 being tagged 164
                Vector message = (Vector) Asn1Value.decode(new ByteArrayInputStream(packet.getData(), 0, packet.getLength())).value;
                if (((Asn1Value) message.elementAt(2)).tag != 164) continue;
                for (Object o : ManagerUI.findNodes(packet.getAddress().getHostAddress())) {
                    DeviceNode d = (DeviceNode) o;
                    if (d.trapPort == port) UpsController.scheduler.scheduleTrap(d.chart);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
