package app.gauge;

import javax.swing.JLabel;

import org.jdesktop.swingx.JXLabel;

/**
 * A simple LED (Light Emitting Diode) in the form of a label.
 */
public final class LedLabel extends JXLabel {

    /**
     * Package-private state read by LedPainter on every paint: level picks the colour, alarmed
     * forces red, and when on is false nothing is drawn.
     */
    int level;
    boolean alarmed = false;
    boolean on = true;
    String text = "LightLed";

    /**
     * Set background painter and centering label text.
     */
    public LedLabel() {
        setBackgroundPainter(new LedPainter(this));
        setHorizontalAlignment(JLabel.CENTER);
    }

}
