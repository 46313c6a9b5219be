/*
 * Rewrites a text field after each key release as upper-case groups of five characters joined by
 * dashes, at most 29 characters long. The left arrow, right arrow and backspace keys return early
 * and leave the text as typed.
 */
package app.licence.dialog;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.text.JTextComponent;

public final class LicenceKeyFilter extends KeyAdapter {
    public final void keyReleased(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.VK_LEFT)
            return;
        
        if (event.getKeyCode() == KeyEvent.VK_RIGHT)
            return;
        
        if (event.getKeyCode() == KeyEvent.VK_BACK_SPACE)
            return;
        
    	JTextComponent component = (JTextComponent) event.getSource();
        String text = component.getText().toUpperCase();
        text = text.replaceAll("-", "");
        String newText = "";
        // Dashes were removed above, so the grouping starts over each time: "abcdefghijk" becomes
        // "ABCDE-FGHIJ-K", and exactly five characters give "ABCDE-" with a trailing dash.
        while(text.length() > 4) {
            newText += text.substring(0, 5) + '-';
            text = text.substring(5);
        }
        newText += text;
        // 29 is five groups of five plus four dashes; a full 25-character key gains a fifth
        // trailing dash, which this cut removes.
        if(newText.length() > 29) {
            newText = newText.substring(0, 29);
        }
        component.setText(newText);
    }
}
