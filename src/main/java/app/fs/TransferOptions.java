package app.fs;

/**
 * Options of a transfer.
 */
public class TransferOptions {

    public TransferOptions(TransferState state) {
    }
}
