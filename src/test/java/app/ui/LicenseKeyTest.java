/*
 * Checks that the user limit from LicenseKey follows the registration saved in UserDatabase. The
 * limit is 0 with no database, 5 after the trial key is saved, and 0 again once the saved date is
 * moved 31 days back. ExtensionFilter is also checked for matching an extension regardless of
 * case.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import app.guard.ui.UserDatabase;

@Timeout(30)
class LicenseKeyTest {

    @Test
    void deviceLimitFollowsTheTrial() throws Exception {
        // a fresh install: no user database yet (UserDatabase reads it when first touched)
        File folder = new File(EventLog.LOG_PATH).getParentFile();
        folder.mkdirs();
        // Deleting the user database gives the state of a fresh install, so the limit starts from
        // no registration at all.
        new File(folder, "users.p7c").delete();
        assertEquals(0, LicenseKey.getUserLimit().intValue());
        assertFalse(LicenseKey.checkLicense("Owner", "Company", "ANY-OTHER-KEY", false));

        UserDatabase.saveRegistration("Owner", "Company", LicenseKey.getTrialKey());
        assertEquals(5, LicenseKey.getUserLimit().intValue());
        assertTrue(LicenseKey.getExpiryMillis() < Long.MAX_VALUE);

        // savedDate is a private static field, so it is set by reflection. 31L keeps the product
        // in long: 31 * 24 * 60 * 60 * 1000 = 2,678,400,000, which is above int's maximum.
        Field saved = UserDatabase.class.getDeclaredField("savedDate");
        saved.setAccessible(true);
        saved.set(null, new Date(System.currentTimeMillis() - 31L * 24 * 60 * 60 * 1000));
        assertEquals(0, LicenseKey.getUserLimit().intValue());
    }

    @Test
    void extensionFilterAcceptsByExtension() {
        ExtensionFilter filter = new ExtensionFilter();
        filter.addExtension("tree");
        assertTrue(filter.accept(new File("plant.TREE")));
        assertFalse(filter.accept(new File("plant.log")));
    }
}
