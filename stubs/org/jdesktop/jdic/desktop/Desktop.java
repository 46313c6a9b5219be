/*
 * Stand-in for the JDIC desktop, which no registry serves: hands a message to the desktop's mail
 * program through xdg-email, which opens it composed for the user to send.
 */
package org.jdesktop.jdic.desktop;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Desktop {

    /** The mail program that composes the message; a setting so that another can stand in. */
    static String mailCommand() {
        return System.getProperty("desktop.mail", "xdg-email");
    }

    public static void mail(Message message) throws IOException {
        List command = new ArrayList();
        command.add(mailCommand());
        command.add("--subject");
        command.add(message.subject);
        command.add("--body");
        command.add(message.body);
        for (Object file : message.attachments) {
            command.add("--attach");
            command.add(String.valueOf(file));
        }
        for (Object address : message.toAddrs) {
            command.add(String.valueOf(address));
        }
        new ProcessBuilder(command).inheritIO().start();
    }
}
