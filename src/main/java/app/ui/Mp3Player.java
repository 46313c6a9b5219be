package app.ui;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.comm.CommPortIdentifier;

import javazoom.jl.player.Player;

/**
 * Plays MP3 files with jlayer on a thread of their own, and answers the platform questions of the
 * serial code: the serial ports of this machine and the operating system.
 */
public final class Mp3Player implements Runnable {

    private String path;

    /**
     * Starts playing the file and returns at once; a file that cannot be read or decoded is
     * only reported on the console.
     */
    public final void play(String path) {
        this.path = path;
        Thread thread = new Thread(this, "Mp3Player");
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public final void run() {
        try {
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(path));
            try {
                new Player(in).play();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Names of the ports the serial API lists. */
    public static String[] getSerialPortNames() {
        Vector names = new Vector();
        for (Enumeration e = CommPortIdentifier.getPortIdentifiers(); e.hasMoreElements();) {
            names.add(((CommPortIdentifier) e.nextElement()).getName());
        }
        return (String[]) names.toArray(new String[names.size()]);
    }

    public static boolean isWindowsCe() {
        return System.getProperty("os.name").equals("Windows CE");
    }

    public static boolean isIrix() {
        return System.getProperty("os.name").equalsIgnoreCase("Irix");
    }
}
