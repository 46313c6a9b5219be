/*
 * Holds one node of the device tree: either a folder, marked by the host "dummy", or a monitored
 * device whose latest readings, identification, SNMP communities and chart time series live in
 * public fields. The constructor resolves the host, loads the shared status icons on first use and
 * creates every TimeSeries, so a node is ready to be charted once built. The status code drives
 * both the icon pair chosen by updateIcons and the subtree checks hasCommLost, hasEmergency and
 * hasWarning that NodeCellRenderer relies on. serialize writes the defining fields as one
 * \2-separated line, and writeTo copies the readings into an IrmsCallback, with one branch per
 * node type.
 */
package Venus.manager;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;

import Venus.UpsController;
import app.asn1.ManagedNode;
import app.eventlog.ui.PhaseMode;
import app.ui.MonitorFrame;

public class DeviceNode extends DefaultMutableTreeNode
{
// Attributes
	public boolean  selected     = false;

	/**
	 * Shared by all nodes and filled once by loadIcons; updateIcons uses the UPS and big icons for
	 * types 10 and 12 and the irms and small ones for every other type.
	 */
	private static ImageIcon upsBlankIcon;  
	private static ImageIcon bigNormalIcon;
	private static ImageIcon bigWarningIcon;
	private static ImageIcon bigEmergencyIcon;
	private static ImageIcon unknownIcon;
	private static ImageIcon commLostIcon;
	private static ImageIcon normalIcon;
	private static ImageIcon warningIcon;
	private static ImageIcon emergencyIcon;
	/**
	 * Public so NodeCellRenderer can mark a closed folder by the worst status in its subtree:
	 * blue, red or yellow.
	 */
	public static ImageIcon redMarkIcon;
	public static ImageIcon blueMarkIcon;
	public static ImageIcon yellowMarkIcon;
	private static ImageIcon informationIcon;
	private static ImageIcon irmsBlankIcon;   
	private static ImageIcon irmsNormalIcon;
	private static ImageIcon irmsWarningIcon;
	private static ImageIcon irmsEmergencyIcon;
	private static ImageIcon unknownSmallIcon;
	private static ImageIcon commLostSmallIcon;
	private static ImageIcon normalSmallIcon;
	private static ImageIcon warningSmallIcon;
	private static ImageIcon emergencySmallIcon;
	/**
	 * NodeCellRenderer shows worldIcon for the node of type 1 and folderIcon for folders.
	 */
	public static ImageIcon worldIcon;
	public static ImageIcon folderIcon;
	///////////////////////////////////////////
	
	public String   text;         // Additional text
	/**
	 * The value "dummy" makes the node a folder (see isDummy) and skips DNS resolution in the
	 * constructor.
	 */
	public String   host;         // Address (DNS-compliant)
	public int      portNumber;   // Port number
	int             trapPort;
	public int      level;
	public boolean  enabled;
	public int      mapX;
	public int      mapY;
	public String   serialNumber;

	/**
	 * Set by updateIcons from status and node type, and NodeCellRenderer shows secondaryIcon for
	 * device leaves. Both stay unchanged for a status outside 0, 1, 2, 3 and 9.
	 */
	public ImageIcon primaryIcon;
	public ImageIcon secondaryIcon;

	/**
	 * The has* checks read 2 as warning, 3 as emergency and 9 as communication loss; call
	 * refreshIcons after changing it so the icons follow.
	 */
	public int      status = 0;
	/**
	 * Resolved once in the constructor. It stays null if resolution fails, and matchesAddress then
	 * never matches.
	 */
	private InetAddress address;

	public String   model;
	public String   firmware;
	public String   description;
	public String   location;
	public String   contact;
	public String   owner;
	
	// UPS identification (UPS-MIB upsIdent and upsConfig), shown by DeviceEditDialog
	public String   upsMan;       // Manufacturer
	public String   agsw;         // Agent software version
	public String   managerName;  // Name
	public String   attDev;       // Attached devices
	public int      outputVa;     // Output VA
	public int      outputPw;     // Output power
	
	public int      valueA;
	public int      valueB;
	public int      minutesRemaining;
	public int      chargeRemaining;
	public int      batteryVoltage;
	
	public float    batteryCurrent;
	public int      temperature;
	public float    inputFrequency;
	
	/**
	 * Indexed by phase 0 to 2; writeTo sends all three for type 10, but only the first two, as
	 * line voltages, for the outlet view.
	 */
	public int[]    phaseLevels = new int[3];
	public float[]  inputCurrents = new float[3];
	
	public int      valueH;
	public float    outputFrequency;
	
	public int      outputVoltage1;
	public int      outputVoltage2;
	public int      outputVoltage3;
	public int      outputLoad1;
	public int      outputLoad2;
	public int      outputLoad3;
	
	public float    bypassFrequency;
	public int      bypassVoltage1;
	public int      bypassVoltage2;
	public int      bypassVoltage3;
	
	public int      setupA;
	public int      secondsOnBattery;
	public int      setupC;
	public int      alarmsPresent;
	public int      setupE;
	
	public PhaseMode phaseMode;
	
	public int      limitA;
	public int      limitB;
	/**
	 * Handed whole to setFlags in writeTo for type 10 when doIndices is set.
	 */
	public boolean[] flags = new boolean[25];
	public Date     timestamp;
	
	public TimeSeries inVoltageSeries1;
	public TimeSeries inVoltageSeries2;
	public TimeSeries inVoltageSeries3;
	public TimeSeries inFreqSeries;
	public TimeSeries outVoltageSeries1;
	public TimeSeries outVoltageSeries2;
	public TimeSeries outVoltageSeries3;
	public TimeSeries outFreqSeries;
	public TimeSeries bypassVoltageSeries1;
	public TimeSeries bypassVoltageSeries2;
	public TimeSeries bypassVoltageSeries3;
	public TimeSeries bypassFreqSeries;
	public TimeSeries loadSeries1;
	public TimeSeries loadSeries2;
	public TimeSeries loadSeries3;
	public TimeSeries batteryVoltageSeries;
	public TimeSeries lineASeries;
	public TimeSeries lineBSeries;
	
	/**
	 * Named line1 to line8 from the bundle, one per outlet.
	 */
	public TimeSeries[] lineSeries = new TimeSeries[8];
	
	/**
	 * 10 and 12 mark UPS devices (isCritical), and 1 marks the tree's chosen root (set by
	 * TreeSelectionManager); serialize writes it out.
	 */
	public int      nodeType;
	// Recording interval of a node that does not use the default one (see usesDefaultInterval). It
	// is stored at offset 100 of the log header, where plotLog reads any value but 10 as the
	// outlet-unit layout.
	public int      logInterval = 1;
	/**
	 * Both defaults are replaced by the constructor arguments.
	 */
	public String   readCommunity = "public";
	public String   writeCommunity = "private";

	public ManagedNode chart;
	
	public int      lineStatus;
	/**
	 * outletCurrents, outletStates and channelLabels are indexed by outlet 0 to 7, as the loop in
	 * writeTo expects.
	 */
	public int      outletCurrents[] = new int[8];
	public int      outletStates[] = new int[8];
	public String   channelLabels[] = new String[8];
	boolean flagA = false;
	boolean flagB = false;
	boolean flagC = false;
	boolean flagD = false;
	boolean flagE = false;
	
	// The sensor tab's six sensors: kind (0 none, 1 temperature), reading, 1 while in alarm
	public int[][]  thresholds = new int[6][3];
	

// Constructor
	public DeviceNode
	(
		Object userObject,
		String label,
		String address,
		int    portNumber,
		int    trapPort,
		InetAddress ipAddress,
		String serialNumber,
		int    mapX,
		int    mapY,
		String readCommunity,
		String writeCommunity,
		int    type
	) {
	// Parent constructor (super must be first statement)
		super(userObject);
	
		// An empty label becomes a single space, and the _newline_ marker that serialize writes
		// turns back into real line breaks.
		if (label.length() == 0) label = " ";
		this.text = label.replace("_newline_","\n");
	
		this.host = address;
		this.portNumber = portNumber;
		this.trapPort = trapPort;
		// Only a null ipAddress triggers a DNS lookup, and a folder's "dummy" host is never looked
		// up; on failure the stack trace is printed and the address stays null.
		if ((ipAddress == null) && (!address.equals("dummy"))) 
		   try // Get IP address (DNS resolution)
			{ ipAddress = InetAddress.getByName(address); }
		   catch (UnknownHostException e)
			{ e.printStackTrace(); }
		this.address = ipAddress;
	
		// A null serial leaves the field null, which serialize then writes as the text null.
		if (serialNumber != null) this.serialNumber = serialNumber;
		this.mapX = mapX;
		this.mapY = mapY;
	
		this.readCommunity = readCommunity;
		this.writeCommunity = writeCommunity;
		this.nodeType = type;
		
		chart = new ManagedNode(this);
	
		// normalIcon doubles as the loaded flag, so the shared icons are read on the first node
		// only; they must exist before updateIcons picks the pair for status 0.
		if (normalIcon == null) loadIcons();
		updateIcons();

		// Each series takes its name from a key of i18n/ManagerBundle, empty domain and range
		// descriptions, and Second as period class, so it holds at most one value per second; a
		// missing key throws MissingResourceException.
		inVoltageSeries1 = new TimeSeries(ResourceBundle.getBundle("i18n/ManagerBundle").getString("line1"),"","",Second.class);
		inVoltageSeries2 = new TimeSeries(ResourceBundle.getBundle("i18n/ManagerBundle").getString("line2"),"","",Second.class);
		inVoltageSeries3 = new TimeSeries(ResourceBundle.getBundle("i18n/ManagerBundle").getString("line3"),"","",Second.class);
		
		inFreqSeries = new TimeSeries(ResourceBundle.getBundle("i18n/ManagerBundle").getString("line1"),"","",Second.class);
		outVoltageSeries1 = new TimeSeries(ResourceBundle.getBundle("i18n/ManagerBundle").getString("line1"),"","",Second.class);
		outVoltageSeries2 = new TimeSeries(ResourceBundle.getBundle("i18n/ManagerBundle").getString("line2"),"","",Second.class);
		outVoltageSeries3 = new TimeSeries(ResourceBundle.getBundle("i18n/ManagerBundle").getString("line3"),"","",Second.class);
	
		outFreqSeries = new TimeSeries(ResourceBundle.getBundle("i18n/ManagerBundle").getString("line1"),"","",Second.class);
		bypassVoltageSeries1 = new TimeSeries(ResourceBundle.getBundle("i18n/ManagerBundle").getString("line1"),"","",Second.class);
		bypassVoltageSeries2 = new TimeSeries(ResourceBundle.getBundle("i18n/ManagerBundle").getString("line2"),"","",Second.class);
		bypassVoltageSeries3 = new TimeSeries(ResourceBundle.getBundle("i18n/ManagerBundle").getString("line3"),"","",Second.class);
		
		bypassFreqSeries = new TimeSeries(ResourceBundle.getBundle("i18n/ManagerBundle").getString("line1"),"","",Second.class);
		loadSeries1 = new TimeSeries(ResourceBundle.getBundle("i18n/ManagerBundle").getString("line1"),"","",Second.class);
		loadSeries2 = new TimeSeries(ResourceBundle.getBundle("i18n/ManagerBundle").getString("line2"),"","",Second.class);
		loadSeries3 = new TimeSeries(ResourceBundle.getBundle("i18n/ManagerBundle").getString("line3"),"","",Second.class);

		batteryVoltageSeries = new TimeSeries(ResourceBundle.getBundle("i18n/ManagerBundle").getString("batvolt"),"","",Second.class);
		lineASeries = new TimeSeries(ResourceBundle.getBundle("i18n/ManagerBundle").getString("linea"),"","",Second.class);
		lineBSeries = new TimeSeries(ResourceBundle.getBundle("i18n/ManagerBundle").getString("lineb"),"","",Second.class);
		
		// Keys line1 to line8, so the bundle must contain all eight.
		for (int x=0; x<lineSeries.length; x++)
			lineSeries[x] = new TimeSeries(ResourceBundle.getBundle("i18n/ManagerBundle").getString("line"+(x+1)),"","",Second.class);
	}

	// Set node level
	public final void setLevel(int level)
	{
		// Negative levels clamp to 0, e.g. setLevel(-3) stores 0.
		if (level < 0) this.level = 0;
		else this.level = level;
	}

	// Get node label
	public final String getLabel()
		{ return getUserObject().toString(); }

	// Set logical label
	public final void setLabel(String label)
		{ setUserObject(label); }

	// Set additional text
	public final void setText(String label)
	{
		// Same conversion as the constructor: "" becomes " " and "a_newline_b" becomes two lines.
		if (label.length() == 0) label = " ";
		this.text = label.replace("_newline_","\n");
	} 
	
	public final String getHost()
	{
		return this.host;
	}
	
	// Clear the poll state before the scheduler detaches from this node
	public final void reset()
	{
		selected = false;
		enabled = false;
	}

	// UPS devices record with the default interval (10), which plotLog reads as the UPS layout
	public final boolean usesDefaultInterval()
	{
		return isCritical();
	}

	// Whether node is a UPS device (types 10 and 12)
	public final boolean isCritical()
	{
		if ((this.nodeType == 10) || (this.nodeType == 12)) return true;
		return false;
	}

	// Transform into serialized form
	public final String serialize()
	{
		// Fields are joined with the control character \2, so no field may contain it. The order
		// is label, host, port, trap port, serial, map x and y, four "0" fields, read community,
		// write community, node type, text, and any reader splits on this order.
		String s = "\2";
		
		// This converts the text field itself back to the _newline_ form, so after the call it
		// holds the marker instead of line breaks. For example a folder labelled Site with host
		// dummy, ports 161 and 162 and no serial starts "Site\2dummy\2161\2162\2null".
		this.text = this.text.replace("\n","_newline_");
		s = getUserObject().toString()
			+ s + this.host
			+ s + this.portNumber
			+ s + this.trapPort
			+ s + this.serialNumber
			+ s + this.mapX
			+ s + this.mapY
			+ s + "0"
			+ s + "0"
			+ s + "0"
			+ s + "0"
			+ s + this.readCommunity
			+ s + this.writeCommunity
			+ s + this.nodeType
			+ s + this.text;

		return s;
	}

	/**
	 * Returns the direct children whose host is "dummy", in child order; every child must be a
	 * DeviceNode or the cast fails.
	 */
	public final DeviceNode[] getDummyChildren()
	{
		Vector<DeviceNode> nodes = new Vector<DeviceNode>();
		Enumeration ee = children();
		while (ee.hasMoreElements())
		{
			DeviceNode n = (DeviceNode)ee.nextElement();
			if (n.isDummy()) nodes.add(n);
		}
		return nodes.toArray(new DeviceNode[nodes.size()]);
	}

	// Find node by label in children set
	public final DeviceNode findChild(String label)
	{
		// Only folder children are searched, and the first whose label equals the given one wins;
		// devices with that label are ignored, and null means no match.
		DeviceNode s[] = getDummyChildren();
		for (int i=0; i<s.length; i++)
		{
			DeviceNode n = s[i];
			String tagText = n.getUserObject().toString();
			if (tagText.equals(label)) return s[i];
		}
		return null;
	}

	// Get path in tree model to node
	public final TreePath getTreePath()
	{
		TreePath p;
		TreeNode[] path = getPath();
		p = new TreePath(path);
		return p;
	}

	// Slash-separated path of node labels
	public final String getPathName()
	{
		// Labels are joined from the root down to this node, with a slash after every label except
		// the root's and the last; e.g. root R, folder A, device B gives RA/B, and the root alone
		// gives R.
		TreeNode[] path = getPath();
		String s = "";
		for (int i=0; i<path.length; i++)
		{
			DeviceNode n = (DeviceNode)path[i];
			s = s + n.getUserObject().toString();
			if ((i>0) && (i<path.length-1)) s = s + '/';
		}
		return s;
	}

	/**
	 * Direct children that are devices, not folders, as a raw Vector in child order.
	 */
	public final Vector getRealChildren()
	{
		Vector v = new Vector();
		Enumeration ee = children();
		while (ee.hasMoreElements())
		{
			DeviceNode n = (DeviceNode)ee.nextElement();
			if (!n.isDummy()) v.add(n);
		}
		return v;
	}

	// Addresses match or not
	public final boolean matchesAddress(String nodeAddr)
	{
		InetAddress i2;
		try
		{
			// Resolves nodeAddr on every call, so a host name and the numeric address it resolves
			// to both match; input that cannot be resolved prints a stack trace and returns false.
			i2 = InetAddress.getByName(nodeAddr);
			if (i2.equals(this.address)) return true;
		} catch (UnknownHostException e)
			{ e.printStackTrace(); }
		return false;
	}

	// Any device in communication loss?
	public final boolean hasCommLost()
	{
		// Checks this node and then, depth first, its whole subtree, stopping at the first hit, so
		// a folder matches as soon as any device below it does.
		if (status==9) return true;
		Enumeration ee = children();
		while (ee.hasMoreElements())
		{
			DeviceNode s = (DeviceNode)ee.nextElement();
			if (s.hasCommLost()) return true;
		}
		return false;
	}

	// Any device in emergency?
	public final boolean hasEmergency()
	{
		// Same depth-first walk as hasCommLost, for status 3.
		if (status==3) return true;
		Enumeration ee = children();
		while (ee.hasMoreElements())
		{
			DeviceNode s = (DeviceNode)ee.nextElement();
			if (s.hasEmergency()) return true;
		}
		return false;
	}

	// Any device in warning mode?
	public final boolean hasWarning()
	{
		// Same walk again, for status 2.
		if (status==2) return true;
		Enumeration ee = children();
		while (ee.hasMoreElements())
		{
			DeviceNode s = (DeviceNode)ee.nextElement();
			if (s.hasWarning()) return true;
		}
		return false;
	}

	// UI updates
	public final void refreshIcons()
		{ updateIcons(); }

	/**
	 * Picks the large primary and small secondary icon for the current status; types 10 and 12 use
	 * the UPS set and all others the irms set, and both show the information icon on status 9.
	 */
	private void updateIcons()
	{
		if (isCritical()) // UPS device
			switch (status)
			{
				case 0:
					primaryIcon = upsBlankIcon;
					secondaryIcon = unknownIcon;
					break;
				case 1:
					primaryIcon = bigNormalIcon;
					secondaryIcon = normalIcon;
					break;
				case 2:
					primaryIcon = bigWarningIcon;
					secondaryIcon = warningIcon;
					break;
				case 3:
					primaryIcon = bigEmergencyIcon;
					secondaryIcon = emergencyIcon;
					break;
				case 9:
					primaryIcon = informationIcon;
					secondaryIcon = commLostIcon;
					break;
			}
		else // IRMS device
			switch (status)
			{
				case 0:
					primaryIcon = irmsBlankIcon;
					secondaryIcon = unknownSmallIcon;
					break;
				case 1:
					primaryIcon = irmsNormalIcon;
					secondaryIcon = normalSmallIcon;
					break;
				case 2:
					primaryIcon = irmsWarningIcon;
					secondaryIcon = warningSmallIcon;
					break;
				case 3:
					primaryIcon = irmsEmergencyIcon;
					secondaryIcon = emergencySmallIcon;
					break;
				case 9:
					primaryIcon = informationIcon;
					secondaryIcon = commLostSmallIcon;
					break;
			}
	}

	// Load icons from resources
	public static void loadIcons()
	{
		// A failure is caught and printed, leaving that icon and all later ones null; any failure
		// up to normal.png leaves normalIcon null, so the next constructor tries again.
		try
		{
			upsBlankIcon = loadIcon("UPSblank.png");
			bigNormalIcon = loadIcon("bignormal.png");
			bigWarningIcon = loadIcon("bigwarning.png");
			bigEmergencyIcon = loadIcon("bigemergency.png");
			unknownIcon = loadIcon("unknown.png");
			commLostIcon = loadIcon("commlost.png");
			normalIcon = loadIcon("normal.png");
			warningIcon = loadIcon("warning.png");
			emergencyIcon = loadIcon("emergency.png");		
			redMarkIcon = loadIcon("redmark.png");		
			blueMarkIcon = loadIcon("bluemark.png");		
			yellowMarkIcon = loadIcon("yellowmark.png");		
			informationIcon = loadIcon("information.png");
			irmsBlankIcon = loadIcon("IRMSblank.png");
			irmsNormalIcon = loadIcon("irmsnormal.png");
			irmsWarningIcon = loadIcon("irmswarning.png");
			irmsEmergencyIcon = loadIcon("irmsemergency.png");
			unknownSmallIcon = loadIcon("unknownS.png");
			commLostSmallIcon = loadIcon("commlostS.png");
			normalSmallIcon = loadIcon("normalS.png");
			warningSmallIcon = loadIcon("warningS.png");
			emergencySmallIcon = loadIcon("emergencyS.png");
			DeviceNode.worldIcon = loadIcon("experience/world.png");
			DeviceNode.folderIcon = loadIcon("folder.png");
		}
		catch (Exception e) { e.printStackTrace(); }
	}

	final private static ImageIcon loadIcon(String name)
	{
		// The name is relative to UpsController's package, so "normal.png" is looked up as
		// Venus/img/normal.png on the class path; a missing file gives a null URL, and the
		// resulting exception is caught in loadIcons.
		String path = "img/"+name;
		return new ImageIcon(UpsController.class.getResource(path));
	}

	// Asserts whether node is just a dummy node
	public final boolean isDummy()
	{
		// A folder is any node whose host is exactly "dummy"; the host must not be null here.
		if (this.host.equals("dummy")) return true;
		return false;
	}

	// Push node data into the callback
	public final void writeTo(IrmsCallback cb, boolean doIndices) {
		
		// Type 10 gets the full set of UPS readings, type 12 nothing, and every other type the
		// outlet view.
		if (nodeType == 10) {
						
			// doIndices adds the flag array and phase mode before the identity and readings.
			if (doIndices) {
				
				try
				{
					// If setFlags throws NullPointerException, the node's level drops to 0 and the
					// remaining values are still sent.
					cb.setFlags(flags);
				}
				catch (NullPointerException npe)
				{
					setLevel(0);
				}
				cb.setPhaseMode(phaseMode);
				
			}

			cb.setUpsModel(model);
			cb.setUpsFirmware(firmware);
			cb.setUpsDescription(description);
			cb.setUpsLocation(location);
			cb.setUpsContact(contact);
			cb.setUpsOwner(owner);
			cb.setIntB(valueA);
			cb.setIntC(valueB);
			cb.setMinutesRemaining(minutesRemaining);
			cb.setChargeRemaining(chargeRemaining);
			cb.setBatteryVoltage(batteryVoltage);
			cb.setBatteryCurrent(batteryCurrent);
			cb.setTemperature(temperature);
			cb.setInputFrequency(inputFrequency);
			
			// Each phase value goes with its index 0 to 2.
			cb.setInputCurrent(inputCurrents[0], 0);
			cb.setInputCurrent(inputCurrents[1], 1);
			cb.setInputCurrent(inputCurrents[2], 2);
			
			cb.setInputVoltage(phaseLevels[0], 0);
			cb.setInputVoltage(phaseLevels[1], 1);
			cb.setInputVoltage(phaseLevels[2], 2);

			cb.setIntG(valueH);
			cb.setOutputFrequency(outputFrequency);
			cb.setOutputVoltages(outputVoltage1, outputVoltage2, outputVoltage3);
			cb.setOutputLoads(outputLoad1, outputLoad2, outputLoad3);
			cb.setIntH(setupA);
			cb.setSecondsOnBattery(secondsOnBattery);
			cb.setRadio(setupC);
			cb.setAlarmsPresent(alarmsPresent);
			cb.setIntL(setupE);
							
			cb.setBypassVoltages(bypassVoltage1, bypassVoltage2, bypassVoltage3);
			cb.setBypassFrequency(bypassFrequency);
			
			cb.setIntM(limitA);
			cb.setCheck(limitB);
			
		}
		else if (nodeType == 12) {
			
		}
		else {
			// The outlet view shows description as the unit name.
			cb.setOutletName(description);

			// Eight outlets, each with current, state and label; the state is written straight
			// into the socket array of the callback's panel.
			for (int a=0; a<8; a++) {
				cb.setOutletCurrent(a, outletCurrents[a]);
				cb.getPanel().sockets[a].state = outletStates[a];
				cb.setOutletLabel(a, channelLabels[a]);
			}
			cb.setLineStatus(lineStatus);

			// Only phases 0 and 1 are shown, with false as third argument.
			cb.setLineVoltage(phaseLevels[0], 0, false);
			cb.setLineVoltage(phaseLevels[1], 1, false);

			// A NullPointerException from any step here, such as a missing parent or a null
			// description, is swallowed, so the outlet values sent above stay in place.
			try
			{
				// Units whose description lacks "Network card" receive the write community; units
				// that contain it are unlocked when MonitorFrame.secureSnmp is false. The
				// IrmsPanel sits two parents above the callback's panel.
				if (this.description.indexOf("Network card") == -1)
				{
					IrmsPanel irmspanel = (IrmsPanel)cb.getPanel().getParent().getParent();
					irmspanel.setWriteCommunity(writeCommunity);
				}
				else
				{
					if (!MonitorFrame.secureSnmp)
					{
						IrmsPanel irmspanel = (IrmsPanel)cb.getPanel().getParent().getParent();
						irmspanel.unlock();
					}
				}
			}

			catch (NullPointerException e) {} // Getting parent might throw an exception
			
		}
	}
}
