package app.fs;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Queues the sync requests that arrive, for the sync worker to take in order.
 */
public class SyncManager {

    private final BlockingQueue<SyncRequest> pending = new LinkedBlockingQueue<>();

    public void handleSyncRequest(SyncRequest request) {
        pending.add(request);
    }

    /**
     * @return the oldest pending request, or null if none arrives within the timeout.
     */
    public SyncRequest nextRequest(long timeoutMs) throws InterruptedException {
        return pending.poll(timeoutMs, TimeUnit.MILLISECONDS);
    }
}
