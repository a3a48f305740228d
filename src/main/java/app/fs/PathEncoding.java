package app.fs;

import java.util.Base64;

/**
 * Encodes bytes as one URL path segment (URL-safe Base64 without padding), and back.
 */
public final class PathEncoding {

    private PathEncoding() {
    }

    public static String encode(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    public static byte[] decode(String segment) {
        return Base64.getUrlDecoder().decode(segment);
    }

}
