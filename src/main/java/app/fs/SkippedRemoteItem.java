package app.fs;

/**
 * Marks a remote item a transfer skipped; the drive does not show it.
 */
public interface SkippedRemoteItem {
}
