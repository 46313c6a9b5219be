package app.ui;

import app.guard.ui.UserDatabase;

/**
 * The licence rules. No key scheme is known, so no key is accepted here: the only licence that
 * counts is the trial key, which the registration dialog takes once on a fresh install and which
 * runs for 30 days from the day it was saved.
 */
public final class LicenseKey {

    private static final String TRIAL_KEY = "NW834-S2Z5G-7EG42-DDF89-43UPX";

    private static final long TRIAL_MILLIS = 30L * 24 * 60 * 60 * 1000;

    private static final int TRIAL_DEVICES = 5;

    private LicenseKey() {
    }

    /** The key the registration dialog's Demo button fills in. */
    public static String getTrialKey() {
        return TRIAL_KEY;
    }

    /** Accepts no key. */
    public static boolean checkLicense(String name, String company, String key, boolean save) {
        return false;
    }

    /** Devices allowed: 5 while the stored licence is the trial and it has not expired, else 0. */
    public static Number getUserLimit() {
        if (TRIAL_KEY.equals(UserDatabase.getLicense()) && System.currentTimeMillis() < getExpiryMillis())
            return Integer.valueOf(TRIAL_DEVICES);
        return Integer.valueOf(0);
    }

    /** The trial's end, 30 days after the registration was saved; Long.MAX_VALUE for any other licence. */
    public static long getExpiryMillis() {
        if (TRIAL_KEY.equals(UserDatabase.getLicense()))
            return UserDatabase.getSavedDate().getTime() + TRIAL_MILLIS;
        return Long.MAX_VALUE;
    }
}
