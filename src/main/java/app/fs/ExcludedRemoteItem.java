package app.fs;

/**
 * Marks a remote item the user excluded from the drive; the drive does not show it.
 */
public interface ExcludedRemoteItem {
}
