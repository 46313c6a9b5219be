/*
 * Makes the given model's root the only node with nodeType 1: a preorder walk resets any earlier
 * mark to 0, then the root is set. The model is kept in model.
 */
package Venus.manager;

import java.util.Enumeration;

import javax.swing.tree.DefaultTreeModel;

public final class TreeSelectionManager
{
	DefaultTreeModel fullModel;
	DefaultTreeModel model;

	public final void selectRoot(DefaultTreeModel dtm)
	{
		this.model = dtm;
		DeviceNode root = (DeviceNode)dtm.getRoot();
		Enumeration ee = root.preorderEnumeration();
		while (ee.hasMoreElements())
		{
			DeviceNode n = (DeviceNode)ee.nextElement();
			if (n.nodeType == 1) // Previously marked root node
				n.nodeType = 0;
		}
		((DeviceNode)dtm.getRoot()).nodeType = 1;
	}

}
