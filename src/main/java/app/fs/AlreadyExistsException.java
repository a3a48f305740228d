package app.fs;

/**
 * The target folder already holds an item of that name.
 */
public class AlreadyExistsException extends NotAllowedException {

    public AlreadyExistsException(String message) {
        super(message);
    }
}
