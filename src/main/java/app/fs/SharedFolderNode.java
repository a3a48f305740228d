/*
 * Presents one of the special top-level folders. MY_FILES lists and changes through the account's
 * root folder, while the friends and groups folders list the shared items the context returns and
 * are read-only. Each listing reads the children again instead of caching them.
 */
package app.fs;

import java.io.IOException;
import java.util.Collection;

/**
 * A top-level folder of the drive: the account's own files, or its friends or groups.
 */
public class SharedFolderNode implements FolderNode {
	private final FileSystemContext mounts;
	private final SpecialFolder folder;

	public SharedFolderNode(FileSystemContext mounts, SpecialFolder folder) {
		this.mounts = mounts;
		this.folder = folder;
	}

	/**
	 * Counts the shown children, read anew from the service.
	 */
	public int countChildren() throws BackupException, AbortException {
		return children().size();
	}

	@Override
	public Collection<NodeItem> getChildren() throws IOException {
		return children();
	}

	private Collection<NodeItem> children() {
		// Only MY_FILES maps to a real folder; the other kinds list what the context reports as
		// shared for that kind.
		if (folder == SpecialFolder.MY_FILES)
			return mounts.listChildren(root());
		return mounts.list(mounts.getShared(folder));
	}

	private RemoteFolder root() {
		return mounts.filesystem().getAccountRoot();
	}

	@Override
	public boolean canCreateChildren() {
		return folder == SpecialFolder.MY_FILES;
	}

	@Override
	public boolean canDeleteChildren() {
		return folder == SpecialFolder.MY_FILES;
	}

	@Override
	public boolean isReadOnly() {
		return folder != SpecialFolder.MY_FILES;
	}

	@Override
	public boolean isHidden() {
		return false;
	}

	@Override
	public long getLastModified() {
		// All three kinds report the account root's dates, including the read-only ones.
		return root().getModificationDate();
	}

	@Override
	public long getCreationTime() {
		return root().getCreationDate();
	}

	@Override
	public void setLastModified(long lastModified) throws IOException {
		// Date changes to the read-only kinds are ignored instead of refused.
		if (folder != SpecialFolder.MY_FILES)
			return;
		try {
			root().setModificationDate(lastModified, false);
		} catch (InterruptedException e) {
			throw ItemNode.toIOException(e);
		}
	}

	@Override
	public FsPath getPath() {
		// For MY_FILES the segment is the account name, which is null while nobody is logged in.
		return new FsPath(new FsContainer[] {folder.getContainer()});
	}

	@Override
	public FileSystemRef getFileSystemRef() {
		return mounts;
	}
}
