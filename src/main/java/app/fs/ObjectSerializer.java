package app.fs;

import java.nio.ByteBuffer;

/**
 * Reads objects written with their type id first (toBytes) back through the registered factories.
 */
public final class ObjectSerializer {

    static {
        ObjectFactory.register(new ProtocolFactory());
    }

    private ObjectSerializer() {
    }

    public static Object read(ByteBuffer bb) {
        short type = bb.getShort();
        return ObjectFactory.create(type).read(bb);
    }
}
