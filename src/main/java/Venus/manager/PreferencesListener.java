/*
 * Opens the preferences dialog for users allowed to change settings and fills it with one panel
 * per settings area; the alarm, e-mail, SMS, script, sound and log panels all share the
 * controller's action handler.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.Vector;

import Venus.UpsController;
import app.guard.ui.PreferencesDialog;
import app.ui.window.WindowUtils;

final class PreferencesListener implements ActionListener {

    private ManagerUI ui;

    PreferencesListener(ManagerUI ui) {
        this.ui = ui;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        // Users without the setOn right get the denial message and no dialog.
        if (!ManagerUI.currentUser.setOn) {
            this.ui.showDenied();
            return;
        }
        PreferencesDialog dialog = new PreferencesDialog(this.ui, ResourceBundle.getBundle("i18n/ManagerBundle").getString("preferences"));
        Vector panels = new Vector();
        panels.add(new GeneralPanel());
        panels.add(new LanguagePanel());
        if (ManagerUI.currentUser.setOn) {
            panels.add(new UserPanel());
        }
        panels.add(new LiveStatusPanel());
        panels.add(new SecureSnmpPanel());
        panels.add(new WebConfigPanel());
        panels.add(new AlarmsPanel(UpsController.actionHandler));
        panels.add(new EmailPanel(UpsController.actionHandler));
        panels.add(new SmsConfigPanel(UpsController.actionHandler));
        panels.add(new ScriptPanel(UpsController.actionHandler));
        panels.add(new SoundPanel(UpsController.actionHandler));
        panels.add(new LogPanel(UpsController.actionHandler));
        // The panels are handed over in this order and then refreshed before the dialog is
        // centered at 700 by 550 and shown.
        dialog.populate(panels);
        dialog.refreshPanels();
        WindowUtils.center(dialog, 700, 550);
        dialog.setVisible(true);
    }
}
