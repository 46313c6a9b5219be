/*
 * Stand-in for the outlet units on the outlet-unit tool's serial line: a device is not rebuilt, so
 * this is a plain program that answers the tool's serial frames (as app.serial.DeviceProtocol
 * reads them) for units 0 to 7 whose state comes from a file the user edits; the commands change
 * that file. It serves the tool's network port (port name NET:host, TCP port 34000) or a serial
 * port, for example one end of a socat pseudo-terminal pair.
 *
 * java -cp ... standin.OutletUnit <state file> NET:<address>    (listens on <address>:34000)
 * java -cp ... standin.OutletUnit <state file> <serial port>    (e.g. /tmp/ttyUnits)
 *
 * The state file holds "N.key = value" lines for unit address N ('#' starts a comment); a unit is
 * present while it has a name line. It is read again for every frame, so edits show at once.
 *   N.name     the unit's name (20 characters at most)
 *   N.voltage  line A and line B volts; 0 is a blackout of that line
 *   N.phase    phase shift between the lines in degrees (steps of 11)
 *   N.currents the eight outlet currents in amperes (one decimal)
 *   N.outlets  the eight outlet states: off, A or B (the line that feeds the outlet)
 *   N.timer    written by a shutdown-and-restore command: the outlets it turns off after the
 *              shutdown time and back on after the restore time (a restore time of 0 leaves
 *              them off)
 *
 * Frames: a header byte 0x85 + address, a command letter, ASCII hex fields, four checksum digits.
 * Polls '3' (status, 74-byte reply), '?' (line state, 22 bytes) and 'V' (name, 46 bytes) are
 * answered by the header, the letter, the fields and the checksum; commands 'a' (off and line B
 * masks), 'r' (shutdown and restore timer) and 'n' (new address) by the header and the letter.
 * Frames to an address without a unit get no answer.
 */
package standin;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import com.fazecast.jSerialComm.SerialPort;

public class OutletUnit {

    public static final int PORT = 34000;

    final File file;
    ServerSocket server;
    SerialPort serial;
    final Timer timer = new Timer(true);

    public OutletUnit(File file, String port) throws IOException {
        this.file = file;
        if (port.startsWith("NET:")) {
            server = new ServerSocket(PORT, 5, InetAddress.getByName(port.substring(4)));
            start(() -> {
                try {
                    while (true) {
                        Socket socket = server.accept();
                        start(() -> {
                            try {
                                serve(socket.getInputStream(), socket.getOutputStream());
                            } catch (IOException e) {
                            }
                        });
                    }
                } catch (IOException closed) {
                }
            });
        } else {
            serial = SerialPort.getCommPort(port);
            if (!serial.openPort()) {
                throw new IOException("Can't open " + port);
            }
            serial.setComPortParameters(1200, 8, SerialPort.ONE_STOP_BIT, SerialPort.NO_PARITY);
            serial.setComPortTimeouts(SerialPort.TIMEOUT_READ_SEMI_BLOCKING, 0, 0);
            start(() -> serve(serial.getInputStream(), serial.getOutputStream()));
        }
    }

    public static void main(String[] args) throws Exception {
        new OutletUnit(new File(args[0]), args[1]);
        System.out.println("Outlet units of " + args[0] + " on " + args[1]);
        Thread.currentThread().join();
    }

    public void close() throws IOException {
        timer.cancel();
        if (server != null) {
            server.close();
        }
        if (serial != null) {
            serial.closePort();
        }
    }

    static void start(Runnable run) {
        Thread thread = new Thread(run, "outlet unit");
        thread.setDaemon(true);
        thread.start();
    }

    /** Reads frames and writes the answers until the line closes. */
    void serve(InputStream in, OutputStream out) {
        DataInputStream data = new DataInputStream(in);
        try {
            while (true) {
                int header = data.read();
                if (header < 0) {
                    return;
                }
                if (header < 0x85) {
                    continue;
                }
                int letter = data.read();
                byte[] fields = new byte[letter == 'a' ? 8 : letter == 'r' ? 14 : letter == 'n' ? 6 : 0];
                data.readFully(fields);
                String reply = answer(header - 0x85, letter, new String(fields, StandardCharsets.ISO_8859_1));
                if (reply != null) {
                    out.write(reply.getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                }
            }
        } catch (IOException e) {
        }
    }

    synchronized String answer(int address, int letter, String fields) throws IOException {
        Map<String, String> units = read();
        String unit = address + ".";
        if (!units.containsKey(unit + "name")) {
            return null;
        }
        String frame = (char) (0x85 + address) + "" + (char) letter;
        String[] volts = units.getOrDefault(unit + "voltage", "0 0").trim().split("\\s+");
        String[] outlets = units.getOrDefault(unit + "outlets", "off off off off off off off off").trim().split("\\s+");
        switch (letter) {
            case '3': {
                // volts are 0.12 a count; an outlet's current is 31 * sqrt(count) / 2000 amperes
                String status = hex(counts(volts[0]), 4) + hex(counts(volts[1]), 4) + "0000" + "0000";
                String[] currents = units.getOrDefault(unit + "currents", "0 0 0 0 0 0 0 0").trim().split("\\s+");
                int off = 0, lineB = 0;
                for (int i = 0; i < 8; i++) {
                    long k = Math.round(Double.parseDouble(currents[i]) * 2000);
                    status += hex((int) Math.ceil(Math.pow(k / 31.0, 2)), 6);
                    off |= outlets[i].equalsIgnoreCase("off") ? 1 << i : 0;
                    lineB |= outlets[i].equalsIgnoreCase("B") ? 1 << i : 0;
                }
                return checksum(frame + status + hex(off, 2) + hex(lineB, 2));
            }
            case '?': {
                int lines = (Integer.parseInt(volts[0]) == 0 ? 1 : 0) | (Integer.parseInt(volts[1]) == 0 ? 2 : 0);
                int phase = (int) Math.round(Integer.parseInt(units.getOrDefault(unit + "phase", "0").trim()) / 11.0);
                return checksum(frame + "00" + "00" + hex(lines, 2) + "00" + hex(phase, 2) + "0000" + "00");
            }
            case 'V': {
                String name = units.get(unit + "name").trim() + "                    ";
                String hexName = "";
                for (int i = 0; i < 20; i++) {
                    hexName += hex(name.charAt(i) & 0xFF, 2);
                }
                return checksum(frame + hexName);
            }
            case 'a': {
                int off = Integer.parseInt(fields.substring(0, 2), 16);
                int lineB = Integer.parseInt(fields.substring(2, 4), 16);
                String states = "";
                for (int i = 0; i < 8; i++) {
                    states += (i > 0 ? " " : "") + (((off >> i) & 1) == 1 ? "off" : ((lineB >> i) & 1) == 1 ? "B" : "A");
                }
                write(unit + "outlets", states, null);
                return frame;
            }
            case 'r': {
                int bits = Integer.parseInt(fields.substring(0, 2), 16);
                int shutdown = Integer.parseInt(fields.substring(2, 6), 16);
                int restore = Integer.parseInt(fields.substring(6, 10), 16);
                boolean minutes = (restore & 0x8000) != 0;
                restore &= 0x7FFF;
                write(unit + "timer", "outlets " + hex(bits, 2) + ", shutdown " + shutdown + " s, restore "
                        + restore + (minutes ? " min" : " s"), null);
                schedule(address, bits, shutdown * 1000L, restore * (minutes ? 60000L : 1000L));
                return frame;
            }
            case 'n': {
                String to = Integer.parseInt(fields.substring(0, 2), 16) + ".";
                if (!to.equals(unit)) {
                    write(null, null, new String[] {unit, to});
                }
                return frame;
            }
            default:
                return null;
        }
    }

    /** Turns the timer's outlets off after the shutdown time and back after the restore time. */
    void schedule(int address, int bits, long shutdown, long restore) {
        timer.schedule(new TimerTask() {
            public void run() {
                synchronized (OutletUnit.this) {
                    try {
                        String[] before = read().get(address + ".outlets").trim().split("\\s+");
                        String after = "";
                        for (int i = 0; i < 8; i++) {
                            after += (i > 0 ? " " : "") + (((bits >> i) & 1) == 1 ? "off" : before[i]);
                        }
                        write(address + ".outlets", after, null);
                        if (restore > 0) {
                            timer.schedule(new TimerTask() {
                                public void run() {
                                    synchronized (OutletUnit.this) {
                                        try {
                                            String[] now = read().get(address + ".outlets").trim().split("\\s+");
                                            String back = "";
                                            for (int i = 0; i < 8; i++) {
                                                back += (i > 0 ? " " : "") + (((bits >> i) & 1) == 1 ? before[i] : now[i]);
                                            }
                                            write(address + ".outlets", back, null);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }, restore);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, shutdown);
    }

    /** The file's "key = value" lines, the last of a key counting. */
    Map<String, String> read() throws IOException {
        Map<String, String> values = new LinkedHashMap<>();
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            int eq = line.indexOf('=');
            if (!line.trim().startsWith("#") && eq > 0) {
                values.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        }
        return values;
    }

    /** Sets one key (adding its line if missing), or moves a unit's lines from move[0] to move[1]. */
    void write(String key, String value, String[] move) throws IOException {
        List<String> lines = new ArrayList<>();
        boolean found = false;
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            int eq = line.indexOf('=');
            String name = eq > 0 && !line.trim().startsWith("#") ? line.substring(0, eq).trim() : "";
            if (name.equals(key)) {
                line = key + " = " + value;
                found = true;
            } else if (move != null && name.startsWith(move[1])) {
                continue;
            } else if (move != null && name.startsWith(move[0])) {
                line = move[1] + line.trim().substring(move[0].length());
            }
            lines.add(line);
        }
        if (key != null && !found) {
            lines.add(key + " = " + value);
        }
        Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
    }

    /** Counts for a voltage: the smallest that the tool reads back as these volts. */
    static int counts(String volts) {
        return (int) Math.ceil((Integer.parseInt(volts) + 0.001) / 0.12);
    }

    static String hex(int value, int digits) {
        String s = Integer.toHexString(value).toUpperCase();
        while (s.length() < digits) {
            s = "0" + s;
        }
        return s.substring(s.length() - digits);
    }

    /** Appends the low 16 bits of the byte sum as four hex digits. */
    static String checksum(String frame) {
        int sum = 0;
        for (int i = 0; i < frame.length(); i++) {
            sum += frame.charAt(i) & 0xFF;
        }
        return frame + hex(sum & 0xFFFF, 4);
    }
}
