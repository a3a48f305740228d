package app.fs;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats dates and byte sizes for people.
 */
public final class Formatter {

    private static final String[] UNITS = {"bytes", "KB", "MB", "GB", "TB"};

    private Formatter() {
    }

    /** A date in milliseconds since 1.1.1970, e.g. 2024-05-01 13:45:10. */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** Sizes from 1024 bytes on in the largest fitting unit with one decimal, e.g. 1.5 MB. */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " bytes";
        }
        double value = bytes;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format("%.1f %s", value, UNITS[unit]);
    }

}
