/*
 * Carries one TreePath through drag and drop under a single flavor whose representation class is
 * TreePath; getTransferData hands back the stored path itself.
 */
package Venus.manager;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import javax.swing.tree.TreePath;

final class TreePathTransferable implements Transferable
{
// Attributes
	private static DataFlavor treeFlavor = new DataFlavor(TreePath.class, "Tree Path");
	private DataFlavor[] flavors = { treeFlavor };
	private TreePath path;

// Constructor
	public TreePathTransferable(TreePath path)
	{
		this.path = path;
	}

// From interface Transferable
	public final synchronized DataFlavor[] getTransferDataFlavors()
	{
		return flavors;
	}

	public final boolean isDataFlavorSupported(DataFlavor df)
	{
		// Only the representation class is compared, so any flavor that represents TreePath is
		// accepted, not just treeFlavor.
		if (df.getRepresentationClass() == TreePath.class) return true;
		return false;
	}

	public final synchronized Object getTransferData(DataFlavor df)
	throws UnsupportedFlavorException
	{
		if (isDataFlavorSupported(df)) return path;
		else throw new UnsupportedFlavorException(df);
	}
}
