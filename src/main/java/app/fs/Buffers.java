package app.fs;

import java.nio.ByteBuffer;

/**
 * Byte buffer helpers.
 */
final class Buffers {

    private Buffers() {
    }

    /** The bytes between the buffer's position and limit; the buffer itself is not moved. */
    static byte[] toByteArray(ByteBuffer buffer) {
        byte[] bytes = new byte[buffer.remaining()];
        buffer.duplicate().get(bytes);
        return bytes;
    }

}
