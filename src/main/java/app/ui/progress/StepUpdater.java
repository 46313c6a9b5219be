/*
 * Runs on the Swing event thread to show one step of a ProgressFrame. It moves the bar to the step
 * number and replaces the caption with the matching localized text from ManagerBundle. Step 0 is
 * the failure state, which fills the bar, turns it red and sets its own caption.
 */
package app.ui.progress;

import java.awt.Color;
import java.util.ResourceBundle;

final class StepUpdater implements Runnable {	

	StepUpdater(ProgressFrame frame, int step) {
		this.frame = frame;
		this.step = step;
	}
	
	public final void run() {
		String text = frame.progressBar.getString();
		// Steps 1 to 7 each pick a different bundle key. A value outside 0 to 7 keeps the current
		// caption but still sets the bar value.
		switch(step){
			case 0: {
				frame.progressBar.setForeground(Color.red);
				// 7 is the maximum set in ProgressFrame, so a failure shows a full red bar.
				frame.progressBar.setValue(7);
				ResourceBundle bundle = ResourceBundle.getBundle("i18n/ManagerBundle");
				frame.progressBar.setString(bundle.getString("smssend5"));
				return;	
			} 
			case 1: {
				ResourceBundle bundle = ResourceBundle.getBundle("i18n/ManagerBundle");
				text = bundle.getString("smssend6");
				break;
			}
			case 2: {
				ResourceBundle bundle = ResourceBundle.getBundle("i18n/ManagerBundle");
				text = bundle.getString("smssend7");
				break;
			}
			case 3: {
				ResourceBundle bundle = ResourceBundle.getBundle("i18n/ManagerBundle");
				text = bundle.getString("smssend8");
				break;
			}
			case 4: {
				ResourceBundle bundle = ResourceBundle.getBundle("i18n/ManagerBundle");
				text = bundle.getString("smssend9");
				break;
			}
			case 5: {
				ResourceBundle bundle = ResourceBundle.getBundle("i18n/ManagerBundle");
				text = bundle.getString("smssend10");
				break;
			}
			case 6: {
				ResourceBundle bundle = ResourceBundle.getBundle("i18n/ManagerBundle");
				text = bundle.getString("smssend4");
				break;
			}
			case 7: {
				ResourceBundle bundle = ResourceBundle.getBundle("i18n/ManagerBundle");
				text = bundle.getString("smssend12");
				break;
			}
		}
		// The maximum is 7, so step 3 fills three sevenths of the bar.
		frame.progressBar.setValue(step);
		frame.progressBar.setString(text);
	}

	private int step;
	private ProgressFrame frame;
	
}
