package app.fs;

/**
 * A transfer was given names that do not match its items.
 */
public class EventException extends ItemException {

    public EventException(String message) {
        super(message);
    }
}
