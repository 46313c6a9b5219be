/*
 * When another alarm level is chosen, points the message list at that level's vector, so the view
 * and the add and remove helpers stay on the same list.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SmsLevelListener implements ActionListener {

    private SmsConfigPanel panel;

    SmsLevelListener(SmsConfigPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        this.panel.messageList.setListData(this.panel.smsLists[this.panel.alarmLevelCombo.getSelectedIndex()]);
    }
}
