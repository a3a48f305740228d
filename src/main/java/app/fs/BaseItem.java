/*
 * Adapts a content node into a named NodeItem. The name is held here, while last-modified time,
 * creation time, hidden, read-only and path calls go straight to the wrapped node. The static wrap
 * method chooses the subclass from the node's runtime type.
 */
package app.fs;

import java.io.IOException;

/**
 * Item that takes its metadata and path from a wrapped node and keeps its name.
 */
public abstract class BaseItem<T extends ContentNode> implements NodeItem {

	private final T delegate;
	private final FsContainer name;

	public BaseItem(FsContainer name, T delegate) {
		this.name = name;
		this.delegate = delegate;
	}

	public T getDelegate() {
		return delegate;
	}

	@Override
	public long getLastModified() throws IOException {
		return getDelegate().getLastModified();
	}

	@Override
	public long getCreationTime() throws IOException {
		return getDelegate().getCreationTime();
	}

	@Override
	public FsContainer getName() {
		return name;
	}

	@Override
	public boolean isHidden() throws IOException {
		return getDelegate().isHidden();
	}

	@Override
	public boolean isReadOnly() throws IOException {
		return getDelegate().isReadOnly();
	}

	/**
	 * OpenFile is tested first, so a node that is both an OpenFile and a FolderNode becomes a
	 * FileItem. Any other node trips the assertion, and with assertions disabled it returns null.
	 */
	public static NodeItem wrap(FsContainer name, ContentNode node) {
		if (node instanceof OpenFile) {
			return new FileItem(name, (OpenFile) node);
		} else if (node instanceof FolderNode) {
			return new FolderItem(name, (FolderNode) node);
		} else {
			assert false;
			return null;
		}
	}

	@Override
	public FsPath getPath() {
		return delegate.getPath();
	}

}
