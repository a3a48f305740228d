package app.fs;

/**
 * Kind of file system integration.
 */
public enum FsType {
	LINUXFUSE
}
