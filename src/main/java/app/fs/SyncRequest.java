package app.fs;

import java.nio.ByteBuffer;

import lombok.AllArgsConstructor;
import lombok.Value;

/**
 * Asks for the changes below a path since a version.
 */
@Value
@AllArgsConstructor
public class SyncRequest {

    static final short TYPE = 270;

    String path;
    long sinceVersion;

    public SyncRequest(ByteBuffer bb) {
        this(BufferUtil.readString(bb), bb.getLong());
    }

    /**
     * Writes the type id first, for ObjectSerializer.read.
     */
    public void toBytes(ByteBuffer bb) {
        bb.putShort(TYPE);
        BufferUtil.writeString(bb, path);
        bb.putLong(sinceVersion);
    }
}
