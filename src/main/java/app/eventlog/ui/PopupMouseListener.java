/*
 * Shows FolderPanel's node menu over a node, or its background menu elsewhere, on a popup trigger,
 * enabling the up item only away from the root. Every press records the node under the cursor as
 * the drag target, and a non-popup double-click release opens a sub-folder.
 */
package app.eventlog.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * Listens to the mouse events on the FolderPanel.
 */
final class PopupMouseListener implements MouseListener {

     private FolderPanel panel;
    
    PopupMouseListener(FolderPanel folderPanel) {
        this.panel = folderPanel;
    }
    
    @Override
    public final void mousePressed(MouseEvent event) {
        // The trigger is tested on both press and release because platforms differ on which event
        // is the popup trigger.
        if (event.isPopupTrigger()) { 
            panel.upMenuItem.setEnabled(panel.currentFolder != panel.treeModel.getRoot());
            if (panel.nodeAt(event.getX(), event.getY()) != null) {
                panel.itemPopup.show(panel, event.getX(), event.getY());
            }
            else {
                panel.backgroundPopup.show(panel, event.getX(), event.getY());
            }
        }
        // Set on every press, including popup presses; it is null over empty space, so a later
        // drag moves nothing.
        panel.draggedNode = panel.nodeAt(event.getX(), event.getY());
    }
    
    @Override
    public final void mouseReleased(MouseEvent event) {
        if (event.isPopupTrigger()) {
            panel.upMenuItem.setEnabled(panel.currentFolder != panel.treeModel.getRoot());
            if (panel.nodeAt(event.getX(), event.getY()) != null) {
                panel.itemPopup.show(panel, event.getX(), event.getY());
                return;
            }
            panel.backgroundPopup.show(panel, event.getX(), event.getY());
            return;
        }
        else if (event.getClickCount() == 2) {
            panel.openNodeAt(event.getX(), event.getY());
        }
    }
    
    @Override
    public final void mouseEntered(MouseEvent event) {
    }
    
    @Override
    public final void mouseExited(MouseEvent event) {
    }
    
    @Override
    public final void mouseClicked(MouseEvent event) {
    }

}
