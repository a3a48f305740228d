package app.fs;

/**
 * The target folder takes no new items (e.g. the recycle bin).
 */
public class ReadOnlyException extends ItemException {

    public ReadOnlyException() {
    }

    public ReadOnlyException(String message) {
        super(message);
    }

    public ReadOnlyException(Throwable cause) {
        super(cause);
    }
}
