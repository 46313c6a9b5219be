/*
 * Lays out a status row: a message label holding an icon on the left and a wider IndicatorLabel
 * badge on the right, sized from the screen resolution. The badge sets its icon on messageLabel
 * through the package-visible field, while setStatus and setActive forward state to the badge.
 * scaledInsets turns thousandths of baseSize into pixel gaps, adjusted by a scale factor that is
 * not 1.0 only at 1280 by 1024.
 */
package app.guard.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class ScaledLayoutPanel extends JPanel {
	private IndicatorLabel indicator;
	private JPanel contentPanel;
	JLabel messageLabel;
	
	private int baseSize;
	private double scale;

	public ScaledLayoutPanel() {
		super();
		
		Dimension screenRes = Toolkit.getDefaultToolkit().getScreenSize();
		// Uses the smaller of the width and four thirds of the height; at 1280 by 1024 that is
		// min(1365, 1280) = 1280.
		baseSize = Math.min(screenRes.height*4/3, screenRes.width);
		scale = 1.0;
		
		if ((screenRes.height == 1024) && (screenRes.width == 1280)) { 
			scale = 1.0666666666666667;
		}
		
		int width = (int)(baseSize*Math.sqrt(0.45492214626736116) / scale);
		int height = (int)(baseSize*Math.sqrt(0.13997471185378088) * scale);
		Dimension minSize = new Dimension(width, height);
		
		contentPanel = new JPanel();
		messageLabel = new JLabel();
	    indicator = new IndicatorLabel(this);
		
		contentPanel.setLayout(new GridBagLayout());
		
		messageLabel.setText("");
		
		// The message label has zero horizontal weight, so the badge at weight 1.0 takes all extra
		// width.
		contentPanel.add(messageLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0 ,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                this.scaledInsets(0, 2, 0, 2), 0, 0));
		
		contentPanel.add(indicator, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                this.scaledInsets(2, 2, 2, 2), 0, 0));
		
		indicator.setMinimumSize(new Dimension(75, 10));
		indicator.setMaximumSize(new Dimension(75, 10));
		
		this.setLayout(new BorderLayout());
		this.add(contentPanel, BorderLayout.CENTER);
	}
	
	/**
	 * messageLabel is enabled whatever the argument is, and only the badge's painted flag follows
	 * it. No repaint is requested here.
	 */
	public final void setActive(boolean active) {
		messageLabel.setEnabled(true);
		indicator.painted = active;
	}
	
	public final void setStatus(String text, int level, Icon icon) {
		indicator.setStatus(text, level, icon);
	}

	/**
	 * Top and bottom are rounded thousandths of baseSize multiplied by scale. Example: baseSize
	 * 1280, scale 1.0667, top 2 gives (2560+500)/1000 = 3, then 3.2, which truncates to 3; the
	 * fixed side value 3 divided by 1.0667 truncates to 2.
	 */
	private Insets scaledInsets(int top, int left, int bottom, int right) {
		// left and right insets always use a fixed value of 2
	    int actualTop = (int)(((int)(top * baseSize + 500) / 1000) * scale);
	    int actualBottom = (int)(((int)(bottom * baseSize + 500) / 1000)  * scale);
	    int actualLeft = (int)((int)((2*baseSize + 500) / 1000) / scale);
	    int actualRight = (int)((int)((2*baseSize + 500) / 1000) / scale); 
		return new Insets(actualTop, actualLeft, actualBottom, actualRight);
	}
}
