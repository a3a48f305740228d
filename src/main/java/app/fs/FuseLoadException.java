/*
 * Raised by FuseFileSystem.start when no variant of the native library can be loaded, with the
 * link error as its cause.
 */
package app.fs;

public class FuseLoadException extends FsException {
	public FuseLoadException(Throwable cause) {
		super(cause);
	}
}
