package app.fs;

/**
 * The work was abandoned because the program is shutting down.
 */
public class AbortException extends RuntimeException {
}
