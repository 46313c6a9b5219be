/*
 * Stand-in for a device's FTP server, which takes the device tool's firmware upload: the served
 * Apache FtpServer started on a loopback address with the account the upload logs in as (user
 * "fwupgrade", password "fwupgrade" unless given: the tool's fwupgrade password field) and a
 * writable "fwupgrade" folder under the home folder, where the uploaded file lands.
 *
 * java -cp ... standin.FirmwareFtpServer <address> <port> <home folder> [password]
 * (the tool connects to port 21).
 */
package standin;

import java.io.File;
import java.util.Collections;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

public class FirmwareFtpServer {

    final FtpServer server;

    public FirmwareFtpServer(String address, int port, File home, String password) throws FtpException {
        new File(home, "fwupgrade").mkdirs();
        FtpServerFactory serverFactory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress(address);
        listener.setPort(port);
        DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
        data.setPassiveAddress(address);
        listener.setDataConnectionConfiguration(data.createDataConnectionConfiguration());
        serverFactory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName("fwupgrade");
        user.setPassword(password);
        user.setHomeDirectory(home.getAbsolutePath());
        user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
        serverFactory.getUserManager().save(user);
        server = serverFactory.createServer();
        server.start();
    }

    public static void main(String[] args) throws Exception {
        new FirmwareFtpServer(args[0], Integer.parseInt(args[1]), new File(args[2]),
                args.length > 3 ? args[3] : "fwupgrade");
        System.out.println("FTP stand-in on " + args[0] + "/" + args[1] + ", uploads in " + args[2] + "/fwupgrade");
    }

    public void close() {
        server.stop();
    }
}
