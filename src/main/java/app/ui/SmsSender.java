package app.ui;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.comm.CommPortIdentifier;
import javax.comm.SerialPort;

import app.ui.progress.ProgressFrame;
import app.ui.window.WindowUtils;

/**
 * Sends a text message through a GSM modem on a serial port with AT commands: the configured
 * init string, the SMS centre (AT+CSCA), then the configured send string (for example AT+CMGS=)
 * followed by the quoted number, and the text ended by Ctrl-Z. Each message is sent on a thread
 * of its own, one after the other, with its progress shown in a ProgressFrame.
 */
public final class SmsSender implements Runnable {

    private static Thread sendThread;

    private String port;
    private String smsCentre;
    private String initString;
    private String sendString;
    private String number;
    private String text;
    private InputStream input;
    private OutputStream output;

    private SmsSender(String port, String smsCentre, String initString, String sendString, String number, String text) {
        this.port = port;
        this.smsCentre = smsCentre;
        this.initString = initString;
        this.sendString = sendString;
        this.number = number;
        this.text = text;
    }

    /** Waits for the message before to be sent, as the port takes one at a time, then starts this one. */
    public static void sendSms(String port, String smsCentre, String initString, String sendString, String number, String text) {
        if (sendThread != null) {
            while (sendThread.isAlive()) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                }
            }
        }
        sendThread = new Thread(new SmsSender(port, smsCentre, initString, sendString, number, text));
        sendThread.start();
    }

    /** Writes a command line to the modem. */
    private void sendLine(String s) throws IOException {
        output.write((s + "\r").getBytes("ISO-8859-1"));
        output.flush();
        System.out.println(s);
    }

    /**
     * Reads the modem's answer until a line "OK" (or the prompt '>' when prompt is set) comes,
     * true, or an error line or the end of the wait, false.
     */
    private boolean waitReply(boolean prompt, long millis) throws IOException {
        StringBuilder reply = new StringBuilder();
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            while (input.available() > 0) {
                reply.append((char) input.read());
            }
            if (prompt && reply.indexOf(">") != -1) {
                System.out.println(reply);
                return true;
            }
            String[] lines = reply.toString().split("[\r\n]+");
            for (int i = 0; i < lines.length; i++) {
                if (!prompt && lines[i].trim().equals("OK")) {
                    System.out.println(reply);
                    return true;
                }
                if (lines[i].indexOf("ERROR") != -1) {
                    System.out.println(reply);
                    return false;
                }
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return false;
            }
        }
        System.out.println(reply);
        return false;
    }

    @Override
    public final void run() {
        final ProgressFrame frame = new ProgressFrame(number);
        WindowUtils.center(frame, 315, 100);
        frame.setVisible(true);

        SerialPort serialPort = null;
        boolean accepted = false;
        try {
            frame.setStep(1);
            serialPort = (SerialPort) CommPortIdentifier.getPortIdentifier(port).open("SmsSender", 2000);
            serialPort.setSerialPortParams(9600, 8, 1, SerialPort.PARITY_NONE);
            input = serialPort.getInputStream();
            output = serialPort.getOutputStream();

            frame.setStep(2);
            sendLine("AT");
            boolean ok = waitReply(false, 5000);
            if (ok && initString != null && initString.length() > 0) {
                frame.setStep(3);
                sendLine(initString);
                ok = waitReply(false, 5000);
            }
            if (ok && smsCentre != null && smsCentre.length() > 0) {
                frame.setStep(4);
                sendLine("AT+CSCA=\"" + smsCentre + "\"");
                ok = waitReply(false, 5000);
            }
            if (ok) {
                frame.setStep(5);
                sendLine(sendString + "\"" + number + "\"");
                ok = waitReply(true, 10000);
            }
            if (ok) {
                frame.setStep(6);
                // Ctrl-Z ends the text and sends it.
                output.write((text + "\u001a").getBytes("ISO-8859-1"));
                output.flush();
                System.out.println(text);
                accepted = waitReply(false, 60000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (serialPort != null)
                serialPort.close();
        }
        frame.setStep(accepted ? 7 : 0);
        frame.closeAfterDelay();
    }
}
