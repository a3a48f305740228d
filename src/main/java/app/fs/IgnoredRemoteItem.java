package app.fs;

/**
 * Marks a remote item the client ignores (e.g. temporary files of a transfer); the drive does not show it.
 */
public interface IgnoredRemoteItem {
}
