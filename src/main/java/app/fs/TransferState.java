package app.fs;

/**
 * Progress of a transfer.
 */
public class TransferState {
}
