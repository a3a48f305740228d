package app.fs;

/**
 * Callback of a square request; the client takes no answer from it, only failures.
 */
public interface SquareCallback extends Callback {
}
