/*
 * Opens the desktop mail client with a license request addressed to the contact email, attaching
 * the registration file from the all-users profile folder; any failure is only printed as a stack
 * trace.
 */
package app.eventlog.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import org.jdesktop.jdic.desktop.Desktop;
import org.jdesktop.jdic.desktop.Message;

import app.ui.MonitorFrame;

final class LicenseMailer implements ActionListener{
    LicenseMailer(AboutFrame owner)
    {
    }
    public final void actionPerformed(ActionEvent e)
    {
        try {
            Message msg = new Message();
            Vector attachments;
            (attachments = new Vector()).add(System.getenv("ALLUSERSPROFILE")+"/PowerNETGuard/Registration.der");
            msg.setAttachments(attachments);
            // the same vector is reused for the recipient address
            attachments.setElementAt(MonitorFrame.getContactEmail(),0);
            msg.setToAddrs(attachments);
            msg.setSubject("PowerNETGuard license");
            msg.setBody("Request for a PowerNETGuard Premium license");
            Desktop.mail(msg);

        } catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
