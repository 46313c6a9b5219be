/*
 * Stand-in for a GSM modem on a serial line: a device is not rebuilt, so this is a plain program
 * that answers the AT commands a text message is sent with (as app.ui.SmsSender sends them) on a
 * serial port, for example one end of a socat pseudo-terminal pair whose other end the manager
 * opens. It sends nothing: each message it takes is printed as "SMS <number>: <text>".
 *
 * java -cp ... standin.GsmModem <serial port>      (e.g. /tmp/modem-line)
 *
 * A command line ends with CR. "AT" and any other "AT..." line (init string, AT+CSCA=...) are
 * answered OK; "AT+CMGS=<number>" is answered by the prompt "> ", after which the text up to
 * Ctrl-Z (ESC drops it) is taken and answered "+CMGS: <reference>" and OK. Any other line is
 * answered ERROR.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.fazecast.jSerialComm.SerialPort;

public class GsmModem {

    private final SerialPort serial;
    private final List<String> messages = new ArrayList<>();
    private int reference;

    public GsmModem(String port) throws IOException {
        serial = SerialPort.getCommPort(port);
        if (!serial.openPort()) {
            throw new IOException("Can't open " + port);
        }
        serial.setComPortTimeouts(SerialPort.TIMEOUT_READ_SEMI_BLOCKING, 0, 0);
        Thread t = new Thread(() -> {
            try {
                serve(serial.getInputStream(), serial.getOutputStream());
            } catch (Exception closed) {
            }
        });
        t.setDaemon(true);
        t.start();
    }

    /** The messages taken so far, each "number: text". */
    public List<String> messages() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }

    public void close() {
        serial.closePort();
    }

    private void serve(InputStream in, OutputStream out) throws IOException {
        while (true) {
            String line = read(in, '\r').trim();
            if (line.isEmpty()) {
                continue;
            }
            if (line.toUpperCase().startsWith("AT+CMGS=")) {
                String number = line.substring(8).replace("\"", "");
                write(out, "\r\n> ");
                String text = read(in, '\u001a');
                if (text == null) {
                    continue;
                }
                synchronized (messages) {
                    messages.add(number + ": " + text);
                }
                System.out.println("SMS " + number + ": " + text);
                write(out, "\r\n+CMGS: " + (++reference) + "\r\n\r\nOK\r\n");
            } else if (line.toUpperCase().startsWith("AT")) {
                write(out, "\r\nOK\r\n");
            } else {
                write(out, "\r\nERROR\r\n");
            }
        }
    }

    /** The bytes up to the end character (not kept); null when ESC drops the text. */
    private static String read(InputStream in, char end) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        while (true) {
            int b = in.read();
            if (b < 0) {
                throw new IOException("closed");
            }
            if (b == end) {
                return bytes.toString(StandardCharsets.ISO_8859_1);
            }
            if (b == 27 && end == '\u001a') {
                return null;
            }
            if (b != '\n' || end != '\r') {
                bytes.write(b);
            }
        }
    }

    private static void write(OutputStream out, String s) throws IOException {
        out.write(s.getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: standin.GsmModem <serial port>");
            System.exit(2);
        }
        new GsmModem(args[0]);
        System.out.println("GSM modem stand-in on " + args[0]);
        Thread.currentThread().join();
    }
}
