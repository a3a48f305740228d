package app.fs;

/**
 * How a rename is asked for: EXECUTE by the user on the item itself, COMMIT as the last step of a
 * move within one folder. Both are stored on the service at once.
 */
public enum Action {
    EXECUTE, COMMIT
}
