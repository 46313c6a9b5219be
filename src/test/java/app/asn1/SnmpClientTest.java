package app.asn1;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import Venus.manager.UpsAgentFixture;
import app.guard.ui.SnmpSettings;
import standin.SnmpAgent;

@Timeout(60)
class SnmpClientTest {

    volatile int ends;

    /** M6: the scheduler waits for the end of a walk, which comes once, after the last answer. */
    @Test
    void everyWalkSignalsItsEndOnce() throws Exception {
        int port;
        try (DatagramSocket s = new DatagramSocket()) {
            port = s.getLocalPort();
        }
        SnmpAgent agent = new SnmpAgent("127.0.0.1", port, new File("stubs/standin/ups-values.txt"), null);
        SnmpClient client = new SnmpClient(new SnmpSettings(InetAddress.getLoopbackAddress(), port), new Asn1Visitor() {
            public void visitInt(int count) {
            }

            public void visitEnd() {
                ends++;
            }
        });
        try {
            // a walk of the last two objects, whose answers may come before walk() has returned
            for (int i = 1; i <= 100; i++) {
                final int walks = i;
                client.walk("upsConfigLowVoltageTransferPoint.0", "upsTraps");
                UpsAgentFixture.waitFor(() -> ends >= walks, 2000);
                assertEquals(walks, ends);
            }
        } finally {
            client.close();
            agent.close();
        }
    }
}
