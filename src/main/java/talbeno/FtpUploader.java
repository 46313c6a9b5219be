/*
 * Performs one blocking FTP store of a stream to a host: connect, check the greeting, log in,
 * switch to binary passive mode, store, rewind the stream, then log out and disconnect. The host,
 * size and manager are copied into static fields that CopyProgressListener reads, so two uploads
 * running at once would report into each other's rows. Any connection, login or I/O failure prints
 * a message and returns false instead of throwing.
 */
package talbeno;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;

import org.apache.commons.net.PrintCommandListener;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPConnectionClosedException;
import org.apache.commons.net.ftp.FTPReply;

public final class FtpUploader {
	// Selected FTP parameters.
	private static boolean trace = false;
	private static boolean dryRun = false;
	private static boolean useEpsv = true;
	private static boolean copyListenerEnabled = true;
	private static long keepAliveTimeout = -1;
	private static int keepAliveReplyTimeout = -1;

	// Defaults.
	private static String remoteUser = null;
	private static String remotePassword = null;
	private static String remoteDirectory = null;
	private static int defaultPort = 80;
	private static String localPath = null;
	private static String remoteFileName = null;

	// Access variables
	static TalbenoManager200 manager;
	/**
	 * Byte count of the current stream. The listener reports Complete only when the bytes
	 * transferred equal this value exactly.
	 */
	static int totalSize;
	static String host;

	public static boolean upload(String host, int port, String username, String password
                          ,String fileName, InputStream uploadFile,TalbenoManager200 manager,int totalSize) {
    FtpUploader.manager = manager;
    FtpUploader.totalSize = totalSize;
    FtpUploader.host = host;
    FTPClient ftp = new FTPClient();

    // Report data copy progress.
    if (copyListenerEnabled) {
        ftp.setCopyStreamListener(new CopyProgressListener());
    }
    // A negative timeout leaves the library's own default in place.
    if (keepAliveTimeout >= 0) {
        ftp.setControlKeepAliveTimeout(keepAliveTimeout);
    }
    if (keepAliveReplyTimeout >= 0) {
        ftp.setControlKeepAliveReplyTimeout(keepAliveReplyTimeout);
    }

    ftp.setListHiddenFiles(false);

    // Enable displaying protocol commands.
    ftp.addProtocolCommandListener(
            new PrintCommandListener(
                    new PrintWriter(System.out), true));

    try {
        ftp.connect(host);
        System.out.println("Connected to " + host + " on " + ftp.getDefaultPort());
        int reply = ftp.getReplyCode();
        // A greeting that is not a positive completion reply means the server refused the session,
        // so the code disconnects before reporting failure.
        if (!FTPReply.isPositiveCompletion(reply)) {
            ftp.disconnect();
            System.err.println("FTP server refused connection.");
            return false;
        }
    } catch (IOException e) {
        if (ftp.isConnected()) {
            try {
                ftp.disconnect();
            } catch (IOException f) {
                // do nothing
            }
        }

        System.err.println("Could not connect to server.");
        e.printStackTrace();
        return false;
    }

    try {
        // A rejected login still sends logout, and the finally block then closes the socket.
        if (!ftp.login(username, password)) {
            ftp.logout();
            return false;
        }

        System.out.println("Remote system is " + ftp.getSystemType());
        ftp.setFileType(FTPClient.BINARY_FILE_TYPE);
        // Use passive mode to work across firewalls
        ftp.enterLocalPassiveMode();
        ftp.setUseEPSVwithIPv4(useEpsv);
        boolean stored = ftp.storeFile(fileName, uploadFile);
        // Rewinding lets the caller reuse the same stream for the next device. If reset throws,
        // the IOException handler returns false even though the store succeeded.
        uploadFile.reset();
        ftp.noop(); // check that control connection is working OK
        ftp.logout();
        return stored;

    } catch (FTPConnectionClosedException e) {
        System.err.println("Server closed connection.");
        e.printStackTrace();
        return false;
    } catch (IOException e) {
        e.printStackTrace();
        return false;
    } finally {
        // This runs on every exit from the second try, including the early returns, so the
        // connection is closed whenever it is still open.
        if (ftp.isConnected()) {
            try {
                ftp.disconnect();
            } catch (IOException f) {
                // do nothing
            }
        }
    }
}

}
