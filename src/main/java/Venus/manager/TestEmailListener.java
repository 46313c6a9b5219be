/*
 * Sends a test message to each address in the displayed list, which holds only the selected alarm
 * level's recipients. The authentication combo picks the path: index 2 calls MailSender.queue with
 * only sender and recipient, index 1 calls sendAuth with server and credentials, and any other
 * index calls send with server and sender. An empty list sends nothing.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.ui.progress.MailSender;

final class TestEmailListener implements ActionListener {
	private EmailPanel panel;

	TestEmailListener(EmailPanel panel) {
		this.panel = panel;
	}

	public final void actionPerformed(ActionEvent e) {
		for (int i = 0; i < this.panel.recipientList.getModel().getSize(); i++) {
			if (this.panel.authCombo.getSelectedIndex() == 2) {
				MailSender.queue(
						this.panel.senderField.getText(),
						(String) this.panel.recipientList.getModel()
								.getElementAt(i), "Test", "Test message");
			} else if (this.panel.authCombo.getSelectedIndex() == 1) {
				MailSender.sendAuth(
						this.panel.smtpServerField.getText(),
						this.panel.senderField.getText(),
						(String) this.panel.recipientList.getModel()
								.getElementAt(i),
						"Test",
						"Test message",
						this.panel.usernameField
								.getText(),
						this.panel.passwordField.getText());
			} else {
				MailSender.send(
						this.panel.smtpServerField.getText(),
						this.panel.senderField.getText(),
						(String) this.panel.recipientList.getModel()
								.getElementAt(i), "Test", "Test message");
			}
		}
	}
}
