package app.fs;

/**
 * Receives the completion of an entry request.
 */
public interface EntryCallback extends Callback {
}
