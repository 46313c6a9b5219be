package app.dalvimex;

import static app.dalvimex.OutletToolWindow.*;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import app.serial.ConnectionException;
import app.serial.DeviceProtocol;
import app.serial.SerialBridge;
import standin.OutletUnit;

/**
 * Polling over a serial port (a socat pseudo-terminal pair) fills each unit's display. By name,
 * networkLink... runs first: its protocols have no window, and the display is the last protocol's.
 */
@TestMethodOrder(MethodOrderer.MethodName.class)
class OutletSerialPollingTest {

    @Test
    @Timeout(value = 60, unit = TimeUnit.SECONDS)
    void pollingFillsTheUnits(@TempDir File dir) throws Exception {
        File tool = new File(dir, "tool"), device = new File(dir, "device");
        Process socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + tool, "pty,raw,echo=0,link=" + device).start();
        OutletUnit unit = null;
        try {
            until(() -> tool.exists() && device.exists(), 5000);
            File units = unitsFile(dir);
            unit = new OutletUnit(units, device.getPath());
            settings(true, tool.getPath(), "161", "private");
            MainFrame frame = start();

            until(() -> frame.units[2].online && frame.units[2].state == 3 && frame.units[2].statusText.startsWith("Phase shift 165"), 20000);
            IrmsDisplay rack1 = frame.units[0];
            assertEquals("Rack 1 servers      ", rack1.name);
            assertEquals(230, rack1.vinA);
            assertEquals(228, rack1.vinB);
            assertEquals("Input lines OK", rack1.statusText);
            int[] states = {1, 1, 2, 0, 1, 0, 0, 2};
            float[] currents = {1.5f, 0.8f, 2.3f, 0, 0.4f, 0, 0, 1.1f};
            for (int i = 0; i < 8; i++) {
                assertEquals(states[i], rack1.sockets[i].state, "socket " + i);
                assertEquals(currents[i], rack1.sockets[i].current, 0.0001, "socket " + i);
            }
            assertEquals("Blackout A", frame.units[1].statusText);
            assertEquals(165, frame.units[2].phaseA);
            assertTrue(frame.units[2].statusText.startsWith("Phase shift 165"));
            assertFalse(frame.units[7].online);
            assertFalse(frame.units[7].getParent().getParent().getParent().getParent().isVisible());

            // the user edits the unit's state: line B fails on unit 0
            Files.writeString(units.toPath(), read(units).replace("0.voltage = 230 228", "0.voltage = 230 0"));
            until(() -> "Blackout B".equals(rack1.statusText), 20000);
        } finally {
            if (unit != null) {
                unit.close();
            }
            socat.destroy();
        }
    }

    /**
     * The link to NET:host of the tool's transport (0) and of the Windows 98 one (2): a start that
     * comes while the command thread already probes the port still sends the commands, closing
     * closes the socket, and a host that does not answer (or a port that does not open) is an error.
     */
    @Test
    @Timeout(value = 60, unit = TimeUnit.SECONDS)
    void networkLinkSendsAndCloses() throws Exception {
        for (int transport : new int[] {0, 2}) {
            try (ServerSocket server = new ServerSocket(OutletUnit.PORT, 1, InetAddress.getByName("127.0.0.1"))) {
                DeviceProtocol protocol = new DeviceProtocol("NET:127.0.0.1", System.out, null, transport);
                Socket unit = server.accept();
                unit.setSoTimeout(10000);
                Thread.sleep(1000); // the command thread probes the port from 600 ms on
                protocol.start();
                byte[] command = protocol.buildQuery(3, (byte) 0, (byte) 255);
                protocol.send(command);
                assertArrayEquals(command, unit.getInputStream().readNBytes(command.length), "transport " + transport);
                protocol.close();
                assertEquals(-1, unit.getInputStream().read(), "transport " + transport);
            }
            assertThrows(ConnectionException.class, () -> new DeviceProtocol("NET:127.0.0.254", System.out, null, transport));
        }
        assertThrows(ConnectionException.class, () -> new SerialBridge("/nonexistent/tty", System.out));
    }
}
