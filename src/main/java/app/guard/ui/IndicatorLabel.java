/*
 * Draws a status badge: a rounded rectangle shaded green, yellow or red by level, with the label
 * text painted on top. setStatus sets the text and level and places the icon on the owning panel's
 * messageLabel rather than on this label. The package-visible painted flag, set by
 * ScaledLayoutPanel, turns the badge background off so that only the text remains.
 */
package app.guard.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

final class IndicatorLabel extends JLabel {
	private int level;
	boolean painted = true;
	private ScaledLayoutPanel owner;
	
	IndicatorLabel(ScaledLayoutPanel owner) {
		this.owner = owner;
	}
	
	/**
	 * This method does not repaint, so a change of level alone shows on the next paint.
	 */
	final void setStatus(String text, int level, Icon icon) {
		this.setFont(this.getFont().deriveFont(Font.PLAIN, 11.0f));
	    this.setText(text);
	    owner.messageLabel.setIcon(icon);
	    this.setHorizontalAlignment(SwingConstants.CENTER);
	    this.level = level;
	}
	
	@Override
	public final void paint(Graphics g) {
		Graphics2D g2d = (Graphics2D)g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		
		// Levels outside 0 to 2 keep this green default.
		Color color = Color.GREEN;
		if (painted) {
			switch (level) {
  			case 0: 
  				color = Color.GREEN;
  				break;
  			case 1: 
  				color = Color.YELLOW;
  				break;
  			case 2: 
  				color = Color.RED;
  				break;
			}
		}
		else {
			// transparent
			g2d.setColor(new Color(0, 0, 0, 0));
		}
		
		if (painted) {
			g.setColor(color.darker());
		    g2d.drawRoundRect(0, 0, this.getWidth() - 1, this.getHeight() - 1, 20, 20);
	
		    g2d.setPaint(new GradientPaint(0, 0, color.darker(), 0, this.getHeight(), color));
		    g2d.fillRoundRect(1, 1, this.getWidth() - 2, this.getHeight() - 2, 20, 20);
		        
		    // A white-to-transparent gradient over the top 20 pixels adds a highlight on top of
		    // the base fill.
		    g2d.setPaint(new GradientPaint(0, 0, Color.WHITE, 0, 20, new Color(255, 255, 255, 0)));
		    g2d.fillRoundRect(3, 3, this.getWidth() - 6, this.getHeight() - 2, 20, 20);
		}
		
		// The superclass paint runs last so the text lands above the badge.
		super.paint(g);
	}
}
