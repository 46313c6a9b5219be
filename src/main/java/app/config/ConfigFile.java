/*
 * Keeps an INI-style configuration in memory as a table of named sections, each a Properties of
 * raw string values, and reads and writes it under a folder built from the ALLUSERSPROFILE
 * environment variable. The constructor first seeds that folder from bundled defaults when it is
 * absent. It then parses the requested file with parseIni, writing a minimal file first if the
 * read fails. Setters and getString act on the in-memory table only, and nothing reaches disk
 * until saveFile writes every section through writeIni.
 */
package app.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.channels.FileChannel;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

public final class ConfigFile
{
  /**
   * Maps a section name to the Properties holding that section's key/value text; parseIni, the
   * setters and writeIni all share it, and string values keep their surrounding quotes here.
   */
  private Hashtable sections = new Hashtable();
  private static char[] hexDigit = { '0', '1', '2', '3', '4', '5', '6', 
    '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

  /**
   * Copies the whole of sourceFile over destFile through file channels; transferFrom may move
   * fewer bytes than asked, so the loop repeats from the advanced position until all size bytes
   * are written.
   */
  private static void copyFile(final File sourceFile, final File destFile) throws IOException
  {
    if (!destFile.exists()) {
      destFile.createNewFile();
    }

    FileChannel fcIn = null;
    FileChannel fcOut = null;
    try
    {
      fcIn = new FileInputStream(sourceFile).getChannel();
      fcOut = new FileOutputStream(destFile).getChannel();

      long position = 0L;
      final long size = fcIn.size();

      while (position < size)
        position += fcOut.transferFrom(fcIn, position, size - position);
    }
    finally
    {
      // Each channel that was opened is closed even when opening the second stream or a transfer
      // throws.
      if (fcIn != null) {
        fcIn.close();
      }
      if (fcOut != null)
        fcOut.close();
    }
  }

  public ConfigFile(final String fileName)
    throws IOException
  {
    String folder = System.getenv("ALLUSERSPROFILE") + "/PowerNETGuard/";
    File file;
    // Without the folder the constructor never returns: it seeds the folder, shows a dialog and
    // ends the JVM, so the next start reads the copied files.
    if (!(file = new File(folder)).exists())
    {
      try
      {
        // Applies the platform look and feel so the dialog below uses it; a failure just leaves
        // the default.
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      }
      catch (Exception e) {
        ;
      }
      System.out.println("Configuration not found.");
      file.mkdir();

      String[] defaultFiles = { 
        "ConfigAlarm.xml", 
        "ConfigEmail.xml", 
        "ConfigGeneral.xml", 
        "ConfigIRMS.xml", 
        "ConfigLog.xml", 
        "ConfigScript.xml", 
        "ConfigSMS.xml", 
        "ConfigSound.xml", 
        "DBManutenzione.xml", 
        "jupsmon.ini" };

      String[] carriedFiles = { 
        "users.p7c", 
        "Registration.der", 
        "event.log" };

      // If users.p7c is present in the working directory, the three carried files are copied along
      // with the default/ templates; otherwise only the templates are copied.
      if ((file = new File(carriedFiles[0]))
        .exists()) {
        for (final String name : carriedFiles) {
          copyFile(new File(name), new File(folder + name));
        }
        for (final String name : defaultFiles) {
          copyFile(new File(new StringBuilder().append("default/").append(name).toString()), new File(folder + name));
        }
        JOptionPane.showMessageDialog(null, "Data from previous version imported, please restart PowerNETGuard.");
      }
      else
      {
        for (String name : defaultFiles) {
          copyFile(new File(new StringBuilder().append("default/").append(name).toString()), new File(folder + name));
        }
        JOptionPane.showMessageDialog(null, "New data files created, please restart PowerNETGuard.");
      }
      System.exit(0);
    }
    final String path = new StringBuilder().append(folder).append(fileName).toString();
    FileOutputStream out;

    try
    {
      // On success the constructor returns here and skips the fallback below.
      parseIni(new FileInputStream(path));

      return;
    }
    catch (final IOException e) {
      // the file is missing or unreadable: write a minimal one and read it back
      out = new FileOutputStream(path);

      final PrintStream printer = new PrintStream(out, false);
      printer.println("[System]");
      printer.println("SerialNumber=\"\"");

      printer.println("[Network]");
      printer.println("CheckRate=5");

      // The file is closed before it is parsed again; an IOException from that second parse leaves
      // the constructor.
      out.close();

      parseIni(new FileInputStream(path));
    }
  }

  public final synchronized void setBoolean(final String section, final String key, final boolean value)
  {
    Properties properties;
    // Creates the section on first write, so a key set in an unknown section adds that section to
    // the next saveFile output.
    if ((properties = (Properties)this.sections.get(section)) == null)
      this.sections.put(section, properties = new Properties());

    // Stored as "1" or "0", which callers test with equals("1").
    properties.put(key, value ? "1" : "0");
  }

  public final synchronized void setInt(final String section, final String key, final int value)
  {
    Properties properties;
    if ((properties = (Properties)this.sections.get(section)) == null)
      this.sections.put(section, properties = new Properties());

    properties.put(key, new StringBuilder().append(value).toString());
  }

  public final synchronized void setString(final String section, final String key, final String value)
  {
    Properties properties;
    if ((properties = (Properties)this.sections.get(section)) == null)
      this.sections.put(section, properties = new Properties());

    // Wraps the value in double quotes, so abc is stored as "abc"; getString strips them again,
    // while setInt and setBoolean values stay bare.
    properties.put(key, new StringBuilder().append("\"").append(value).append("\"").toString());
  }

  public final String getString(final String section, final String key)
  {
    Properties properties;
    // A missing section or key yields an empty string, never null.
    String value = (value = (properties = (Properties)this.sections.get(section)) == null ? new String() : properties.getProperty(key, null)) == null ? "" : value;

    if (value != null) {
      // Strips at most one leading and one trailing quote, so "abc" returns abc and a bare 5 comes
      // back unchanged.
      if (value.startsWith("\""))
      {
        value = value.substring(1, value.length());
      }

      if (value.endsWith("\""))
      {
        value = value.substring(0, value.length() - 1);
      }
    }

    return value;
  }

  // Reads "[section]" headers and "key=value" / "key:value" lines into the section table
  private synchronized void parseIni(InputStream in)
    throws IOException
  {
    // Entries before the first header collect under the empty section name.
    String sectionName = "";
    Properties properties = new Properties();

    // i always holds the next unconsumed character, one read ahead; each case leaves it set for
    // the next pass.
    int i = in.read();

    while (true)
      switch (i)
      {
      case -1:
        // An empty trailing section is not stored.
        if (properties.elements().hasMoreElements())
        {
          this.sections.put(sectionName, properties);
        }
        // Both callers hand in a file of their own: it is closed once read.
        in.close();
        return;
      case 10:
      case 13:
      case 32:
      case 9:
        i = in.read();
        break;
      // Lines starting with '#', '!' or ';' are skipped to the line end; this also drops the '#'
      // lines that Properties.save writes in writeIni.
      case 35:
      case 33:
      case 59:
        while (((i = in.read()) >= 0) && (i != 10) && (i != 13));
        break;
      case 91:
        StringBuffer header = new StringBuffer();
        // The header text runs to ']' or the line end, and the rest of that line is discarded.
        while (((i = in.read()) >= 0) && (i != 93) && (i != 10) && (i != 13))
        {
          header.append((char)i);
        }

        while (((i = in.read()) >= 0) && (i != 10) && (i != 13));
        // Stores the finished section before starting the next; a section with no entries is
        // dropped, and a repeated header name replaces the earlier Properties.
        if (properties.elements().hasMoreElements())
        {
          this.sections.put(sectionName, properties);
        }
        sectionName = header.toString().trim();
        properties = new Properties();
        break;
      default:
        StringBuffer keyBuffer = new StringBuffer();

        // The key ends at '=', ':', a blank or the line end; blanks around a single separator are
        // then skipped.
        while ((i >= 0) && (i != 61) && (i != 58) && (i != 32) && (i != 9) && 
          (i != 10) && (i != 13)) {
          keyBuffer.append((char)i);
          i = in.read();
        }

        while ((i == 32) || (i == 9)) i = in.read();
        if ((i == 61) || (i == 58)) i = in.read();
        while ((i == 32) || (i == 9)) i = in.read();

        StringBuffer valueBuffer = new StringBuffer();
        // Example: CheckRate = 5 ; note gives key CheckRate and value 5, since the blank before
        // ';' is trimmed and the comment is discarded.
        while ((i >= 0) && (i != 10) && (i != 13))
        {
          int k = 0;
          int m;
          // An unescaped '#', '!' or ';' anywhere in a value ends it; written after a backslash,
          // the character is kept.
          if ((i == 35) || (i == 33) || (i == 59))
          {
            while (((i = in.read()) >= 0) && (i != 10) && (i != 13));
            break;
          }
          // \t, \r and \n become tab, CR and LF; any other escaped character, such as \=, is kept
          // literally.
          if (i == 92) {
            switch (i = in.read()) {
            case 116:
              i = 9;
              break;
            case 114:
              i = 13;
              break;
            case 110:
              i = 10;
              break;
            case 10:
              // escaped line break: the value goes on after the next line's leading blanks
              while (((i = in.read()) == 32) || (i == 9));
              continue;
            // Accepts CR or CRLF after a backslash, then skips the next line's leading blanks.
            case 13:
              i = in.read();
              if ((i == 10) || (i == 32) || (i == 9))
              {
                while (((i = in.read()) == 32) || (i == 9));
              }
              continue;
            case 117:
              // \\uXXXX escape, stops early at the first non-hex digit
              while ((m = in.read()) == 117);
              i = 0;
              hexDigits:
              for (int n = 0; n < 4; n++)
              {
                k = in.read();
                switch (m) {
                case 48:
                case 49:
                case 50:
                case 51:
                case 52:
                case 53:
                case 54:
                case 55:
                case 56:
                case 57:
                  i = (i << 4) + m - 48;
                  break;
                case 97:
                case 98:
                case 99:
                case 100:
                case 101:
                case 102:
                  i = (i << 4) + 10 + m - 97;
                  break;
                case 65:
                case 66:
                case 67:
                case 68:
                case 69:
                case 70:
                  i = (i << 4) + 10 + m - 65;
                  break;
                default:
                  break hexDigits;
                }

                m = k;
              }
              valueBuffer.append((char)i);
              i = k;
              continue;
            default:
              break;
            }
          }

          k = in.read();

          valueBuffer.append((char)i);
          i = k;
        }

        String key = keyBuffer.toString().trim();
        String value = valueBuffer.toString().trim();
        // Lines with an empty key or an empty value add nothing.
        if ((!key.equals("")) && (!value.equals("")))
        {
          properties.put(key, value);
        }
      }
  }

  public final void saveFile(final String fileName, final String comment)
    throws IOException
  {
    // Writes into the same folder the constructor reads from, replacing the file's contents.
    final FileOutputStream out = new FileOutputStream(System.getenv("ALLUSERSPROFILE") + "/PowerNETGuard/" + fileName);
    writeIni(out, comment);
    out.close();
  }

  private synchronized void writeIni(final OutputStream out, final String comment)
  {
    final PrintStream printer = new PrintStream(out, false);
    printer.println("; This is file with configuration parameters for UPSMON");
    printer.println("; Do not change any line !");

    if (comment != null) {
      // The optional comment becomes a line starting with ';', so parseIni skips it when reading
      // back.
      printer.write(59);

      printer.println(comment);
    }
    String section;
    Properties properties;
    // Each pass prints the [section] header and looks up its Properties, and the loop's update
    // clause then calls Properties.save, so a section's key=value lines follow its header;
    // Hashtable enumeration order decides the section order.
    for (final Enumeration names = this.sections.keys(); names.hasMoreElements(); 
      properties.save(out, new StringBuilder().append("---------- section \"").append(section).append("\" -----------").toString()))
    {
      printer.println();
      printer.write(91);
      printer.print(section = (String)names.nextElement());
      printer.write(93);
      printer.println();

      properties = (Properties)this.sections.get(section);
    }
  }
}
