/*
 * Forwards each mouse drag position to FolderPanel.move, which shifts the node picked on the last
 * press and repaints; plain mouse moves are ignored.
 */
package app.eventlog.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

/**
 * Listens to the mouse drags on the FolderPanel.
 */
final class DragMotionListener implements MouseMotionListener {
    
     private FolderPanel panel;

    DragMotionListener(FolderPanel folderPanel) {
        this.panel = folderPanel;
    }

    @Override
    public final void mouseMoved(MouseEvent event) {
    }

    @Override
    public final void mouseDragged(MouseEvent event) {
        panel.move(event.getX(), event.getY());
        panel.repaint();
    }
}
