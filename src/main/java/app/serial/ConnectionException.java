package app.serial;

/**
    Exception raised when a port cannot be opened.
 */
public final class ConnectionException extends Exception
{
    /**
     * The constructor is package-private, so only code in app.serial creates this exception.
     */
    ConnectionException(String message)
    {
        super(message);
    }
}
