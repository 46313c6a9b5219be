package Venus.manager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JWindow;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.text.BadLocationException;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.jdesktop.jxlayer.JXLayer;
import org.jdesktop.jxlayer.plaf.ext.LockableUI;
import org.jdesktop.swingx.JXList;
import org.jdesktop.swingx.decorator.ColorHighlighter;
import org.jdesktop.swingx.decorator.HighlightPredicate;
import org.jdesktop.swingx.renderer.DefaultListRenderer;
import org.jdesktop.swingx.JXSearchField;
import org.jfree.data.time.Second;

import Venus.UpsController;
import app.config.ConfigFile;
import app.eventlog.ui.ColorCellRenderer;
import app.eventlog.ui.EventLogPanel;
import app.eventlog.ui.FolderPanel;
import app.eventlog.ui.PhaseMode;
import app.eventlog.ui.SeverityCellRenderer;
import app.eventlog.ui.StatusPanel;
import app.eventlog.ui.UpsStatusPanel;
import app.ui.ExtensionFilter;
import app.ui.LicenseKey;
import app.ui.MonitorFrame;
import app.guard.ui.ScanlinePanel;
import app.guard.ui.UserDatabase;
import app.guard.ui.UserRecord;
import app.ui.window.WindowUtils;
import app.dalvimex.ConnectionDialog;
import app.dalvimex.IrmsDisplay;
import app.dalvimex.SnmpResponder;

public class ManagerUI extends MonitorFrame implements IrmsCallback {
    public static UserRecord currentUser;

    public AutoscrollTree tree;
    JButton deleteButton;
    boolean modified;
    public TreePath selectedPath;
    public static TreeSelectionManager selectionManager = new TreeSelectionManager();
    private DeviceTableModel upsTableModel;
    JPopupMenu treePopup, folderPopup;
    JTabbedPane tabs;
    private StatusPanel standardPanel;
    private UpsStatusPanel schemePanel;
    private IrmsPanel outletPanel;
    private BarPanel sensorPanel;
    FolderPanel mapPanel;
    MeasurementPanel graphPanel;

    private JScrollPane tableScroll;
    JScrollPane dataScroll;
    private JToolBar toolBar;
    private JTable upsTable;
    JTextArea logArea;
    private Vector recentItems = new Vector();
    public JComboBox searchCombo;
    private MessageDialog messenger;
    DeviceListPanel maintenancePanel;
    public ProgressPanel progressPanel;
    boolean suppressEvents = true;
    boolean busy = false;
    public boolean writable = false;
    public int progress = 0;
    public static int counter = 0;
    private LockableUI lockUI = new LockableUI();

    private float[] floatValues = new float[3];
    private int[] intValues = new int[3];
    static JWindow alertWindow = new JWindow();
    static int alertDelay = 500;
    private static Thread worker;
    private static ScanlinePanel glassPane;
    // A node renamed in the tree (the only node change its models get) marks the tree modified
    private final TreeModelListener renameListener = new TreeModelListener() {
        public void treeNodesChanged(TreeModelEvent e) { markModified(); }
        public void treeNodesInserted(TreeModelEvent e) { }
        public void treeNodesRemoved(TreeModelEvent e) { }
        public void treeStructureChanged(TreeModelEvent e) { }
    };

    // Construct the frame
    public ManagerUI() {
        super("");
        try {
            ConfigFile config = new ConfigFile("jupsmon.ini");
            loadSettings(config);

            char code;
            companyName = UserDatabase.getLicense();
            code = companyName.charAt(0);

            int licenseMode = ConnectionDialog.modeCode(code);
            MonitorFrame.brand = licenseMode;

            try {
                searchCombo = new JComboBox(recentItems);
                JButton newUpsButton = new JButton();
                deleteButton = new JButton();
                JButton newFolderButton = new JButton();
                JButton editButton = new JButton();
                JButton quitButton = new JButton();
                JScrollPane treeScroll = new JScrollPane();

                treePopup = new JPopupMenu();
                folderPopup = new JPopupMenu();

                JMenuItem treeProperties = new JMenuItem();

                JMenuItem exitItem = new JMenuItem();
                JMenuBar menuBar = new JMenuBar();
                JMenu fileMenu = new JMenu(ResourceBundle.getBundle("i18n/ManagerBundle").getString("file"));

                tabs = new JTabbedPane();
                standardPanel = new StatusPanel();
                schemePanel = new UpsStatusPanel();
                outletPanel = new IrmsPanel();
                sensorPanel = new BarPanel();
                mapPanel = new FolderPanel();
                tableScroll = new JScrollPane();
                dataScroll = new JScrollPane();
                toolBar = new JToolBar();
                upsTable = new JTable(upsTableModel);
                upsTable.getTableHeader().setReorderingAllowed(true);
                upsTable.getTableHeader().setResizingAllowed(true);
                upsTable.setRowHeight(40);
                newUpsButton.setIcon(new ImageIcon(UpsController.class.getResource("img/newups.png")));
                newUpsButton.addActionListener(new NewDeviceButtonListener(ManagerUI.this));
                newUpsButton.setToolTipText(ResourceBundle.getBundle("i18n/ManagerBundle").getString("newsnmpobject"));
                newUpsButton.setMnemonic(KeyEvent.VK_C);
                deleteButton.setEnabled(false);
                deleteButton.setIcon(new ImageIcon(UpsController.class.getResource("img/deleteups.png")));
                deleteButton.addActionListener(new DeleteNodeButtonListener(ManagerUI.this));
                deleteButton.setToolTipText(ResourceBundle.getBundle("i18n/ups").getString("Delete"));
                deleteButton.setMnemonic(KeyEvent.VK_D);
                newFolderButton.setIcon(new ImageIcon(UpsController.class.getResource("img/" + iconTheme + "/newfolder.png")));
                newFolderButton.addActionListener(new NewFolderButtonListener(ManagerUI.this));
                newFolderButton.setToolTipText(ResourceBundle.getBundle("i18n/ManagerBundle").getString("newfolder"));
                newFolderButton.setMnemonic(KeyEvent.VK_F);
                JButton openButton = new JButton();
                openButton.setIcon(new ImageIcon(UpsController.class.getResource("img/" + iconTheme + "/openicon.png")));
                openButton.addActionListener(new OpenTreeButtonListener(ManagerUI.this));
                openButton.setToolTipText(ResourceBundle.getBundle("i18n/ManagerBundle").getString("apri"));
                openButton.setMnemonic(KeyEvent.VK_O);
                JButton saveButton = new JButton();
                saveButton.setIcon(new ImageIcon(UpsController.class.getResource("img/" + iconTheme + "/saveicon.png")));
                saveButton.addActionListener(new SaveTreeButtonListener(ManagerUI.this));
                saveButton.setToolTipText(ResourceBundle.getBundle("i18n/ManagerBundle").getString("salva"));
                saveButton.setMnemonic(KeyEvent.VK_S);
                editButton.setIcon(new ImageIcon(UpsController.class.getResource("img/" + iconTheme + "/edit.png")));
                editButton.addActionListener(new EditButtonListener(ManagerUI.this));
                editButton.setToolTipText(ResourceBundle.getBundle("i18n/ups").getString("edit"));
                editButton.setMnemonic(KeyEvent.VK_T);
                JButton advancedButton = new JButton();
                advancedButton.setIcon(new ImageIcon(UpsController.class.getResource("img/" + iconTheme + "/advanced.png")));
                advancedButton.addActionListener(new AdvancedControlButtonListener(ManagerUI.this));
                advancedButton.setToolTipText(ResourceBundle.getBundle("i18n/ManagerBundle").getString("advancedcontrol"));
                advancedButton.setMnemonic(KeyEvent.VK_N);
                toolBar.add(newFolderButton);
                toolBar.add(newUpsButton);
                toolBar.add(deleteButton);
                toolBar.addSeparator();
                toolBar.add(openButton);
                toolBar.add(saveButton);
                toolBar.add(editButton);
                toolBar.add(advancedButton);
                {
                    toolBar.addSeparator();
                    JButton logPanelButton = new JButton(new ImageIcon(UpsController.class.getResource("img/datalog.png")));
                    logPanelButton.setToolTipText(ResourceBundle.getBundle("i18n/ManagerBundle").getString("vieweventlog"));
                    logPanelButton.addActionListener(new ShowEventLogListener(ManagerUI.this));
                    toolBar.add(logPanelButton);

                    JButton openLogButton = new JButton(new ImageIcon(UpsController.class.getResource("img/" + iconTheme + "/Play24.png")));
                    openLogButton.setToolTipText(ResourceBundle.getBundle("i18n/ManagerBundle").getString("play"));
                    openLogButton.addActionListener(new OpenLogListener(ManagerUI.this));
                    toolBar.add(openLogButton);

                }
                quitButton.setIcon(new ImageIcon(UpsController.class.getResource("img/chiudi.png")));
                quitButton.setToolTipText(ResourceBundle.getBundle("i18n/ManagerBundle").getString("userlogout"));
                quitButton.setMnemonic(KeyEvent.VK_Q);
                quitButton.addActionListener(new LogoutButtonListener(ManagerUI.this));

                JPanel searchContainer = new JPanel();
                toolBar.add(searchContainer);
                String prefKey = "powernetguard.awesome.search";
                searchCombo.setEditable(true);

                searchContainer.add(searchCombo);
                {
                    final JXList resultList = new JXList();
                    final JPopupMenu resultMenu = new JPopupMenu();
                    resultMenu.add(new JScrollPane(resultList));
                    resultMenu.setFocusable(false);

                    final JXSearchField searchField = new JXSearchField();
                    searchContainer.add(searchField);
                    searchField.addActionListener(new SearchFilterListener(searchField, resultList, resultMenu));
                    resultList.addListSelectionListener(new SearchResultListener(resultList, ManagerUI.this, resultMenu, searchField));

                    searchField.setRecentSearchesSaveKey(prefKey);

                    resultList.setRolloverEnabled(true);

                    resultList.setCellRenderer(new DefaultListRenderer());
                    resultList.addHighlighter(new ColorHighlighter(HighlightPredicate.ALWAYS,null, Color.GRAY));
                    resultList.addHighlighter(new ColorHighlighter(HighlightPredicate.ROLLOVER_ROW,null, Color.BLACK));

                    searchContainer.add(searchField);
                }

                searchCombo.setBounds(10, 10, 300, 20);
                toolBar.addSeparator();
                toolBar.add(quitButton);
                toolBar.setName("PowerNETGuard");
                searchCombo.addActionListener(new SearchActionListener(ManagerUI.this));
                this.setIconImage(
                        Toolkit.getDefaultToolkit().getImage(UpsController.class.getResource("img/UPSnmp.gif")));
                JMenuItem userLogout = new JMenuItem();
                userLogout.setText(ResourceBundle.getBundle("i18n/ManagerBundle").getString("userlogout"));
                userLogout.addActionListener(new LogoutItemListener(ManagerUI.this));
                userLogout.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, KeyEvent.ALT_MASK));
                fileMenu.add(userLogout);
                fileMenu.addSeparator();
                JMenuItem viewEventLog = new JMenuItem();
                viewEventLog.setText(ResourceBundle.getBundle("i18n/ManagerBundle").getString("vieweventlog"));
                viewEventLog.addActionListener(new ShowLogTextListener(ManagerUI.this));
                viewEventLog.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.ALT_MASK));
                fileMenu.add(viewEventLog);
                fileMenu.addSeparator();
                JMenuItem openItem = new JMenuItem();
                openItem.setText(ResourceBundle.getBundle("i18n/ManagerBundle").getString("apri"));
                openItem.addActionListener(new OpenTreeItemListener(ManagerUI.this));
                openItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.ALT_MASK));
                JMenuItem saveItem = new JMenuItem();
                saveItem.setText(ResourceBundle.getBundle("i18n/ManagerBundle").getString("salva"));
                saveItem.addActionListener(new SaveTreeItemListener(ManagerUI.this));
                saveItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.ALT_MASK));
                exitItem.setText(ResourceBundle.getBundle("i18n/ManagerBundle").getString("esci"));
                exitItem.addActionListener(new ExitItemListener(ManagerUI.this));
                exitItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, KeyEvent.ALT_MASK));
                menuBar.add(fileMenu);
                folderPopup.add("");
                folderPopup.addSeparator();
                treePopup.add("");
                treePopup.addSeparator();
                JMenu connect = new JMenu("Connect with...");
                JMenuItem linkItem = new JMenuItem("Telnet");
                connect.add(linkItem);
                linkItem.addActionListener(new TelnetListener(ManagerUI.this));
                linkItem = new JMenuItem("SSH");
                connect.add(linkItem);
                linkItem.addActionListener(new SshListener(ManagerUI.this));
                linkItem = new JMenuItem("HTTP");
                connect.add(linkItem);
                linkItem.addActionListener(new OpenBrowserListener(ManagerUI.this));
                treePopup.add(connect);

                JMenuItem webItem = new JMenuItem(ResourceBundle.getBundle("i18n/ManagerBundle").getString("pop5"));
                treePopup.add(webItem);
                webItem.addActionListener(new OpenBrowserListener(ManagerUI.this));
                treePopup.addSeparator();
                treeProperties.setText(ResourceBundle.getBundle("i18n/ManagerBundle").getString("properties"));
                treePopup.add(treeProperties);
                treeProperties.addActionListener(new ShowDetailsListener(ManagerUI.this));
                JMenuItem newFolderItem = new JMenuItem(ResourceBundle.getBundle("i18n/ManagerBundle").getString("newfolder"));
                folderPopup.add(newFolderItem);
                newFolderItem.addActionListener(new NewFolderItemListener(ManagerUI.this));
                JMenuItem newUpsItem = new JMenuItem(ResourceBundle.getBundle("i18n/ManagerBundle").getString("new"));
                folderPopup.add(newUpsItem);
                newUpsItem.addActionListener(new NewDeviceItemListener(ManagerUI.this));
                JMenuItem editItem = new JMenuItem(ResourceBundle.getBundle("i18n/ManagerBundle").getString("rename"));
                folderPopup.add(editItem);
                editItem.addActionListener(new EditStartListener(ManagerUI.this));
                JMenuItem webItem2 = new JMenuItem(ResourceBundle.getBundle("i18n/ManagerBundle").getString("pop5"));
                folderPopup.add(webItem2);
                webItem2.addActionListener(new DeleteNodeItemListener(ManagerUI.this));
                fileMenu.add(openItem);
                fileMenu.add(saveItem);
                fileMenu.addSeparator();
                fileMenu.add(exitItem);
                menuBar.add(fileMenu);
                JMenuItem preferencesItem = new JMenuItem(ResourceBundle.getBundle("i18n/ManagerBundle").getString("preferences..."));
                JMenu optionsMenu = new JMenu(ResourceBundle.getBundle("i18n/ManagerBundle").getString("options"));
                optionsMenu.add(preferencesItem);
                preferencesItem.addActionListener(new PreferencesListener(ManagerUI.this));
                preferencesItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.ALT_MASK));
                menuBar.add(optionsMenu);
                JMenu helpMenu = new JMenu(ResourceBundle.getBundle("i18n/ManagerBundle").getString("help"));
                JMenuItem aboutItem = new JMenuItem(ResourceBundle.getBundle("i18n/ups").getString("About"));
                aboutItem.addActionListener(new AboutListener(ManagerUI.this));
                aboutItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.ALT_MASK));
                helpMenu.add(aboutItem);
                menuBar.add(helpMenu);
                this.setJMenuBar(menuBar);
                tree = new AutoscrollTree(new DeviceNode("Network:", "", "dummy", 0, 0, null, null, 0, 0, "", "", 1));
                tree.setEditable(true);
                DefaultTreeModel fullModel = (DefaultTreeModel) tree.getModel();
                selectionManager.fullModel = fullModel;
                fullModel.addTreeModelListener(renameListener);
                new TreeDragHandler(tree, 3);
                new TreeDropHandler(tree, ManagerUI.this);
                tree.addMouseListener(new TreeMouseAdapter(ManagerUI.this));
                tabs.addChangeListener(new TabChangeListener(ManagerUI.this));
                logArea = new JTextArea();
                logArea.setBackground(Color.black);
                logArea.setForeground(Color.green);
                logArea.setSelectedTextColor(Color.black);
                logArea.setSelectionColor(Color.green);
                dataScroll.getViewport().add(new EventLogPanel());
                this.getContentPane().add(toolBar, BorderLayout.NORTH);
                //the JXLayer decorator
                JXLayer jxlayer = new JXLayer(tabs, lockUI);
                jxlayer.setUI(new BusyLayerUI(this));

                JSplitPane split =new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, treeScroll, jxlayer);
                split.setOneTouchExpandable(true);
                this.getContentPane().add(split, BorderLayout.CENTER);

                progressPanel = new ProgressPanel(this);
                this.getContentPane().add(progressPanel, BorderLayout.SOUTH);
                progressPanel.setVisible(false);
                maintenancePanel = new DeviceListPanel();
                graphPanel = new MeasurementPanel();
                treeScroll.getViewport().add(tree, null);
                tree.setCellRenderer(new NodeCellRenderer());
                upsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                upsTable.setDefaultRenderer(Color.class, new ColorCellRenderer());
                upsTable.setDefaultRenderer(String.class, new SeverityCellRenderer());
                try {
                    loadTree(defaultTree);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                mapPanel.setFolder((DeviceNode) selectionManager.fullModel.getRoot(), selectionManager.fullModel);
                recentItems.add(((DeviceNode) selectionManager.fullModel.getRoot()).getLabel());
                searchCombo.setSelectedItem(((DeviceNode) selectionManager.fullModel.getRoot()).getLabel());
                searchCombo.setPreferredSize(new Dimension(300, searchCombo.getHeight()));
                showNode((DeviceNode) selectionManager.fullModel.getRoot());
                maintenancePanel.load();
                messenger = new MessageDialog(this, "PowerNETGuard Messenger", false);
                alertWindow.add(new JLabel(new ImageIcon(UpsController.class.getResource("img/alert.PNG"))));
                glassPane = new ScanlinePanel(alertWindow.getRootPane());
                glassPane.setColors(new Color(96, 12, 12), new Color(255, 64, 64), new Color(255, 128, 96));
                alertWindow.setGlassPane(glassPane);
                glassPane.setVisible(true);
                if (worker == null) {
                    worker = new Thread(new java.lang.ThreadGroup("graph"), new HideTimerRunnable(this));
                    worker.start();
                }

            }

            catch (Exception e) {
                Logger.getLogger(ManagerUI.class.getName()).log(Level.SEVERE, null, e);
            }

            setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
            addWindowListener(new ExitOnCloseListener(this));
        } catch (Exception initializeError) {
            initializeError.printStackTrace();
        }

    }

    public final void updateTabs(DeviceNode d) {
        sensorPanel.setValues(d.thresholds);
        if (d.isCritical()) {
            tabs.setEnabledAt(1, true);
            graphPanel.setButtonsEnabled(false);
            tabs.setComponentAt(0, standardPanel);
        } else if (d.nodeType == 11) {
            tabs.setEnabledAt(1, false);
            graphPanel.setButtonsEnabled(true);
            outletPanel.lock();
            tabs.setComponentAt(0, outletPanel);
        }
    }

    final void showDenied() {
        JOptionPane.showMessageDialog(this, ResourceBundle.getBundle("i18n/ManagerBundle").getString("youdont"), "PowerNETGuard", JOptionPane.ERROR_MESSAGE);
    }

    private void loadTree(String filePath) throws IOException {
        FileInputStream fis = new FileInputStream(filePath);
        String s = "";
        for (int i = fis.read(); i != -1; i = fis.read()) {
            s += (char) i;
        }
        fis.close();
        appendLog(s);
        StringTokenizer sT;
        Vector v;
        String label;
        if (s.startsWith("<?xml version=\"0.4.5_varoni\" encoding=\"utf-8\" ?>\n")) {
            s = s.replace("<?xml version=\"0.4.5_varoni\" encoding=\"utf-8\" ?>\n", "");
            sT = new StringTokenizer(s, "\n");
            label = sT.nextToken();
            v = parseEntries(sT, true);
        } else {
            sT = new StringTokenizer(s, "\n");
            label = sT.nextToken();
            v = parseEntries(sT, false);
        }
        DeviceNode rootNode = buildRoot(v, label);
        selectionManager.fullModel.setRoot(rootNode);
        for (Object o : getLeafNodes()) TrapReceiver.listen((DeviceNode) o);
        // the loaded tree is unmodified; cleared before the new title, whose end it would cut
        clearModified();
        setTitle("PowerNETGuard 5.0.0 - " + filePath);
    }

    private Vector parseEntries(StringTokenizer sT, boolean old) {
        Vector v = new Vector();
        boolean error = false;
        while (sT.hasMoreTokens()) {
            String str = sT.nextToken();
            StringTokenizer token = new StringTokenizer(str, old ? "\u0002" : ",");
            String s = token.nextToken();
            String label = token.nextToken();
            String productName = "";
            String type = token.nextToken();
            int port = 161;
            int trapPort = 162;
            String address = null;
            int mapX = 0;
            int mapY = 0;
            String getCommunity = "public";
            String setCommunity = "private";
            int category = 10;
            if (type.equals("dummy")) {
                category = 0;
            }
            try {
                port = Integer.parseInt(token.nextToken());

                trapPort = Integer.parseInt(token.nextToken());
                address = token.nextToken();

                mapX = Integer.parseInt(token.nextToken());
                mapY = Integer.parseInt(token.nextToken());
                token.nextToken();
                token.nextToken();
                token.nextToken();
                token.nextToken();
                getCommunity = token.nextToken();
                setCommunity = token.nextToken();
                category = Integer.parseInt(token.nextToken());
                productName = token.nextToken();
            } catch (Exception ex) {
                String message[] = {
                        "The UPS archive is updated from an older version.",
                        "Please check for changes and save it."};
                if (!error) {
                    JOptionPane.showMessageDialog(this, message, "PowerNETGuard", JOptionPane.INFORMATION_MESSAGE);
                }
                error = true;
            }

            v.add(new Integer(s.length()));
            v.add(new DeviceNode(label, productName, type, port, trapPort, null, address, mapX, mapY, getCommunity, setCommunity, category));
        }
        return v;
    }

    private DeviceNode buildRoot(Vector v, String serialNumber) {
        DeviceNode device = new DeviceNode("Network:", "", "dummy", 0, 0, null, serialNumber, 0, 0, "", "", 1);
        DeviceNode rootNode = attachNodes(device, 0, null, 0, v);
        int count=0;
        for (Enumeration e = rootNode.preorderEnumeration(); e.hasMoreElements(); )
        {
          DeviceNode object = (DeviceNode)e.nextElement();
          if (!object.isDummy()) count++;  
        }
        if (count<= LicenseKey.getUserLimit().doubleValue()) {
        }
        else {
          JOptionPane.showMessageDialog(this, ResourceBundle.getBundle("i18n/ManagerBundle").getString("licensefull"), "PowerNETGuard", JOptionPane.ERROR_MESSAGE);
          rootNode =new DeviceNode("Network:", "", "dummy", 0, 0, null, serialNumber, 0, 0, "", "", 1); 
        }
        return rootNode;
    }

    // v holds pairs of (nesting depth, node) as produced by parseEntries
    private DeviceNode attachNodes(DeviceNode node, int level, DeviceNode prevNode, int prevLevel, Vector v) {
        int newLevel;
        while (!v.isEmpty()) {
            if (prevNode == null) {
                prevLevel = ((Integer) v.elementAt(0)).intValue();
                prevNode = (DeviceNode) v.elementAt(1);
            }
            newLevel = prevLevel - 1;
            if (newLevel == level) {
                if (node == null) {
                    break;
                } else {
                    node.add(prevNode);
                    v.remove(0);
                    v.remove(0);
                    prevNode = attachNodes(prevNode, prevLevel, null, 0, v);
                }
            } else if (prevLevel <= level) {
                int j = level - prevLevel + 1;
                DeviceNode parent = node;
                for (int i = 0; i < j; i++) {
                    parent = (DeviceNode) parent.getParent();
                }
                attachNodes(parent, prevLevel - 1, prevNode, prevLevel, v);
            }
        }
        return node;
    }

    final void saveTree() {
        if (!currentUser.soundOn) {
            showDenied();
            return;
        }
        try {
            DeviceNode node = (DeviceNode) selectionManager.fullModel.getRoot();
            if (node == null) return;
            JFileChooser chooser = new JFileChooser();
            ExtensionFilter filter = new ExtensionFilter();
            filter.addExtension("tree");
            filter.setDescription(ResourceBundle.getBundle("i18n/ManagerBundle").getString("upstree"));
            chooser.setFileFilter(filter);
            chooser.setCurrentDirectory(new File(defaultTree).getParentFile());
            int returnVal = chooser.showSaveDialog(this);
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                String s = chooser.getSelectedFile().getAbsolutePath();
                if (!s.endsWith(".tree")) s += ".tree";
                FileOutputStream fos = new FileOutputStream(s);
                fos.write("<?xml version=\"0.4.5_varoni\" encoding=\"utf-8\" ?>\n".getBytes());
                fos.write((node.serialNumber + "\n").getBytes());
                writeNodes(node, fos);
                fos.close();
                defaultTree = s;
                ConfigFile config = new ConfigFile("jupsmon.ini");
                saveSettings(config);
                config.saveFile("jupsmon.ini", " Java section");

                clearModified();
                setTitle("PowerNETGuard 5.0.0 - " + s);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        maintenancePanel.clearDevices();
    }

    @Override
    public final void setUser(UserRecord user) {
        currentUser = user;
        tree.setEditable(currentUser.soundOn);
        Enumeration en = ((DeviceNode) selectionManager.fullModel.getRoot()).preorderEnumeration();
        while (en.hasMoreElements()) {
            DeviceNode node = (DeviceNode) en.nextElement();
            if (node.getLabel().equals(user.host)) {
                System.out.println("Il nodo " + node + " e' la nuova root");
                DefaultTreeModel newtreeModel = new DefaultTreeModel(node);
                selectionManager.selectRoot(newtreeModel);
                newtreeModel.addTreeModelListener(renameListener);
                tree.setModel(newtreeModel);
                reselectTree();
            }
        }

    }

    public final void reselectTree() {
        suppressEvents = false;
        MouseEvent e = new MouseEvent(tree, /*id*/ 0, /*when*/ 0, /*modifiers*/
                0, /*x*/ 5, /*y*/ 5, /*clickCount*/ 1, /*popupTrigger*/ false);
        // The tree's own listener, wherever the look and feel has put it among the others
        for (java.awt.event.MouseListener l : tree.getMouseListeners())
            if (l instanceof TreeMouseAdapter) l.mouseReleased(e);
        suppressEvents = true;
    }

    private void writeNodes(DeviceNode node, FileOutputStream fos) throws IOException {
        try {
            for (Enumeration e = node.children(); e.hasMoreElements(); ) 
            {
              DeviceNode d = (DeviceNode) e.nextElement();
              String s = "";
              int level=d.getLevel();
              for (int i = 0; i < level; i++) s += '.';
              s += "\u0002" + d.serialize() + "\n";
              fos.write(s.getBytes());
              if (!d.isLeaf()) writeNodes(d, fos);
            }
        } catch (Exception e) {
            // a file left short is not saved: the error ends saveTree before it clears the mark
            throw e;
        }
    }

    public final void deleteNode(DeviceNode node) {
        int response;
        if (!currentUser.soundOn) {
            showDenied();
            return;
        }
        if (node == null) node = getSelectedNode();
        if (node == null) {
            JOptionPane.showMessageDialog(this, ResourceBundle.getBundle("i18n/ManagerBundle").getString("errnothing"), "PowerNETGuard", JOptionPane.ERROR_MESSAGE);
            return;
        } else {
            if (node != selectionManager.fullModel.getRoot()) {
                response = JOptionPane.showConfirmDialog(this, ResourceBundle.getBundle("i18n/ManagerBundle").getString("suretodelete"), ResourceBundle.getBundle("i18n/ups").getString("Delete"), JOptionPane.YES_NO_OPTION);
                if (response != JOptionPane.YES_OPTION) return;
                selectionManager.model.removeNodeFromParent(node);
                selectedPath = null;
            } else {
                // the top folder stays, and with it its devices' maintenance records
                return;
            }
        }
        maintenancePanel.removeDevice(node);
        markModified();
    }

    public final void openEditor(FolderPanel f) {
      int count=0;
        for (Enumeration e = ((DeviceNode) selectionManager.fullModel.getRoot()).preorderEnumeration(); e.hasMoreElements(); )
        {
          DeviceNode object = (DeviceNode)e.nextElement();
          if (!object.isDummy()) count++;  
        }
        if (count<LicenseKey.getUserLimit().doubleValue()) {
        }
        else {
          JOptionPane.showMessageDialog(this, ResourceBundle.getBundle("i18n/ManagerBundle").getString("licensefull"), "PowerNETGuard", JOptionPane.ERROR_MESSAGE);
          return;

        }
        if (!currentUser.soundOn) {
            showDenied();
            return;
        }
        AddSnmpDeviceDialog d;
        if (f == null)
            d = new AddSnmpDeviceDialog(this);
        else
            d = new AddSnmpDeviceDialog(f);
        WindowUtils.center(d, 370, 420);
        d.setVisible(true);
    }

    public final void insertNode(DeviceNode d) {
        int childIndex;
        DeviceNode parentNode;
        DeviceNode selectedNode = getSelectedNode();
        if (selectedNode != null) {
            if (selectedNode.isDummy()) {
                parentNode = selectedNode;
                childIndex = 0;
            } else {
                parentNode = (DeviceNode) selectedNode.getParent();
                childIndex = parentNode.getIndex(selectedNode);
            }
            if (parentNode == null) parentNode = (DeviceNode) selectionManager.model.getRoot();
        } else {
            parentNode = (DeviceNode) selectionManager.model.getRoot();
            childIndex = selectionManager.model.getChildCount(parentNode);
        }
        selectionManager.model.insertNodeInto(d, parentNode, childIndex);
        TrapReceiver.listen(d);
        markModified();
    }

    final void markModified() {
        if (!modified) setTitle(getTitle() + " *");
        modified = true;
    }

    final void clearModified() {
        if (modified) setTitle(getTitle().substring(0, getTitle().length() - 2));
        modified = false;
    }

    protected final DeviceNode getSelectedNode() {
        if (selectedPath != null)
            return (DeviceNode) selectedPath.getLastPathComponent();
        else
            return null;
    }

    public final void addFolder(DeviceNode d) {
        if (!currentUser.soundOn) {
            showDenied();
            return;
        }
        int index;
        DeviceNode parentNode;
        if (d != null) {
            if (d.isDummy()) {
                parentNode = d;
                index = 0;
            } else {
                parentNode = (DeviceNode) d.getParent();
                index = parentNode.getIndex(d);
            }
            if (parentNode == null) parentNode = (DeviceNode) selectionManager.model.getRoot();
        } else {
            parentNode = (DeviceNode) selectionManager.fullModel.getRoot();
            index = selectionManager.model.getChildCount(parentNode);
        }
        String label = ResourceBundle.getBundle("i18n/ManagerBundle").getString("newfolder");
        DeviceNode newFolder = new DeviceNode(label, "", "dummy", 0, 0, null, " ", 0, 0, "public", "private", 0); 
        selectionManager.model.insertNodeInto(newFolder, parentNode, index);
        markModified();
        tree.startEditingAtPath(newFolder.getTreePath());
    }

    public final UpsController getDevice() {
        return null;
    }

    @Override
    public final void appendLog(final String text) {
        try {
            if (logArea.getLineCount() > 200)
                logArea.replaceRange("", 0, logArea.getLineEndOffset(logArea.getLineCount() - 150));
        } catch (BadLocationException ex) {
        }
        logArea.append(text + "\n");
        System.out.println("LOG: " + text);
    }

    public final void startPolling() {
        lockUI.setLocked(true);
        tabs.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                busy = true;
                writable = false;
                progress = 0;
                progressPanel.setVisible(true);
                Thread worker = new Thread(new ProgressRunnable(this));
                worker.start();
    }

    public final void stopPolling() {
        lockUI.setLocked(false);
        tabs.setCursor(Cursor.getDefaultCursor());
        if (!writable) {
            busy = false;
            progressPanel.setVisible(false);
        }
    }

    private void showNode(DeviceNode node) {
        if (node.isDummy()) {
            Vector v = new Vector();
            for (DeviceNode d = (DeviceNode) node.getFirstLeaf(); d != null; d = (DeviceNode) d.getNextLeaf()) {
                if (node.isNodeDescendant(d) && !d.isDummy()) {
                    v.add(d);
                }
            }
            upsTableModel = new DeviceTableModel(v, this);
            upsTable.setModel(upsTableModel);
            upsTable.getColumnModel().getColumn(0).setPreferredWidth(80);
            upsTable.getColumnModel().getColumn(1).setPreferredWidth(10);
            upsTable.getColumnModel().getColumn(2).setPreferredWidth(10);
            upsTable.getColumnModel().getColumn(3).setPreferredWidth(100);
            upsTable.getColumnModel().getColumn(4).setPreferredWidth(10);

            maintenancePanel.addDevice(node);

            tabs.removeAll();
            tabs.add(tableScroll, ResourceBundle.getBundle("i18n/ManagerBundle").getString("Ups"));
            tableScroll.getViewport().add(upsTable, null);
            tabs.add(mapPanel, new ImageIcon(UpsController.class.getResource("img/" + iconTheme + "/map.png")));
            tabs.add(maintenancePanel, new ImageIcon(UpsController.class.getResource("img/" + iconTheme + "/manutenzione.png")));

        } else {
            tabs.removeAll();
            tabs.add(standardPanel, new ImageIcon(UpsController.class.getResource("img/standard.png")));
            tabs.add(schemePanel, new ImageIcon(UpsController.class.getResource("img/" + iconTheme + "/scheme.png")));
            tabs.add(sensorPanel, new ImageIcon(UpsController.class.getResource("img/sensor.png")));
            tabs.add(graphPanel, new ImageIcon(UpsController.class.getResource("img/" + iconTheme + "/grafici.png")));
            updateTabs(node);
            upsTableModel.fireTableStructureChanged();
        }
    }

    public static Vector getLeafNodes() {
        Vector v = new Vector();

        for (DeviceNode d = (DeviceNode) ((DeviceNode) selectionManager.fullModel.getRoot()).getFirstLeaf(); d != null; d = (DeviceNode) d.getNextLeaf()) {
            v.add(d);
        }
        return v;
    }

    public static Vector findNodes(String address) {
        Vector devices = new Vector();
        for (Object o : ManagerUI.getLeafNodes()) {
            DeviceNode d = (DeviceNode) o;
            if (d.matchesAddress(address)) devices.add(d);
        }
        return devices;
    }

    @Override
    public final void setFlags(boolean[] f) {
        standardPanel.updateStatuses(f);
        schemePanel.setStatus(f);
    }

    @Override
    public final void setUpsModel(String model) {
        UpsController.getSelectedNode().model = model;
    }

    @Override
    public final void setUpsFirmware(String firmware) {
        UpsController.getSelectedNode().firmware = firmware;
    }

    @Override
    public final void setUpsDescription(String description) {
        UpsController.getSelectedNode().description = description;
    }

    @Override
    public final void setUpsLocation(String location) {
        UpsController.getSelectedNode().location = location;
    }

    @Override
    public final void setUpsContact(String contact) {
        UpsController.getSelectedNode().contact = contact == null ? "" : contact;
    }

    @Override
    public final void setUpsOwner(String owner) {
        UpsController.getSelectedNode().owner = owner;
    }

    @Override
    public final void setIntB(int constant) {
        UpsController.getSelectedNode().valueA = constant;
    }

    @Override
    public final void setIntC(int constant) {
        UpsController.getSelectedNode().valueB = constant;
    }

    @Override
    public final void setMinutesRemaining(int constant) {
        standardPanel.setAutonomyMinutes(constant);
        schemePanel.setAutonomyMinutes(constant);
        UpsController.getSelectedNode().minutesRemaining = constant;
    }

    @Override
    public final void setChargeRemaining(int constant) {
        standardPanel.setAutonomy(constant);
        schemePanel.setAutonomy(constant);
        UpsController.getSelectedNode().chargeRemaining = constant;
    }

    @Override
    public final void setBatteryVoltage(int constant) {
        if (constant == 0)
        {
            standardPanel.setBatteryVoltage(0.0f);
            schemePanel.setBatteryVoltage(0);
        }
        else {
            standardPanel.setBatteryVoltage(constant / 10f);
            schemePanel.setBatteryVoltage(constant / 10);
        }
        UpsController.getSelectedNode().batteryVoltage = constant;
        try {
            if (UpsController.isAlarmActive()) {
                if ((UpsController.getSelectedNode().batteryVoltageSeries.getItemCount() > graphPanel.rangeSlider.getValue())
                    && graphPanel.rangeFixRadio.isSelected()
                    || UpsController.getSelectedNode().batteryVoltageSeries.getItemCount() > 10000) {
                    UpsController.getSelectedNode().batteryVoltageSeries.delete(0, 0);
                }

                UpsController.getSelectedNode().batteryVoltageSeries.add(new Second(new java.util.Date()), new Float(constant / 10f));
                UpsController.instance.writeRecord(0, new java.util.Date(), constant);
            }
        }
        catch (Exception ex) {
        }
    }

    @Override
    public final void setBatteryCurrent(float current) {
        if (current == 0)
        {
            schemePanel.setBatteryCurrent(0.0f);
        }
        else {
            schemePanel.setBatteryCurrent( current / 10);
        }
        UpsController.getSelectedNode().batteryCurrent = current;
    }

    @Override
    public final void setTemperature(int temperature) {
        schemePanel.setTemperature(temperature);
        UpsController.getSelectedNode().temperature = temperature;
    }

    @Override
    public final void setInputFrequency(float frequency) {
        if (frequency == 0)
        {
            schemePanel.setInputFrequency(0.0f);
        }
        else {
            schemePanel.setInputFrequency( frequency / 10);
        }
        UpsController.getSelectedNode().inputFrequency = frequency;
        try {
            if (UpsController.isAlarmActive()) {
                if (UpsController.getSelectedNode().inFreqSeries.getItemCount() > graphPanel.rangeSlider.getValue()
                    && graphPanel.rangeFixRadio.isSelected()
                    || UpsController.getSelectedNode().inFreqSeries.getItemCount() > 10000) {
                    UpsController.getSelectedNode().inFreqSeries.delete(0, 0);
                }
                UpsController.getSelectedNode().inFreqSeries.add(new Second(new java.util.Date()), new Float(frequency / 10));
                UpsController.instance.writeRecord(1, new java.util.Date(), (long) frequency);
            }
        }
        catch (Exception ex) {
        }
    }

    @Override
    public final void setInputCurrent(float currentValue, int index) {
        floatValues[index] = currentValue;
        schemePanel.setInputCurrents(floatValues[0], floatValues[1], floatValues[2]);
        UpsController.getSelectedNode().inputCurrents[index] = currentValue;

    }

    @Override
    public final void setInputVoltage(int voltage, int index) {
        intValues[index] = voltage;
        standardPanel.setInputVoltages(intValues[0], intValues[1], intValues[2]);
        schemePanel.setInputValues(intValues[0], intValues[1], intValues[2]);
        UpsController.getSelectedNode().phaseLevels[index] = voltage;
        try {
            if (UpsController.isAlarmActive()) {
                if (index == 0) {
                    UpsController.getSelectedNode().inVoltageSeries1.add(new Second(new java.util.Date()), new Integer(voltage));
                    UpsController.instance.writeRecord(2, new java.util.Date(), voltage);
                }
                if (UpsController.getSelectedNode().phaseMode != PhaseMode.MONOMONO) {
                    if (index == 1) {
                        UpsController.getSelectedNode().inVoltageSeries2.add(new Second(new java.util.Date()), new Integer(voltage));
                        UpsController.instance.writeRecord(3, new java.util.Date(), voltage);
                    }
                    if (index == 2) {
                        UpsController.getSelectedNode().inVoltageSeries3.add(new Second(new java.util.Date()), new Integer(voltage));
                        UpsController.instance.writeRecord(4, new java.util.Date(), voltage);
                    }
                }
                if ((UpsController.getSelectedNode().inVoltageSeries1.getItemCount() > graphPanel.rangeSlider.getValue())
                    && graphPanel.rangeFixRadio.isSelected()
                    || UpsController.getSelectedNode().inVoltageSeries1.getItemCount() > 10000) {
                    UpsController.getSelectedNode().inVoltageSeries1.delete(0, 0);
                }
                if ((UpsController.getSelectedNode().inVoltageSeries2.getItemCount() > graphPanel.rangeSlider.getValue())
                    && graphPanel.rangeFixRadio.isSelected()
                    || UpsController.getSelectedNode().inVoltageSeries2.getItemCount() > 10000) {
                    UpsController.getSelectedNode().inVoltageSeries2.delete(0, 0);
                }
                if ((UpsController.getSelectedNode().inVoltageSeries3.getItemCount() > graphPanel.rangeSlider.getValue())
                    && graphPanel.rangeFixRadio.isSelected()
                    || UpsController.getSelectedNode().inVoltageSeries3.getItemCount() > 10000) {
                    UpsController.getSelectedNode().inVoltageSeries3.delete(0, 0);
                }
            }
        }
        catch (Exception ex) {
        }
    }

    @Override
    public final void setOutletName(final String name) {
        UpsController.getSelectedNode().description = name;
        outletPanel.irmsLabel.setText(UpsController.getSelectedNode().description);
    }

    @Override
    public final void setLineStatus(int constant) {
        UpsController.getSelectedNode().lineStatus = constant;
        SnmpResponder.setOutletState(outletPanel.irmsPanel, constant);
    }

    @Override
    public final void setOutletCurrent(int index, int value) {
        outletPanel.phaseFields[index].setText( (float) value / 10 + " A");
        outletPanel.lineFields[index].setText(value * 10 / IrmsDisplay.defaultLimits[index] + " %");
        outletPanel.irmsPanel.sockets[index].current = (float) value / 10;
        UpsController.getSelectedNode().outletCurrents[index] = value;
    }

    @Override
    public final void setOutletLabel(int index, String text) {
        UpsController.getSelectedNode().channelLabels[index] = text;
        outletPanel.irmsPanel.sockets[index].label = text;
    }

    @Override
    public final void setLineVoltage(int value, int index, boolean updateGraphs) {
        UpsController.getSelectedNode().phaseLevels[index] = value;
        outletPanel.lineVoltageFields[index].setText(value + " V");
        if (!updateGraphs) return;
        if (UpsController.isAlarmActive()) {
            if (index == 0) {
                UpsController.getSelectedNode().lineASeries.add(new Second(new java.util.Date()), new Integer(value));
                UpsController.instance.writeRecord(2, new java.util.Date(), value);
            }
            if (index == 1) {
                UpsController.getSelectedNode().lineBSeries.add(new Second(new java.util.Date()), new Integer(value));
                UpsController.instance.writeRecord(3, new java.util.Date(), value);
            }
            if ((UpsController.getSelectedNode().lineASeries.getItemCount() > graphPanel.rangeSlider.getValue())
                && graphPanel.rangeFixRadio.isSelected()
                || UpsController.getSelectedNode().lineASeries.getItemCount() > 10000) {
                UpsController.getSelectedNode().lineASeries.delete(0, 0);
            }
            if ((UpsController.getSelectedNode().lineBSeries.getItemCount() > graphPanel.rangeSlider.getValue())
                && graphPanel.rangeFixRadio.isSelected()
                || UpsController.getSelectedNode().lineBSeries.getItemCount() > 10000) {
                UpsController.getSelectedNode().lineBSeries.delete(0, 0);
            }
        }
    }

    @Override
    public final void setIntG(int constant) {
        UpsController.getSelectedNode().valueH = constant;
    }

    @Override
    public final void setOutputFrequency(float constant) {
        if (constant == 0)
        {
            standardPanel.setOutputFrequency(0.0f);
            schemePanel.setOutputFrequency(0.0f);
        } else {
            standardPanel.setOutputFrequency( constant / 10);
            schemePanel.setOutputFrequency( constant / 10);
        }
        UpsController.getSelectedNode().outputFrequency = constant;
        try {
            if (UpsController.isAlarmActive()) {
                if ((UpsController.getSelectedNode().outFreqSeries.getItemCount() > graphPanel.rangeSlider.getValue())
                    && graphPanel.rangeFixRadio.isSelected()
                    || UpsController.getSelectedNode().outFreqSeries.getItemCount() > 10000) {
                    UpsController.getSelectedNode().outFreqSeries.delete(0, 0);
                }
                UpsController.getSelectedNode().outFreqSeries.add(new Second(new java.util.Date()), new Float(constant / 10));
                UpsController.instance.writeRecord(5, new java.util.Date(), (long) constant);
            }
        }
        catch (Exception ex) {
        }


    }

    @Override
    public final void setOutputVoltages(int voltage1, int voltage2, int voltage3) {
        standardPanel.setOutputVoltages( voltage1,  voltage2,  voltage3);
        schemePanel.setOutputVoltages( voltage1,  voltage2,  voltage3);
        UpsController.getSelectedNode().outputVoltage1 = voltage1;
        UpsController.getSelectedNode().outputVoltage2 = voltage2;
        UpsController.getSelectedNode().outputVoltage3 = voltage3;
        try {
            if (UpsController.isAlarmActive()) {
                if ((UpsController.getSelectedNode().outVoltageSeries1.getItemCount() > graphPanel.rangeSlider.getValue())
                    && graphPanel.rangeFixRadio.isSelected()
                    || UpsController.getSelectedNode().outVoltageSeries1.getItemCount() > 10000) {
                    UpsController.getSelectedNode().outVoltageSeries1.delete(0, 0);
                }
                if ((UpsController.getSelectedNode().outVoltageSeries2.getItemCount() > graphPanel.rangeSlider.getValue())
                    && graphPanel.rangeFixRadio.isSelected()
                    || UpsController.getSelectedNode().outVoltageSeries2.getItemCount() > 10000) {
                    UpsController.getSelectedNode().outVoltageSeries2.delete(0, 0);
                }
                if ((UpsController.getSelectedNode().outVoltageSeries3.getItemCount() > graphPanel.rangeSlider.getValue())
                    && graphPanel.rangeFixRadio.isSelected()
                    || UpsController.getSelectedNode().outVoltageSeries3.getItemCount() > 10000) {
                    UpsController.getSelectedNode().outVoltageSeries3.delete(0, 0);
                }
                UpsController.getSelectedNode().outVoltageSeries1.add(new Second(new java.util.Date()),
                    new Integer( voltage1));
                UpsController.instance.writeRecord(6, new java.util.Date(), voltage1);
                if (UpsController.getSelectedNode().phaseMode == PhaseMode.TRITRI) {
                    UpsController.getSelectedNode().outVoltageSeries2.add(new Second(new java.util.Date()), new Integer( voltage2));
                    UpsController.instance.writeRecord(7, new java.util.Date(), voltage2);
                    UpsController.getSelectedNode().outVoltageSeries3.add(new Second(new java.util.Date()), new Integer( voltage3));
                    UpsController.instance.writeRecord(8, new java.util.Date(), voltage3);
                }
            }
        }
        catch (Exception ex) {
        }
    }

    @Override
    public final void setOutputLoads(int percent1, int percent2, int percent3) {
        standardPanel.setLoadPercents( percent1,  percent2,  percent3);
        schemePanel.setOutputLoads( percent1,  percent2,  percent3);
        UpsController.getSelectedNode().outputLoad1 = percent1;
        UpsController.getSelectedNode().outputLoad2 = percent2;
        UpsController.getSelectedNode().outputLoad3 = percent3;
        try {
            if (UpsController.isAlarmActive()) {
                if ((UpsController.getSelectedNode().loadSeries1.getItemCount() > graphPanel.rangeSlider.getValue())
                    && graphPanel.rangeFixRadio.isSelected()
                    || UpsController.getSelectedNode().loadSeries1.getItemCount() > 10000) {
                    UpsController.getSelectedNode().loadSeries1.delete(0, 0);
                }
                if ((UpsController.getSelectedNode().loadSeries2.getItemCount() > graphPanel.rangeSlider.getValue())
                    && graphPanel.rangeFixRadio.isSelected()
                    || UpsController.getSelectedNode().loadSeries2.getItemCount() > 10000) {
                    UpsController.getSelectedNode().loadSeries2.delete(0, 0);
                }
                if ((UpsController.getSelectedNode().loadSeries3.getItemCount() > graphPanel.rangeSlider.getValue())
                    && graphPanel.rangeFixRadio.isSelected()
                    || UpsController.getSelectedNode().loadSeries3.getItemCount() > 10000) {
                    UpsController.getSelectedNode().loadSeries3.delete(0, 0);
                }
                UpsController.getSelectedNode().loadSeries1.add(new Second(new java.util.Date()), new Integer(percent1));
                UpsController.instance.writeRecord(9, new java.util.Date(), percent1);
                if (UpsController.getSelectedNode().phaseMode == PhaseMode.TRITRI) {
                    UpsController.getSelectedNode().loadSeries2.add(new Second(new java.util.Date()), new Integer(percent2));
                    UpsController.instance.writeRecord(10, new java.util.Date(), percent2);
                    UpsController.getSelectedNode().loadSeries3.add(new Second(new java.util.Date()), new Integer(percent3));
                    UpsController.instance.writeRecord(11, new java.util.Date(), percent3);
                }
            }
        }
        catch (Exception ex) {
        }
    }

    @Override
    public final void setRadio(int radioValue) {
        UpsController.getSelectedNode().setupC = radioValue;
    }

    @Override
    public final void setAlarmsPresent(int value) {
        UpsController.getSelectedNode().alarmsPresent = value;
    }

    @Override
    public final void setIntL(int value) {
        UpsController.getSelectedNode().setupE = value;
    }

    @Override
    public final void setIntM(int value) {
        UpsController.getSelectedNode().limitA = value;
    }

    @Override
    public final void setCheck(int value) {
        UpsController.getSelectedNode().limitB = value;
    }

    public final void showAlert(final String deviceName, final String upsName) {
        WindowUtils.center(alertWindow, 800, 600);
        glassPane.setText(upsName);
        alertDelay=500;
        alertWindow.setVisible(true);
        repaint();

    }

    @Override
    public final void setPhaseMode(PhaseMode constant) {
        standardPanel.setPhase(constant);
        UpsController.getSelectedNode().phaseMode = constant;
        showPanels(this, false);
    }

    @Override
    public final void setBypassVoltages(int bypass1, int bypass2, int bypass3) {
        standardPanel.setBypassVoltages( bypass1,  bypass2,  bypass3);
        schemePanel.setBypassVoltages( bypass1,  bypass2,  bypass3);
        UpsController.getSelectedNode().bypassVoltage1 = bypass1;
        UpsController.getSelectedNode().bypassVoltage2 = bypass2;
        UpsController.getSelectedNode().bypassVoltage3 = bypass3;
        try {
            if (UpsController.isAlarmActive()) {
                if ((UpsController.getSelectedNode().bypassVoltageSeries1.getItemCount() > graphPanel.rangeSlider.getValue())
                    && graphPanel.rangeFixRadio.isSelected()
                    || UpsController.getSelectedNode().bypassVoltageSeries1.getItemCount() > 10000) {
                    UpsController.getSelectedNode().bypassVoltageSeries1.delete(0, 0);
                }
                if ((UpsController.getSelectedNode().bypassVoltageSeries2.getItemCount() > graphPanel.rangeSlider.getValue())
                    && graphPanel.rangeFixRadio.isSelected()
                    || UpsController.getSelectedNode().bypassVoltageSeries2.getItemCount() > 10000) {
                    UpsController.getSelectedNode().bypassVoltageSeries2.delete(0, 0);
                }
                if ((UpsController.getSelectedNode().bypassVoltageSeries3.getItemCount() > graphPanel.rangeSlider.getValue())
                    && graphPanel.rangeFixRadio.isSelected()
                    || UpsController.getSelectedNode().bypassVoltageSeries3.getItemCount() > 10000) {
                    UpsController.getSelectedNode().bypassVoltageSeries3.delete(0, 0);
                }
                UpsController.getSelectedNode().bypassVoltageSeries1.add(new Second(new java.util.Date()), new Integer( bypass1));
                UpsController.instance.writeRecord(12, new java.util.Date(), bypass1);
                if (UpsController.getSelectedNode().phaseMode != PhaseMode.MONOMONO) {
                    UpsController.getSelectedNode().bypassVoltageSeries2.add(new Second(new java.util.Date()), new Integer( bypass2));
                    UpsController.instance.writeRecord(13, new java.util.Date(), bypass2);
                    UpsController.getSelectedNode().bypassVoltageSeries3.add(new Second(new java.util.Date()), new Integer( bypass3));
                    UpsController.instance.writeRecord(14, new java.util.Date(), bypass3);
                }
            }
        }
        catch (Exception ex) {
        }
    }

    @Override
    public final void setBypassFrequency(float frequency) {
        if (frequency == 0)
        {
            standardPanel.setBypassFrequency(0.0f);
            schemePanel.setBypassFrequency(0.0f);
        }
        else {
            standardPanel.setBypassFrequency( frequency / 10);
            schemePanel.setBypassFrequency( frequency / 10);
        }
        UpsController.getSelectedNode().bypassFrequency = frequency;
        try {
            if (UpsController.isAlarmActive()) {
                if ((UpsController.getSelectedNode().bypassFreqSeries.getItemCount() > graphPanel.rangeSlider.getValue())
                    && graphPanel.rangeFixRadio.isSelected()
                    || UpsController.getSelectedNode().bypassFreqSeries.getItemCount() > 10000) {
                    UpsController.getSelectedNode().bypassFreqSeries.delete(0, 0);
                }
                UpsController.getSelectedNode().bypassFreqSeries.add(new Second(new java.util.Date()), new Float(frequency / 10));
                UpsController.instance.writeRecord(15, new java.util.Date(), (long) frequency);
            }
        }
        catch (Exception ex) {
        }
    }

    @Override
    public final void setIntH(int intServiceFlags) {
        UpsController.getSelectedNode().setupA = intServiceFlags;
    }

    @Override
    public final void setSecondsOnBattery(int seconds) {
        UpsController.getSelectedNode().secondsOnBattery = seconds;
    }

    public final void refresh() {
        repaint();
    }

    public final void selectRecent(String recent) {
        recentItems.remove(recent);
        recentItems.insertElementAt(recent, 0);
        searchCombo.getModel().setSelectedItem(recent);
    }

    @Override
    public final IrmsDisplay getPanel() {
        return outletPanel.irmsPanel;
    }
    
    public final ArrayList collectNodes(DeviceNode d, ArrayList v) {
      if (d==null) {
        d = (DeviceNode)selectionManager.fullModel.getRoot();
        v=new ArrayList();
      }  
      v.add(d);
      DeviceNode[] childA = d.getDummyChildren();
      for (DeviceNode g : childA)
      {
        collectNodes(g, v);
      }  
      return v;
    }
    
    public static DefaultTreeModel getTreeModel() {
      return selectionManager.fullModel;
    }

    static void exitApplication(ManagerUI ui) {
        if (!currentUser.logOn) {
            ui.showDenied();
            return;
        }
        if (ui.modified && JOptionPane.showConfirmDialog(ui,
                ResourceBundle.getBundle("i18n/ManagerBundle").getString("escimodified"),
                ResourceBundle.getBundle("i18n/ups").getString("Save"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            ui.saveTree();
        }
        if (JOptionPane.showConfirmDialog(ui, ResourceBundle.getBundle("i18n/ManagerBundle").getString("escisure"),
                ResourceBundle.getBundle("i18n/ManagerBundle").getString("esci"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            UpsController.toggleLogging(false, null, 0, true);
            System.exit(0);
        }
    }

    static void openTree(ManagerUI ui) {
        try {
            if (ui.modified && JOptionPane.showConfirmDialog(ui,
                    ResourceBundle.getBundle("i18n/ManagerBundle").getString("escimodified"),
                    ResourceBundle.getBundle("i18n/ups").getString("Save"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                ui.saveTree();
            }
            JFileChooser chooser = new JFileChooser();
            ExtensionFilter filter = new ExtensionFilter();
            filter.addExtension("tree");
            filter.setDescription(ResourceBundle.getBundle("i18n/ManagerBundle").getString("upstree"));
            chooser.setFileFilter(filter);
            chooser.setCurrentDirectory(new File(ui.defaultTree).getParentFile());
            if (chooser.showOpenDialog(ui) == JFileChooser.APPROVE_OPTION) {
                String s = chooser.getSelectedFile().getAbsolutePath();
                ui.loadTree(s);
                ui.showNode((DeviceNode) selectionManager.fullModel.getRoot());
                ui.clearModified();
                ui.defaultTree = s;
                ConfigFile config = new ConfigFile("jupsmon.ini");
                ui.saveSettings(config);
                config.saveFile("jupsmon.ini", " Java section");
                ui.setUser(currentUser);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    static void showInfoDialog(ManagerUI ui) {
        InfoDialog dialog = new InfoDialog();
        WindowUtils.center(dialog, 260, 190);
        dialog.setVisible(true);
    }

    public static void switchUser(ManagerUI ui) {
        ui.setUser(UserDatabase.guestAccount);
        Thread thread = new Thread(new LoginRunnable(ui));
        thread.start();
    }

    public static void displayNode(ManagerUI ui, DeviceNode d) {
        ui.showNode(d);
    }

    // Toolbar "edit": the selected device's properties, as the popup's ShowDetailsListener opens them
    static void editSelected(ManagerUI ui) {
        new ShowDetailsListener(ui).actionPerformed(null);
    }

    // After a walk: shows the walked node's values and charts, and ends the progress
    public static void flush() {
        UpsController.ui.graphPanel.setNode(UpsController.getSelectedNode());
        UpsController.getSelectedNode().writeTo(UpsController.ui, true);
        UpsController.ui.progress = 100;
        UpsController.getSelectedNode().setLevel(100);
        UpsController.ui.stopPolling();
    }

    // Tab set of the polled device once its phase mode is known: rebuilt as showNode builds it, or
    // brought in line as updateTabs does while the device tabs are shown
    static void showPanels(ManagerUI ui, boolean rebuild) {
        DeviceNode d = UpsController.getSelectedNode();
        if (rebuild) {
            ui.showNode(d);
        } else if (ui.tabs.indexOfComponent(ui.graphPanel) != -1) {
            ui.updateTabs(d);
        }
    }
}
