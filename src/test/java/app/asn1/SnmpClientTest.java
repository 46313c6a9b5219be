/*
 * Tests SnmpClient against a loopback UDP peer. The peer is either an SnmpAgent built over the
 * values file, or a bare DatagramSocket that a test thread reads and replies to through receive
 * and answer. answer decodes each request and sends its own PDU back to the sender with a chosen
 * error status, so the reply carries the request id the client is waiting for. The tests check
 * that each walk ends with one allDone call, that a refused SET throws SnmpErrorException, that
 * setAsync sends the community it is given, and that a SET made during a pending poll gets its own
 * reply.
 */
package app.asn1;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import Venus.manager.UpsAgentFixture;
import app.guard.ui.SnmpSettings;
import standin.SnmpAgent;

/**
 * Bounds every test in the class at 60 seconds, so a client blocked on a reply that never comes
 * fails the run instead of hanging it.
 */
@Timeout(60)
class SnmpClientTest {

    /**
     * Counts allDone calls; volatile so that waitFor on the test thread sees increments made in
     * the listener callback.
     */
    volatile int ends;

    /** The scheduler waits for the end of a walk, which comes once, after the last answer. */
    @Test
    void everyWalkSignalsItsEndOnce() throws Exception {
        int port;
        // Binding port 0 makes the system pick a free port; the socket is closed at once so the
        // agent can bind that port.
        try (DatagramSocket s = new DatagramSocket()) {
            port = s.getLocalPort();
        }
        SnmpAgent agent = new SnmpAgent("127.0.0.1", port, new File("stubs/standin/ups-values.txt"), null);
        // Only allDone matters here: each call marks the end of one walk.
        SnmpClient client = new SnmpClient(new SnmpSettings(InetAddress.getLoopbackAddress(), port), new PendingRequestsListener() {
            public void pendingChanged(int count) {
            }

            public void allDone() {
                ends++;
            }
        });
        try {
            // a walk of the last two objects, whose answers may come before walk() has returned
            for (int i = 1; i <= 100; i++) {
                // A final copy of the loop index, because the lambda below can only capture an
                // effectively final variable.
                final int walks = i;
                client.walk("upsConfigLowVoltageTransferPoint.0", "upsTraps");
                UpsAgentFixture.waitFor(() -> ends >= walks, 2000);
                // Equality rather than >= makes an extra allDone for an earlier walk fail here,
                // since it pushes ends past the walk count.
                assertEquals(walks, ends);
            }
        } finally {
            // Both are closed even after a failed assertion, so the agent's port is released.
            client.close();
            agent.close();
        }
    }

    /** A SET that the device refuses with an error status and index 0 fails. */
    @Test
    void setRefusedWithErrorIndexZeroFails() throws Exception {
        // The socket plays the device: it is bound to loopback on a free port, and its thread
        // answers by hand.
        try (DatagramSocket agent = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            // A null pending-requests listener; this test only needs the exception thrown by set.
            SnmpClient client = new SnmpClient(new SnmpSettings(InetAddress.getLoopbackAddress(), agent.getLocalPort()), null);
            Thread device = new Thread(() -> {
                try {
                    answer(agent, receive(agent), 5); // genErr, index 0
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            device.start();
            try {
                // set blocks until the reply comes; the error status in the reply must turn into
                // an exception rather than a result.
                SnmpErrorException refused = assertThrows(SnmpErrorException.class, () -> client.set(binding("1.3.6.1.4.1.5491.5.1.2.6.3.1"), "private"));
                // The exception keeps the status exactly as answer put it into the reply.
                assertEquals(5, refused.errorStatus);
            } finally {
                client.close();
            }
        }
    }

    /** An asynchronous SET goes with the community it is given. */
    @Test
    void asyncSetUsesItsCommunity() throws Exception {
        try (DatagramSocket agent = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            SnmpClient client = new SnmpClient(new SnmpSettings(InetAddress.getLoopbackAddress(), agent.getLocalPort()), null);
            try {
                // setAsync returns without waiting, so the packet is read straight from the device
                // socket below.
                client.setAsync(binding("1.3.6.1.4.1.5491.5.1.2.6.3.1"), "outlets");
                DatagramPacket request = receive(agent);
                // ISO-8859-1 maps each byte to one char, so the community's bytes can be found in
                // the raw datagram as text.
                assertTrue(new String(request.getData(), 0, request.getLength(), "ISO-8859-1").contains("outlets"));
            } finally {
                client.close();
            }
        }
    }

    /** A SET made while the worker waits for the answer of a poll gets its own answer, and the poll its. */
    @Test
    void setDuringAPollKeepsTheAnswersApart() throws Exception {
        try (DatagramSocket agent = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            // Vector's methods are synchronized; onResponse adds to it while the test thread reads
            // it.
            Vector<String> polled = new Vector<>();
            SnmpClient client = new SnmpClient(new SnmpSettings(InetAddress.getLoopbackAddress(), agent.getLocalPort()), new PendingRequestsListener() {
                public void pendingChanged(int count) {
                }

                public void allDone() {
                }
            });
            client.addListener(new ResponseListener() {
                public void onResponse(SnmpMessage response, SnmpSettings settings) {
                    // Records the OID of the first binding of each answer the listener is given.
                    polled.add(response.pdu.getVarBinds()[0].name.getOid().toString());
                }

                public void onTimeout(SnmpMessage response, InetAddress address) {
                }

                public void onError(int errorStatus, int errorIndex, InetAddress address) {
                }

                public void onFinished() {
                }
            });
            Thread device = new Thread(() -> {
                try {
                    // the device answers the poll only once a second request came or a second passed,
                    // the later request first
                    DatagramPacket poll = receive(agent);
                    // After the poll arrives, the device waits at most 1000 ms for the SET before
                    // giving up on it.
                    agent.setSoTimeout(1000);
                    try {
                        DatagramPacket set = receive(agent);
                        // Answering the SET before the poll sends the replies in the reverse order
                        // of the requests, so the client has to match each reply to its own
                        // request.
                        answer(agent, set, 0);
                        answer(agent, poll, 0);
                    } catch (SocketTimeoutException alone) {
                        // If the SET did not arrive within the second, the poll is answered first,
                        // and then the SET gets up to 5 s.
                        answer(agent, poll, 0);
                        agent.setSoTimeout(5000);
                        answer(agent, receive(agent), 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            device.start();
            try {
                client.getAsync(binding("1.3.6.1.4.1.5491.5.1.2.5.1.0"));
                // The pause lets the poll reach the device before the SET is sent.
                Thread.sleep(300);
                VarBind[] set = client.set(binding("1.3.6.1.4.1.5491.5.1.2.6.3.1"), "private");
                // The SET returns its own binding, not the poll's.
                assertEquals("1.3.6.1.4.1.5491.5.1.2.6.3.1", set[0].name.getOid().toString());
                UpsAgentFixture.waitFor(() -> !polled.isEmpty(), 5000);
                // Exactly one entry, the poll's OID, shows that the SET's reply was not handed to
                // the response listener as a poll answer.
                assertEquals("[1.3.6.1.4.1.5491.5.1.2.5.1.0]", polled.toString());
            } finally {
                client.close();
            }
        }
    }

    static Vector binding(String oid) {
        // A raw Vector holding one VarBind, the given OID with the integer value 1, in the form
        // that set, setAsync and getAsync take.
        Vector binds = new Vector();
        binds.add(new VarBind(new Asn1Value(new Oid(oid)), new Asn1Value(1L)));
        return binds;
    }

    static DatagramPacket receive(DatagramSocket agent) throws Exception {
        // A 1500-byte buffer; DatagramSocket.receive cuts off any longer datagram.
        DatagramPacket packet = new DatagramPacket(new byte[1500], 1500);
        agent.receive(packet);
        return packet;
    }

    /** Answers the request with its own bindings and the given error status (index 0). */
    static void answer(DatagramSocket agent, DatagramPacket request, int errorStatus) throws Exception {
        // Only the first getLength bytes hold the datagram; the rest of the buffer is unused.
        SnmpMessage message = SnmpMessage.decode(Asn1Value.decode(new ByteArrayInputStream(request.getData(), 0, request.getLength())));
        message.pdu.errorStatus = errorStatus;
        // The reply always uses the community "public", whatever the request sent, and keeps the
        // request's PDU along with its request id and bindings.
        byte[] reply = new SnmpMessage("public", message.pdu).encode().toBytes();
        // Sending to the request's socket address makes the reply reach the client's own port.
        agent.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
    }
}
