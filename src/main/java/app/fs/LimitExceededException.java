package app.fs;

import java.nio.ByteBuffer;

/**
 * Thrown when an operation would exceed a limit of the account or company; the caller supplies the message text.
 */
public class LimitExceededException extends BaseFailure {

    public LimitExceededException(String message) {
        super(message);
    }

    public LimitExceededException(ByteBuffer buf) {
        super(buf);
    }

    @Override
    public short getType() {
        return 1812;
    }
}
