/*
 * Stand-in for the devices that answer the device tool's discovery (Browse): a device is not
 * rebuilt, so this plain UDP responder on a loopback address answers each 22-byte browse request
 * (type 16) on port 33000 with one 260-byte browse reply per device listed in a file that the
 * user edits. One device a line, fields separated by ';' ('#' starts a comment):
 *
 *   description;address;name;protocol version (14 or 21);device number (not 0)
 *
 * The tool keeps a device whose description starts with its model's "- AppVer" text; the
 * version shown is the text after it. The file is read again for every request.
 *
 * java -cp ... standin.DiscoveryDevice <address> <devices file>
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class DiscoveryDevice implements Runnable {

    public static final int PORT = 33000;

    final File file;
    final DatagramSocket socket;

    public DiscoveryDevice(String address, File file) throws IOException {
        this.file = file;
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(address), PORT));
        Thread thread = new Thread(this, "discovery stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    public static void main(String[] args) throws Exception {
        new DiscoveryDevice(args[0], new File(args[1]));
        System.out.println("Discovery stand-in on " + args[0] + "/" + PORT + " from " + args[1]);
        Thread.currentThread().join();
    }

    public void close() {
        socket.close();
    }

    public void run() {
        byte[] buffer = new byte[2000];
        while (!socket.isClosed()) {
            try {
                DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                socket.receive(request);
                // a request: type 16 (browse), request flag 0
                if (request.getLength() < 16 || buffer[0] != 16 || buffer[1] != 0 || buffer[14] != 0 || buffer[15] != 0) {
                    continue;
                }
                for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                    if (line.trim().startsWith("#") || line.split(";").length < 5) {
                        continue;
                    }
                    byte[] reply = reply(line.split(";"));
                    socket.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
                }
            } catch (SocketException e) {
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** The 260-byte browse reply: 16-byte header, then the fields at their offsets. */
    static byte[] reply(String[] device) {
        int number = Integer.parseInt(device[4].trim());
        byte[] reply = new byte[260];
        reply[0] = 16;                       // response type: browse data
        reply[2] = (byte) number;            // device number, low byte first
        reply[3] = (byte) (number >> 8);
        reply[14] = 1;                       // request flag: a response
        text(reply, 16, 32, device[0]);      // description
        text(reply, 120, 20, device[1]);     // address
        text(reply, 140, 20, device[2]);     // name
        reply[160] = (byte) Integer.parseInt(device[3].trim()); // protocol version
        reply[178] = (byte) number;          // device number, low byte first
        reply[179] = (byte) (number >> 8);
        return reply;
    }

    static void text(byte[] reply, int offset, int length, String value) {
        byte[] bytes = value.trim().getBytes(StandardCharsets.ISO_8859_1);
        System.arraycopy(bytes, 0, reply, offset, Math.min(bytes.length, length - 1));
    }
}
