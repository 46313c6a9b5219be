/*
 * An empty JFrame subclass that adds no state or behavior.
 */
package Venus.manager;

import javax.swing.JFrame;

public final class MainFrame extends JFrame {

}
