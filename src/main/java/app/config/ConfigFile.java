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

/**
 * INI data held in memory: a table from section name to Properties of key/value strings. Reads and
 * writes use the folder under ALLUSERSPROFILE.
 */
public final class ConfigFile
{
  private Hashtable sections = new Hashtable();
  private static char[] hexDigit = { '0', '1', '2', '3', '4', '5', '6', 
    '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

  /**
   * Creates the target if needed and overwrites its content. transferFrom may move fewer bytes
   * than asked, so it loops until the position reaches the source size.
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

      long l1 = 0L;
      final long l2 = fcIn.size();

      while (l1 < l2)
        l1 += fcOut.transferFrom(fcIn, l1, l2 - l1);
    }
    finally
    {
      if (fcIn != null) {
        fcIn.close();
      }
      if (fcOut != null)
        fcOut.close();
    }
  }

  public ConfigFile(final String paramString)
    throws IOException
  {
    String str = System.getenv("ALLUSERSPROFILE") + "/PowerNETGuard/";
    File localFile;
    // First run: the folder does not exist. It is created and filled, and the program exits
    // afterwards, so this branch never returns and the user has to start again.
    if (!(localFile = new File(str)).exists())
    {
      try
      {
        // Makes the dialogs below match the platform. A failure only leaves the default look.
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      }
      catch (Exception localException1) {
        ;
      }
      System.out.println("Configuration not found.");
      localFile.mkdir();

      String[] arrayOfString1 = { 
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

      String[] arrayOfString2 = { 
        "users.p7c", 
        "Registration.der", 
        "event.log" };

      // A users.p7c in the working directory marks an earlier install. Its three files are carried
      // over along with the default configuration files.
      if ((localFile = new File(arrayOfString2[0]))
        .exists()) {
        for (final String str2 : arrayOfString2) {
          copyFile(new File(str2), new File(str + str2));
        }
        for (final String str2 : arrayOfString1) {
          copyFile(new File(new StringBuilder().append("default/").append(str2).toString()), new File(str + str2));
        }
        JOptionPane.showMessageDialog(null, "Data from previous version imported, please restart PowerNETGuard.");
      }
      else
      {
        for (String str2 : arrayOfString1) {
          copyFile(new File(new StringBuilder().append("default/").append(str2).toString()), new File(str + str2));
        }
        JOptionPane.showMessageDialog(null, "New data files created, please restart PowerNETGuard.");
      }
      System.exit(0);
    }
    final String str1 = new StringBuilder().append(str).append(paramString).toString();
    FileOutputStream localFileOutputStream;

    try
    {
      parseIni(new FileInputStream(str1));

      // The file parsed, so the constructor ends here.
      return;
    }
    catch (final IOException localIOException) {
      // the file is missing or unreadable: write a minimal one and read it back
      localFileOutputStream = new FileOutputStream(str1);

      final PrintStream localPrintStream = new PrintStream(localFileOutputStream, false);
      localPrintStream.println("[System]");
      // Quotes are kept by the parser, so this reads back as an empty SerialNumber once getString
      // strips them.
      localPrintStream.println("SerialNumber=\"\"");

      localPrintStream.println("[Network]");
      localPrintStream.println("CheckRate=5");

      localFileOutputStream.close();

      parseIni(new FileInputStream(str1));
    }
  }

  public final synchronized void setBoolean(final String paramString1, final String paramString2, final boolean paramBoolean)
  {
    Properties localProperties;
    if ((localProperties = (Properties)this.sections.get(paramString1)) == null)
      this.sections.put(paramString1, localProperties = new Properties());

    // Booleans are stored as "1"/"0", the form readers test with equals("1").
    localProperties.put(paramString2, paramBoolean ? "1" : "0");
  }

  public final synchronized void setInt(final String str, final String paramString, final int paramInt)
  {
    Properties localProperties;
    if ((localProperties = (Properties)this.sections.get(str)) == null)
      this.sections.put(str, localProperties = new Properties());

    localProperties.put(paramString, new StringBuilder().append(paramInt).toString());
  }

  public final synchronized void setString(final String paramString1, final String paramString2, final String paramString3)
  {
    Properties localProperties;
    if ((localProperties = (Properties)this.sections.get(paramString1)) == null)
      this.sections.put(paramString1, localProperties = new Properties());

    // The value is wrapped in double quotes. getString strips one leading and one trailing quote,
    // so "abc" round-trips.
    localProperties.put(paramString2, new StringBuilder().append("\"").append(paramString3).append("\"").toString());
  }

  public final String getString(final String paramString1, final String paramString2)
  {
    final Object obj = null;
    Properties localProperties;
    // A missing section or key yields "" instead of null, so callers can call equals on the result
    // directly.
    String str = (str = (localProperties = (Properties)this.sections.get(paramString1)) == null ? new String() : localProperties.getProperty(paramString2, null)) == null ? "" : str;

    if (str != null) {
      if (str.startsWith("\""))
      {
        str = str.substring(1, str.length());
      }

      if (str.endsWith("\""))
      {
        str = str.substring(0, str.length() - 1);
      }
    }

    return str;
  }

  // Reads "[section]" headers and "key=value" / "key:value" lines into the section table
  private synchronized void parseIni(InputStream paramInputStream)
    throws IOException
  {
    String localObject = "";
    Properties localProperties = new Properties();

    // Hand-written scanner. i always holds the next unread character, and each branch leaves it
    // pointing past what it consumed.
    int i = paramInputStream.read();

    while (true)
      switch (i)
      {
      case -1:
        // Sections without any key are dropped, both here and when a new header starts.
        if (localProperties.elements().hasMoreElements())
        {
          this.sections.put(localObject, localProperties);
        }
        // Both callers hand in a file of their own: it is closed once read.
        paramInputStream.close();
        return;
      case 10:
      case 13:
      case 32:
      case 9:
        i = paramInputStream.read();
        break;
      // A '#', '!' or ';' at the start of an entry comments out the rest of the line.
      case 35:
      case 33:
      case 59:
        while (((i = paramInputStream.read()) >= 0) && (i != 10) && (i != 13));
        break;
      case 91:
        StringBuffer localStringBuffer1 = new StringBuffer();
        while (((i = paramInputStream.read()) >= 0) && (i != 93) && (i != 10) && (i != 13))
        {
          localStringBuffer1.append((char)i);
        }

        while (((i = paramInputStream.read()) >= 0) && (i != 10) && (i != 13));
        // Keys before any header belong to the section named "". A header repeated later replaces
        // the earlier section in the table.
        if (localProperties.elements().hasMoreElements())
        {
          this.sections.put(localObject, localProperties);
        }
        localObject = localStringBuffer1.toString().trim();
        localProperties = new Properties();
        break;
      default:
        StringBuffer localStringBuffer2 = new StringBuffer();

        // The key stops at '=', ':', a blank or a line end. "CheckRate 5" and "CheckRate=5" give
        // the same entry.
        while ((i >= 0) && (i != 61) && (i != 58) && (i != 32) && (i != 9) && 
          (i != 10) && (i != 13)) {
          localStringBuffer2.append((char)i);
          i = paramInputStream.read();
        }

        while ((i == 32) || (i == 9)) i = paramInputStream.read();
        if ((i == 61) || (i == 58)) i = paramInputStream.read();
        while ((i == 32) || (i == 9)) i = paramInputStream.read();

        StringBuffer localStringBuffer3 = new StringBuffer();
        while ((i >= 0) && (i != 10) && (i != 13))
        {
          int k = 0;
          int m;
          // A comment character also ends a value, so "a=1 ;x" stores "1" after trimming.
          if ((i == 35) || (i == 33) || (i == 59))
          {
            while (((i = paramInputStream.read()) >= 0) && (i != 10) && (i != 13));
            break;
          }
          // Handles \t, \r, \n and line continuations. Any other escaped character is kept as
          // itself, so "\=" gives "=", matching how Properties.save escapes.
          if (i == 92) {
            switch (i = paramInputStream.read()) {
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
              while (((i = paramInputStream.read()) == 32) || (i == 9));
              continue;
            // Same continuation rule for CR and CR-LF line ends.
            case 13:
              i = paramInputStream.read();
              if ((i == 10) || (i == 32) || (i == 9))
              {
                while (((i = paramInputStream.read()) == 32) || (i == 9));
              }
              continue;
            case 117:
              // \\uXXXX escape, stops early at the first non-hex digit
              while ((m = paramInputStream.read()) == 117);
              i = 0;
              hexDigits:
              for (int n = 0; n < 4; n++)
              {
                k = paramInputStream.read();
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
              localStringBuffer3.append((char)i);
              i = k;
              continue;
            default:
              break;
            }
          }

          k = paramInputStream.read();

          localStringBuffer3.append((char)i);
          i = k;
        }

        String str1 = localStringBuffer2.toString().trim();
        String str2 = localStringBuffer3.toString().trim();
        // Entries with an empty key or value are skipped. A repeated key overwrites the earlier
        // value.
        if ((!str1.equals("")) && (!str2.equals("")))
        {
          localProperties.put(str1, str2);
        }
      }
  }

  public final void saveFile(final String paramString1, final String paramString2)
    throws IOException
  {
    String str;
    // Writes to the same folder the constructor reads from, replacing the file.
    final FileOutputStream localFileOutputStream = new FileOutputStream(str = System.getenv("ALLUSERSPROFILE") + "/PowerNETGuard/" + paramString1);
    writeIni(localFileOutputStream, paramString2);
    localFileOutputStream.close();
  }

  private synchronized void writeIni(final OutputStream paramOutputStream, final String paramString)
  {
    final OutputStream localOutputStream = paramOutputStream;

    final PrintStream localPrintStream = new PrintStream(localOutputStream, false);
    // These lines start with ';', so parseIni skips them on reload.
    localPrintStream.println("; This is file with configuration parameters for UPSMON");
    localPrintStream.println("; Do not change any line !");

    if (paramString != null) {
      // Prefixes the caller's note with ';' so it also reads back as a comment.
      localPrintStream.write(59);

      localPrintStream.println(paramString);
    }
    String str;
    Properties localProperties;
    // Properties.save writes the entries and its own '#' comment lines after each "[name]" header.
    // Section order follows the Hashtable enumeration, not insertion order.
    for (final Enumeration localEnumeration = this.sections.keys(); localEnumeration.hasMoreElements(); 
      localProperties.save(paramOutputStream, new StringBuilder().append("---------- section \"").append(str).append("\" -----------").toString()))
    {
      localPrintStream.println();
      localPrintStream.write(91);
      localPrintStream.print(str = (String)localEnumeration.nextElement());
      localPrintStream.write(93);
      localPrintStream.println();

      localProperties = (Properties)this.sections.get(str);
    }
  }
}
