package app.fs;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeoutException;

/**
 * File handle for a file which is currently opened in a file system.
 */
public interface OpenFile extends ContentNode, SizedFileInfo {

	/**
	 * Handle for an open file; reads and writes take absolute byte offsets.
	 */
	int read(ByteBuffer buf, long offset, int timeoutMillis) throws IOException, TimeoutException;

	int write(ByteBuffer buf, long offset) throws IOException;

	void truncate(long newSize) throws IOException;

	void close();

	boolean sync(boolean b);

}
