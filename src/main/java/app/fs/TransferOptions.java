package app.fs;

/**
 * Options of a transfer; the state records its progress.
 */
public class TransferOptions {

    private final TransferState state;

    public TransferOptions(TransferState state) {
        this.state = state;
    }

    public TransferState getState() {
        return state;
    }
}
