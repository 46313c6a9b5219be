package app.serial;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public final class SocketTransport {
    public SocketTransport(String host) throws IOException {
        try {
            // Port 34000 is fixed; on failure the error is printed and thrown on.
            socket = new Socket(host, 34000);
            input  = socket.getInputStream();
            output = socket.getOutputStream();

        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    private Socket socket;
    InputStream input;
    OutputStream output;
}
