package app.serial;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public final class SocketTransport {
    public SocketTransport(String host) {
        try {
            // Port 34000 is fixed; on failure the error is printed and both streams stay null.
            socket = new Socket(host, 34000);
            input  = socket.getInputStream();
            output = socket.getOutputStream();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Socket socket;
    InputStream input;
    OutputStream output;
}
