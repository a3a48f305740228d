package app.fs;

/**
 * What a transfer does with its items: COPY leaves them where they are, MOVE takes them away.
 */
public enum TransferType {
    COPY, MOVE
}
