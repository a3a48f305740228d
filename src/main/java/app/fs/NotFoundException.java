package app.fs;

/**
 * No item stands at the given path or identifier.
 */
public class NotFoundException extends ItemException {

    public NotFoundException(String message) {
        super(message);
    }
}
