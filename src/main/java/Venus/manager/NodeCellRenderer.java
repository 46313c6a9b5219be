/*
 * Draws each device-tree row: a closed folder takes a coloured mark for the worst status found in
 * its subtree, a device leaf shows the node's own secondaryIcon, and the node of type 1 shows the
 * world icon. Icons and colours are set on this shared renderer before the superclass call, which
 * picks among them and sets the label.
 */
package Venus.manager;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;

public final class NodeCellRenderer extends DefaultTreeCellRenderer
{
// Implement method from library
	public final Component getTreeCellRendererComponent
	(
		JTree theTree,
		Object value,
		boolean isSel,
		boolean expanded,
		boolean isLeaf,
		int theRow,
		boolean focus
	){
	// The node
		final DeviceNode node = (DeviceNode)value;

		setLeafIcon(UIManager.getIcon("Tree.leafIcon"));

		// Communication loss outranks emergency, which outranks warning.
		if (node.hasCommLost()) setClosedIcon(DeviceNode.blueMarkIcon);
		else
			if (node.hasEmergency()) setClosedIcon(DeviceNode.redMarkIcon);
				else
					if (node.hasWarning()) setClosedIcon(DeviceNode.yellowMarkIcon);
						else setClosedIcon(DeviceNode.folderIcon);

		setOpenIcon(DeviceNode.folderIcon);

	// Set colors from look-and-feel
		setTextSelectionColor(UIManager.getColor("Tree.selectionForeground"));
		setTextNonSelectionColor(UIManager.getColor("Tree.textForeground"));
		setBackgroundSelectionColor(UIManager.getColor("Tree.selectionBackground"));
		setBackgroundNonSelectionColor(UIManager.getColor("Tree.textBackground"));
		setBorderSelectionColor(UIManager.getColor("Tree.selectionBorderColor"));

	// UI changes
	super.getTreeCellRendererComponent(theTree, value, isSel, expanded,
		isLeaf, theRow, focus);

		if (isLeaf)
		{
			if (node.isDummy()) // Dummy leaf (folder node)
				setIcon(getOpenIcon());
			else 
				setIcon(node.secondaryIcon);
		}
		
		// Checked last, so it wins over any leaf or folder icon.
		if (node.nodeType == 1) // Marked root node
			setIcon(DeviceNode.worldIcon);

	return this;
	}
}
