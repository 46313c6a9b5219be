/*
 * Saves the default locale with MonitorFrame.saveSettings, switches to the UK locale, and checks
 * that loadSettings restores a locale that has only a language.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import app.config.ConfigFile;

@Timeout(30)
class MonitorFrameTest {

    /** The locale that saveSettings keeps is the one loadSettings sets, also one without a country. */
    @Test
    void localeWithoutCountryLoadsBack() throws Exception {
        new File(EventLog.LOG_PATH).getParentFile().mkdirs();
        ConfigFile config = new ConfigFile("monitorframe-test.ini");
        // The empty braces make an anonymous subclass, which is what gets instantiated here.
        MonitorFrame frame = new MonitorFrame("Monitor") {};
        Locale before = Locale.getDefault();
        try {
            Locale.setDefault(new Locale("de"));
            frame.saveSettings(config);
            Locale.setDefault(Locale.UK);
            frame.loadSettings(config);
            assertEquals(new Locale("de"), Locale.getDefault());
        } finally {
            // Restores the JVM default locale and disposes the window, so later tests see neither
            // change.
            Locale.setDefault(before);
            frame.dispose();
        }
    }
}
