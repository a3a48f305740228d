package app.fs;

import java.io.IOException;

/**
 * No more files can be opened at the moment.
 */
public class TooManyOpenFilesException extends IOException {
	public TooManyOpenFilesException(String message) {
		super(message);
	}
}
