package app.fs;

/**
 * Callback of a listing request; the client takes no answer from it, only failures.
 */
public interface ListingCallback extends Callback {
}
