package app.ui;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

/**
 * The event log that EventLogPanel shows: one line per event, five TAB-separated fields
 * ("+" for a start or "-" for an end, level, time, device, event) ended by '\n'. The file is
 * opened, for appending, only when the first event is written.
 */
public final class EventLog {

    public static final String LOG_PATH = System.getenv("ALLUSERSPROFILE") + "/PowerNETGuard/event.log";

    private static FileOutputStream out;

    private EventLog() {
    }

    public static synchronized void logEvent(boolean start, String level, String device, String description) {
        String line = (start ? "+" : "-") + "\t" + level + "\t"
                + DateFormat.getDateTimeInstance().format(new Date()) + "\t" + device + "\t"
                + description + "\n";
        try {
            if (out == null)
                out = new FileOutputStream(LOG_PATH, true);
            // EventLogPanel turns each byte into one char, so one byte is written per char.
            out.write(line.getBytes("ISO-8859-1"));
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static synchronized void close() {
        if (out == null)
            return;
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        out = null;
    }
}
