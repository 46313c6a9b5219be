/*
 * Modal dialog for one slot that takes a shutdown time, a restore time with a seconds or minutes
 * unit, and eight on/off indicators. The constructor waits for the icon image, stores the slot and
 * lays out absolutely positioned components. OK and Cancel hand the dialog itself to their
 * listeners, and the OK listener reads the package-visible fields and calls collectBits to pack
 * the indicators into one byte. The owner must be a MainFrame, because the layout reads the
 * owner's socket states for the slot.
 */
package app.dalvimex;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import Venus.UpsController;

public final class ShutdownDialog extends JDialog {
    
	// form components
    private JPanel mainPanel = new JPanel();
    
    private JLabel shutdownLabel = new JLabel();
    private JLabel statusLabel = new JLabel();
    JTextField shutdownField = new JTextField();
    
    private JLabel restoreLabel = new JLabel();
    JTextField restoreField = new JTextField();
    JComboBox unitBox = new JComboBox();
    
    private JButton okButton = new JButton();
    private JButton cancelButton = new JButton();
    
    private JPanel bitPanel = new JPanel();
    private StatusIndicator bitBoxes[] = new StatusIndicator[8];
    
    // other attributes
    int slot;
    Image icon;
    
    public ShutdownDialog(Frame frame, String title, boolean modal, int slot) {
        super(frame, title, true);
        MediaTracker mediaTracker = new MediaTracker(this);
        // The icon path is resolved relative to the UpsController class, and waitForAll blocks
        // until the image has loaded or failed.
        icon = Toolkit.getDefaultToolkit().getImage(UpsController.class.getResource("img/io/iec.gif"));
        mediaTracker.addImage(icon, 0);
        try {
            mediaTracker.waitForAll();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The slot must be stored before layoutComponents runs, because creating the indicators
        // indexes units[slot].
        this.slot = slot;
        try {
            layoutComponents();
            pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
	
    /**
     * Layout Swing components.
     */
    private void layoutComponents() {
        // With null layouts, every component needs explicit pixel bounds, or it does not appear.
        mainPanel.setLayout(null);

        getContentPane().setLayout(null);
        mainPanel.setBounds(new Rectangle(-20, 78, 398, 194));
        shutdownLabel.setText("Time to shutdown");
        shutdownLabel.setBounds(new Rectangle(53, 21, 112, 21));
        shutdownField.setBounds(new Rectangle(175, 21, 90, 21));
        restoreLabel.setText("Time to restore");
        restoreLabel.setBounds(new Rectangle(53, 65, 112, 24));
        restoreField.setBounds(new Rectangle(175, 65, 92, 21));
        unitBox.setBounds(new Rectangle(290, 65, 90, 21));
        // Index 0 means seconds and index 1 means minutes; the OK listener treats any index above
        // 0 as minutes.
        unitBox.addItem("sec.");
        unitBox.addItem("min.");
        okButton.setBounds(new Rectangle(70, 130, 100, 30));
        okButton.setText("OK");
        okButton.addActionListener(new ShutdownOkListener(this));
        cancelButton.setBounds(new Rectangle(270, 130, 100, 30));
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ShutdownCancelListener(this));

        bitPanel.setBackground(Color.black);
        bitPanel.setLayout(null);
        bitPanel.setBounds(new Rectangle(50, 30, 300, 30));
        // This label shows the hex byte that collectBits computes from the indicators.
        statusLabel.setBounds(280, 5, 24, 16);
        statusLabel.setBackground(Color.green);
        statusLabel.setForeground(Color.white);
        bitPanel.add(statusLabel);
        // add bit boxes to the bit panel
        for (int i = 0; i < bitBoxes.length; ++ i) {
            // Each indicator starts from the owner's socket state, so units[slot] must have at
            // least eight sockets.
            bitBoxes[i] = new StatusIndicator(this, ((MainFrame) getOwner()).units[slot].sockets[i].state);
            // Indicators sit 30 pixels apart, from x=15 for index 0 to x=225 for index 7, which
            // leaves room for the status label at x=280.
            bitBoxes[i].setBounds(15 + i * 30, 5, 24, 16);
            bitPanel.add(bitBoxes[i]);
        }
      mainPanel.add(restoreField, null);
      mainPanel.add(restoreLabel, null);
      mainPanel.add(shutdownLabel, null);
      mainPanel.add(shutdownField, null);
      mainPanel.add(unitBox, null);
      mainPanel.add(okButton, null);
      mainPanel.add(cancelButton, null);
      getContentPane().add(bitPanel, null);
      getContentPane().add(mainPanel, null);
    }
    
    /**
     * The loop runs from the highest index down and shifts left each step, so indicator i ends up
     * as bit i. For example, with indicators 0 and 3 active the result is binary 1001, which is 9,
     * and the label shows "9".
     */
    final byte collectBits() {
    	int status = 0;
    	// collect bits from status panel
    	for (int j = bitBoxes.length - 1; j >= 0; -- j) {
    		status <<= 1;
    		if (bitBoxes[j].active) {
    			status += 1;
    		}
    	}
    	String hexStatus = Integer.toHexString(status);
    	// Eight bits give at most "ff", so this trimming only matters for longer strings, and it
    	// keeps the last two hex digits.
    	if (hexStatus.length() > 2) {
    		hexStatus = hexStatus.substring(hexStatus.length() - 2, hexStatus.length());
    	}
    	statusLabel.setText(hexStatus);
    	repaint();
    	// The cast to byte makes values of 0x80 and above negative.
    	return (byte) status;
    }

}
