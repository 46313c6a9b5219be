package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.ui.SmsSender;

/**
 * The listener for the "test message" button.
 */
final class TestMessageListener implements ActionListener {
    /**
     * The parent panel.
     */
    private SmsConfigPanel owner;

    /**
     * Constructor.
     * 
     * @param panel the parent panel.
     */
    TestMessageListener(final SmsConfigPanel panel) {
        owner = panel;
    }

    /**
     * The listener. Sends a test message to every recipient.
     */
    @Override
    public final void actionPerformed(final ActionEvent event) {
        for (int i = 0; i < owner.recipientList.getModel().getSize(); i++)
            SmsSender.sendSms((String) owner.portCombo.getSelectedItem(), owner.serviceCenterField
                    .getText(), owner.pinField.getText(), owner.senderField.getText(),
                    (String) owner.recipientList.getModel().getElementAt(i),
                    "Test message from PowerNETGuard");
    }
}
