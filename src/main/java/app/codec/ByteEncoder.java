package app.codec;

import java.util.Base64;

/**
 * Base64 (RFC 4648, no line breaks) for the bytes the program hands on as text: the cached PNG
 * icons and the SMTP AUTH LOGIN name and password.
 */
public final class ByteEncoder {

    private ByteEncoder() {
    }

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
