/*
 * Base for content nodes backed by a replaceable remote item. Dates, the hidden flag and the path
 * are read from the item. Its checked failures become IOException or, for the path, are rethrown
 * unchecked.
 */
package app.fs;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InterruptedIOException;

abstract class ItemNode implements ContentNode {
	protected final FileSystemContext root;

	private RemoteItemBase item;

	public ItemNode(FileSystemContext root, RemoteItemBase item) {
		this.root = root;
		this.item = item;
	}

	protected RemoteItemBase getItem() {
		return item;
	}

	@Override
	public boolean isHidden() {
		try {
			// A failure to read the flag counts as not hidden.
			return item.isHidden();
		} catch (BackupException e) {
			return false;
		}
	}

	/**
	 * True when a configured private filter accepts the item, or when the item is shared; with no
	 * filter only sharing counts.
	 */
	protected static boolean isPrivate(RemoteItemBase item) {
		return (AppConfig.getConfig().getPrivateFilter()!=null&&AppConfig.getConfig().getPrivateFilter().accepts(item)) || item.isShared();

	}

	/**
	 * The new exception has no message; the original failure is kept as its cause.
	 */
	static protected IOException toIOException(Throwable e) {
		IOException ioException = new IOException();
		ioException.initCause(e);
		return ioException;
	}

	@Override
	public long getLastModified() throws IOException {
		try {
			return item.getModificationDate();
		} catch (BackupException e) {
			throw ItemNode.toIOException(e);
		}
	}

	@Override
	public long getCreationTime() throws IOException {
		try {
			return item.getCreationDate();
		} catch (BackupException e) {
			throw ItemNode.toIOException(e);
		}
	}

	@Override
	public void setLastModified(long mtime) throws IOException {
		try {
			item.setModificationDate(mtime, false);
		} catch (BackupException e) {
			throw ItemNode.toIOException(e);
		} catch (InterruptedException e) {
			throw ItemNode.toIOException(e);
		} catch (StorageException e) {
			throw ItemNode.toIOException(e);
		}
	}

	@Override
	public FsPath getPath() {
		return ItemNode.getPath(getItem());
	}

	/**
	 * getPath cannot declare checked exceptions, so a read failure becomes FileNotFoundException
	 * and an interruption InterruptedIOException, both thrown undeclared through sneakyThrow.
	 */
	static FsPath getPath(RemoteItemBase item) {
		try {
			return item.getPath();
		} catch (BackupException e) {
			throw ItemNode.<RuntimeException>sneakyThrow(new FileNotFoundException(
					"could not read item"));
		} catch (InterruptedException e) {
			throw ItemNode.<RuntimeException>sneakyThrow(new InterruptedIOException());
		}
	}

	protected synchronized void setItem(RemoteItemBase newItem) {
		item = newItem;
	}

	@Override
	public String toString() {
		return item.toString();
	}

	@Override
	public FileSystemRef getFileSystemRef() {
		return root;
	}

	/**
	 * Throws a checked exception without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Erasure makes the cast unchecked, so the given exception itself is thrown; the return
		// type lets callers write throw.
		throw (T) thrown;
	}

}
