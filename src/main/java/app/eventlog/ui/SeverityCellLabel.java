/*
 * Paints a cell's text from a coded string. An optional "*<digit>" prefix draws a rounded colored
 * background chosen by severity. An optional "-" prefix marks the event negated, which gives a
 * blue background and white text.
 */
package app.eventlog.ui;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;

import javax.swing.JLabel;

final class SeverityCellLabel extends JLabel
{

	private String text;
	private boolean highlighted;
	private boolean negated;
	private int severity;
	SeverityCellLabel(String text)
	{
		highlighted = false;
		negated = false;
		// "*<digit>" prefix: highlighted cell with the given severity
		if(text.startsWith("*"))
		{
			text = text.substring(1);
			highlighted = true;
			// Subtracting 48, the code of '0', turns the digit into its value: "*3Alarm" gives
			// severity 3 and text "Alarm".
			severity = text.charAt(0) - 48;
			text = text.substring(1);
		}
		// "-" prefix: negated event
		if(text.startsWith("-"))
		{
			// Checked after the star prefix, so "*2-Foo" ends up highlighted, negated and showing
			// "Foo".
			text = text.substring(1);
			negated = true;
		}
		this.text = text;
	}

	public final void paint(Graphics g)
	{
		Graphics2D g2 = (Graphics2D)g;
		FontRenderContext frc = g2.getFontRenderContext();
		// TextLayout rejects an empty string, so some text must remain after the prefixes.
		TextLayout layout = new TextLayout(text, g2.getFont(), frc);
		FontMetrics fm = g2.getFontMetrics();
		Rectangle2D bounds = fm.getStringBounds(text, g2);
		if(highlighted)
		{
			if(negated)
			{
				g2.setColor(Color.blue);
			} else
			{
				switch(severity)
				{
				case 9:
					g2.setColor(Color.blue);
					break;

				case 2:
					g2.setColor(Color.yellow);
					break;

				case 3:
					g2.setColor(Color.red);
					break;

				default:
					g2.setColor(Color.green);
					break;
				}
			}
			g2.fillRoundRect(0, ((int)((double)getHeight() - bounds.getHeight()) / 2) + 3, (int)bounds.getWidth() + 6, (int)bounds.getHeight() + 3, 10, 10);
		}
		g2.setColor(Color.black);
		// Severity 3 and negated cells get white text so it stands out on the red and blue
		// backgrounds.
		if(severity == 3 || negated)
		{
			g2.setColor(Color.white);
		}
		layout.draw(g2, 5F, (int)((double)getHeight() + bounds.getHeight()) / 2);
	}
}
