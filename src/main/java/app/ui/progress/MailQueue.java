package app.ui.progress;

import java.util.concurrent.LinkedBlockingQueue;

import Venus.UpsController;
import app.guard.ui.AlarmNotifier;

/**
 * Background sender of queued mails (notification mode 2). Each mail is sent in turn through the
 * SMTP server of the mail settings in force (UpsController.actionHandler), with their login when
 * a user name is set, by MailSender.
 */
final class MailQueue extends Thread {

    private LinkedBlockingQueue<String[]> mails = new LinkedBlockingQueue<String[]>();

    MailQueue() {
        super("MailQueue");
        setDaemon(true);
    }

    final void queue(String from, String to, String subject, String body) {
        mails.add(new String[] { from, to, subject, body });
    }

    @Override
    public final void run() {
        while (true) {
            String[] mail;
            try {
                mail = mails.take();
            } catch (InterruptedException e) {
                return;
            }
            AlarmNotifier settings = UpsController.actionHandler;
            if (settings.mailUser != null && settings.mailUser.length() > 0) {
                MailSender.sendAuth(settings.mailServer, mail[0], mail[1], mail[2], mail[3], settings.mailUser, settings.mailPassword);
            } else {
                MailSender.send(settings.mailServer, mail[0], mail[1], mail[2], mail[3]);
            }
        }
    }
}
