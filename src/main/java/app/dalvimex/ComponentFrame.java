/*
 * Places one AWT component inside a Swing internal frame's content pane.
 */
package app.dalvimex;

import java.awt.Component;

import javax.swing.JInternalFrame;

public final class ComponentFrame extends JInternalFrame {
	ComponentFrame(Component component) {
		getContentPane().add(component);
	}
}
