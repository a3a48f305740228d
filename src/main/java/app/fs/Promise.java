package app.fs;

/**
 * The outcome of an asynchronous device call: settled once, with a value or an error.
 */
public class Promise<T, E extends Exception> {

    private boolean done;
    private T value;
    private E error;

    public synchronized void resolve(T value) {
        if (!done) {
            this.value = value;
            done = true;
            notifyAll();
        }
    }

    public synchronized void reject(E error) {
        if (!done) {
            this.error = error;
            done = true;
            notifyAll();
        }
    }

    /**
     * Waits until the promise is settled; returns its value or throws its error.
     */
    public synchronized T get() throws E, InterruptedException {
        while (!done) {
            wait();
        }
        if (error != null) {
            throw error;
        }
        return value;
    }
}
