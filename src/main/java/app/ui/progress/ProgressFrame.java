/*
 * Small window with a progress bar of seven steps, used by MailSender. setStep hands each update
 * to the Swing event thread through a StepUpdater, and closeAfterDelay hides the window after five
 * seconds.
 */
package app.ui.progress;

import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public final class ProgressFrame extends JFrame {

    public ProgressFrame(String remote) {
		super();
		// With no layout manager, the bar is placed by setBounds at 20,20 with a size of 270x40,
		// inside the 315x100 window MailSender centers.
		getContentPane().setLayout(null);
		ResourceBundle bundle = ResourceBundle.getBundle("i18n/ManagerBundle");
        setTitle(bundle.getString("smssend4") + " "+ remote);
        setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		progressBar.setMaximum(7);
		progressBar.setString(bundle.getString("smstart"));
		progressBar.setStringPainted(true);
		getContentPane().add(progressBar);
		progressBar.setBounds(20, 20, 270, 40);
	}
    
	public final void setStep(int step) {
		SwingUtilities.invokeLater(new StepUpdater(this, step));
	}

	/**
	 * Sleeps on the calling thread, so call it from a worker thread; on the event thread it would
	 * freeze the interface for five seconds.
	 */
	public final void closeAfterDelay() {
		try {
			Thread.sleep(5000);
			this.setVisible(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	JProgressBar progressBar = new JProgressBar();
	
}
