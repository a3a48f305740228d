/*
 * Wraps a remote folder as a drive folder node whose listing and permissions both come from the
 * file system context.
 */
package app.fs;

import java.util.Collection;

/**
 * A remote folder as a drive node; writable unless read-only.
 */
public class RemoteFolderNode extends ItemNode implements FolderNode {

	public RemoteFolderNode(FileSystemContext root, RemoteFolder folder) {
		super(root, folder);
	}

	@Override
	public Collection<NodeItem> getChildren() {
		return root.listChildren((RemoteFolder) getItem());
	}

	@Override
	public boolean canCreateChildren() {
		// Creating and deleting children are allowed exactly when the context does not mark this
		// folder read-only.
		return !isReadOnly();
	}

	@Override
	public boolean canDeleteChildren() {
		return !isReadOnly();
	}

	@Override
	public boolean isReadOnly() {
		return root.isReadOnly(getItem());
	}
}
