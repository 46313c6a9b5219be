/*
 * Shows a status text, a progress bar and a Stop button in one right-aligned row. setStatus and
 * setProgress update the first two, and Stop hands control to StopButtonListener, which reaches
 * the owning UI through the managerUi field.
 */
package Venus.manager;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public final class ProgressPanel extends JPanel {

    /**
     * Package-visible because StopButtonListener reads it on a click; it is assigned at the end of
     * the constructor, before the panel can be clicked.
     */
    ManagerUI managerUi;
    private JButton stopButton;
    private JLabel statusLabel;
    private JProgressBar progressBar;

    public ProgressPanel(ManagerUI managerUi) {
        statusLabel = new JLabel();
        progressBar = new JProgressBar();
        stopButton = new JButton();
        statusLabel.setText("...");
        stopButton.setText("Stop");
        stopButton.addActionListener(new StopButtonListener(this));


        GroupLayout layout = new GroupLayout(this);

        this.setLayout(layout);

        // The leading container gap starts at 141 pixels and can grow without limit, so spare
        // width goes to the left and the row stays pushed right; the bar keeps its preferred
        // width.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(141, Short.MAX_VALUE)
                .addComponent(statusLabel)
                .addGap(18, 18, 18)
                .addComponent(progressBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(stopButton)
                .addContainerGap()));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(statusLabel)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                .addComponent(stopButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(progressBar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        this.managerUi = managerUi;
    }

    public final void setStatus(String status) {
        statusLabel.setText(status);
    }

    public final void setProgress(int progress) {
        // With the bar's default model the value stays within 0 to 100.
        progressBar.setValue(progress);
    }
}
