package app.fs;

/**
 * Formats durations given in milliseconds, e.g. 1.250 s or 2 min 5 s.
 */
final class Durations {

    private Durations() {
    }

    static String format(long millis) {
        if (millis < 60000) {
            return String.format("%.3f s", millis / 1000.0);
        }
        return (millis / 60000) + " min " + (millis % 60000) / 1000 + " s";
    }

}
