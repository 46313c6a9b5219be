/*
 * Swing applet that shows the guard server's device tree on the left and tabs on the right with a
 * UPS table, a status panel and a chart panel. start looks the server up over RMI and hands off to
 * LoginPollTask, which logs in and then refreshes the tree, the table and the loading state every
 * 10 seconds. Pressing on a tree node asks the server to select it and starts the loading overlay.
 * LoadingLayerUI paints progress from fields the poll thread writes, and LoadingRepaintTask
 * repaints until loading ends. As an IrmsCallback, the applet forwards UPS readings to both
 * panels, dividing frequency and battery values by 10.
 */
package Venus;

import Venus.manager.DeviceNode;
import Venus.manager.IrmsCallback;
import Venus.manager.MessageDialog;
import Venus.manager.DeviceTableModel;

import app.guard.ui.UserRecord;
import app.eventlog.ui.ColorCellRenderer;
import app.eventlog.ui.PhaseMode;
import app.eventlog.ui.SeverityCellRenderer;
import app.eventlog.ui.StatusPanel;
import app.eventlog.ui.UpsStatusPanel;
import app.dalvimex.IrmsDisplay;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

import org.jdesktop.jxlayer.JXLayer;
import org.jdesktop.jxlayer.plaf.AbstractLayerUI;
import org.jdesktop.jxlayer.plaf.ext.LockableUI;

public final class PowerNETApplet extends JApplet implements IrmsCallback {

    /**
     * Remote server stub; null until start's lookup succeeds, and left null if that lookup fails.
     */
    GuardService guard;
    JTabbedPane tabs;
    private StatusPanel statusPanel;
    private UpsStatusPanel chartPanel;
    JTree tree;
    DeviceTableModel tableModel;
    JTable table;
    /**
     * Logged-in user, set through setUser; selectNode and TreeMouseAdapter read it and need it
     * non-null.
     */
    UserRecord session;
    /**
     * Host of the last selected node whose nodeType is not 5; LoadingRepaintTask finds the node by
     * this value after loading ends.
     */
    String selectedName;
    /**
     * Cleared by stop; the poll loop in LoginPollTask checks it once per 10-second cycle.
     */
    boolean running;
    /**
     * True from startLoading until stopLoading runs with failed unset; it drives both the overlay
     * and LoadingRepaintTask's loop.
     */
    boolean loading;
    /**
     * failed and progress are written by the poll thread each cycle and read when the overlay is
     * painted; progress is a percentage, and 100 triggers stopLoading.
     */
    public boolean failed;
    public int progress;
    /**
     * Retry count from the server, read by LoadingLayerUI; that overlay's colour formula stays in
     * range only for values 0 to 3.
     */
    public static int attempts = 0;
    private LockableUI lockUI = new LockableUI();
    /**
     * Last value per phase, at indexes 0 to 2, so that a callback for a single phase can redraw
     * all three; floats hold input currents and ints hold input voltages.
     */
    private float[] floatValues = new float[3];
    private int[] intValues = new int[3];
    // takes an outlet unit's socket states, as the manager's outlet panel does
    private IrmsDisplay irmsDisplay = new IrmsDisplay(0);

    @Override
    public final void init() {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch (Exception e) {
        }
        // Set before the poll thread starts; stop clears it.
        running = true;
        DeviceNode.loadIcons();

        // tableModel is still null here, so JTable builds its default empty model until
        // updateTable installs a DeviceTableModel.
        table = new JTable(tableModel);
        table.getTableHeader().setReorderingAllowed(true);
        table.getTableHeader().setResizingAllowed(true);
        table.setRowHeight(40);
        table.addMouseListener(new TableMouseAdapter(this));
        // Placeholder root, shown until the first poll replaces the tree model.
        tree = new JTree(new DeviceNode("Network:", "", "dummy", 0, 0, null, null, 0, 0, "", "", 1));
        JScrollPane tableScrollPane = new JScrollPane();
        tableScrollPane.getViewport().add(table, null);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setDefaultRenderer(Color.class, new ColorCellRenderer());
        // String columns are drawn by SeverityCellRenderer and Color columns by ColorCellRenderer.
        table.setDefaultRenderer(String.class, new SeverityCellRenderer());
        tableScrollPane.getViewport().add(table, null);

        new MessageDialog("PowerNETGuard Messenger", false);
        JScrollPane treeScrollPane = new JScrollPane();
        treeScrollPane.getViewport().add(tree, null);
        tabs = new JTabbedPane();

        statusPanel = new StatusPanel();
        chartPanel = new UpsStatusPanel();
        ResourceBundle res = ResourceBundle.getBundle("i18n/ManagerBundle");
        // The table must stay at tab index 0, because updateTable rewrites the title at that
        // index.
        tabs.add(tableScrollPane, res.getString("Ups"));
        JPanel statusTab = new JPanel();
        statusTab.add(statusPanel);
        tabs.add(statusTab, new ImageIcon(UpsController.class.getResource("img/standard.png")));
        JPanel chartTab = new JPanel();
        chartTab.add(chartPanel);
        tabs.add(chartTab, new ImageIcon(UpsController.class.getResource("img/experience/scheme.png")));
        add(treeScrollPane, "West");

        // The layer's UI becomes LoadingLayerUI, which paints the overlay in place of the tabs
        // while loading is true.
        JXLayer jxl = new JXLayer(tabs, lockUI);
        jxl.setUI(new LoadingLayerUI(this));
        add(jxl, "Center");
        setSize(new Dimension(800, 632));

        tree.addMouseListener(new TreeMouseAdapter(this));
    }

    @Override
    public final void start() {
        try {
            // The server is bound as PowerNETGuard on the host the applet came from: a codebase
            // host h gives //h/PowerNETGuard.
            guard = (GuardService)Naming.lookup("//" + getCodeBase().getHost() + "/PowerNETGuard");
        }
        catch (Exception e) {
            // A failed lookup is only logged; the poll thread then fails on its first remote call
            // and ends in its own catch.
            System.out.println("PowerNETApplet exception: " + e.getMessage());
            e.printStackTrace();
        }
        (new Thread(new LoginPollTask(this))).start();
    }

    @Override
    public final void stop() {
        // The poll loop ends after its current sleep, so updates can continue for up to 10
        // seconds.
        running = false;
    }

    /**
     * Returns the first leaf, in tree order, whose matchesAddress accepts name; if no leaf
     * matches, elementAt(0) throws ArrayIndexOutOfBoundsException.
     */
    public final DeviceNode findNode(String name) {
        Vector vector = new Vector();
        Iterator i = collectLeaves().iterator();
        while (i.hasNext()) {
            DeviceNode next = (DeviceNode)i.next();
            if (next.matchesAddress(name)) {
                vector.add(next);
            }
        }
        return (DeviceNode)vector.elementAt(0);
    }

    /**
     * Walks every leaf of the current model in depth-first order using getNextLeaf; a childless
     * root counts as its own single leaf.
     */
    private Vector collectLeaves() {
        Vector vector = new Vector();
        DeviceNode leaf = (DeviceNode)((DeviceNode)tree.getModel().getRoot()).getFirstLeaf();
        while (leaf != null) {
            vector.add(leaf);
            leaf = (DeviceNode)leaf.getNextLeaf();
        }
        return vector;
    }

    /**
     * Needs a logged-in session and a current tree selection; without a selection getSelectionRows
     * returns null, and indexing it throws before the remote call.
     */
    public final void selectNode(DeviceNode selected) {

        // Users without emailOn get the bundle's youdont message and no selection is made.
        if (!session.emailOn) {
            ResourceBundle res = ResourceBundle.getBundle("i18n/ManagerBundle");
            JOptionPane.showMessageDialog(null,
                                          res.getString("youdont") ,
                                          "PowerNETGuard", JOptionPane.ERROR_MESSAGE);
            return;
        }
        try {
            // Nodes of type 5 are not sent to the server and leave selectedName unchanged, so a
            // later findNode still targets the previous host.
            if (selected.nodeType != 5) {
                // The server gets the index of the first selected row, not the node itself.
                guard.selectRow(tree.getSelectionRows()[0]);
                selectedName = selected.host;
            }
        }
        catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void setUser(UserRecord record) {
        this.session = record;
    }

    public final void startLoading() {
        lockUI.setLocked(true);
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // This must be true before the repaint thread starts, or that thread's loop exits at once.
        loading = true;
        // Clears values left from an earlier load so that the first frame starts at 0 percent;
        // each call also starts a new repaint thread.
        failed = false;
        progress = 0;
        (new Thread(new LoadingRepaintTask(this))).start();
    }

    public final void stopLoading() {
        lockUI.setLocked(false);
        setCursor(Cursor.getDefaultCursor());
        // After a failure loading stays true, so the overlay keeps showing Failed and
        // LoadingRepaintTask keeps repainting until failed is cleared.
        if (!failed) {
            loading = false;
        }
    }

    @Override
    public final void setOutletLabel(int index, String value) {
    }

    @Override
    public final void setOutletCurrent(int id, int count) {
    }

    @Override
    public final void setLineStatus(int count) {
    }

    @Override
    public final void appendLog(String text) {
    }

    @Override
    public final void setFlags(boolean statuses[]) {
        // The same status array goes to both panels.
        statusPanel.updateStatuses(statuses);
        chartPanel.setStatus(statuses);
    }

    @Override
    public final void setUpsModel(String model) {
    }

    @Override
    public final void setUpsFirmware(String firmware) {
    }

    @Override
    public final void setUpsDescription(String description) {
    }

    @Override
    public final void setUpsLocation(String location) {
    }

    @Override
    public final void setUpsContact(String contact) {
    }

    @Override
    public final void setUpsOwner(String owner) {
    }

    @Override
    public final void setIntB(int number) {
    }

    @Override
    public final void setIntC(int flag) {
    }

    @Override
    public final void setMinutesRemaining(int minutes) {
        statusPanel.setAutonomyMinutes(minutes);
        chartPanel.setAutonomyMinutes(minutes);
    }

    @Override
    public final void setChargeRemaining(int autonomy) {
        statusPanel.setAutonomy(autonomy);
        chartPanel.setAutonomy(autonomy);
    }

    @Override
    public final void setTemperature(int temperature) {
        chartPanel.setTemperature(temperature);
    }

    @Override
    public final void setInputFrequency(float freq) {
        // Frequencies arrive in tenths, so 500 becomes 50.0; zero is passed straight through.
        if (freq == 0.0f) {
            chartPanel.setInputFrequency(0.0f);
            return;
        }
        chartPanel.setInputFrequency(freq / 10.0f);
    }

    @Override
    public final void setInputCurrent(float meas, int phase) {
        // phase must be 0 to 2; the other phases keep their last values, so a reading for phase 1
        // redraws phases 0 and 2 unchanged.
        floatValues[phase] = meas;
        chartPanel.setInputCurrents(floatValues[0], floatValues[1], floatValues[2]);
    }

    @Override
    public final void setIntG(int code) {
    }

    @Override
    public final void setOutputFrequency(float freq) {
        if (freq == 0.0f) {
            statusPanel.setOutputFrequency(0.0f);
            chartPanel.setOutputFrequency(0.0f);
            return;
        }
        statusPanel.setOutputFrequency(freq / 10.0f);
        chartPanel.setOutputFrequency(freq / 10.0f);
    }

    @Override
    public final void setOutputVoltages(int rmsL1, int rmsL2, int rmsL3) {
        statusPanel.setOutputVoltages(rmsL1, rmsL2, rmsL3);
        chartPanel.setOutputVoltages(rmsL1, rmsL2, rmsL3);
    }

    @Override
    public final void setOutputLoads(int p1, int p2, int p3) {
        statusPanel.setLoadPercents(p1, p2, p3);
        chartPanel.setOutputLoads(p1, p2, p3);
    }

    @Override
    public final void setBypassFrequency(float freq) {
        if (freq == 0.0f) {
            statusPanel.setBypassFrequency(0.0f);
            chartPanel.setBypassFrequency(0.0f);
            return;
        }
        statusPanel.setBypassFrequency(freq / 10.0f);
        chartPanel.setBypassFrequency(freq / 10.0f);
    }

    @Override
    public final void setBypassVoltages(int rmsL1, int rmsL2, int rmsL3) {
        statusPanel.setBypassVoltages(rmsL1, rmsL2, rmsL3);
        chartPanel.setBypassVoltages(rmsL1, rmsL2, rmsL3);
    }

    @Override
    public final void setIntH(int percent) {
    }

    @Override
    public final void setSecondsOnBattery(int runtime) {
    }

    @Override
    public final void setInputVoltage(int meas, int phase) {
        // Same per-phase caching as for input currents, here for integer voltages on both panels.
        intValues[phase] = meas;
        statusPanel.setInputVoltages(intValues[0], intValues[1], intValues[2]);
        chartPanel.setInputValues(intValues[0], intValues[1], intValues[2]);
    }

    @Override
    public final void setRadio(int event) {
    }

    @Override
    public final void setAlarmsPresent(int alarm) {
    }

    @Override
    public final void setIntL(int limit) {
    }

    @Override
    public final void setIntM(int delay) {
    }

    @Override
    public final void setCheck(int mode) {
    }

    @Override
    public final void setPhaseMode(PhaseMode phase) {
        // Only the status panel receives the phase mode.
        statusPanel.setPhase(phase);
    }

    @Override
    public final IrmsDisplay getPanel() {
        return irmsDisplay;
    }

    @Override
    public final void setOutletName(String name) {
    }

    @Override
    public final void setLineVoltage(int index, int id, boolean state) {
    }

    @Override
    public final void setBatteryVoltage(int voltage) {
        // The status panel gets a float and the chart an int: 545 shows as 54.5 and 54, since
        // voltage / 10 is integer division.
        if (voltage == 0) {
            statusPanel.setBatteryVoltage(0f);
            chartPanel.setBatteryVoltage(0);
        }
        else {
            statusPanel.setBatteryVoltage(voltage / 10f);
            chartPanel.setBatteryVoltage(voltage / 10);
        }
    }

    @Override
    public final void setBatteryCurrent(float current) {
        // Battery current is also in tenths and goes only to the chart: 25 becomes 2.5.
        if (current == 0f) {
            chartPanel.setBatteryCurrent(0f);
        }
        else {
            chartPanel.setBatteryCurrent(current / 10f);
        }
    }

    // Fills the UPS table with the non-dummy leaves below the given node.
    static void updateTable(PowerNETApplet applet, DeviceNode root) {
        // A childless node gets an empty table and a title without the @ sign.
        if (root.getChildCount() != 0) {
            Vector leaves = new Vector();
            DeviceNode node = (DeviceNode)root.getFirstLeaf();
            while (node != null) {
                // getNextLeaf can walk past this node's subtree into later branches, so leaves
                // outside the subtree are filtered out here, along with dummy nodes.
                if (root.isNodeDescendant(node) && !node.isDummy()) {
                    leaves.add(node);
                }
                node = (DeviceNode)node.getNextLeaf();
            }
            // A fresh model on each call replaces the table's data as a whole.
            applet.tableModel = new DeviceTableModel(leaves, applet);
            applet.table.setModel(applet.tableModel);
            // getColumn(4) needs the model to have at least five columns.
            applet.table.getColumnModel().getColumn(0).setPreferredWidth(80);
            applet.table.getColumnModel().getColumn(1).setPreferredWidth(10);
            applet.table.getColumnModel().getColumn(2).setPreferredWidth(10);
            applet.table.getColumnModel().getColumn(3).setPreferredWidth(100);
            applet.table.getColumnModel().getColumn(4).setPreferredWidth(10);
            applet.tabs.setTitleAt(0, "UPS @ " + root.toString());
        }
        else {
            applet.tabs.setTitleAt(0, "UPS " + root.toString());
            applet.tableModel = new DeviceTableModel(applet);
            applet.table.setModel(applet.tableModel);
        }
    }

    // Paints the loading progress (or the failure) over the tabs while a node loads
    static class LoadingLayerUI extends AbstractLayerUI
    {
      /**
       * Dash phase step, cycling from 0 to 9 so that the ring's dashes appear to rotate.
       */
      private int spinFrame = 0;
      private PowerNETApplet applet;

      LoadingLayerUI(PowerNETApplet applet)
      {
        this.applet = applet;
      }

      @Override
      protected void paintLayer(Graphics2D g2, JXLayer layer)
      {
        int width = layer.getWidth();
        int height = layer.getHeight();
        // While not loading, the tabs paint normally; while loading, only the overlay is drawn.
        if (this.applet.loading) {
          String loadingString = "Loading... " + this.applet.progress + "%";
          g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

          if (this.applet.failed) {
            // Failure view: a label at three quarters of the height, and a light-blue disc with a
            // white ring and a cross, drawn on a 100-pixel circle at the centre.
            g2.drawString("Failed", width / 2 - 30, height / 4 * 3);
            g2.setColor(new Color(128, 128, 255));
            g2.fillArc(width / 2 - 50, height / 2 - 50, 100, 100, 0, 360);
            g2.setStroke(new BasicStroke(5.0F));
            g2.setColor(Color.WHITE);
            g2.drawArc(width / 2 - 50, height / 2 - 50, 100, 100, 0, 360);
            g2.drawLine(width / 2 - 20, height / 2 - 20, width / 2 + 20, height / 2 + 20);
            g2.drawLine(width / 2 - 20, height / 2 + 20, width / 2 + 20, height / 2 - 20);
          }
          else {
            g2.setColor(Color.GRAY);
            g2.fillArc(width / 2 - 50, height / 2 - 50, 100, 100, 0, 360);
            g2.setColor(Color.GREEN);
            // The green sweep starts at 12 o'clock and runs clockwise because the extent is
            // negative: progress 25 gives -90 degrees, a quarter circle.
            g2.fillArc(width / 2 - 50, height / 2 - 50, 100, 100, 90,
                       (int)(-this.applet.progress * 3.6D));
            // Butt caps, bevel joins, and dashes and gaps of 5π, about 15.7 px; the dash phase
            // moves by π per frame.
            g2.setStroke(new BasicStroke(5.0F, 0, 2, 0.5F, new float[] { 5.0F * 3.1415927F, 5.0F * 3.1415927F }, 3.1415927F * this.spinFrame));

            if (PowerNETApplet.attempts > 0) {
              loadingString = "Attempt " + PowerNETApplet.attempts + " of 3";
              // attempts 1, 2 and 3 give blue 170, 212 and 255; Color accepts only 0 to 255, so
              // the formula holds for attempts up to 3.
              int blue = 128 + PowerNETApplet.attempts * 127 / 3;
              g2.setColor(new Color(128, 128, blue));
              // While retries are shown, this disc covers the green progress sweep.
              g2.fillArc(width / 2 - 50, height / 2 - 50, 100, 100, 0, 360);
            }
            g2.setColor(Color.WHITE);
            g2.drawArc(width / 2 - 50, height / 2 - 50, 100, 100, 0, 360);
            try {
              Thread.sleep(20L);
            }
            catch (InterruptedException ex) {
            }
            // Advances once per paint, wrapping 9 back to 0.
            this.spinFrame = (1 + this.spinFrame);
            this.spinFrame %= 10;
            g2.setColor(Color.BLACK);
            // The label starts 30 px left of the centre at three quarters of the height, for
            // example at y 450 on a 600-px layer.
            g2.drawString(loadingString, width / 2 - 30, height / 4 * 3);
          }
        }
        else
          super.paintLayer(g2, layer);
      }
    }
}
