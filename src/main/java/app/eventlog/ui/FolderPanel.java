/*
 * Shows one folder of a DeviceNode tree: a background image scaled to fit, the folder's real
 * children as icons with labels, and its dummy children as sub-folder icons whose image reflects
 * their status. setFolder must run before painting or hit testing, because it sets treeModel,
 * currentFolder, backgroundImage and the displayedNodes snapshot that paint, nodeAt, openNodeAt
 * and addNode read. While the static image cache is still empty, setFolder also walks the whole
 * tree to preload images, builds the two popup menus and attaches the mouse listeners. Those
 * listeners call nodeAt, move and openNodeAt.
 */
package app.eventlog.ui;

import Venus.manager.DeviceNode;

import Venus.UpsController;
import app.icons.cache.IconCache;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultTreeModel;

/**
 * Panel showing the nodes and sub folders of a folder.
 */
public final class FolderPanel extends JPanel {

    /**
     * Drawn for a dummy sub-folder with no status flag set; like the three icons below, it is
     * loaded as a class resource relative to UpsController.
     */
    private Image folderIcon =
		new ImageIcon(
		    UpsController.class.
		    getResource("img/experience/folder.png")).getImage();

	/**
	 * Status icons chosen in paint: infoIcon for lost communication, errorIcon for emergency and
	 * warningIcon for warning, tested in that order.
	 */
	private Image infoIcon =
		new ImageIcon(
		    UpsController.class.
		    getResource("img/information.png")).getImage();

	private Image warningIcon =
		new ImageIcon(
		    UpsController.class.
		    getResource("img/warning_folder.png")).getImage();

	private Image errorIcon =
		new ImageIcon(
		    UpsController.class.
		    getResource("img/error_folder.png")).getImage();


    /**
    * Image cache, keyed by image path
    */
    private static Hashtable imageCache = new Hashtable();

    /**
     * Set by setFolder from the folder's serialNumber used as an image path; paint scales it to
     * fit the panel.
     */
    Image backgroundImage;
    Image cachedImage;

    /**
     * Left pointing at the last dummy child that openNodeAt tested.
     */
    DeviceNode currentNode;

    public DefaultTreeModel treeModel;

    /**
     * Snapshot of the current folder's real children; it only changes when setFolder runs again,
     * which is why addNode calls setFolder.
     */
    private DeviceNode[] displayedNodes;

    DeviceNode currentFolder;

    /**
     * selectedNode gets a frame and level bar in paint; draggedNode is set on every mouse press
     * and is the node that move shifts.
     */
    DeviceNode selectedNode, draggedNode;

    private DeviceNode previousNode;

    /**
     * itemPopup is shown over a node and backgroundPopup over empty space; both are filled once by
     * initMenusAndLoadImage.
     */
    JPopupMenu itemPopup = new JPopupMenu();

    JPopupMenu backgroundPopup = new JPopupMenu();

    JMenuItem upMenuItem;

    /**
     * Grab point inside the picked node, recorded by nodeAt so the node does not jump to the
     * cursor: node at (100,50) pressed at (110,62) gives (10,12), and a drag to (200,100) puts it
     * at (190,88).
     */
    private int dragOffsetX, dragOffsetY;

    /**
     * Small font used to print item labels
     */
    private Font labelFont = new Font("Dialog", Font.PLAIN, 9);

    /**
     * Standard font used to print item labels
     */
    private Font defaultFont;

    /**
     * Creates a new instance of FolderPanel
     */
    public FolderPanel() {

    }

    /**
     * Init the menu and Options
     */
    private Image initMenusAndLoadImage(String backImage) {
	// Both menus are filled together, so an empty itemPopup means neither has been built yet;
	// later calls only load the image.
	if (itemPopup.getComponentCount() == 0) {
	    JMenuItem connectItem;
	    itemPopup.add(connectItem = new JMenuItem(ResourceBundle.getBundle("i18n/ManagerBundle").getString("connect")));
	    connectItem.addActionListener(new ConnectAction(this));
	    JMenuItem webPageItem;
	    itemPopup.add(webPageItem = new JMenuItem(ResourceBundle.getBundle("i18n/ManagerBundle").getString("pop5")));
	    webPageItem.addActionListener(new WebPageAction(this));

	    backgroundPopup.add(upMenuItem = new JMenuItem(ResourceBundle.getBundle("i18n/ManagerBundle").getString("upone")));
	    upMenuItem.addActionListener(new UpFolderAction(this));

	    JMenuItem newFolderItem;
	    backgroundPopup.add(newFolderItem = new JMenuItem(ResourceBundle.getBundle("i18n/ManagerBundle").getString("newfolder")));
	    newFolderItem.addActionListener(new NewFolderAction(this));

	    JMenuItem newItemItem;
	    backgroundPopup.add(newItemItem = new JMenuItem(ResourceBundle.getBundle("i18n/ManagerBundle").getString("new")));
	    newItemItem.addActionListener(new NewItemAction(this));

	    JMenuItem changeBackgroundItem;
	    backgroundPopup.add(changeBackgroundItem = new JMenuItem(ResourceBundle.getBundle("i18n/ManagerBundle").getString("changebackground")));
	    changeBackgroundItem.addActionListener(new ImageChooserAction(this));
	}
	return(loadImage(backImage));
    }

    /**
     * Loads an image to the cache.
     */
    public final Image loadImage(String pathImg) {
	// A null path falls back to the blank background image.
	if(pathImg == null) {
	    pathImg = "img/UPSnmpblank.jpg";
	}
	// A cache hit returns at once, without the tracker or IconCache.
	if(imageCache.containsKey(pathImg)) {
	    return(Image) imageCache.get(pathImg);
	}
	// The image is read from a file path and cached before it has finished loading; waitForAll
	// then blocks until it is loaded or has failed, and on an exception the trace is printed and
	// the image is still returned.
	MediaTracker tracker = new MediaTracker(this);
	Image image = Toolkit.getDefaultToolkit().getImage(pathImg);
	tracker.addImage(image, 0);
	imageCache.put(pathImg, image);
	IconCache.loadIcon(pathImg);
	try {
	    tracker.waitForAll();
	} catch(Exception exception) {
	    exception.printStackTrace();
	}
	return image;
    }
    
    /**
     * Sets a selected node, that will be painted with a frame
     */
    public final void setSelectedNode(DeviceNode selectedNode) {
	this.selectedNode = selectedNode;
    }
    
    /**
     * Change the active folder.
     */
    public final void setFolder(DeviceNode folder, DefaultTreeModel treeModel) {
	// treeModel is stored first because the preload walk below reads its root.
	this.treeModel = treeModel;


		//Aqui solo se llena una vez la imagen
		if(imageCache.isEmpty()) {
			// Preloads the background of every node in the tree, keyed by serialNumber, so later
			// folder switches hit the cache; the first iteration also builds the menus. Because
			// the root is always cached, this block runs only once, for all panels.
			for (Enumeration enumeration = ((DeviceNode) this.treeModel.getRoot()).preorderEnumeration(); enumeration.hasMoreElements(); ) {
				DeviceNode nodo = (DeviceNode) enumeration.nextElement();
				initMenusAndLoadImage(nodo.serialNumber);
			}
		
			// A popup listener is added only if none exists; the drag listener is added
			// unconditionally.
			if (this.getMouseListeners().length == 0) {
				this.addMouseListener(new PopupMouseListener(this));
			}

			this.addMouseMotionListener(new DragMotionListener(this));
		}
		// Usually a cache hit, since the walk above already loaded every node's image.
		backgroundImage = initMenusAndLoadImage(folder.serialNumber);
		this.currentFolder = folder;

		// Clears child Swing components; nodes are painted, not added as components.
		this.removeAll();
		this.previousNode = null;
		// Only real children are kept here; dummy children are read fresh from currentFolder by
		// paint, nodeAt and openNodeAt.
		Vector children = folder.getRealChildren();

		Enumeration enumeration = children.elements();
		int i = 0;
		displayedNodes = new DeviceNode[children.size()];
		while(enumeration.hasMoreElements()) {
			DeviceNode child = (DeviceNode) enumeration.nextElement();
			
			displayedNodes[i++ ] = child;
		}
	
		this.repaint();
    }
    
    /**
     * Opens virtual node at a specified coordinates.
     */
    final void openNodeAt(int x, int y) {
	// Sub-folders use a 48x48 hit box at (mapX, mapY), with all edges exclusive; the
	// first hit opens.
	DeviceNode[] nodes = currentFolder.getDummyChildren();
	for (int i = 0; i < nodes.length; i++) {
	    currentNode = nodes[i];
	    
		// Every dummy child's image is loaded as it is tested, even if the click misses it.
		loadImage(currentNode.serialNumber);
	    
	    if(currentNode.mapX < x && currentNode.mapY < y && x < currentNode.mapX + 48 && y < currentNode.mapY + 48) {
		// setFolder replaces the background and displayedNodes with those of the opened
		// sub-folder.
		setFolder(currentNode, treeModel);
		repaint();
		return;
	    }
	}
    }
    
    /**
     * Gets the node at a specified position
     */
    public final DeviceNode nodeAt(int x, int y) {
	// Real nodes are tested before sub-folders, each with a 40x40 box whose edges are exclusive.
	// Index 0 wins on overlap, matching paint, which draws index 0 last and so on top. Sub-folders
	// open with a 48 box, so for a folder at (10,10) the point (55,30) is missed here but opened
	// by openNodeAt.
	for (int i = 0; i < displayedNodes.length; i++) {
	    if(displayedNodes[i].mapX < x && displayedNodes[i].mapY < y && x < displayedNodes[i].mapX + 40 && y < displayedNodes[i].mapY + 40) {
		dragOffsetX = x - displayedNodes[i].mapX;
		dragOffsetY = y - displayedNodes[i].mapY;
		return displayedNodes[i];
	    }
	}

	DeviceNode[] nodes;
	for (int i = 0, length = (nodes = currentFolder.getDummyChildren()).length; i < length; i++) {
	    DeviceNode node;
	    if((node = nodes[i]).mapX < x && node.mapY < y && x < node.mapX + 40 && y < node.mapY + 40) {
		dragOffsetX = x - node.mapX;
		dragOffsetY = y - node.mapY;
		return node;
	    }
	}
	// Null means empty space: the background menu is shown and no node is dragged.
	return null;
    }
    
    /**
     * Overrides Component.move, so it shifts the dragged node rather than the panel; it does
     * nothing when the last press hit no node.
     */
    @Override
    public final void move(int x, int y) {
	if(draggedNode == null) {
	    return;
	}
	draggedNode.mapX = x - dragOffsetX;
	draggedNode.mapY = y - dragOffsetY;
	repaint();
    }
    
    /**
     * Paints the background image, the nodes and the sub folders
     */
    @Override
    public final void paint(Graphics graphics) {

	  // Swing paints with a Graphics2D, so the cast holds for normal painting.
	  Graphics2D g2d = (Graphics2D)graphics;
	  	  
	  g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
	                       RenderingHints.VALUE_ANTIALIAS_ON);
	  g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
	                       RenderingHints.VALUE_INTERPOLATION_BILINEAR);
	  g2d.setRenderingHint(RenderingHints.KEY_RENDERING,
	                         RenderingHints.VALUE_RENDER_QUALITY);
	
	// The first Graphics font is kept so sub-folder labels can be drawn in it after labelFont.
	if(this.defaultFont == null) {
	    this.defaultFont = graphics.getFont();
	}
	graphics.setColor(Color.white);
	graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
	// Each ratio is image size over panel size; dividing by the larger one fits the whole image
	// and centres it on the other axis. For an 800x400 image in a 400x400 panel, the ratios are 2
	// and 1, so it is drawn 400x200 at y = (400 - 200) / 2 = 100.
	double widthRatio = 1.0 * backgroundImage.getWidth(this) / getWidth();
	double heightRatio = 1.0 * backgroundImage.getHeight(this) / getHeight();
	if(widthRatio >= heightRatio) {
	    graphics.drawImage(backgroundImage, 0, (int) (getHeight() - backgroundImage.getHeight(null) / widthRatio) / 2, (int) (backgroundImage.getWidth(this) / widthRatio), (int) (backgroundImage.getHeight(this) / widthRatio), this);
	}
	if(widthRatio < heightRatio) {
	    graphics.drawImage(backgroundImage, (int) (getWidth() - backgroundImage.getWidth(null) / heightRatio) / 2, 0, (int) (backgroundImage.getWidth(this) / heightRatio), (int) (backgroundImage.getHeight(this) / heightRatio), null);
	}
	graphics.setFont(labelFont);
	
	// Drawn from last to first so that index 0 ends on top, the same node nodeAt picks first.
	for (int i = displayedNodes.length - 1; i >= 0; i--) {
	    // Half the label width minus 20 centres the text under a 40-pixel icon: a 60-pixel label
	    // gives 10, so the text spans mapX-10 to mapX+50 with its centre at mapX+20.
	    int labelOffset = (int)(graphics.getFontMetrics().getStringBounds(displayedNodes[i].getLabel(), graphics).getWidth() / 2.0) - 20;
	    graphics.drawImage(displayedNodes[i].primaryIcon.getImage(), displayedNodes[i].mapX, displayedNodes[i].mapY, this);
	    graphics.setColor(Color.white);
	    // The white copy one pixel down and right acts as a shadow behind the black text.
	    graphics.drawString(displayedNodes[i].getLabel(), displayedNodes[i].mapX + 1 - labelOffset, displayedNodes[i].mapY + 41);
	    graphics.setColor(Color.black);
	    graphics.drawString(displayedNodes[i].getLabel(), displayedNodes[i].mapX - labelOffset, displayedNodes[i].mapY + 40);
	    if(selectedNode == displayedNodes[i]) {
		// The frame spans the icon and the label: 44 plus twice labelOffset wide.
		graphics.drawRoundRect(displayedNodes[i].mapX - 2 - labelOffset, displayedNodes[i].mapY - 2, 44 + (labelOffset << 1), 50, 5, 5);
		graphics.setColor(Color.white);
		graphics.fillRect(displayedNodes[i].mapX - 9, displayedNodes[i].mapY - 17, 54, 12);
		graphics.setColor(Color.green);
		// The green bar is level/2 pixels wide, so level 80 gives 40 pixels and level 100 gives
		// 50, inside the 54-pixel white box.
		graphics.fillRect(displayedNodes[i].mapX - 7, displayedNodes[i].mapY - 15, displayedNodes[i].level / 2, 8);
		graphics.setColor(Color.black);
		graphics.drawString(displayedNodes[i].level + " %", displayedNodes[i].mapX - 7, displayedNodes[i].mapY - 8);
	    }
	}
	graphics.setFont(defaultFont);
	DeviceNode[] nodes;
	for (int i = 0, size = (nodes = currentFolder.getDummyChildren()).length; i < size; i++) {
	    DeviceNode node;
	    
	    // Null entries in the dummy array are skipped.
	    if((node = nodes[i]) != null) {
		graphics.setColor(Color.WHITE);
		int labelOffset = (int) (graphics.getFontMetrics().getStringBounds(node.getLabel(), graphics).getWidth() / 2.0);
		// Sub-folder labels are centred on mapX + 16, with the same one-pixel white shadow.
		graphics.drawString(node.getLabel(), node.mapX + 16 - labelOffset + 1, node.mapY + 43);
		graphics.setColor(Color.BLACK);
		graphics.drawString(node.getLabel(), node.mapX + 16 - labelOffset, node.mapY + 42);


        // Lost communication takes precedence over emergency, which takes precedence over warning.
        if (node.hasCommLost()) {
		  graphics.drawImage(this.infoIcon, node.mapX, node.mapY, this);
        } else if (node.hasEmergency()) {
		  graphics.drawImage(this.errorIcon, node.mapX, node.mapY, this);
        } else if (node.hasWarning()) { 
		  graphics.drawImage(this.warningIcon, node.mapX, node.mapY, this);
		  } else {
        	  graphics.drawImage(this.folderIcon, node.mapX, node.mapY, this);
          }
	    }
	}
    }
    
    /**
     * Inserts newNode into the tree through the model, which fires its change events. Under a
     * dummy current folder it becomes the first child. Under a real one it goes into that folder's
     * parent at the folder's own index, just before the folder. With no current folder it is
     * appended to the root.
     */
    public final void addNode(DeviceNode newNode) {
	int parentIdx = 0;
	DeviceNode parent;
	
	if((parent = currentFolder) != null) {
	    
	    if(!parent.isDummy()) {
			parentIdx = (parent = (DeviceNode) parent.getParent()).getIndex(currentFolder);
	    }
	    
	    if(parent == null) {
		parent = (DeviceNode) treeModel.getRoot();
	    }
	} else {
	    parent = (DeviceNode) treeModel.getRoot();
	    parentIdx = treeModel.getChildCount(parent);
	}
	treeModel.insertNodeInto(newNode, parent, parentIdx);
	// Rebuilds displayedNodes so the new node appears.
	setFolder(currentFolder, treeModel);
    }
}
