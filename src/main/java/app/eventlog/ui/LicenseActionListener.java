/*
 * Opens a registration dialog for the owning about window's application info, then rebuilds that
 * window's about text and logo.
 */
package app.eventlog.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.licence.dialog.RegistrationDialog;

final class LicenseActionListener implements ActionListener{
    private AboutFrame owner;
    LicenseActionListener(AboutFrame owner)
    {
        this.owner = owner;
    }
    public final void actionPerformed(ActionEvent e)
    {
        new RegistrationDialog(owner, owner.appInfo, true);
        owner.aboutLabel.setText(owner.aboutText());
        owner.updateLogo();
    }
}
