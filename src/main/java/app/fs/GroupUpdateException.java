package app.fs;

/**
 * Thrown when a group cannot be updated; the caller supplies the message text.
 */
public class GroupUpdateException extends BaseFailure {

    public GroupUpdateException(String message) {
        super(message);
    }

    @Override
    public short getType() {
        return 1813;
    }
}
