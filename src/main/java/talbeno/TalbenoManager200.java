/*
 * Keeps a Swing table of networked devices, checks each one over SNMP, and drives firmware
 * upgrades, telnet and browser access for the selected row. Devices are added by the Add button,
 * by a loaded .tree list, or by updateProgress for an unknown address. Each added device is probed
 * with two asynchronous SNMP GETs whose callbacks come back to this same object. A reply fills in
 * MAC, model, version and name, while a timeout or error falls back to a UDP browse through
 * UdpMonitor and an InetAddress.isReachable check. The table, last directory and firmware bytes
 * are static, so the static helpers share one state, and saveSettings writes the list to an XML
 * file in the folder main creates under ALLUSERSPROFILE.
 */
package talbeno;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.beans.XMLEncoder;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URI;
import java.util.HashMap;
import java.util.Scanner;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

import org.apache.commons.io.IOUtils;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import app.asn1.PendingRequestsListener;
import app.asn1.Oid;
import app.asn1.ResponseListener;
import app.asn1.SnmpClient;
import app.asn1.SnmpMessage;
import app.asn1.VarBind;
import app.ui.ExtensionFilter;
import app.guard.ui.SnmpSettings;
import app.ui.window.WindowUtils;

/**
 * Registers itself as the listener on every SnmpClient that probeDevice creates, so replies,
 * timeouts and errors for all devices arrive through the callbacks below and are matched to table
 * rows by address text.
 */
public class TalbenoManager200 extends JFrame implements PendingRequestsListener, ResponseListener
{

    /**
     * Whole firmware image read in upgradeButtonActionPerformed; static so code outside this
     * instance can reach it, with the stream left at its first byte by the reset there.
     */
    static ByteArrayInputStream firmwareStream;
    static byte[] firmwareBytes;
    String firmwareName;
    /**
     * Set when a browse starts; while true, further Browse clicks start no new RefreshTask.
     */
    boolean busy ;
    /**
     * Text typed in the Browse dialog; null if that dialog was cancelled.
     */
    public static String broadcastAddress ;
    /**
     * Folder the last firmware file came from; the first value saveSettings writes and the start
     * folder of the firmware chooser.
     */
    static String lastDirectory = "";
    private JButton browseButton;
    private JButton addButton;
    private JButton deleteButton;
    private JButton loadFirmwareButton;
    JButton upgradeButton;
    private JButton sshButton;
    private JButton loadListButton;
    private JButton httpButton;
    private JLabel fwPasswordLabel;
    private JLabel adminPasswordLabel;
    JPasswordField fwPasswordField;
    JPasswordField adminPasswordField;
    JProgressBar progressBar;
    private JScrollPane tableScroll;
    /**
     * Static so the static helpers can reach the rows; each constructor call replaces it. The
     * model is cast to DeviceTableModel throughout, which holds only after the constructor
     * installs one.
     */
    static JTable deviceTable;
    JTextField firmwarePathField;

    /**
     * The PendingRequestsListener callbacks and onFinished do nothing here; rows change only in
     * onResponse, onTimeout and onError.
     */
    @Override
    public final void pendingChanged(int value)
    {
    }

    @Override
    public final void allDone()
    {
    }

    @Override
    public final void onResponse(SnmpMessage message, SnmpSettings settings)
    {
        // Rows are not removed inside the loop, since changing the Vector during the for-each
        // would throw ConcurrentModificationException; the match is remembered and removed
        // afterwards, and only the last matching row is kept.
        TalbenoDevice droppedDevice;
        droppedDevice = null;
        String ipAddress = settings.address.getHostAddress();
        // Every row whose address text matches is updated, so duplicate entries all change.
        // Bindings are read by position in the order probeDevice adds the OIDs: 0 the address
        // bytes, 1 the model text, 2 the version, 3 the name.
        for (TalbenoDevice thisDevice : (Vector<TalbenoDevice>) ((DeviceTableModel) deviceTable.getModel()).devices)
        {
            if (thisDevice.ipAddress.equals(ipAddress))
            {

                // probeDevice sends a one-OID request before the five-OID one; a reply with a
                // single binding holds none of the fields read below, so it is dropped.
                if (message.pdu.bindings.size() == 1)
                {
                    return;
                } else if (((VarBind) message.pdu.bindings.elementAt(0)).value.value instanceof String)
                {
                    byte[] mac_address_bytes;
                    String mac_address;

                    // The octet string arrives as a Java String; ISO-8859-1 maps each char back to
                    // one byte unchanged, so a char 0xA7 becomes byte 0xA7.
                    if ((mac_address_bytes = ((String) ((VarBind) message.pdu.bindings.elementAt(0)).value.value).getBytes(java.nio.charset.StandardCharsets.ISO_8859_1)).length == 6)
                    {
                        mac_address = formatMacAddress(mac_address_bytes);
                    } else if (mac_address_bytes.length == 7)
                    {
                        // Seven bytes are formatted from the first six only.
                        mac_address = formatMacAddress(mac_address_bytes);
                    } else if (mac_address_bytes.length == 0)
                    {
                        // An empty octet string leaves the MAC blank.
                        mac_address = "";
                    } else
                    {
                        // Any other length is read as text: the character pairs at offsets 2-3,
                        // 7-8, 12-13, 17-18, 22-23 and 27-28, one pair every five characters, are
                        // joined with hyphens. The text needs at least 29 characters.
                        System.out.println(new String(mac_address_bytes));

                        mac_address = ""
                                + (char) mac_address_bytes[2]
                                + (char) mac_address_bytes[3]
                                + '-'
                                + (char) mac_address_bytes[7]
                                + (char) mac_address_bytes[8]
                                + '-'
                                + (char) mac_address_bytes[12]
                                + (char) mac_address_bytes[13]
                                + '-'
                                + (char) mac_address_bytes[17]
                                + (char) mac_address_bytes[18]
                                + '-'
                                + (char) mac_address_bytes[22]
                                + (char) mac_address_bytes[23]
                                + '-'
                                + (char) mac_address_bytes[27]
                                + (char) mac_address_bytes[28];
                    }

                    thisDevice.macAddress = mac_address;

                    // The three text bindings are cast to String and trimmed of surrounding
                    // spaces.
                    String model_temp = ((String) ((VarBind) message.pdu.bindings.elementAt(1)).value.value).trim();
                    thisDevice.deviceName = ((String) ((VarBind) message.pdu.bindings.elementAt(3)).value.value).trim();
                    thisDevice.version = ((String) ((VarBind) message.pdu.bindings.elementAt(2)).value.value).trim();
                    // 2 marks a device that answered; the failure paths set 1.
                    thisDevice.aliveState = 2;
                    // Rows reporting exactly this model text are removed after the loop.
                    if (model_temp.equals("TalbeNo 100 plus") == true)
                    {
                        droppedDevice = thisDevice;
                    }
                }
            }
        }
        if (droppedDevice != null)
        {
            ((DeviceTableModel) deviceTable.getModel()).devices.remove(droppedDevice);
            // Saving right away keeps the stored list in step with the removal.
            saveSettings();
        }
        deviceTable.repaint();
    }

    /**
     * Formats the first six bytes as lower-case hex pairs joined by hyphens, so bytes 00 1A A7 ...
     * give 00-1a-a7-...; null or empty input gives null, and at least six bytes are needed.
     */
    private static String formatMacAddress(byte[] bytes)
    {
        if ((bytes != null) && (bytes.length > 0))
        {
            String[] hexDigits = new String[]
            {
                "0",
                "1",
                "2",
                "3",
                "4",
                "5",
                "6",
                "7",
                "8",
                "9",
                "a",
                "b",
                "c",
                "d",
                "e",
                "f"
            };

            // Capacity is only a hint; six pairs plus five hyphens make 17 characters.
            StringBuffer buffer = new StringBuffer(bytes.length << 1);
            for (int i = 0; i < 6; i++)
            {
                // Java widens the byte to a sign-extended int before shifting, so the 0xF mask
                // after >>> 4 keeps the index in 0-15: for 0xA7, 0xA0 is -96, -96 >>> 4 is a large
                // positive int, and & 0xF leaves 10, giving a.
                byte b = (byte) (bytes[i] & 0xF0);
                b = (byte) (b >>> 4 & 0xF);
                buffer.append(hexDigits[b]);
                b = (byte) (bytes[i] & 0xF);
                buffer.append(hexDigits[b]);
                // No hyphen follows the sixth pair.
                if (i != 5)
                {
                    buffer.append('-');
                }
            }
            return new String(buffer);
        }
        return null;
    }

    /**
     * Fallback when an SNMP probe gets no answer: asks the device over a UDP browse request and,
     * without a matching reply, checks plain reachability.
     */
    @Override
    public final void onTimeout(SnmpMessage message, InetAddress address)
    {
        // A UdpMonitor is constructed before its static socket, browse list and entries are used.
        new UdpMonitor();

        try
        {

            UdpMonitor.clearBrowseList();

            // The request goes straight to the device's own address, not the broadcast address,
            // with the value 16 and port 65535; the reply is then read on the same socket.
            UdpMonitor.sendBroadcastRequest(UdpMonitor.socket, (short) 16, address.getHostAddress(), 65535);
            UdpMonitor.receiveResponse(UdpMonitor.socket);

            Thread.sleep(900);
            for (TalbenoDevice thisDevice : (Vector<TalbenoDevice>) ((DeviceTableModel) deviceTable.getModel()).devices)
            {
                if (thisDevice.ipAddress.equals(address.getHostAddress()))
                {
                    // Only the first browse entry is checked, and an empty device name counts as
                    // no reply. A description with the expected prefix supplies the version from
                    // character 26 on and the name, and triggers an arp-based MAC refresh for all
                    // rows; otherwise isReachable with a 3000 ms timeout chooses between state 2
                    // and 1.
                    if (UdpMonitor.browseEntries[0].deviceName.length() > 0)
                    {
                        if (UdpMonitor.browseEntries[0].description.startsWith("TalbeNo 204 - AppVer"))
                        {
                            thisDevice.version = UdpMonitor.browseEntries[0].description.substring(26);
                            thisDevice.deviceName = UdpMonitor.browseEntries[0].deviceName;
                            thisDevice.aliveState = 2;
                            updateMacAddresses();
                        } else if (address.isReachable(3000))
                        {
                            thisDevice.aliveState = 2;
                        } else
                        {
                            thisDevice.aliveState = 1;
                        }
                    } else
                    {
                        if (address.isReachable(3000))
                        {
                            thisDevice.aliveState = 2;
                        } else
                        {
                            thisDevice.aliveState = 1;
                        }
                    }
                }
            }
        } catch (Exception ex)
        {
        }

        deviceTable.repaint();
    }

    @Override
    public final void onError(int errorCode, int errorIndex, InetAddress address)
    {
        // The message is never read in onTimeout, so passing null is allowed. A failed SNMP
        // request then falls back to the UDP browse and reachability check.
        onTimeout(null, address);
    }

    @Override
    public final void onFinished()
    {
    }

    /**
     * Builds the window and starts probing the saved devices.
     */
    public TalbenoManager200()
    {
        firmwareName = "";
        busy = false;
        browseButton = new JButton();
        addButton = new JButton();
        deleteButton = new JButton();
        loadFirmwareButton = new JButton();
        firmwarePathField = new JTextField();
        upgradeButton = new JButton();
        tableScroll = new JScrollPane();
        deviceTable = new JTable();
        sshButton = new JButton();
        progressBar = new JProgressBar();
        loadListButton = new JButton();
        fwPasswordLabel = new JLabel();
        adminPasswordLabel = new JLabel();
        fwPasswordField = new JPasswordField();
        adminPasswordField = new JPasswordField();
        httpButton = new JButton();

        setDefaultCloseOperation ( javax.swing.WindowConstants.EXIT_ON_CLOSE );

        browseButton.setText("Browse");
        browseButton.addActionListener(new BrowseButtonListener(this));

        addButton.setText("Add");
        addButton.addActionListener(new AddButtonListener(this));

        deleteButton.setText("Delete");
        deleteButton.addActionListener(new DeleteButtonListener(this));

        loadFirmwareButton.setText("Load firmware");
        loadFirmwareButton.addActionListener(new LoadFirmwareButtonListener(this));

        firmwarePathField.setEditable(false);

        upgradeButton.setText("Upgrade");
        upgradeButton.addActionListener(new UpgradeButtonListener(this));

        // Placeholder with four empty rows and no columns; a DeviceTableModel replaces it once
        // layout is done.
        deviceTable.setModel(new DefaultTableModel(new Object[][]
                {
                    {},
                    {},
                    {},
                    {}
                }, new String[]
                {
                }));
        tableScroll.setViewportView(deviceTable);

        sshButton.setText("SSH");
        sshButton.setEnabled(false);
        sshButton.addActionListener(new SshButtonListener(this));

        loadListButton.setText("Load list");
        loadListButton.addActionListener(new LoadListButtonListener(this));

        fwPasswordLabel.setText("fwupgrade password");

        adminPasswordLabel.setText("admin pasword");

        httpButton.setText("HTTP(S)");
        httpButton.addActionListener(new HttpButtonListener(this));

        // Lays out the list buttons in a top row, the table filling the middle, then the two
        // password rows and the firmware row with Upgrade and the progress bar.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                        .addContainerGap()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                                .add(tableScroll, GroupLayout.DEFAULT_SIZE, 639, Short.MAX_VALUE)
                                .add(layout.createSequentialGroup()
                                        .add(browseButton)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(addButton)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(deleteButton)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(loadListButton)
                                        .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .add(httpButton)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(sshButton))
                                .add(layout.createSequentialGroup()
                                        .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                                                .add(fwPasswordLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .add(adminPasswordLabel)
                                                .add(loadFirmwareButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                        .add(6, 6, 6)
                                        .add(layout.createParallelGroup(GroupLayout.TRAILING, false)
                                                .add(firmwarePathField)
                                                .add(GroupLayout.LEADING, fwPasswordField, GroupLayout.DEFAULT_SIZE, 130, Short.MAX_VALUE)
                                                .add(GroupLayout.LEADING, adminPasswordField))
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(upgradeButton)
                                        .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .add(progressBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                        .addContainerGap())
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                        .addContainerGap()
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                .add(browseButton)
                                .add(addButton)
                                .add(deleteButton)
                                .add(sshButton)
                                .add(loadListButton)
                                .add(httpButton))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(tableScroll, GroupLayout.DEFAULT_SIZE, 315, Short.MAX_VALUE)
                        .add(18, 18, 18)
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                .add(adminPasswordLabel)
                                .add(adminPasswordField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                .add(fwPasswordLabel)
                                .add(fwPasswordField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(loadFirmwareButton)
                                        .add(firmwarePathField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .add(upgradeButton))
                                .add(progressBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addContainerGap())
        );
        pack();

        this.setTitle("Talbeno Manager 204 1.0");
        // The icon is looked up as image/cpu.png relative to this class's package on the
        // classpath.
        this.setIconImage(new ImageIcon(
                TalbenoManager200.class.getResource(
                        "image/cpu.png")).getImage());

        DeviceTableModel deviceTableModel;

        // Whatever devices the new model holds at creation are probed now; each probe is
        // asynchronous, so the constructor does not wait for replies.
        deviceTableModel = new DeviceTableModel();
        deviceTable.setModel(deviceTableModel);

        for (TalbenoDevice thisDevice : (Vector<TalbenoDevice>) deviceTableModel.devices)
        {
            // send snmp request to device to check that it is alive
            probeDevice(thisDevice);
        }
        // Cells in columns that report JProgressBar as their class are drawn by
        // ProgressBarRenderer.
        deviceTable.setDefaultRenderer(JProgressBar.class, new ProgressBarRenderer());
        // Single selection matches the Delete, SSH and HTTP handlers, which each act on
        // getSelectedRow alone.
        deviceTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        progressBar.setVisible(false);
        // Upgrade stays disabled until a firmware file is chosen.
        upgradeButton.setEnabled(false);
        WindowUtils.center(this, 850, 600);

    }

    /**
     * Reads a comma-separated list: one header line, then rows of sort, name and address followed
     * by eleven more fields, of which the name, address, notes and last field are kept.
     */
    private void loadDeviceList(String deviceListFileName) throws IOException
    {

        TalbenoDevice thisDevice;

        FileInputStream listFileIS;

        listFileIS = new FileInputStream(deviceListFileName);

        String listString = "";
        // Bytes are read one at a time and each is widened to a char, so only single-byte text
        // comes through unchanged.
        int inByte = listFileIS.read();
        while (inByte != -1)
        {
            listString += (char) inByte;
            inByte = listFileIS.read();
        }
        listFileIS.close();
        StringTokenizer listTokenizer;

        listTokenizer = new StringTokenizer(listString, "\n");
        // An empty file throws NoSuchElementException here, which leaves this method.
        listTokenizer.nextToken(); // get rid of header row

        Vector<TalbenoDevice> devicesVector = new Vector<TalbenoDevice>();

        while (listTokenizer.hasMoreTokens())
        {

            String listEntryString = listTokenizer.nextToken();
            // StringTokenizer skips empty fields, so two commas in a row shift every later value
            // one column left.
            StringTokenizer entryTokenizer = new StringTokenizer(listEntryString, ",");

            // A row with fewer than three fields throws outside the try below and ends the whole
            // load; rows added before it stay.
            String sort = entryTokenizer.nextToken(); // sort
            String deviceName = entryTokenizer.nextToken(); // site name
            String deviceAddress = entryTokenizer.nextToken(); // ip address


            // Rows whose address is the word dummy are not loaded.
            if (deviceAddress.equals("dummy"))
            {
            // skip the device
            } else
            {
                String dsip = null;
                String sim1_number = null;
                String sim2_number = null;
                String sim1_apn = null;
                String sim1_remote_ip = null;
                String sim1_remote_port = null;
                String sim2_apn = null;
                String sim2_remote_ip = null;
                String sim2_remote_port = null;
                String notes = null;
                String version = null;

                // A row missing any of the eleven later fields throws NoSuchElementException
                // before the device is built, so that row alone is skipped.
                try
                {
                    dsip = entryTokenizer.nextToken();
                    sim1_number = entryTokenizer.nextToken();
                    sim2_number = entryTokenizer.nextToken();
                    sim1_apn = entryTokenizer.nextToken();
                    sim1_remote_ip = entryTokenizer.nextToken();
                    sim1_remote_port = entryTokenizer.nextToken();
                    sim2_apn = entryTokenizer.nextToken();
                    sim2_remote_ip = entryTokenizer.nextToken();
                    sim2_remote_port = entryTokenizer.nextToken();
                    notes = entryTokenizer.nextToken();
                    version = entryTokenizer.nextToken();

                    thisDevice = new TalbenoDevice();
                    thisDevice.ipAddress = deviceAddress;
                    thisDevice.deviceName = deviceName;
                    thisDevice.notes = notes;
                    // The row's last field is stored as the comment.
                    thisDevice.comment = version;
                    ((DeviceTableModel) deviceTable.getModel()).devices.add(thisDevice);
                    probeDevice(thisDevice);
                } catch (Exception ex)
                {
                }
            }
        }
        deviceTable.createDefaultColumnsFromModel();
    }

    /**
     * Writes, in order, lastDirectory, the row count and then each row's address with
     * java.beans.XMLEncoder; whatever reads the file back must take them in that order.
     */
    static void saveSettings()
    {
        XMLEncoder encoder;
        try
        {
            // Talbeno.xml sits in the folder main creates. Only FileNotFoundException is caught.
            encoder = new XMLEncoder(new BufferedOutputStream(new FileOutputStream(System.getenv("ALLUSERSPROFILE") + "/Talbeno Manager204/Talbeno.xml")));
            encoder.writeObject(lastDirectory);
            // The count is autoboxed to an Integer for the encoder.
            encoder.writeObject(deviceTable.getModel().getRowCount());
            for (TalbenoDevice thisDevice : (Vector<TalbenoDevice>) ((DeviceTableModel) deviceTable.getModel()).devices)
            {
                encoder.writeObject(thisDevice.ipAddress);
            }
            encoder.close();

        } catch (FileNotFoundException fileNotFoundException)
        {
        }
    }

    /**
     * Starts two asynchronous SNMP GETs to port 161 and returns at once; results arrive later in
     * onResponse, onTimeout or onError on this object.
     */
    public final void probeDevice(TalbenoDevice device)
    {
        try
        {
            SnmpSettings snmps = new SnmpSettings(InetAddress.getByName(device.ipAddress), 161);
            snmps.retryTimeouts = new int[]
            {
                500,
                500,
                500
            };

            SnmpClient client = new SnmpClient(snmps, this);
            client.addListener(this);
            // The first request asks for a single OID; its one-binding reply is skipped by
            // onResponse.
            Vector<Oid> nilOids = new Vector<Oid>();
            nilOids.addElement(new Oid("1.3.6.1.2.1.2.2"));
            client.getAsync(nilOids);
            // Order matters: onResponse reads bindings 0-3 by position, so a new OID goes at the
            // end or the indices there must change.
            Vector<Oid> oids = new Vector<Oid>();
            oids.addElement(new Oid("1.3.6.1.2.1.2.2.1.6.2"));
            oids.addElement(new Oid("1.3.6.1.2.1.1.1.0"));
            oids.addElement(new Oid("1.3.6.1.2.1.33.1.1.4.0"));
            oids.addElement(new Oid("1.3.6.1.2.1.33.1.1.3.0"));
            oids.addElement(new Oid("1.3.6.1.2.1.2.1.0"));
            client.getAsync(oids);
        } catch (Exception ex)
        {
            // Failures before any request is sent, such as a name getByName cannot resolve, mark
            // the device 1 at once.
            device.aliveState = 1;
        }
    }

    /**
     * Refreshes every row's MAC from the output of arp -a; rows whose address is not in that
     * output get null.
     */
    public static void updateMacAddresses()
    {
        try
        {
            Runtime rt = Runtime.getRuntime();
            Process pr;

            pr = rt.exec("arp -a");
            InputStream ips = pr.getInputStream();
            // After a fixed 500 ms wait, only the bytes available() reports at that moment are
            // read.
            Thread.sleep(500);
            byte[] tempBuffer = new byte[ips.available()];
            ips.read(tempBuffer);
            String output = new String(tempBuffer);

            Scanner scanner;
            scanner = new Scanner(output).useDelimiter("\\s*  \\s*");
            // Four tokens in all are dropped before the entries; the loop then takes each entry as
            // address, MAC and type.
            scanner.next();
// skip header
            scanner.next();
            scanner.next();
            scanner.next();
            HashMap<String, String> macMap = new HashMap<String, String>();
            // If a next() call runs out of tokens, the exception skips the row update below
            // entirely.
            while (scanner.hasNext())
            {
                String ipString = scanner.next();
                String macString = scanner.next();
                scanner.next();
                macMap.put(ipString, macString);
            }
            for (TalbenoDevice thisDevice : (Vector<TalbenoDevice>) ((DeviceTableModel) deviceTable.getModel()).devices)
            {
                thisDevice.macAddress = macMap.get(thisDevice.ipAddress);
            }
        } catch (Exception ex)
        {
        }
    }

    /**
     * Sets both progress value and status text on every row with this address, then redraws; an
     * unknown address changes nothing.
     */
    public static void setDeviceStatus(int status, String text, String address)
    {
        for (TalbenoDevice thisDevice : (Vector<TalbenoDevice>) ((DeviceTableModel) deviceTable.getModel()).devices)
        {
            if (thisDevice.ipAddress.equals(address))
            {
                // The status code is the row's upload progress.
                thisDevice.uploadProgress = status;
                thisDevice.status = text;
            }
        }
        deviceTable.repaint();
    }

    /**
     * Like setDeviceStatus but fixes the text to In progress, and appends a row when no row has
     * the address, so an upload to an unlisted device still shows.
     */
    public static void updateProgress(int progress, String address)
    {
        TalbenoDevice thisDevice;
        boolean found = false;
        for (TalbenoDevice listedDevice : (Vector<TalbenoDevice>) ((DeviceTableModel) deviceTable.getModel()).devices)
        {
            if (listedDevice.ipAddress.equals(address))
            {
                found = true;
                listedDevice.uploadProgress = progress;
                listedDevice.status = "In progress";
            }
        }
        if (!found)
        {
            thisDevice = new TalbenoDevice();
            thisDevice.ipAddress = address;
            thisDevice.uploadProgress = progress;
            thisDevice.status = "In progress";
            ((DeviceTableModel) deviceTable.getModel()).devices.add(thisDevice);
            // Columns are rebuilt only when the row set grows.
            deviceTable.createDefaultColumnsFromModel();
        }
        deviceTable.repaint();
    }

    /**
     *
     * @param args the command line arguments
     */
    public static void main(String args[])
    {
        try
        {
            // mkdir creates one level only, so ALLUSERSPROFILE must already exist; saveSettings
            // writes into this folder.
            java.io.File logDir = new java.io.File(System.getenv("ALLUSERSPROFILE") + "/Talbeno Manager204/");
            if (!logDir.exists())
            {
                logDir.mkdir();
            }
            // If the Substance look and feel cannot be loaded, the exception is ignored and Swing
            // keeps its default.
            UIManager.setLookAndFeel(
                    "org.jvnet.substance.SubstanceLookAndFeel");
        } catch (Exception e)
        {
        }
        // Startup continues in SettingsLoader on the event dispatch thread.
        java.awt.EventQueue.invokeLater(new SettingsLoader());

    }

    void browseButtonActionPerformed(ActionEvent evt)
    {
        // The address is stored before busy is checked, so a click during a running browse still
        // replaces it.
        broadcastAddress = JOptionPane.showInputDialog(this, "Please insert the broadcast address, like 10.1.255.255", "Talbeno", JOptionPane.QUESTION_MESSAGE);
        new UdpMonitor();
        // busy is not cleared in this class's shown methods.
        if (!busy)
        {
            busy = true;
            setCursor(new Cursor(Cursor.WAIT_CURSOR));
            Thread browseThread = new Thread(new RefreshTask(this));
            browseThread.start();
        }
    }

    void addButtonActionPerformed(ActionEvent evt)
    {
        // Any non-null text is accepted, including an empty string; resolving it is left to
        // probeDevice.
        String address = JOptionPane.showInputDialog(this, "Please insert the Talbeno IP address or hostname", "Talbeno", JOptionPane.QUESTION_MESSAGE);
        if (address == null)
        {
            return;
        }
        TalbenoDevice thisDevice = new TalbenoDevice();
        thisDevice.ipAddress = address;
        ((DeviceTableModel) deviceTable.getModel()).devices.add(thisDevice);
        // The row is saved before it is probed, so it stays in the file even if the probe fails.
        saveSettings();
        deviceTable.createDefaultColumnsFromModel();
        probeDevice(thisDevice);
    }

    void deleteButtonActionPerformed(ActionEvent evt)
    {
        try
        {
            ((DeviceTableModel) deviceTable.getModel()).devices.remove(deviceTable.getSelectedRow());
            saveSettings();
            deviceTable.createDefaultColumnsFromModel();
        } catch (Exception ex)
        {
            JOptionPane.showMessageDialog(this, "Please select some device.", "Talbeno", JOptionPane.WARNING_MESSAGE);
        }
    }

    void loadFirmwareButtonActionPerformed(ActionEvent evt)
    {
        JFileChooser chooser = new JFileChooser(lastDirectory);
        chooser.setFileFilter(new AppFileFilter());
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
        {
            File selectedFile = chooser.getSelectedFile();
            // Only the path is kept here; the file is read when Upgrade is pressed.
            firmwareName = selectedFile.getName();
            firmwarePathField.setText(selectedFile.getAbsolutePath());
            upgradeButton.setEnabled(true);
            lastDirectory = selectedFile.getParent();
            saveSettings();
        }
    }

    void upgradeButtonActionPerformed(ActionEvent evt)
    {
        if (JOptionPane.showConfirmDialog(this, "Are you sure to perform upgrade on the selected devices?",
                "Confirm", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION)
        {
            String adminPassword = new String(adminPasswordField.getPassword());
            String fwPassword = new String(fwPasswordField.getPassword());
            // Empty password fields fall back to the fixed defaults admin and fwupgrade.
            if (adminPassword.length() == 0)
            {
                adminPassword = "admin";
            }
            if (fwPassword.length() == 0)
            {
                fwPassword = "fwupgrade";
            }
            try
            {
                firmwareBytes = IOUtils.toByteArray(new FileInputStream(firmwarePathField.getText()));
                firmwareStream = new ByteArrayInputStream(firmwareBytes);
                // The drain loop leaves the stream at its end, and reset moves it back to the
                // mark, which is position 0 for a fresh ByteArrayInputStream, so reading starts
                // again from the first byte.
                while (firmwareStream.available() > 0)
                {
                    firmwareStream.read();
                }
                firmwareStream.reset();
            } catch (Exception ex)
            {
                // The error is logged under FtpUploader's logger name and the upgrade is
                // abandoned.
                Logger.getLogger(FtpUploader.class.getName()).log(Level.SEVERE, null, ex);
                JOptionPane.showMessageDialog(this, "Cannot read the firmware file.", "Talbeno", JOptionPane.WARNING_MESSAGE);
                return;
            }
            // The upgrade runs on its own thread with the passwords as read here.
            new Thread(new FirmwareUpgradeTask(this, fwPassword, adminPassword)).start();
        }
    }

    void sshButtonActionPerformed(ActionEvent evt)
    {
        try
        {
            // Any failure, from no selected row to an unresolvable name, ends in the
            // select-a-device warning.
            TalbenoDevice thisDevice = (TalbenoDevice) ((DeviceTableModel) deviceTable.getModel()).devices.elementAt(deviceTable.getSelectedRow());
            // The name is resolved first so the command receives a numeric address.
            String hostAddress = InetAddress.getByName(thisDevice.ipAddress).getHostAddress();
            // cmd /c start opens telnet in its own console window, which needs the Windows command
            // shell and a telnet client.
            Runtime.getRuntime().exec(new String[]
            {
                "cmd", "/c", "start", "telnet", hostAddress
            });
        } catch (Exception ex)
        {
            JOptionPane.showMessageDialog(this, "Please select some device.", "Talbeno", JOptionPane.WARNING_MESSAGE);
        }
    }

    void loadListButtonActionPerformed(ActionEvent evt)
    {
        try
        {
            // Only .tree files are offered; load errors are printed, and rows added before an
            // error stay in the table.
            JFileChooser chooser = new JFileChooser();
            ExtensionFilter listFilter = new ExtensionFilter();
            listFilter.addExtension("tree");
            listFilter.setDescription("PowerNETGuard device list");
            chooser.setFileFilter(listFilter);
            if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
            {
                loadDeviceList(chooser.getSelectedFile().getAbsolutePath());
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    void httpButtonActionPerformed(ActionEvent evt)
    {
        try
        {
            // The HTTPS page is opened first, then the HTTP one, as two separate browser requests.
            TalbenoDevice thisDevice = (TalbenoDevice) ((DeviceTableModel) deviceTable.getModel()).devices.get(deviceTable.getSelectedRow());
            Desktop.getDesktop().browse(URI.create("https://" + thisDevice.ipAddress));
            Desktop.getDesktop().browse(URI.create("http://" + thisDevice.ipAddress));
        } catch (IOException ex)
        {
            Logger.getLogger(TalbenoManager200.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
