package app.ui;

import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.jvnet.substance.SubstanceLookAndFeel;

import app.config.ConfigFile;

/**
 * Base frame for the monitor windows. Look&feel, icon theme, locale and default tree go to the
 * "Java common" section; delays and the Secure SNMP flag are read from "Network" and "System".
 */
public abstract class MonitorFrame extends JFrame
{
  public String
    defaultTree; //Contains the name of default tree view element
  private String
    lookAndFeel; //Contains look&feel used in this frame
  public static int
    brand; //Contains internal number for the brand
  public static String
    iconTheme = "clip"; //Contains theme in use for icons
  private String
    theme = ""; //Contains theme choose for look&feel
  public static String
    companyName; //Contains the name of the company
  public static boolean
    secureSnmp; //Indicate if we must use the Secure SNMP protocol
  public static int
    secureSnmpDelay; //Indicate the delay beetwen Secure SNMP requests
  public int
    delay = 3; //Contains the delay beetwen refresh requests

  public MonitorFrame(final String title)
  {
    super(title);

    try
    {
      // On macOS this puts the menu bar at the top of the screen. It is set in the constructor so
      // it is in place before any menu bar is created.
      System.setProperty("apple.laf.useScreenMenuBar", "true");

      return;
    }
    catch (final Exception e)
    {
      return;
    }
  }

  public final void saveSettings(final ConfigFile config)
  {
    config.setString("Java common", "Look&Feel", this.lookAndFeel);
    config.setString("Java common", "Icontheme", iconTheme);
    config.setString("Java common", "Theme", this.theme);
    // Written as "language,country", e.g. "it,IT", or "de," for a locale without a country.
    // loadSettings splits it at the comma.
    config.setString("Java common", "Locale", new StringBuilder()
      .append(Locale.getDefault().getLanguage()).append(",").append(Locale
      .getDefault().getCountry()).toString());
    config.setString("Java common", "defaulttree", this.defaultTree);
  }

  protected final void loadSettings(final ConfigFile config)
  {
    String str;
    iconTheme = config.getString("Java common", "Icontheme");
    this.lookAndFeel = config.getString("Java common", "Look&Feel");

    // Flags in this file are "1" for on; any other value, or a missing key (""), counts as off.
    if (config.getString("Java common", "brushMetal").equals("1")) {
      System.setProperty("apple.awt.brushMetalLook", "true");
    }
    this.theme = config.getString("Java common", "Theme");

    try
    {
      if (this.lookAndFeel.equals("org.jvnet.substance.SubstanceLookAndFeel")) {
        // Only the first space is dropped from the theme name: "Aqua" gives
        // org.jvnet.substance.theme.SubstanceAquaTheme, and "Aqua Green" gives
        // ...SubstanceAquaGreenTheme.
        if (this.theme.indexOf(' ') == -1)
          SubstanceLookAndFeel.setCurrentTheme(new StringBuilder()
            .append("org.jvnet.substance.theme.Substance").append(this.theme
            .trim()).append("Theme").toString());
        else {
          SubstanceLookAndFeel.setCurrentTheme(new StringBuilder()
            .append("org.jvnet.substance.theme.Substance").append(this.theme
            .substring(0, this.theme.indexOf(' '))).append(this.theme
            .substring(this.theme.indexOf(' ') + 1)).append("Theme")
            .toString());
        }

      }

      try
      {
        UIManager.setLookAndFeel(this.lookAndFeel);
      } catch (final Exception e) {
        str = UIManager.getSystemLookAndFeelClassName();
      }
      // Existing components keep their old UI delegates until the tree is refreshed. That refresh
      // is queued on the event thread.
      SwingUtilities.invokeLater(new UiRefresher(this));
    } catch (final Exception e) {
      e.printStackTrace();
    }

    // An empty value keeps the JVM default locale. Otherwise the value needs the comma of the
    // "language,country" shape that saveSettings writes.
    if (!(str = config.getString("Java common", "Locale")).equals("")) {
      Locale.setDefault(new Locale(str.substring(0, str.indexOf(',')), str
        .substring(str.indexOf(',') + 1)));

    }
    this.defaultTree = config.getString("Java common", "defaulttree");

    secureSnmp = config.getString("Network", "SecureSNMP").equals("1");

    // Both numbers share one fallback. If "delay" is not an integer, secureSnmpDelay goes back to
    // 30 even when its own value parsed.
    try
    {
      secureSnmpDelay = Integer.parseInt(config.getString("Network", "SecureSNMPDelay"));
      this.delay = Integer.parseInt(config.getString("System", "delay"));
    } catch (final Exception e) {
      secureSnmpDelay = 30;
      this.delay = 3;
    }
  }

  public static String getLogoPath()
  {
    // Only brands 1 and 3 have their own logo. Brand 2 and any other value use the basic one.
    switch (brand)
    {
    case 1:
      return "img/rielloups.png";
    case 3:
      return "img/aros.gif";
    }

    return "img/basic.gif";
  }

  public static String getBrandName()
  {
    switch (brand)
    {
    case 1:
      return "Brand One Ltd";
    case 3:
      return "Brand Three Ltd";
    // Brand 2 falls through to the same empty name as an unknown brand.
    case 2:
    }
    return "";
  }

  public static String getContactEmail()
  {
    switch (brand)
    {
    case 1:
      return "support@brand-one.example";
    case 3:
      return "info@brand-three.example";
    // Brand 2 falls through to the default contact.
    case 2:
    }
    return "support@default-vendor.example";
  }
}
