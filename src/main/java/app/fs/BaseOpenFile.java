/*
 * Base for handles on an open local file, where the subclass creates a RandomAccessFile lazily on
 * the first read and it is kept until close. The methods that touch that handle are synchronized
 * on the instance, so length, read, sync and close all see the same handle. Length falls back to
 * the file on disk while no handle is open.
 */
package app.fs;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseOpenFile implements OpenFile {

	private static final Logger log = LoggerFactory.getLogger(BaseOpenFile.class);
	protected final FileSystemContext fileSystem;
	protected final File file;
	/**
	 * Stays null until openRaf first runs, and becomes null again after close, so the next read
	 * opens a new handle through createRaf.
	 */
	private RandomAccessFile raf;

	public BaseOpenFile(FileSystemContext fileSystem, File file) {
		this.fileSystem = fileSystem;
		this.file = file;
	}

	@Override
	public synchronized long getLength() throws IOException {
		// While a handle is open its length is asked for directly; otherwise the size on disk is
		// returned.
		if (raf != null) {
			return raf.length();
		}
		return file.length();
	}

	@Override
	public synchronized void close() {
		log.debug("closing file {}", file);
		if (raf != null) {
			try {
				raf.close();
			} catch (IOException e) {
				log.error("error closing raf", e);
			}
			// The field is cleared even if close failed, so the next read creates a fresh handle
			// instead of reusing the old one.
			raf = null;
		}
	}

	@Override
	public synchronized int read(ByteBuffer buffer, long offset, int timeoutMillis) throws IOException {
		openRaf();
		if (log.isDebugEnabled()) {
			log.debug("reading " + buffer.remaining() + " bytes at " + offset + " to " + (offset + buffer.remaining()));
		}
		FileChannel channel = raf.getChannel();
		// A positional read that leaves the channel's own position unchanged. It returns the
		// number of bytes read, or -1 at end of file.
		return channel.read(buffer, offset);
	}

	@Override
	public synchronized boolean sync(boolean b) {
		try {
			if (raf != null) {
				raf.getFD().sync();
				return true;
			}
		} catch (Throwable e) {
			// Any failure, including checked ones such as SyncFailedException, is thrown on
			// unchanged through rethrow.
			throw rethrow(e);
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
		throw (T) t;
	}

	/**
	 * The null check and the assignment are not atomic, so callers hold the instance lock, as the
	 * synchronized read does.
	 */
	protected final RandomAccessFile openRaf() {
		if (raf == null) {
			raf = createRaf();
		}
		return raf;
	}

	protected abstract RandomAccessFile createRaf();

	@Override
	public long getLastModified() {
		return file.lastModified();
	}

	@Override
	public long getCreationTime() {
		// The creation time uses the modification time, because java.io.File exposes no creation
		// time.
		return file.lastModified();
	}

	@Override
	public String toString() {
		return file.toString();
	}

	@Override
	public FileSystemRef getFileSystemRef() {
		return fileSystem;
	}
}
