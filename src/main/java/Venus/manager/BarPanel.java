/*
 * Shows six SensorPanel gauges stacked top to bottom in one column and gives each gauge its own
 * row of values. The constructor builds the bars and lays them out with GroupLayout. After that,
 * setValues is how data reaches them: row 0 of the array goes to the top bar and row 5 to the
 * bottom one.
 */
package Venus.manager;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import app.gauge.SensorPanel;

public final class BarPanel extends JPanel
{
    /**
     * The six gauges in field order. The vertical group, not the horizontal one, fixes bar1 at the
     * top and bar6 at the bottom.
     */
    private SensorPanel bar1;
    private SensorPanel bar2;
    private SensorPanel bar3;
    private SensorPanel bar4;
    private SensorPanel bar5;
    private SensorPanel bar6;
    
    public BarPanel()
    {
        bar1 = new SensorPanel();
        bar2 = new SensorPanel();
        bar3 = new SensorPanel();
        bar4 = new SensorPanel();
        bar5 = new SensorPanel();
        bar6 = new SensorPanel();
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // The parallel group is not resizable, but each member may stretch to Short.MAX_VALUE, so
        // every bar becomes as wide as the widest bar's preferred width. The trailing gap starts
        // at 72 pixels and takes any extra width, so the bars do not grow when the panel widens.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(bar2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(bar3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(bar4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(bar5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(bar6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(bar1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(72, Short.MAX_VALUE))
        );
        // Each bar keeps its preferred height, with related spacing between bars. The bottom gap
        // starts at 36 pixels and absorbs any extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(bar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(bar2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(bar3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(bar4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(bar5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(bar6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(36, Short.MAX_VALUE))
        );
    }
    
    /**
     * The array needs at least six rows; otherwise an ArrayIndexOutOfBoundsException is thrown
     * after the earlier bars have already been updated. Rows past the sixth are ignored, and i[2],
     * for example, goes to the third bar from the top.
     */
    public final void setValues(int[][] i)
    {
        bar1.setValues(i[0]);
        bar2.setValues(i[1]);
        bar3.setValues(i[2]);
        bar4.setValues(i[3]);
        bar5.setValues(i[4]);
        bar6.setValues(i[5]);
    }
}
