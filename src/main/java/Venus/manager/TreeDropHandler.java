/*
 * Accepts drops on the device tree only over folder nodes outside the subtree being dragged,
 * checking again on every drag event and at drop time. On drop it takes the TreePath from the
 * first supported flavor, inserts its last node as the first child of the target folder, and
 * records that node in TreeDragHandler.droppedNode so the drag source can tell whether the
 * original still has to be removed. The manager is then told the tree changed.
 */
package Venus.manager;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetContext;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

final class TreeDropHandler implements DropTargetListener
{
// Attributes
	private JTree tree;
	private ManagerUI manager;

// Constructor
	public TreeDropHandler(JTree tree, ManagerUI manager)
	{
		this.tree = tree;
		this.manager = manager;
		// The DropTarget attaches itself to the tree, so the constructor needs no other reference
		// to it.
		new DropTarget(this.tree, this);
	}

// Auxiliary
	private static TreeNode nodeAt(DropTargetDragEvent event) 
	{
		Point location = event.getLocation();
		DropTargetContext context = event.getDropTargetContext();
		JTree tree = (JTree)context.getComponent();
		// The closest row rather than the exact one, so a pointer below the last row targets that
		// row.
		TreePath path = tree.getClosestPathForLocation(location.x, location.y);
		return (TreeNode)path.getLastPathComponent();
	}

// From interface
	public final void dragEnter(DropTargetDragEvent event) 
	{
		TreeNode targetNode = nodeAt(event);	
		DeviceNode node = (DeviceNode)targetNode;
		// isNodeDescendant counts a node as its own descendant, so a drop on the dragged folder
		// itself is refused too; draggedNode is set by TreeDragHandler when the drag starts.
		if (node.isDummy() && (!TreeDragHandler.draggedNode.isNodeDescendant(node)))
			event.acceptDrag(event.getDropAction());
		else event.rejectDrag();
	}

	public final void dragOver(DropTargetDragEvent event) 
	{
		TreeNode targetNode = nodeAt(event);
		DeviceNode node = (DeviceNode)targetNode;
		if (node.isDummy() && !TreeDragHandler.draggedNode.isNodeDescendant(node))
			event.acceptDrag(event.getDropAction());
		else event.rejectDrag();
	}

	public final void dragExit(DropTargetEvent event)
		{ /* Nothing */ }

	public final void dropActionChanged(DropTargetDragEvent event)
		{ /* Nothing */ }

	/** This method is used after a node has been dragged and dropped in the device tree.
	 * It inserts the dropped node as first child of the target folder node.
	 */
	public final void drop(DropTargetDropEvent event)
	{
		Point location = event.getLocation();
		DropTargetContext context = event.getDropTargetContext();
		JTree component = (JTree)context.getComponent();
		TreePath path = component.getClosestPathForLocation(location.x, location.y);
		DeviceNode targetNode = (DeviceNode)path.getLastPathComponent();
		// Checked again because the drop point can differ from the last dragOver.
		if (!targetNode.isDummy() || TreeDragHandler.draggedNode.isNodeDescendant(targetNode))
		{
			event.rejectDrop();
			return;
		}
		
		try 
		{
			Transferable tr = event.getTransferable();
			DataFlavor[] flavors = tr.getTransferDataFlavors();
			for (int i=0; i<flavors.length; i++)
			{
				// Only the first supported flavor is used.
				if (!tr.isDataFlavorSupported(flavors[i])) continue;
				event.acceptDrop(event.getDropAction());
				TreePath p = (TreePath)tr.getTransferData(flavors[i]);
				DefaultMutableTreeNode newNode = (DefaultMutableTreeNode)p.getLastPathComponent();
				DefaultTreeModel m = (DefaultTreeModel)component.getModel();
				// The dragged node itself (a transfer within this JVM) leaves its folder first
				if (newNode == TreeDragHandler.draggedNode) m.removeNodeFromParent(newNode);
				// Index 0 puts the node above the folder's existing children.
				m.insertNodeInto(newNode, targetNode, 0);
				// TreeDragHandler.dragDropEnd removes the original only when this differs from the
				// node it dragged.
				TreeDragHandler.droppedNode = newNode;
				event.dropComplete(true);
				manager.markModified();
				return;
			}
			event.rejectDrop();
		} 
		catch (Exception e) 
		{ 
			e.printStackTrace();
			event.rejectDrop();
		}
	}
}
