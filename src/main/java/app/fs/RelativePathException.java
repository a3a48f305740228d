package app.fs;

/**
 * A path or name is not a plain absolute path (empty, '.' or '..' segments, a '/' in a name).
 */
public class RelativePathException extends RuntimeException {

    public RelativePathException() {
    }

    public RelativePathException(String message) {
        super(message);
    }
}
