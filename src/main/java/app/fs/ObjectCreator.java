package app.fs;

import java.nio.ByteBuffer;

/**
 * Reads one object of a known type from a buffer; the type id has been read already.
 */
@FunctionalInterface
public interface ObjectCreator {

    Object read(ByteBuffer bb);
}
