package app.fs;

import java.nio.ByteBuffer;

/**
 * Thrown when a group cannot be updated; the caller supplies the message text.
 */
public class GroupUpdateException extends BaseFailure {

    public GroupUpdateException(String message) {
        super(message);
    }

    public GroupUpdateException(ByteBuffer buf) {
        super(buf);
    }

    @Override
    public short getType() {
        return 1813;
    }
}
