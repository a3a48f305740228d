package app.fs;

/**
 * Callback of a reference request; the client takes no answer from it, only failures.
 */
public interface ReferenceCallback extends Callback {
}
