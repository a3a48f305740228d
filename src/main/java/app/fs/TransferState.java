package app.fs;

/**
 * Progress of a transfer: how many of its items are done.
 */
public class TransferState {

    void itemDone() {
    }
}
