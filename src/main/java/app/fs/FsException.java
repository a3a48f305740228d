package app.fs;

/**
 * The file system integration could not be started.
 */
public class FsException extends Exception {
	public FsException(Throwable cause) {
		super(cause);
	}
}
