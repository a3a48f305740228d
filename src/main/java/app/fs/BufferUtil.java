package app.fs;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Reads and writes the length-prefixed values of the wire format.
 */
public final class BufferUtil {

    private BufferUtil() {
    }

    /**
     * Reads the length of a field, as written by NetworkMessage.endField.
     */
    public static int readLength(ByteBuffer bb) {
        return bb.getInt();
    }

    /**
     * Writes a UTF-8 string after its byte count; null is written as count -1.
     */
    public static void writeString(ByteBuffer bb, String s) {
        if (s == null) {
            bb.putInt(-1);
            return;
        }
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        bb.putInt(bytes.length);
        bb.put(bytes);
    }

    public static String readString(ByteBuffer bb) {
        int len = bb.getInt();
        if (len < 0) {
            return null;
        }
        byte[] bytes = new byte[len];
        bb.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
