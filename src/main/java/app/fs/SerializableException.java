package app.fs;

import java.nio.ByteBuffer;

/**
 * A failure that travels in bytes: toBytes writes the type id, the message, the format version and
 * the subclass fields; the ByteBuffer constructor reads them back after the type id.
 */
public abstract class SerializableException extends Exception {

    /**
     * Format version written with every failure and handed to readFields.
     */
    private static final byte VERSION = 1;

    protected SerializableException() {
    }

    protected SerializableException(String message) {
        super(message);
    }

    protected SerializableException(ByteBuffer buf) {
        super(BufferUtil.readString(buf));
        readFields(buf, buf.get());
    }

    public abstract short getType();

    /**
     * Reads the fields writeFields wrote; the base has none.
     */
    protected void readFields(ByteBuffer buf, int version) {
    }

    protected void writeFields(ByteBuffer buf) {
    }

    public void toBytes(ByteBuffer buf) {
        buf.putShort(getType());
        BufferUtil.writeString(buf, super.getMessage());
        buf.put(VERSION);
        writeFields(buf);
    }
}
