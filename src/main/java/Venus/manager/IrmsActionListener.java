/*
 * Handles clicks on the four IRMS outlet toggle buttons. A click that leaves the button matching
 * the selected socket's state still selected is ignored. Otherwise it asks for confirmation with
 * the socket number counted from 1, and on yes sends one or two commands through
 * UpsController.scheduler to the current manager, using IrmsPanel.writeCommunity. Declining calls
 * refreshState to restore the selection, and an SnmpErrorException either shows a permission
 * message or refreshes the top frame and logs the error.
 */
package Venus.manager;

import Venus.UpsController;
import app.asn1.SnmpErrorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

final class IrmsActionListener implements ActionListener {

    /**
     * The panel whose buttons, IrmsDisplay and socket states this listener reads; it is also the
     * listener's only route to the enclosing ManagerUI.
     */
    private IrmsPanel panel;

    IrmsActionListener(IrmsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        String selectedIndex = null;
        // Socket state 1 maps to onAButton, 2 to onBButton and any other value to offButton. The
        // buttons share a ButtonGroup, so clicking a different button deselects the matching one.
        // For example, with state 2 a click on resetButton leaves onBButton unselected, and the
        // method goes on to confirm.
        int selectedOutput = panel.irmsPanel.selectedIndex;
        boolean selection = false;
        if (panel.irmsPanel.sockets[selectedOutput].state == 1) {
            selection = panel.onAButton.isSelected();
        } else if (panel.irmsPanel.sockets[selectedOutput].state == 2) {
            selection = panel.onBButton.isSelected();
        } else {
            selection = panel.offButton.isSelected();
        }
        if (selection) {
            return;
        }
        // All four branches build the same text, a space and the socket number counted from 1, so
        // index 0 shows as " 1".
        if (e.getSource() == panel.onAButton) {
            selectedIndex = " " + (panel.irmsPanel.selectedIndex + 1);
        }
        if (e.getSource() == panel.onBButton) {
            selectedIndex = " " + (panel.irmsPanel.selectedIndex + 1);
        }
        if (e.getSource() == panel.offButton) {
            selectedIndex = " " + (panel.irmsPanel.selectedIndex + 1);
        }
        if (e.getSource() == panel.resetButton) {
            selectedIndex = " " + (panel.irmsPanel.selectedIndex + 1);
        }
        int choice = JOptionPane.showConfirmDialog(null,
                ResourceBundle.getBundle("i18n/ManagerBundle").getString("irms1") + selectedIndex, "IRMSTools", JOptionPane.YES_NO_OPTION);
        // Cancelling or closing the dialog also lands here; refreshState reselects the button
        // matching the socket state, undoing the click's visual change.
        if (choice != JOptionPane.YES_OPTION) {
            panel.refreshState(panel.irmsPanel.selectedIndex);
        } else {
            try {
                // offButton and resetButton send one command and return. onAButton and the else
                // branch send a bank command first and then fall through to sendOutletOff.
                if (e.getSource() == panel.offButton) {
                    UpsController.scheduler.sendOutletOn(UpsController.scheduler.currentManager.name, panel.irmsPanel.selectedIndex + 1, IrmsPanel.writeCommunity);
                    return;
                } else if (e.getSource() == panel.resetButton) {
                    UpsController.scheduler.sendTimerOn(UpsController.scheduler.currentManager.name, panel.irmsPanel.selectedIndex + 1, IrmsPanel.writeCommunity);
                    return;
                } else if (e.getSource() == panel.onAButton) {
                    UpsController.scheduler.sendBankOff(UpsController.scheduler.currentManager.name, panel.irmsPanel.selectedIndex + 1, IrmsPanel.writeCommunity);
                } else {
                    UpsController.scheduler.sendBankOn(UpsController.scheduler.currentManager.name, panel.irmsPanel.selectedIndex + 1, IrmsPanel.writeCommunity);
                }
                UpsController.scheduler.sendOutletOff(UpsController.scheduler.currentManager.name, panel.irmsPanel.selectedIndex + 1, IrmsPanel.writeCommunity);
            } catch (SnmpErrorException ex) {
                // Status 16 shows only the localized "youdont" message, without refreshing or
                // logging.
                if (ex.errorStatus == 16) {
                    JOptionPane.showMessageDialog(null, ResourceBundle.getBundle("i18n/ManagerBundle").getString("youdont"), "IRMS", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // Assumes the panel sits exactly seven containers below a ManagerUI; any other
                // nesting throws ClassCastException or NullPointerException here.
                ManagerUI topFrame = (ManagerUI) panel.getParent().getParent().getParent().getParent().getParent().getParent().getParent();
                topFrame.refresh();
                topFrame.appendLog(DateFormat.getDateTimeInstance().format(new Date()));
                topFrame.appendLog(ResourceBundle.getBundle("i18n/ManagerBundle").getString("trap2"));
                topFrame.appendLog("Error status: " + ex.errorStatus);
                topFrame.appendLog("Error index: " + ex.errorIndex);
            }
        }
    }
}
