package app.fs;

/**
 * The item this object stands for is no longer on the service.
 */
public class ObjectFailureException extends ItemException {

    public ObjectFailureException(Throwable cause) {
        super(cause);
    }
}
