package app.fs;

/**
 * Progress of a transfer: how many of its items are done.
 */
public class TransferState {

    private volatile int done;

    void itemDone() {
        done++;
    }

    public int getItemsDone() {
        return done;
    }
}
