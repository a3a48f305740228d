package app.fs;

/**
 * The item is not of the type the request needs.
 */
public class ItemTypeException extends java.io.IOException {

    public ItemTypeException(String message) {
        super(message);
    }
}
