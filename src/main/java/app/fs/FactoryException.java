package app.fs;

/**
 * An object could not be created or read from its bytes.
 */
public class FactoryException extends RuntimeException {

    public FactoryException(String message) {
        super(message);
    }
}
