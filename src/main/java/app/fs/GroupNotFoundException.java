package app.fs;

import java.nio.ByteBuffer;

/**
 * Thrown when a group does not exist; the caller supplies the message text.
 */
public class GroupNotFoundException extends BaseFailure {

    public GroupNotFoundException(String message) {
        super(message);
    }

    public GroupNotFoundException(ByteBuffer buf) {
        super(buf);
    }

    @Override
    public short getType() {
        return 1814;
    }
}
