package app.fs;

/**
 * A request on a remote item failed.
 */
public class ItemException extends java.io.IOException {

    public ItemException() {
    }

    public ItemException(String message) {
        super(message);
    }

    public ItemException(Throwable cause) {
        super(cause);
    }
}
