package app.fs;

/**
 * No client is logged in, or the account may not reach the item.
 */
public class AccessException extends ItemException {

    public AccessException(String message) {
        super(message);
    }
}
