/*
 * Shows one settings page below a header bar. The header is a white label over a gradient from
 * black to white, placed north through setNorth. SelectionListener calls setTitle and setCenter to
 * swap the page.
 */
package app.guard.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GradientPaint;

import javax.swing.border.EmptyBorder;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.painter.MattePainter;
import org.jdesktop.swingx.painter.PinstripePainter;

public final class PreferencesPagePanel extends BorderSlotPanel {
	private JXLabel headerLabel;

	public PreferencesPagePanel() {
		super();
		
		headerLabel = new JXLabel();
		
		this.setLayout(new BorderLayout());
		
		// "Alarms" is only the initial heading; setTitle replaces it on every selection.
		headerLabel.setText("<html><font size=4>Alarms</B></html>");
		headerLabel.setForeground(Color.WHITE);
		GradientPaint gradient = new GradientPaint(0, 0, Color.BLACK,
                700, 0, Color.WHITE);
		PinstripePainter painter = new PinstripePainter();
        painter.setPaint(Color.YELLOW);
        painter.setSpacing(10);
        painter.setStripeWidth(10);
        
        headerLabel.setBackgroundPainter(new MattePainter(gradient));
        headerLabel.setBorder(new EmptyBorder(0, 10, 0, 0));
		
		this.setNorth(headerLabel);
	}
	
	/**
	 * The string is placed inside an HTML fragment, so it is rendered as HTML.
	 */
	public final void setTitle(String str) {
		headerLabel.setText("<html><font size=4>"+str+"</B></html>");
	}
}
