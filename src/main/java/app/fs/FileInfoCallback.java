package app.fs;

/**
 * Callback of a file info request; the client takes no answer from it, only failures.
 */
public interface FileInfoCallback extends Callback {
}
