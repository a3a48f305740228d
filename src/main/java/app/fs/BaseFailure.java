/*
 * Base failure exception built from a message, from a ByteBuffer or empty, whose getType reports
 * 1806.
 */
package app.fs;

import java.nio.ByteBuffer;

/**
 * Base for possible failures.
 */
public class BaseFailure extends SerializableException {

    public BaseFailure(String cause) {
        super(cause);
    }

    public BaseFailure(ByteBuffer buf) {
        super(buf);
    }

    public BaseFailure() {
    }

    @Override
    public short getType() {
        return 1806;
    }
}
