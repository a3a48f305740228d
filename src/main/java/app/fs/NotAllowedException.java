package app.fs;

/**
 * The service refuses the operation on this item.
 */
public class NotAllowedException extends ItemException {

    public NotAllowedException() {
    }

    public NotAllowedException(String message) {
        super(message);
    }

    public NotAllowedException(Throwable cause) {
        super(cause);
    }
}
