package app.fs;

/**
 * A change running on the service on its own thread. waitFor returns when it is done and throws
 * BackupException with the cause when it failed.
 */
public class Job {

    interface Work {
        void run() throws Exception;
    }

    private final Thread thread;
    private volatile Exception failure;

    Job(String name, Work work) {
        thread = new Thread(() -> {
            try {
                work.run();
            } catch (Exception e) {
                failure = e;
            }
        }, name);
        thread.start();
    }

    public void waitFor() throws InterruptedException {
        thread.join();
        if (failure != null) {
            throw new BackupException(failure.getMessage(), failure);
        }
    }
}
