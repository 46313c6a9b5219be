/*
 * Stand-in for the JDIC mail message, which no registry serves: the parts of a mail that the
 * desktop's mail program is asked to compose.
 */
package org.jdesktop.jdic.desktop;

import java.util.ArrayList;
import java.util.List;

public class Message {

    List toAddrs = new ArrayList();
    List attachments = new ArrayList();
    String subject = "";
    String body = "";

    public void setToAddrs(List addrs) {
        toAddrs = new ArrayList(addrs);
    }

    public void setAttachments(List files) {
        attachments = new ArrayList(files);
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
