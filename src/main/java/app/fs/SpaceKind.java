package app.fs;

/**
 * Which space figure of a storage is asked for.
 */
public enum SpaceKind {
	TOTAL, FREE
}
