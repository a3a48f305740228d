package app.fs;

/**
 * Thrown when a group does not exist; the caller supplies the message text.
 */
public class GroupNotFoundException extends BaseFailure {

    public GroupNotFoundException(String message) {
        super(message);
    }

    @Override
    public short getType() {
        return 1814;
    }
}
