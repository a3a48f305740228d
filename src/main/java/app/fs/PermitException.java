package app.fs;

/**
 * A download permit was refused.
 */
public class PermitException extends Exception {

    public PermitException(String message) {
        super(message);
    }

}
