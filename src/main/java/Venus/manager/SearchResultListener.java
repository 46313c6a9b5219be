package Venus.manager;

import javax.swing.JPopupMenu;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.swingx.JXList;
import org.jdesktop.swingx.JXSearchField;

import Venus.UpsController;

/**
 * <p>
 * Implements the reaction to selection actions in the search result list. At each
 * selection event, the selected node is shown, polling is started, the result
 * popup is hidden and the search box is updated with the node's label.
 * </p>
 */
final class SearchResultListener implements ListSelectionListener {

	private JXList deviceList;
	private ManagerUI managerUi;
	private JPopupMenu suggestMenu;
	private JXSearchField searchTextField;

	SearchResultListener(JXList deviceList, ManagerUI managerUi, JPopupMenu suggestMenu, JXSearchField searchTextField) {
		this.deviceList = deviceList;
		this.managerUi = managerUi;
		this.suggestMenu = suggestMenu;
		this.searchTextField = searchTextField;
	}
	
	@Override
	public final void valueChanged(ListSelectionEvent actionEvent) {
		DeviceNode selectedNode = (DeviceNode) deviceList.getSelectedValue();
		// A new search's list data clears the selection: nothing to show then
		if (selectedNode == null) return;
		// The parent is shown first in the current display mode, and then the selected node
		// itself.
		managerUi.mapPanel.setFolder((DeviceNode) selectedNode.getParent(), managerUi.mapPanel.treeModel);
		// Polling starts only after the poll settings are passed on and the node is shown.
		UpsController.sendCommand(false, managerUi.delay);
		managerUi.mapPanel.setSelectedNode(selectedNode);
		managerUi.startPolling();
		UpsController.walkNode(selectedNode,true);
		suggestMenu.setVisible(false);
		// The field gets the node's label, not its toString() that the search matched against.
		searchTextField.setText(((DeviceNode)deviceList.getSelectedValue()).getLabel());
	}
}
