/*
 * Keeps an open remote file in a local cache file. The constructor downloads the whole contents,
 * write and truncate change only the cache and set the modified flag, and store uploads the whole
 * cache back when that flag is set. discard closes and deletes the cache, so changes not stored
 * before it are lost.
 */
package app.fs;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.file.Files;

/**
 * An open remote file: its contents are fetched into a cache file when it is opened, changed
 * there, and stored back to the service by store (on flush and release).
 */
public class RemoteOpenFile extends BaseOpenFile implements AttributeFlags {
	private final RemoteFile item;
	private boolean modified;

	public RemoteOpenFile(FileSystemContext fileSystem, RemoteFile item) throws FileNotFoundException {
		// createCache is static and takes the item as a parameter because it runs before this
		// constructor can set the item field.
		super(fileSystem, createCache(fileSystem, item));
		this.item = item;
	}

	private static java.io.File createCache(FileSystemContext fileSystem, RemoteFile item)
			throws FileNotFoundException {
		try {
			java.io.File cache = fileSystem.createCacheFile();
			Files.write(cache.toPath(), item.read());
			return cache;
		} catch (IOException e) {
			// Any IOException from creating or filling the cache surfaces as the
			// FileNotFoundException the constructor declares, with the original kept as its cause.
			throw (FileNotFoundException) new FileNotFoundException(item.toString()).initCause(e);
		}
	}

	@Override
	protected RandomAccessFile createRaf() {
		try {
			return new RandomAccessFile(file, "rw");
		} catch (FileNotFoundException e) {
			throw new BackupException(e);
		}
	}

	@Override
	public synchronized int write(ByteBuffer buf, long offset) throws IOException {
		int n = openRaf().getChannel().write(buf, offset);
		modified = true;
		return n;
	}

	@Override
	public synchronized void truncate(long newSize) throws IOException {
		openRaf().setLength(newSize);
		modified = true;
	}

	/**
	 * Stores changed contents on the service.
	 */
	synchronized void store() throws IOException {
		// Unchanged contents are never uploaded.
		if (!modified)
			return;
		if (fileSystem.isReadOnly(item))
			throw new AccessDeniedException();
		try {
			item.write(Files.readAllBytes(file.toPath()));
			// The flag is cleared only after a successful upload, so a failed store leaves it set
			// and a later store tries again.
			modified = false;
		} catch (StorageException e) {
			throw new NoSpaceException(e);
		}
	}

	/**
	 * Closes the cache file and deletes it.
	 */
	synchronized void discard() {
		close();
		file.delete();
	}

	@Override
	public boolean isReadOnly() {
		return fileSystem.isReadOnly(item);
	}

	@Override
	public boolean isHidden() {
		return item.isHidden();
	}

	@Override
	public void setLastModified(long lastModified) throws IOException {
		try {
			item.setModificationDate(lastModified, false);
		} catch (InterruptedException e) {
			throw ItemNode.toIOException(e);
		}
	}

	@Override
	public FsPath getPath() {
		return ItemNode.getPath(item);
	}
}
