package app.fs;

/**
 * Callback of a offset request; the client takes no answer from it, only failures.
 */
public interface OffsetCallback extends Callback {
}
