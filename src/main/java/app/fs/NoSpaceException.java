package app.fs;

import java.io.IOException;

/**
 * The account has no space left for the operation.
 */
public class NoSpaceException extends IOException {
	public NoSpaceException(Throwable cause) {
		super(cause);
	}
}
