package app.fs;

/**
 * Monotonic time in milliseconds, for durations and time windows.
 */
public final class Clock {

    private Clock() {
    }

    public static long milliTime() {
        return System.nanoTime() / 1000000L;
    }

}
