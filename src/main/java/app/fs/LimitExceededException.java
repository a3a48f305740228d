package app.fs;

/**
 * Thrown when an operation would exceed a limit of the account or company; the caller supplies the message text.
 */
public class LimitExceededException extends BaseFailure {

    public LimitExceededException(String message) {
        super(message);
    }

    @Override
    public short getType() {
        return 1812;
    }
}
