/*
 * Polls addressed units with a hex-ASCII protocol over one of three transports and writes the
 * decoded replies into the shared MainFrame model. Each outgoing frame starts with the byte addr +
 * 133 and a command letter. Before each send, expectReply records the reply length and the
 * address, and readFrame uses them to find the reply in the input and pass it to handleResponse.
 * The builders append a four-digit checksum. Timeouts go to TimeoutHandler, which reads and clears
 * ackPending and dataReceived.
 */
package app.serial;

import app.dalvimex.MainFrame;

import java.io.BufferedInputStream;
import java.io.PrintStream;

import javax.comm.SerialPort;

public final class DeviceProtocol extends ProtocolBase {
    /**
     * Number of bytes, counted from readFrame's mark, that make up the reply to the last command;
     * set by expectReply.
     */
    private int        frameLength;
    /**
     * Unit address taken from the last command's first byte; handleResponse indexes display.units
     * with it and TimeoutHandler reads it.
     */
    int                address;
    /**
     * Receives each complete reply; 200 bytes holds the longest expected reply of 74.
     */
    private byte[]     buffer;
    /**
     * Set by the 51 reply handler and cleared by TimeoutHandler; requestStatus sends command 63
     * only while it is true.
     */
    boolean            dataReceived;
    /**
     * Set by buildQuery and buildSetpoint, so the next timeout clears it instead of marking the
     * unit offline.
     */
    boolean            ackPending;
    /**
     * Static, so every instance shares the model passed to the most recent constructor.
     */
    private static MainFrame display;

    /**
     * Transport 1 selects SerialioConnection, 0 selects SerialConnection and any other value
     * selects CommPortConnection; each is given 1200 baud and this instance as its protocol.
     */
    public DeviceProtocol(String portName, PrintStream log, MainFrame app, int transport) throws ConnectionException {
        frameLength = 0;
        buffer = new byte[200];
        address = 0;
        ackPending = false;
        display = app;

        if (transport == 1) {
            serial = new SerialioConnection(portName, 1200, true, this, log, 20, 10, true);
        } else if (transport == 0) {
            serial = new SerialConnection(portName, 1200, 8, 1, SerialPort.PARITY_NONE, true, this, log, 20, 10, true);
        } else {
            serial = new CommPortConnection(portName, 1200, 8, 1, SerialPort.PARITY_NONE, true, this, log, 20, 10, true);
        }
        timeoutHandler = new TimeoutHandler(this, app);
    }

    /**
     * Undoes the + 133 offset and keeps 7 bits: for address 3 the byte is (byte) 136 = -120, and
     * (-120 - 133) & 127 = -253 & 127 = 3.
     */
    private void expectReply(byte[] buf, int len) {
        frameLength = len;
        address = (buf[0] - 133) & 127;
    }

    // Returns 0 when a whole frame was read and handled, 1 when more data is needed, 2 on overflow or error.
    @Override
    public final int readFrame(byte[] command, BufferedInputStream serIn) {
        boolean foundLetter = false;

        try {
            // On every call after the first, rewind to the previous mark so a partial reply is
            // scanned again from its start; a failed reset is ignored and scanning goes on from
            // the current position.
            try {
                if (started) {
                    serIn.reset();
                } else {
                    started = true;
                }
            } catch (Exception e) {
            }

            // Allows up to 500 bytes to be read before reset; every position below counts from
            // this mark.
            serIn.mark(500);

            if (serIn.available() == 0) return 1;


            // i counts bytes read since the mark; pos becomes the index of the byte just before
            // the command letter, where the frame begins.
            int i = 0, pos = 0;

            do {
                if (foundLetter) {
                    do {
                        // More bytes than the rest of the frame means something else is in the
                        // stream, so overflow is reported.
                        if (serIn.available() > (frameLength - pos)) return 2;
                        // With the letter at index i, i + 1 bytes have been read, so this holds
                        // once frameLength bytes have arrived since the mark. Example: frameLength
                        // 22 and the letter at index 1 give pos 0, so the frame is complete when
                        // 20 bytes remain.
                        if (serIn.available() == ((frameLength - pos) - 2)) {
                            // Rewind, skip to pos and read to the frame's end, so buffer[1] is the
                            // letter; clearing started stops the next call from rewinding behind
                            // the consumed frame.
                            serIn.reset();
                            started = false;
                            serIn.skip(pos);
                            serIn.read(buffer, 0, frameLength - pos);
                            handleResponse(command, buffer);
                            return 0;
                        }
                    } while (serIn.available() != 0);
                    // The input ran out before the frame was complete; the next call rescans from
                    // the mark.
                    return 1;
                }
                // Bytes before the first match of the command letter are read past and dropped.
                if (serIn.read() == command[1]) {
                    pos = i;
                    pos--;
                    foundLetter = true;
                }
                i++;
            } while (serIn.available() != 0);

            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }

    }

    /**
     * Polls one unit with three commands: 51 (74-byte reply), 63 (22 bytes) and 86 (46 bytes).
     * expectReply must precede each send so the reply is sized and routed correctly. Command 63 goes
     * out only when dataReceived is true, which the 51 handler sets and only the timeout handler
     * clears in this package.
     */
    public final void requestStatus(int addr) {
        try {
            byte[] readingsCommand = new byte[] {
                    (byte) (addr + 133), (byte) 51
            };
            expectReply(readingsCommand, 74);
            send(readingsCommand);

            // When dataReceived is false, the throw jumps to the catch below, so neither 63 nor 86
            // is sent.
            if (dataReceived) {
                byte[] lineStatusCommand = new byte[] {
                        (byte) (addr + 133), (byte) 63
                };
                expectReply(lineStatusCommand, 22);
                send(lineStatusCommand);
            } else {
                throw new NullPointerException();
            }

            byte[] nameCommand = new byte[] {
                    (byte) (addr + 133), (byte) 86
            };
            expectReply(nameCommand, 46);
            send(nameCommand);
        } catch (Exception e) {
            // Any failure, including a failed send, blanks this unit: both lines off, readings
            // zeroed, name and currents cleared.
            display.units[addr].lineAOff = true;
            display.units[addr].lineBOff = true;
            display.units[addr].vinA = 0;
            display.units[addr].vinB = 0;
            display.units[addr].loadA = 0.0D;
            display.units[addr].loadB = 0.0D;
            display.units[addr].phaseB = 0;
            display.units[addr].counter = 0;
            display.units[addr].name = "";
            display.units[addr].clearCurrents();
        }
    }

    /**
     * Decodes a reply by the letter command[1] into the display model; the return value is
     * always empty.
     */
    private String handleResponse(byte[] command, byte[] buffer) {
        // Words are hex pairs starting at buffer[2]. Voltages are scaled by 1.41 and temperatures
        // by 0.40: word 0 = 100 gives voltageB 141, and word 1 = 25 gives temp2 10.
        if (command[1] == 65) {
            display.statusPanel.powered = true;
            System.out.println(new String(buffer));
            display.statusPanel.voltageB = (int) (1.41D * readWord(buffer, 0));
            display.statusPanel.temp2    = (int) (0.40D * readWord(buffer, 1));
            display.statusPanel.voltageA = (int) (1.41D * readWord(buffer, 2));
            display.statusPanel.humidity = readWord(buffer, 4);
            display.statusPanel.temp1    = (int) (0.40D * readWord(buffer, 5));
        } else if (command[1] == 63) {
            // 210 is address 77 plus 133; that reply sets the status panel's alarm flags from bits
            // 0 and 1 of words 0 and 1, and any other address updates its unit.
            if ((command[0] & 0xFF) == 210) {
                System.out.println(new String(buffer));
                display.statusPanel.doorOpen = (readWord(buffer, 0) & 1) == 1;
                display.statusPanel.smoke    = (readWord(buffer, 0) & 2) == 2;
                display.statusPanel.tamper   = (readWord(buffer, 1) & 1) == 1;
                display.statusPanel.flood    = (readWord(buffer, 1) & 2) == 2;
                display.statusPanel.shockLevel = readWord(buffer, 2);
            } else {
                System.out.println(new String(buffer));
                System.out.println("HoleA " + readWord(buffer, 0));
                System.out.println("HoleB " + readWord(buffer, 1));
                System.out.println("StatusLine " + readWord(buffer, 2));
                System.out.println("StatusOut " + readWord(buffer, 3));
                System.out.println("Sfasamento " + readWord(buffer, 4) * 11);
                // A raw phase word of 1 reads as zero; any other value is scaled by 11, so 15
                // gives 165.
                if (readWord(buffer, 4) == 1) {
                    display.units[address].phaseA = 0;
                } else {
                    display.units[address].phaseA = readWord(buffer, 4) * 11;
                }
                display.units[address].lineBOff = (readWord(buffer, 2) & 2) == 2;
                display.units[address].lineAOff = (readWord(buffer, 2) & 1) == 1;
                // Line A off gives 1, else line B off gives 2, else a phase above 160 gives 3,
                // else 0. Status word 3 sets both bits and gives 1; status 0 with phase 165 gives
                // 3.
                int i = display.units[address].state = display.units[address].lineAOff ? 1 : display.units[address].lineBOff ? 2 : display.units[address].phaseA > 160 ? 3 : 0;
                switch (i) {
                    case 0:
                        display.units[address].statusText = "Input lines OK";
                        break;
                    case 1:
                        display.units[address].statusText = "Blackout A";
                        break;
                    case 2:
                        display.units[address].statusText = "Blackout B";
                        break;
                    case 3:
                        display.units[address].statusText = "Phase shift " + display.units[address].phaseA + "\u00c2\u00b0";
                }
                System.out.println("Threshold I: " + readInt(buffer, 5));
                System.out.println("Hole threshold: " + readWord(buffer, 7));
                // readInt at position 5 covers words 5 and 6, so the counter is read from word 7.
                display.units[address].phaseB = readInt(buffer, 5);
                display.units[address].counter = readWord(buffer, 7);
                display.units[address].setFrameVisible(true);
            }
        } else if (command[1] == 86) {
            String s = new String(buffer);
            String name = "";
            System.out.println(s);
            // Characters 2 to 41 hold 20 hex pairs, one name character each, after the byte before
            // the letter and the letter itself.
            for (int i = 2; i < 42; i += 2) {
                System.out.print((char) hexPairToByte(buffer[i], buffer[i + 1]));
                name += (char) hexPairToByte(buffer[i], buffer[i + 1]);
            }

            System.out.println("");

            // If address has no entry in units, the name goes to the status panel.
            try {
                display.units[address].name = name;
            } catch (Exception e) {
                display.statusPanel.name = name;
            }
        } else if (command[1] == 51) {
            display.units[address].setVisible(true);
            display.units[address].online = true;
            // portId is set only on the port branch; USB and NET replies leave the code unset.
            if (serial.portId != null) display.units[address].sourceName = serial.portId.getName();
            System.out.println(new String(buffer));
            // 16-bit values at positions 0 and 2 scaled by 0.12, so 2000 gives 240.
            display.units[address].vinA  = (int) (0.12D * readInt(buffer, 0));
            display.units[address].vinB  = (int) (0.12D * readInt(buffer, 2));
            try {
                // Integer division; a zero divisor throws ArithmeticException, which the catch
                // turns into zero load. A raw 1000 gives 250.
                display.units[address].loadA = 250000 / readInt(buffer, 4);
            } catch (Exception e) {
                display.units[address].loadA = 0.0D;
            }
            try {
                display.units[address].loadB = 250000 / readInt(buffer, 6);
            } catch (Exception e) {
                display.units[address].loadB = 0.0D;
            }
            for (int i = 0; i < 8; i++) {
                // Bytes 66 to 69 hold two 8-bit masks, bit i for socket i: a set offBit gives
                // state 0, otherwise state lineBBit + 1.
                int offBit = (hexPairToByte(buffer[66], buffer[67]) >> i) & 1;
                int lineBBit = (hexPairToByte(buffer[68], buffer[69]) >> i) & 1;
                // Socket i's current is a 24-bit value in hex characters 18 + 6i to 23 + 6i;
                // socket 7 ends at 65, just before the masks.
                int word = 8 + (3 * i);
                int start = (word + 1) * 2;
                // The square root is scaled by 31/200 and truncated, then divided by 10 when
                // stored: a raw 40000 gives sqrt 200, then 31, then 3.1.
                float current = (int) ((31D * Math.sqrt((hexPairToByte(buffer[start], buffer[start + 1]) << 16) + (hexPairToByte(buffer[start + 2], buffer[start + 3]) << 8) + hexPairToByte(buffer[start + 4], buffer[start + 5]))) / 200D);
                if (offBit == 0) {
                    display.units[address].setSocket(i, lineBBit + 1, current / 10F);
                } else {
                    display.units[address].setSocket(i, 0, current / 10F);
                }
            }

            // Read by requestStatus right after its first send, and needed before command 63 is
            // sent.
            dataReceived = true;
        } else {
            System.out.println(new String(buffer));
        }
        return "";
    }

    /**
     * Frame: address byte, 'a', then a and b as two hex digits each, then four checksum slots; the
     * reply is two bytes.
     */
    public final byte[] buildQuery(int addr, byte a, byte b) {
        byte[] cmd = {(byte) (addr + 133), (byte) 'a', highHexDigit(a), hexDigit(a), highHexDigit(b), hexDigit(b), 0, 0, 0, 0};
        appendChecksum(cmd);
        System.out.println(new String(cmd));
        expectReply(cmd, 2);
        ackPending = true;
        return cmd;
    }

    /**
     * homeId becomes two hex digits and each value four (its low 16 bits), giving a 16-byte frame
     * with its checksum.
     */
    public final byte[] buildSetpoint(int addr, byte homeId, int value1, int value2) {
        byte[] v1 = toHex4(value1);
        byte[] v2 = toHex4(value2);
        byte[] cmd = {(byte) (addr + 133), (byte) 'r', highHexDigit(homeId), hexDigit(homeId), v1[0], v1[1], v1[2], v1[3], v2[0], v2[1], v2[2], v2[3], 0, 0, 0, 0};
        appendChecksum(cmd);
        System.out.println(new String(cmd));
        expectReply(cmd, 2);
        ackPending = true;
        return cmd;
    }

    /**
     * Leaves ackPending as it is, so a missed reply counts as an ordinary timeout that marks the
     * unit offline.
     */
    public final byte[] buildRequest(int addr, byte b) {
        byte[] cmd = {(byte) (addr + 133), (byte) 'n', highHexDigit(b), hexDigit(b), 0, 0, 0, 0};
        appendChecksum(cmd);
        System.out.println(new String(cmd));
        expectReply(cmd, 2);
        return cmd;
    }

    /**
     * Word n is the hex pair at characters 2n + 2 and 2n + 3, so word 2 reads buffer[6] and
     * buffer[7].
     */
    private int readWord(byte buffer[], int wordPos) {
        int start = (wordPos + 1) * 2;
        return hexPairToByte(buffer[start], buffer[start + 1]);
    }

    /**
     * Reads four hex characters from readWord's start, so it spans two word slots: position 0
     * reads buffer[2] to buffer[5].
     */
    private int readInt(byte buffer[], int wordPos) {
        int start = (wordPos + 1) * 2;
        return (hexPairToByte(buffer[start], buffer[start + 1]) << 8) + hexPairToByte(buffer[start + 2], buffer[start + 3]);
    }

    /**
     * Characters below 'A' count as decimal digits and the rest as 'A' to 'F': '4','D' gives 4 *
     * 16 + 13 = 77.
     */
    private static int hexPairToByte(byte b1, byte b2) {
        int h = (byte) (b1 < 65 ? b1 - 48 : b1 - 65 + 10);
        int l = (byte) (b2 < 65 ? b2 - 48 : b2 - 65 + 10);
        h <<= 4;
        h += l;
        return h;
    }

    /**
     * Maps ':' to '?' onto 'A' to 'F' and returns any other byte unchanged, so hexDigit's range 48
     * to 63 becomes '0' to '9' and 'A' to 'F'.
     */
    private static byte toHexLetter(byte b) {
        switch (b) {
            case 48: // '0'
                return 48;

            case 49: // '1'
                return 49;

            case 50: // '2'
                return 50;

            case 51: // '3'
                return 51;

            case 52: // '4'
                return 52;

            case 53: // '5'
                return 53;

            case 54: // '6'
                return 54;

            case 55: // '7'
                return 55;

            case 56: // '8'
                return 56;

            case 57: // '9'
                return 57;

            case 58: // ':'
                return 65;

            case 59: // ';'
                return 66;

            case 60: // '<'
                return 67;

            case 61: // '='
                return 68;

            case 62: // '>'
                return 69;

            case 63: // '?'
                return 70;
        }
        return b;
    }

    /**
     * The low nibble OR 48 lies between 48 and 63; 12 gives 60, which toHexLetter turns into 'C'.
     */
    private byte hexDigit(byte b) {
        b = (byte) (b & 15 | 48);
        return toHexLetter(b);
    }

    /**
     * Sign extension from >> does no harm because hexDigit keeps only four bits: (byte) 0xA5 >> 4
     * is -6, whose low nibble 10 gives 'A'.
     */
    private byte highHexDigit(byte b) {
        return hexDigit((byte) (b >> 4));
    }

    /**
     * Keeps the low 16 bits and left-pads to four uppercase digits: 300 gives "12c", then "012C";
     * toHexLetter leaves those characters unchanged.
     */
    private byte[] toHex4(int n) {
        byte[] res = new byte[4];
        int i = n & 0xffff;
        String s;

        for (s = Integer.toHexString(i); s.length() < 4; s = "0" + s) {
        }

        s = s.toUpperCase();
        res[0] = toHexLetter((byte) s.charAt(0));
        res[1] = toHexLetter((byte) s.charAt(1));
        res[2] = toHexLetter((byte) s.charAt(2));
        res[3] = toHexLetter((byte) s.charAt(3));
        return res;
    }


    /**
     * Sums the unsigned bytes before the last slot and writes the low 16 bits as four hex digits
     * into the last four slots. The builders leave those slots zero, so only the header and
     * payload count.
     */
    private void appendChecksum(byte[] buf) {
        int sum = 0;
        for (int i = 0; i < (buf.length - 1); i++)
            sum += buf[i] & 0xFF;

        String s = Integer.toHexString(sum & 0xffff).toUpperCase();

        while (s.length() < 4) s = "0" + s;
        buf[(buf.length - 4)] = toHexLetter((byte) s.charAt(0));
        buf[(buf.length - 3)] = toHexLetter((byte) s.charAt(1));
        buf[(buf.length - 2)] = toHexLetter((byte) s.charAt(2));
        buf[(buf.length - 1)] = toHexLetter((byte) s.charAt(3));
    }
}
