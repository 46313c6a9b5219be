package Venus.manager;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Starts drags from the tree and, after a successful move that dropped a copy, removes the dragged
 * node from the model.
 */
final class TreeDragHandler implements DragGestureListener, DragSourceListener
{
// Attributes
	private DragSource dragSource;
	private TreePathTransferable transferable;
	/**
	 * Static so TreeDropHandler can test drop targets against the node being dragged; all handlers
	 * share it.
	 */
	static DefaultMutableTreeNode draggedNode;
	/**
	 * The node the last drop inserted, set by TreeDropHandler: a copy when the transfer went through
	 * serialization, the dragged node itself when it was handed over within this JVM.
	 */
	static DefaultMutableTreeNode droppedNode;

	private JTree tree;

// Constructor
	public TreeDragHandler(JTree tree, int actions)
	{
		this.tree = tree;

		dragSource = new DragSource();
		dragSource.createDefaultDragGestureRecognizer(this.tree, DnDConstants.ACTION_COPY_OR_MOVE, this);
	}

	public final void dragGestureRecognized(DragGestureEvent event)
	{
		TreePath p = tree.getSelectionPath();
		// The root (path count 1) cannot be dragged.
		if ((p == null) || (p.getPathCount() <= 1)) return; // Nothing draggable selected
		draggedNode = (DefaultMutableTreeNode)p.getLastPathComponent();
		transferable = new TreePathTransferable(p);

	// Start dragging
		dragSource.startDrag(event, null, transferable, this);
	}

	public final void dragEnter(DragSourceDragEvent event)
		{ /* Nothing */ }

	public final void dragExit(DragSourceEvent event)
		{ /* Nothing */ }

	public final void dragOver(DragSourceDragEvent event)
		{ /* Nothing */ }

	public final void dropActionChanged(DragSourceDragEvent event)
		{ /* Nothing */ }

	public final void dragDropEnd(DragSourceDropEvent event)
	{
	// If succeeded with a copy: the drop of the node itself has moved it already
		if ((event.getDropSuccess()) && (event.getDropAction() == DnDConstants.ACTION_MOVE) && (droppedNode != draggedNode))
			((DefaultTreeModel)tree.getModel()).removeNodeFromParent(draggedNode);
	}
}
