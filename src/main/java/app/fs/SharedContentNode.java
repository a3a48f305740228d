/*
 * Shows a content provider's entries as a fixed, read-only top-level folder. Each listing rebuilds
 * the children from the provider's current map, and every change request is refused or ignored.
 */
package app.fs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * A read-only top-level folder showing a ContentProvider's entries.
 */
public class SharedContentNode implements FolderNode {
	private final NodeFactory factory;
	private final ContentProvider provider;
	private final FsContainer name;

	public SharedContentNode(NodeFactory factory, ContentProvider provider, FsContainer name) {
		this.factory = factory;
		this.provider = provider;
		this.name = name;
	}

	public ContentProvider getProvider() {
		return provider;
	}

	@Override
	public Collection<NodeItem> getChildren() {
		Collection<NodeItem> l = new ArrayList<NodeItem>();
		// Each map key names a child and its value is the node that child wraps; the order follows
		// the provider's map.
		for (Map.Entry<FsContainer, ContentNode> e : provider.getContent().entrySet())
			l.add(BaseItem.wrap(e.getKey(), e.getValue()));
		return l;
	}

	@Override
	public boolean canCreateChildren() {
		return false;
	}

	@Override
	public boolean canDeleteChildren() {
		return false;
	}

	@Override
	public boolean isReadOnly() {
		return true;
	}

	@Override
	public boolean isHidden() {
		return false;
	}

	@Override
	public long getLastModified() {
		// No stored date exists, so both timestamps report the current time on each call.
		return System.currentTimeMillis();
	}

	@Override
	public long getCreationTime() {
		return System.currentTimeMillis();
	}

	@Override
	public void setLastModified(long lastModified) {
		// read-only
	}

	@Override
	public FsPath getPath() {
		// A single-segment path, since the folder sits directly under the drive root.
		return new FsPath(new FsContainer[] {name});
	}

	@Override
	public FileSystemRef getFileSystemRef() {
		return factory;
	}
}
