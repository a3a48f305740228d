package app.fs;

/**
 * Where a delivered message is applied.
 */
public enum ExecutionTarget {
    /** The endpoint the message was sent to. */
    TARGET,
    /** The endpoint that sent it. */
    SOURCE
}
