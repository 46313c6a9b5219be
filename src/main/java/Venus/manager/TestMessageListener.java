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
        for (int i = 0; i < owner.messageList.getModel().getSize(); i++)
            SmsSender.sendSms((String) owner.gmsPortCombo.getSelectedItem(), owner.centerField
                    .getText(), owner.initField.getText(), owner.sendField.getText(),
                    (String) owner.messageList.getModel().getElementAt(i),
                    "Test message from PowerNETGuard");
    }
}
