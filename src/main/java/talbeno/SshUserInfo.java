/*
 * Supplies credentials and dialogs to a JSch SSH session. The password given at construction
 * answers password authentication, yes/no questions and messages go to Swing dialogs, and
 * keyboard-interactive prompts appear as a form of labelled fields. getPassphrase always returns
 * null.
 */
package talbeno;

import com.jcraft.jsch.UIKeyboardInteractive;
import com.jcraft.jsch.UserInfo;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

final class SshUserInfo implements UIKeyboardInteractive, UserInfo {
    private String password;
    /**
     * Reused and changed by every keyboard-interactive form rather than created for each call.
     */
    private GridBagConstraints constraints;
    private Container panel;

    SshUserInfo(String password) {
        new JPasswordField(20);
        constraints = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
        this.password = password;
    }

    public final String getPassword() {
        return password;
    }

    public final boolean promptYesNo(String str) {
        Object[] options={"yes", "no"};
        int choice=JOptionPane.showOptionDialog(null,str, "Warning", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[0]);
        // Only the first option, yes, returns true. Choosing no or closing the dialog, which
        // returns -1, gives false.
        return choice==0;
    }

    public final String getPassphrase() {
        return null;
    }

    public final boolean promptPassphrase(String message) {
        return true;
    }

    public final boolean promptPassword(String message) {
        // With no password supplied, the literal admin is used. Returning true tells JSch to go on
        // and read getPassword.
        if (password == null) {
            password = "admin";
        }
        return true;
    }

    public final void showMessage(String message) {
        JOptionPane.showMessageDialog(null, message);
    }

  public final String[] promptKeyboardInteractive(String destination,
                                        String name,
                                        String instruction,
                                        String[] prompt,
                                        boolean[] echo) {

     panel = new JPanel();
     panel.setLayout(new GridBagLayout());

     constraints.weightx = 1.0;
     constraints.gridwidth = GridBagConstraints.REMAINDER;
     constraints.gridx = 0;
     panel.add(new JLabel(instruction), constraints);
     constraints.gridy++;

     // RELATIVE makes each prompt label the next-to-last cell in its row, leaving the last cell
     // for its input field.
     constraints.gridwidth = GridBagConstraints.RELATIVE;

    JTextField[] texts = new JTextField[prompt.length];
    for (int i = 0; i < prompt.length; i++){
      constraints.fill = GridBagConstraints.NONE;
      constraints.gridx = 0;
      constraints.weightx = 1;
      panel.add(new JLabel(prompt[i]),constraints);

      constraints.gridx = 1;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.weighty = 1;
      // Prompts that JSch marks as not echoed get a masked password field.
      if (echo[i]) {
        texts[i] = new JTextField(20);
      } else {
        texts[i] = new JPasswordField(20);
      }
      panel.add(texts[i], constraints);
      constraints.gridy++;
    }

     if (JOptionPane.showConfirmDialog(null, panel,
            destination + ": " + name,
             JOptionPane.OK_CANCEL_OPTION,
             JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION) {
      String[] response = new String[prompt.length];
      for (int i = 0; i < prompt.length; i++) {
        // Answers are returned in the same order as the prompts, so each one lines up with its
        // question.
        response[i] = texts[i].getText();
      }
      return response;
    } else {
      return null;  // cancel
    }
  }

}
