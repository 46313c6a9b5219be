/*
 * Shows a 400x256 splash window owned by the main frame, using /img/splashirmstools.png from the
 * classpath, each time the action fires.
 */
package app.dalvimex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.ui.window.SplashWindow;

final class SplashListener implements ActionListener {
	private MainFrame owner;

	SplashListener(MainFrame owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent event) {
		new SplashWindow(owner, getClass().getResource("/img/splashirmstools.png"), 400, 256);
	}

}
