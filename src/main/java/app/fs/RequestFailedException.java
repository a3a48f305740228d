package app.fs;

import java.nio.ByteBuffer;

/**
 * Thrown when the service could not carry out a request; the caller supplies the message text.
 */
public class RequestFailedException extends BaseFailure {

    public RequestFailedException(String message) {
        super(message);
    }

    public RequestFailedException(ByteBuffer buf) {
        super(buf);
    }

    @Override
    public short getType() {
        return 1811;
    }
}
