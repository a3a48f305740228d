/*
 * Failure without a message, built empty or from a ByteBuffer, with type code 1809.
 */
package app.fs;

import java.nio.ByteBuffer;

public class PlainFailure extends BaseFailure {

    public PlainFailure() {
    }

    public PlainFailure(ByteBuffer buf) {
        super(buf);
    }

    @Override
    public short getType() {
        return 1809;
    }
}
