/*
 * Exposes a remote backup item as a NodeItem. Each metadata getter reads the wrapped item and
 * turns a BackupException into an IOException with the original as its cause. wrap chooses the
 * folder or file subclass. getPath locks the shared file-system context before the item, so path
 * lookups cannot interleave with other code that locks that context.
 */
package app.fs;

import java.io.IOException;

public abstract class RemoteItem<T extends RemoteItemBase> implements NodeItem {

	private final FileSystemContext fileSystem;
	private final T item;

	protected RemoteItem(FileSystemContext fileSystem, T item) {
		this.fileSystem = fileSystem;
		this.item = item;
	}

	@Override
	public long getLastModified() throws IOException {
		try {
			return item.getModificationDate();
		} catch (BackupException e) {
			throw toIOException(e);
		}
	}

	@Override
	public long getCreationTime() throws IOException {
		try {
			return item.getCreationDate();
		} catch (BackupException e) {
			throw toIOException(e);
		}
	}

	@Override
	public FsContainer getName() throws IOException {
		try {
			return item.getItemName();
		} catch (BackupException e) {
			throw toIOException(e);
		}
	}

	@Override
	public String toString() {
		try {
			// If reading the name fails, toString falls back to the default Object text.
			return "MItemInfo: " + getName();
		} catch (IOException e) {
			// this should not really happen
			return super.toString();
		}
	}

	/**
	 * The IOException has no message of its own; the BackupException is kept only as its cause.
	 */
	protected IOException toIOException(BackupException e) {
		return (IOException) new IOException().initCause(e);
	}

	@Override
	public boolean isReadOnly() throws IOException {
		try {
			return AttributeFlags.isReadOnly(getItem());
		} catch (BackupException e) {
			throw toIOException(e);
		}
	}

	@Override
	public boolean isHidden() throws IOException {
		try {
			return getItem().isHidden();
		} catch (BackupException e) {
			throw toIOException(e);
		}
	}

	public T getItem() {
		return item;
	}

	public static NodeItem wrap(FileSystemContext fileSystem, RemoteItemBase item) {
		// Folders are tested before files. Any other item trips the assertion, and with assertions
		// disabled it returns null.
		if (item instanceof RemoteFolder) {
			return new RemoteFolderItem(fileSystem, (RemoteFolder) item);
		} else if (item instanceof RemoteFile) {
			return new RemoteFileItem(fileSystem, (RemoteFile) item);
		}
		assert false;
		return null;
	}

	@Override
	public FsPath getPath() {
		// Locks are taken context first, then this item. Other code that takes both locks keeps
		// the same order, or the two could deadlock.
		synchronized (fileSystem) {
			synchronized (this) {
				return ItemNode.getPath(getItem());
			}
		}
	}
}
