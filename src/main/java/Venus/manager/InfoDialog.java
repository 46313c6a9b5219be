package Venus.manager;

import javax.swing.JDialog;

/**
 * Named only by ManagerUI.showInfoDialog, which nothing calls.
 */
final class InfoDialog extends JDialog {
}
