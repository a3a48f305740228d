package app.fs;

import java.nio.charset.StandardCharsets;

/**
 * Turns text into the bytes the native libraries take.
 */
public final class Codec {

    private Codec() {
    }

    public static byte[] encode(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
