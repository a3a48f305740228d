package app.fs;

/**
 * Thrown when the service could not carry out a request; the caller supplies the message text.
 */
public class RequestFailedException extends BaseFailure {

    public RequestFailedException(String message) {
        super(message);
    }

    @Override
    public short getType() {
        return 1811;
    }
}
