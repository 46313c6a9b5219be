/*
 * Holds one user's name, host, comment, secret characters and eight on/off flags for notification
 * and permission features, and can be serialized as a whole. toString returns only the name.
 */
package app.guard.ui;

import java.io.Serializable;

public final class UserRecord implements Serializable {
    public String name;
    public String host;
    public String comment;
    public char[] secret;
    public boolean emailOn;
    public boolean smsOn;
    public boolean soundOn;
    public boolean setOn;
    public boolean popupOn;
    public boolean execOn;
    public boolean logOn;
    public boolean snmpOn;

    public UserRecord(String n, String h, String c, char[] s, boolean email,
                      boolean sms, boolean sound, boolean set, boolean popup, boolean exec,
                      boolean log, boolean snmp) {
        name = n;
        host = h;
        comment = c;
        // The array reference is stored as passed, so later changes by the caller to that array
        // show up here.
        secret = s;
        emailOn = email;
        smsOn = sms;
        soundOn = sound;
        setOn = set;
        popupOn = popup;
        execOn = exec;
        logOn = log;
        snmpOn = snmp;
    }

    /**
     * Returning the name lets Swing lists and combo boxes display the record by name through the
     * default renderer.
     */
    @Override
    public final String toString() {
        return name;
    }
}
