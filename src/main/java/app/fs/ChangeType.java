package app.fs;

/**
 * How an item changed.
 */
public enum ChangeType {
	ADDED, REMOVED, MODIFIED
}
