package app.fs;

/**
 * Hands out block permits no faster than a byte rate allows. A rate of 0 refuses every permit.
 */
public class DownloadScheduler {

    private final long bytesPerSecond;
    private final int bytesPerPermit;
    private long start = -1;
    private long granted;

    public DownloadScheduler(long bytesPerSecond, int bytesPerPermit) {
        this.bytesPerSecond = bytesPerSecond;
        this.bytesPerPermit = bytesPerPermit;
    }

    /**
     * Waits until the bytes already granted fit the rate, then grants one more block.
     */
    public synchronized void acquire(DownloadPermit permit) throws PermitException, InterruptedException {
        if (bytesPerSecond <= 0) {
            throw new PermitException("downloads are switched off (rate 0)");
        }
        long now = Clock.milliTime();
        if (start < 0) {
            start = now;
        }
        long due = start + (long) (granted * 1000.0 / bytesPerSecond);
        if (due > now) {
            Thread.sleep(due - now);
        }
        granted += bytesPerPermit;
    }

}
