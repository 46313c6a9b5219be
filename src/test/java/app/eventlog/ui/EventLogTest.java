/*
 * Writes two events through EventLog into a freshly emptied log file, closes the log, and then
 * checks that a new EventLogPanel reads both back as table rows.
 */
package app.eventlog.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import app.ui.EventLog;

@Timeout(30)
class EventLogTest {

    @Test
    void loggedEventReadsBackInTheViewer() throws Exception {
        new File(EventLog.LOG_PATH).getParentFile().mkdirs();
        // The folder is created and the old file deleted, so the panel sees only the two events
        // written below.
        new File(EventLog.LOG_PATH).delete();
        EventLog.logEvent(true, "Warning", "ups-1", "On battery");
        EventLog.logEvent(false, "Warning", "ups-1", "On battery");
        EventLog.close();

        EventLogPanel panel = new EventLogPanel();

        assertEquals(2, panel.rows.length);
        // The later event comes first. Row 0 is the call with false, shown as "-", and row 1 is
        // the call with true, shown as "+".
        assertEquals("-", panel.rows[0][0]);
        assertEquals("+", panel.rows[1][0]);
        assertEquals("Warning", panel.rows[1][1]);
        assertEquals("ups-1", panel.rows[1][3]);
        assertEquals("On battery", panel.rows[1][4]);
    }
}
