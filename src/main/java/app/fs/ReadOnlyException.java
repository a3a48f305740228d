package app.fs;

/**
 * The target folder takes no new items (e.g. the recycle bin).
 */
public class ReadOnlyException extends ItemException {

    public ReadOnlyException(String message) {
        super(message);
    }
}
