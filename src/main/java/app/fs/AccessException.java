package app.fs;

/**
 * No client is logged in, or the account may not reach the item.
 */
public class AccessException extends ItemException {

    public AccessException() {
    }

    public AccessException(String message) {
        super(message);
    }

    public AccessException(Throwable cause) {
        super(cause);
    }
}
