package fuse;

/**
 * Stand-in for the fuse-j library's FuseException: carries the errno a file system call fails with.
 */
public class FuseException extends Exception {
	private int errno;

	public FuseException() {
	}

	public FuseException(String message) {
		super(message);
	}

	public FuseException(Throwable cause) {
		super(cause);
	}

	public FuseException initErrno(int errno) {
		this.errno = errno;
		return this;
	}

	public int getErrno() {
		return errno;
	}
}
