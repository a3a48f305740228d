package app.fs;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A packet sent between endpoints: its type byte, then its id, which a reply names.
 */
public abstract class Packet {

    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final int id;

    protected Packet() {
        id = NEXT_ID.incrementAndGet();
    }

    /**
     * Reads the header toBytes wrote; a packet of another type is refused.
     */
    protected Packet(ByteBuffer buffer) {
        byte type = buffer.get();
        if (type != getType()) {
            throw new FactoryException("Packet type " + type + " read as " + getClass().getSimpleName());
        }
        id = buffer.getInt();
    }

    public abstract byte getType();

    public abstract boolean requiresReply();

    public int getId() {
        return id;
    }

    public void toBytes(ByteBuffer buffer) {
        buffer.put(getType());
        buffer.putInt(id);
    }
}
