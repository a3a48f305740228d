package app.fs;

/**
 * No item stands at the given path or identifier.
 */
public class NotFoundException extends ItemException {

    public NotFoundException() {
    }

    public NotFoundException(String message) {
        super(message);
    }

    public NotFoundException(Throwable cause) {
        super(cause);
    }
}
