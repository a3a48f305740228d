package app.fs;

import java.io.IOException;

/**
 * Item that takes its metadata and path from a wrapped node and keeps its parent.
 */
public abstract class BaseItem<T extends ContentNode> implements NodeItem {

	private final T delegate;
	private final FsContainer parent;

	public BaseItem(FsContainer parent, T delegate) {
		this.parent = parent;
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
	public FsContainer getParent() {
		return parent;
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
	 * OpenFile is tested first. Any other node gives null when assertions are off.
	 */
	public static NodeItem wrap(FsContainer parent, ContentNode node) {
		if (node instanceof OpenFile) {
			return new FileItem(parent, (OpenFile) node);
		} else if (node instanceof FolderNode) {
			return new FolderItem(parent, (FolderNode) node);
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
