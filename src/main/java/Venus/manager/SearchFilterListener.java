package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPopupMenu;

import org.jdesktop.swingx.JXList;
import org.jdesktop.swingx.JXSearchField;

/**
 * <p>
 * The class implements the action of a search field. Filters the searchable entries from the device
 * tree, and presents them as a result list. <br> The matches all contain the search key.
 * </p>
 */
final class SearchFilterListener implements ActionListener {

	private JXSearchField searchField;
	private JXList resultList;
	private JPopupMenu resultMenu;

	SearchFilterListener(JXSearchField searchField, JXList resultList, JPopupMenu resultMenu) {
		this.searchField = searchField;
		this.resultList = resultList;
		this.resultMenu = resultMenu;
	}

	@Override
	public final void actionPerformed(ActionEvent actionEvent) {

		// Walks the whole device tree in preorder, root included, so parents come before their
		// children in the result list.
		Enumeration e = ((DeviceNode) ManagerUI.selectionManager.model.getRoot()).preorderEnumeration();

		DeviceNode node;
		Vector<DeviceNode> matchingEntries = new Vector<DeviceNode>();

		while (e.hasMoreElements()) {
			node = (DeviceNode)e.nextElement();
			// Plain case-sensitive substring match on toString(). Empty search text matches every
			// node.
			if (node.toString().contains(searchField.getText()))
				matchingEntries.add(node);
		}

		resultList.setListData(matchingEntries);
		// The popup opens directly under the search field, aligned with its left edge.
		resultMenu.show(searchField, 0, searchField.getHeight());
	}

}
