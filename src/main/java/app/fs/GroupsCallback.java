package app.fs;

/**
 * Callback of a groups request; the client takes no answer from it, only failures.
 */
public interface GroupsCallback extends Callback {
}
