/*
 * Runs the UPS manager: it holds the shared ui, scheduler and single instance in static fields,
 * and forwards user commands to the scheduler. main creates the instance and scheduler, exports
 * the instance over RMI on the loopback address, then logs the user in and shows the window, so
 * the other static methods assume main has run. Logging has three steps: toggleLogging writes a
 * 200-byte header with an int at offset 100, writeRecord buffers 20-byte records and writes them
 * in full 4800-byte blocks, and stopping flushes whatever is left. plotLog reads such a file back,
 * uses the int at offset 100 to pick a record layout, and charts the records that start at offset
 * 200.
 */
package Venus;

import Venus.manager.DeviceNode;
import Venus.manager.IrmsCallback;
import Venus.manager.ManagerUI;

import app.asn1.Asn1Value;
import app.asn1.ManagerScheduler;
import app.asn1.Oid;
import app.asn1.VarBind;

import app.mib.OidLookup;

import app.guard.ui.AlarmNotifier;
import app.guard.ui.UserDatabase;

import app.ui.EventLog;
import app.ui.ExtensionFilter;

import app.ui.window.WindowUtils;

import java.awt.Color;
import java.awt.GradientPaint;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.text.DateFormat;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultTreeModel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartFrame;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.general.SeriesException;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * The GuardService methods are answered by the RMI-exported instance; each one only reads state
 * kept by the static ui or UserDatabase, and selectRow also starts a walk.
 */
public class UpsController implements GuardService
{

    //The ui:

    public static ManagerUI ui;

    //The running manager scheduler and the manager's one instance, set by the manager's start:

    public static ManagerScheduler scheduler;
    /**
     * This is the object bound in the registry, and its monitor guards recordBuffer both in the
     * synchronized writeRecord and in the flush done when logging stops.
     */
    public static UpsController instance;

    //Logging:
    public static FileChannel logChannel;
    /**
     * Holds 240 records of 20 bytes each (an int tag plus two longs). When the buffer is empty,
     * writeRecord replaces it with a new one.
     */
    private ByteBuffer recordBuffer = ByteBuffer.allocate (4800);
    /**
     * Set to true only after the header has been written, and writeRecord drops every record while
     * it is false.
     */
    private static boolean logging = false;
    public static AlarmNotifier actionHandler;
    /**
     * Kept so that a failed open can be reported, and so that the status label can show the size
     * the file has reached.
     */
    private static String logPath = null;
    /**
     * Taken only from the first toggleLogging call; labels passed in later calls are ignored.
     */
    private static JLabel statusLabel;


    /**
     * Runs once when the class loads. The native library is requested only on Windows, before the
     * ui and alarm notifier are created; a missing library leaves the class usable without it.
     */
    static
    {
        // UnsatisfiedLinkError is an Error, not an Exception, so it is caught here explicitly;
        // that way a missing library does not stop the class from loading.
        try
        {
            if (System.getProperty ("os.name").startsWith ("Windows"))
                System.loadLibrary ("extmapi");
        } catch (Exception | UnsatisfiedLinkError ex)
        {
        }

        // Created while the class loads, so getManager and the interface methods have a ui even
        // before main runs.
        ui = new ManagerUI();
        actionHandler = new AlarmNotifier ("PowerNETGuard");
    }

    /**
     * The manager's start: the one instance, the scheduler, the login and the window. The login
     * (whose guest user reselects the tree with a made-up mouse event) comes before the window
     * shows: the first mouse event made on this thread while the display sends the window's
     * first mouse events leaves both threads waiting on each other.
     */
    public static void main(String[] args)
    {
        // The instance must exist before it is exported below, and the scheduler must exist before
        // sendCommand is called on the next line.
        instance = new UpsController();
        scheduler = new ManagerScheduler (null);
        // the poll interval of the settings, so that the scheduler's loop waits between passes
        sendCommand (false, ui.delay);
        // the applet's service: a registry on the loopback's default port, the instance bound
        // under the name the applet looks up
        try
        {
            // Binds each server socket to the loopback address only, so neither the registry nor
            // the exported object accepts connections from other hosts; a backlog of 0 means the
            // default queue length.
            RMIServerSocketFactory loopback = port -> new ServerSocket (port, 0, InetAddress.getLoopbackAddress());
            // Makes the stubs handed out by the registry point to the loopback address rather than
            // to another local interface.
            System.setProperty ("java.rmi.server.hostname", InetAddress.getLoopbackAddress().getHostAddress());
            // rebind replaces any earlier binding under the same name, and export port 0 lets the
            // system pick a free port for the object itself.
            LocateRegistry.createRegistry (Registry.REGISTRY_PORT, null, loopback).rebind ("PowerNETGuard", UnicastRemoteObject.exportObject (instance, 0, null, loopback));
        } catch (Exception e)
        {
            // If the registry or the export fails, the manager still opens, but without the
            // applet's service.
            e.printStackTrace();
        }
        ManagerUI.switchUser (ui);
        WindowUtils.center (ui, 1024, 768);
        ui.setVisible (true);
    }

    public static IrmsCallback getManager()
    {
        return ui;
    }

    @Override
    public final DefaultTreeModel getTreeModel()
    {
        return ManagerUI.getTreeModel();
    }

    @Override
    public final Vector getNodes()
    {
        // The manager's users, against which the applet's login checks
        return UserDatabase.getUsers();
    }

    @Override
    public final boolean isOnline()
    {
        // Reports the ui's writable flag to the applet as its online state.
        return ui.writable;
    }

    @Override
    public final int getProgress()
    {
        return ui.progress;
    }

    @Override
    public final int getAttempts()
    {
        return ManagerUI.counter;
    }

    /**
     * Shows a message for the given node in the ui.
     *
     * @param aNodeId is the node the message belongs to.
     * @param aMessage is the message to be displayed.
     */
    public static void logMessage(String aNodeId, String aMessage)
    {
        ui.showAlert (aNodeId, aMessage);
    }

    /**
     * Passes the two settings on to the scheduler.
     */
    public static void sendCommand(boolean aPowerOff, int aDuration)
    {
        // main calls this once with false and the ui's delay; later calls change the same two
        // scheduler settings.
        scheduler.configurePolling (aPowerOff, aDuration);
    }

    /**
     * Starts a walk for the node shown in the given row of the tree.
     *
     * @param aRow the row number
     */
    @Override
    public final void selectRow(int aRow)
    {
        // JTree returns a null path for a row outside the visible range, which makes this line
        // throw a NullPointerException. The cast requires every tree node to be a DeviceNode.
        DeviceNode node = (DeviceNode)ui.tree.getPathForRow (aRow).getLastPathComponent();
        // the walk's progress starts again, so that the applet waits for its end (flush)
        ui.progress = 0;
        // The second argument is true for every node except those at level 100, while walkNode
        // always passes true.
        scheduler.
        scheduleWalk (node.chart, node.level != 100);
    }

    /**
     * Unlike selectRow, this checks the current user first, and after scheduling the walk it also
     * moves the tree selection to the node.
     */
    public static void walkNode(DeviceNode aNode, boolean aReset)
    {

//Only permitted users may continue
        if (!ManagerUI.currentUser.emailOn)
        {
            // Refused users see an error dialog, and no walk is scheduled.
            JOptionPane.showMessageDialog (null, ResourceBundle.getBundle ("i18n/ManagerBundle").getString ("youdont"), "PowerNETGuard", JOptionPane.ERROR_MESSAGE);
            return;
        }

        scheduler.scheduleWalk (aNode.chart, true);
        ui.tree.setSelectionPath (aNode.getTreePath());
    }


    public static DeviceNode getSelectedNode()
    {
        // currentManager stays null until the scheduler has polled a node, so callers such as
        // toggleLogging must handle a null result.
        if (scheduler.currentManager == null)
        {
            return null;
        }

        return scheduler.currentManager.data;
    }

    public static boolean isAlarmActive()
    {
        return scheduler.responseReceived;
    }

    /**
     * In trap mode the action code is passed on unchanged. Otherwise it is remapped: (3 - 1) << 1
     * gives 4, and action 1 gives 0. The print that comes first writes the raw code to standard
     * output.
     */
    public static void handleAlarm(DeviceNode userDataSource, int aAction,
                                   boolean aTrapMode)
    {
        System.out.println ("azione associata all'allarme: " + aAction);
        if (aTrapMode)
        {
            actionHandler.dispatchAlarm (userDataSource, aAction, ui, aTrapMode);
        } else
        {
            actionHandler.dispatchAlarm (userDataSource, (aAction - 1) << 1, ui, aTrapMode);
        }
    }

    /**
     * A start asks for a file, opens it and writes the header; a stop ends logging, optionally
     * closes the EventLog, then flushes and closes the channel. IO failures are reported and leave
     * the logging flag at whatever value it had already reached.
     */
    public static void toggleLogging(boolean aStart, JLabel aStatusLabel, int aInterval, boolean aClose)
    {
        if (statusLabel == null)
        {
            statusLabel = aStatusLabel;
        }
        try
        {
            if (aStart)
            {
                // With no node polled yet there is nothing to record: no file is asked for or opened.
                if (getSelectedNode() == null) return;
                // The header is always 200 bytes long. Bytes 100 to 103 are overwritten by the
                // interval, so header text longer than 100 bytes loses four of its bytes.
                final int NUMBER_OF_BYTES = 200;
                JFileChooser fc = new JFileChooser();

                ExtensionFilter filter = new ExtensionFilter();
                filter.addExtension ("log");
                filter.setDescription (ResourceBundle.getBundle ("i18n/ManagerBundle").getString ("upstree"));

                fc.setFileFilter (filter);

                int ok = fc.showSaveDialog (ui);

                // Cancelling the dialog returns before logPath, the channel or the flag are
                // changed.
                if (ok != JFileChooser.APPROVE_OPTION) return;

                logPath = fc.getSelectedFile().getAbsolutePath();

                // A chosen name "data" becomes "data.log", while "data.log" is kept as it is.
                if (!logPath.endsWith (".log"))
                {
                    logPath += ".log";
                }
                // FileOutputStream truncates an existing file, so choosing an old log starts that
                // file over.
                logChannel = new FileOutputStream (logPath).getChannel();

                byte b[] = new byte[NUMBER_OF_BYTES];
                String header = "PowerNETGuard log file for object " +
                                getSelectedNode().getLabel() + " for time " +
                                new Date();
                // getBytes uses the platform's default charset, so the header length in bytes
                // depends on that charset.
                byte[] temp = header.getBytes();
                System.arraycopy (temp, 0, b, 0, temp.length);
                ByteBuffer b2 = ByteBuffer.wrap (b);


//Time interval stored at offset 100 of the header
                int offset = 100;
                // The absolute putInt leaves the position at 0, so the write below sends all 200
                // bytes. The int is stored big-endian, the ByteBuffer default.
                b2.putInt (offset, aInterval);

                logChannel.write (b2);
                // Set only after the header is on disk, so no record can land before the header.
                logging = true;
            } else
            {
                // Cleared before the flush, so writeRecord stops adding records while the buffer
                // is being written.
                logging = false;
                if (aClose)
                {
                    EventLog.close();
                }
                // Stopping before any start leaves the channel null, so there is nothing to close.
                // The records still buffered are written before the channel closes.
                if (logChannel != null && logChannel.isOpen())
                {
                    // Uses the same monitor as the synchronized writeRecord, so a record cannot be
                    // half-added while the buffer is flipped and written.
                    synchronized (instance)
                    {
                        // flip limits the write to the bytes actually filled. If the buffer was
                        // emptied by a full-block write just before, its position is 0 and nothing
                        // is written.
                        instance.recordBuffer.flip();
                        logChannel.write (instance.recordBuffer);
                        instance.recordBuffer.clear();
                    }
                    logChannel.close();
                }
            }
        } catch (FileNotFoundException fnfe)
        {
            // Raised by FileOutputStream when the chosen path cannot be opened for writing;
            // logging then stays off.
            JOptionPane.showMessageDialog (ui, ResourceBundle.getBundle ("i18n/ManagerBundle").getString ("filenotfound") + " " + logPath, "PowerNETGuard", JOptionPane.ERROR_MESSAGE);
            fnfe.printStackTrace();
        } catch (IOException ioe)
        {
            ioe.printStackTrace();
        }
    }

    /**
     * Adds a record to the buffer and writes the buffer to the log file
     * once it is full.
     *
     * @param aType is the logging type
     * @param aDate is the timestamp for the event
     * @param aLongValue is the datum
     */

    public final synchronized void writeRecord(int aType, Date aDate, long aLongValue)
    {
        if (logging)
        {
            try
            {
                // A buffer at position 0 has just been cleared or never used, so each block of 240
                // records gets a newly allocated buffer.
                if (recordBuffer.position() == 0)
                {
                    recordBuffer = ByteBuffer.allocate (4800);
                }
                // Record layout: an int tag, the time in epoch milliseconds, then the value, all
                // big-endian, which is the 20-byte form plotLog reads back.
                recordBuffer.putInt (aType);
                recordBuffer.putLong (aDate.getTime());
                recordBuffer.putLong (aLongValue);
                // Because 4800 is a multiple of 20, remaining() reaches exactly 0 after the 240th
                // record. While logging runs, the file therefore grows by whole 4800-byte blocks
                // after its 200-byte header.
                if (recordBuffer.remaining() == 0)
                {
                    // Each full block adds a timestamped entry to the ui log before the block is
                    // written.
                    ui.appendLog (
                            DateFormat.getDateTimeInstance().format (new Date()));
                    ui.appendLog (ResourceBundle.getBundle ("i18n/ManagerBundle").getString ("trap4"));
                    recordBuffer.flip();
                    logChannel.write (recordBuffer);
                    // force(true) pushes both the data and the file metadata to the device, so the
                    // length shown next includes this block.
                    logChannel.force (true);
                    // Here only full blocks reach the file; the records buffered when logging
                    // stops are written by the stop.
                    recordBuffer.clear();
                    // statusLabel is already set here, because logging becomes true only through a
                    // toggleLogging call, and that call stores the label first.
                    statusLabel.setText (ResourceBundle.getBundle ("i18n/ManagerBundle").getString ("recordlength") + " " + new File (logPath).length() + " " + "bytes");
                }
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Reads a log file and shows its records as charts.
     */
    public final void plotLog(File aFile)
    {
        // Maps the whole file and walks its 20-byte records from offset 200, putting each value
        // into a series chosen by its tag. It then opens one chart window per quantity. Any
        // exception ends the method with a stack trace, and charts not yet opened are not shown.
        try
        {
            FileInputStream fis = new FileInputStream (aFile);

            FileChannel fc = fis.getChannel();

            // The read-only mapping covers the whole file, from offset 0 to its current size.
            ByteBuffer mb = fc.map (FileChannel.MapMode.READ_ONLY, 0, fc.size());

            // counter is the x coordinate shared by all series, and it advances once per group of
            // records. startDate is reassigned while counter is still 0, so it ends up holding the
            // time of the record that first advances counter.
            int counter = 0;

            int thisTag = 0;

            Date startDate = null, endDate = null;

            XYSeries seriesBatt = new XYSeries (ResourceBundle.getBundle ("i18n/ManagerBundle").getString ("batvolt"));
            XYSeries inSeriesFreq = new XYSeries (ResourceBundle.getBundle ("i18n/ManagerBundle").getString ("line1"));
            XYSeries inSeries1 = new XYSeries (ResourceBundle.getBundle ("i18n/ManagerBundle").getString ("line1"));
            XYSeries inSeries2 = new XYSeries (ResourceBundle.getBundle ("i18n/ManagerBundle").getString ("line2"));
            XYSeries inSeries3 = new XYSeries (ResourceBundle.getBundle ("i18n/ManagerBundle").getString ("line3"));

            XYSeries outSeriesFreq = new XYSeries (ResourceBundle.getBundle ("i18n/ManagerBundle").getString ("line1"));
            XYSeries outSeries1 = new XYSeries (ResourceBundle.getBundle ("i18n/ManagerBundle").getString ("line1"));
            XYSeries outSeries2 = new XYSeries (ResourceBundle.getBundle ("i18n/ManagerBundle").getString ("line2"));
            XYSeries outSeries3 = new XYSeries (ResourceBundle.getBundle ("i18n/ManagerBundle").getString ("line3"));
            XYSeries loadSeries1 = new XYSeries (ResourceBundle.getBundle ("i18n/ManagerBundle").getString ("line1"));
            XYSeries loadSeries2 = new XYSeries (ResourceBundle.getBundle ("i18n/ManagerBundle").getString ("line2"));
            XYSeries loadSeries3 = new XYSeries (ResourceBundle.getBundle ("i18n/ManagerBundle").getString ("line3"));

            XYSeries byInSeries1 = new XYSeries (ResourceBundle.getBundle ("i18n/ManagerBundle").getString ("line1"));
            XYSeries byInSeries2 = new XYSeries (ResourceBundle.getBundle ("i18n/ManagerBundle").getString ("line2"));
            XYSeries byInSeries3 = new XYSeries (ResourceBundle.getBundle ("i18n/ManagerBundle").getString ("line3"));
            XYSeries byInSeriesFreq = new XYSeries (ResourceBundle.getBundle ("i18n/ManagerBundle").getString ("line1"));


            XYSeries atsSeries1 = new XYSeries (ResourceBundle.getBundle ("i18n/ManagerBundle").getString ("linea"));
            XYSeries atsSeries2 = new XYSeries (ResourceBundle.getBundle ("i18n/ManagerBundle").getString ("lineb"));

            // Eight series for tags 10 to 17 of the non-UPS layout, named line1 to line8.
            XYSeries series[] = new XYSeries[8];

            for (int i = 0; i < series.length; i++)
            {
                series[i] = new XYSeries (ResourceBundle.getBundle ("i18n/ManagerBundle").getString ("line" + (i + 1)));
            }

            // toggleLogging writes its interval argument at this offset, and a value of 10 here
            // selects the sixteen-tag layout.
            int logType = mb.getInt (100);

            // Skips the 200-byte header to reach the first record.
            mb.position (200);
            //aim to beginning of time list


            if (logType == 10)
            {
                // If the record area is not a multiple of 20 bytes, the last partial record throws
                // a BufferUnderflowException. The outer catch handles it, and no chart is opened.
                while (mb.hasRemaining())
                {
                    thisTag = mb.getInt();
                    endDate = new Date (mb.getLong());
                    if (counter == 0)
                    {
                        startDate = endDate;
                    }
                    long longValue = mb.getLong();
                    try
                    {
                        // Tags outside 0 to 15 are read but plotted nowhere.
                        switch (thisTag)
                        {
                        case 0:
                            // Stored in tenths: a stored 503 plots as 50.3.
                            seriesBatt.add (counter, longValue / 10.0);
                            break;
                        case 1:
                            inSeriesFreq.add (counter, longValue / 10.0);
                            break;
                        case 2:
                            inSeries1.add (counter, longValue);
                            break;
                        case 3:
                            inSeries2.add (counter, longValue);
                            break;
                        case 4:
                            inSeries3.add (counter, longValue);
                            break;
                        case 5:
                            outSeriesFreq.add (counter, longValue / 10.0);
                            break;
                        case 6:
                            outSeries1.add (counter, longValue);
                            break;
                        case 7:
                            outSeries2.add (counter, longValue);
                            break;
                        case 8:
                            outSeries3.add (counter, longValue);
                            break;
                        case 9:
                            // counter is incremented before the add, so tags 9 to 15 use the new x
                            // while tags 0 to 8 keep the old one. For example, a group with tags 0
                            // to 8 plots at x 0, and tags 9 to 15 plot at x 1.
                            counter++;
                            loadSeries1.add (counter, longValue);
                            break;
                        case 10:
                            loadSeries2.add (counter, longValue);
                            break;
                        case 11:
                            loadSeries3.add (counter, longValue);
                            break;
                        case 12:
                            byInSeries1.add (counter, longValue);
                            break;
                        case 13:
                            byInSeries2.add (counter, longValue);
                            break;
                        case 14:
                            byInSeries3.add (counter, longValue);
                            break;
                        case 15:
                            byInSeriesFreq.add (counter, longValue / 10.0);
                            break;
                        }

                    } catch (SeriesException se)
                    {
                    }
                }
                // A file with no records leaves startDate null, and the format call throws. The
                // outer catch then handles it, and no chart is shown.
                String title = "Record (Start: " +
                               DateFormat.getTimeInstance (DateFormat.SHORT).format (startDate) + " " +
                               DateFormat.getDateInstance (DateFormat.SHORT).format (startDate) + " Stop:" +
                               DateFormat.getTimeInstance (DateFormat.SHORT).format (endDate) + " " +
                               DateFormat.getDateInstance (DateFormat.SHORT).format (endDate) + ")";

                XYSeriesCollection dataset = new XYSeriesCollection (inSeries1);
                dataset.addSeries (inSeries2);
                dataset.addSeries (inSeries3);

                JFreeChart chart =
                createChart (ResourceBundle.getBundle ("i18n/ManagerBundle").getString ("involt"),
                             title,
                             ResourceBundle.getBundle ("i18n/ManagerBundle").getString ("volt"),
                             dataset);
                // Voltage charts use a fixed range from 180 to 260.
                showChart (chart, 260, 180);

                dataset = new XYSeriesCollection (inSeriesFreq);
                chart =
                createChart (ResourceBundle.getBundle ("i18n/ManagerBundle").getString ("infreq"),
                             title,
                             ResourceBundle.getBundle ("i18n/ManagerBundle").getString ("hertz"),
                             dataset);
                // Frequency charts use a fixed range from 48 to 62.
                showChart (chart, 62, 48);

                dataset = new XYSeriesCollection (outSeries1);
                dataset.addSeries (outSeries2);
                dataset.addSeries (outSeries3);
                chart =
                createChart (ResourceBundle.getBundle ("i18n/ManagerBundle").getString ("outvolt"),
                             title,
                             ResourceBundle.getBundle ("i18n/ManagerBundle").getString ("volt"),
                             dataset);
                showChart (chart, 260, 180);

                dataset = new XYSeriesCollection (outSeriesFreq);
                chart =
                createChart (ResourceBundle.getBundle ("i18n/ManagerBundle").getString ("outfreq"),
                             title,
                             ResourceBundle.getBundle ("i18n/ManagerBundle").getString ("hertz"),
                             dataset);
                showChart (chart, 62, 48);

                dataset = new XYSeriesCollection (byInSeries1);
                chart =
                createChart (ResourceBundle.getBundle ("i18n/ManagerBundle").getString ("bypvolt"),
                             title,
                             ResourceBundle.getBundle ("i18n/ManagerBundle").getString ("volt"),
                             dataset);
                showChart (chart, 260, 180);

                dataset = new XYSeriesCollection (byInSeriesFreq);
                chart =
                createChart (ResourceBundle.getBundle ("i18n/ManagerBundle").getString ("bypfreq"),
                             title,
                             ResourceBundle.getBundle ("i18n/ManagerBundle").getString ("hertz"),
                             dataset);
                showChart (chart, 62, 48);

                dataset = new XYSeriesCollection (loadSeries1);

                dataset.addSeries (loadSeries2);
                dataset.addSeries (loadSeries3);

                chart =
                createChart (ResourceBundle.getBundle ("i18n/ManagerBundle").getString ("Load"),
                             title,
                             "%",
                             dataset);
                // The load axis is fixed from 0 to 110 percent.
                showChart (chart, 110, 0);

                dataset = new XYSeriesCollection (seriesBatt);
                chart =
                createChart (ResourceBundle.getBundle ("i18n/ManagerBundle").getString ("batvolt"),
                             title,
                             ResourceBundle.getBundle ("i18n/ManagerBundle").getString ("volt"),
                             dataset);
                // An upper bound of 0 leaves the battery axis on automatic range.
                showChart (chart, 0, 0);

            } else
            {
                while (mb.hasRemaining())
                {
                    thisTag = mb.getInt();
                    endDate = new Date (mb.getLong());
                    if (counter == 0)
                    {
                        startDate = endDate;
                    }
                    long longValue = mb.getLong();
                    try
                    {
                        switch (thisTag)
                        {
                        case 2:
                            atsSeries1.add (counter, longValue);
                            break;
                        case 3:
                            atsSeries2.add (counter, longValue);
                            break;
                        default:
                            // Tags 10 to 17 map to series 0 to 7. Any other tag except 2 and 3
                            // gives an index out of range, such as -10 for tag 0. That exception
                            // is not a SeriesException, so it ends the whole plot through the
                            // outer catch.
                            series[thisTag - 10].add (counter, longValue);
                            break;
                        }
                        // Tag 17 closes a group of records, so the next group plots at the next x.
                        if (thisTag == 17)
                        {
                            counter++;
                        }
                    } catch (SeriesException ex)
                    {
                    }
                }

                String title = "Record (Start: " +
                               DateFormat.getTimeInstance (DateFormat.SHORT).format (startDate) + " " +
                               DateFormat.getDateInstance (DateFormat.SHORT).format (startDate) + " Stop:" +
                               DateFormat.getTimeInstance (DateFormat.SHORT).format (endDate) + " " +
                               DateFormat.getDateInstance (DateFormat.SHORT).format (endDate) + ")";

                // Tags 2 and 3 share the voltage chart, with the 180 to 260 range.
                XYSeriesCollection dataset = new XYSeriesCollection (atsSeries1);
                dataset.addSeries (atsSeries2);
                JFreeChart chart =
                createChart (ResourceBundle.getBundle ("i18n/ManagerBundle").getString ("involt"),
                             title,
                             ResourceBundle.getBundle ("i18n/ManagerBundle").getString ("volt"),
                             dataset);
                showChart (chart, 260, 180);

                dataset = new XYSeriesCollection (series[0]);
                for (int i = 1; i < series.length; i++)
                {
                    dataset.addSeries (series[i]);
                }

                chart =
                createChart (ResourceBundle.getBundle ("i18n/ManagerBundle").getString ("Load"),
                             title,
                             "%",
                             dataset);
                showChart (chart, 110, 0);
            }

        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a vertical XY line chart with a legend, tooltips and URLs enabled, and sets a cyclic
     * white-to-light-gray gradient that repeats every 100 pixels as its background.
     */
    private static JFreeChart createChart(String aName, String aTitle,
                                          String aUnit, XYSeriesCollection aDataset)
    {

        JFreeChart chart = ChartFactory.createXYLineChart (aName, aTitle, aUnit, aDataset,
                           PlotOrientation.VERTICAL, true, true, true);

        // set the background color for the chart...

        GradientPaint gp =
        new GradientPaint (0, 0, Color.white, 100, 100, Color.lightGray, true);

        chart.setBackgroundPaint (gp);
        return chart;
    }

    /**
     * An upper bound of 0 means automatic range. The lower bound is applied only together with a
     * non-zero upper bound, so 0 as a lower bound works only as a fixed floor.
     */
    private static void showChart(JFreeChart aChart, int aUpperBound, int aLowerBound)
    {
        XYPlot plot = aChart.getXYPlot();
        NumberAxis axis = (NumberAxis)plot.getRangeAxis();
        if (aUpperBound != 0)
        {
            axis.setUpperBound (aUpperBound);
            axis.setLowerBound (aLowerBound);
        }
        ChartFrame frame = new ChartFrame ("", aChart);

        WindowUtils.placeInGrid (frame, 400, 200, 8);

        frame.setVisible (true);
    }

    /**
     * Sends one variable binding, pairing the OID resolved from the named MIB object with the
     * delay as an integer, through the scheduler. A failure in the lookup or the send is only
     * printed.
     */
    public static void shutdownAfterDelay(int aDelay)
    {
        try
        {
            Vector listOfVarBinds = new Vector();
            Oid oid = new Oid (OidLookup.resolve ("upsShutdownAfterDelay.0"));
            Asn1Value asn1Oid = new Asn1Value (oid);
            Asn1Value asn1Value = new Asn1Value (aDelay);
            listOfVarBinds.addElement (new VarBind (asn1Oid, asn1Value));
            scheduler.sendVarBinds (listOfVarBinds);
        } catch (Exception pe)
        {
            pe.printStackTrace();
        }
    }

    /**
     * Uses the same single-binding pattern as shutdownAfterDelay, but for the reboot-duration
     * object, with the period as the value.
     */
    public static void rebootWithDuration(int aPeriod)
    {
        try
        {
            Vector listOfVarBinds = new Vector();
            Oid oid =
            new Oid (OidLookup.resolve ("upsRebootWithDuration.0"));
            Asn1Value asn1Oid = new Asn1Value (oid);
            Asn1Value asn1Value = new Asn1Value (aPeriod);
            listOfVarBinds.addElement (new VarBind (asn1Oid, asn1Value));
            scheduler.sendVarBinds (listOfVarBinds);
        } catch (Exception pe)
        {
            pe.printStackTrace();
        }
    }

}
