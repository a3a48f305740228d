package app.fs;

/**
 * Options of a file system operation.
 */
public interface FsRequest {
	/**
	 * True when an existing target may be replaced.
	 */
	boolean isReplace();
}
