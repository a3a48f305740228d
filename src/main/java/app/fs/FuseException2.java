package app.fs;

/**
 * Wraps the native link error when the Fuse library cannot be loaded.
 */
public class FuseException2 extends FsException {
	public FuseException2(Throwable cause) {
		super(cause);
	}
}
