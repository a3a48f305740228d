/*
 * Copies bundled resources out to files and writes byte arrays to streams.
 */
package app.fs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies resources of this package out to files.
 */
public class ResourceUtil {

    public static void extract(String aResource, File aTarget) throws IOException {
        // The name resolves relative to this class's package unless it starts with '/'; a missing
        // resource gives null, reported as FileNotFoundException before the target file is opened.
        try (InputStream in = ResourceUtil.class.getResourceAsStream(aResource)) {
            if (in == null) {
                throw new FileNotFoundException(aResource);
            }
            try (OutputStream out = new FileOutputStream(aTarget)) {
                in.transferTo(out);
            }
        }
    }

    public static void write(byte[] aData, OutputStream aOut) throws IOException {
        aOut.write(aData);
    }
}
