/*
 * Serves the drive's root as a file-system reference that resolves only the root path, to its
 * single root node, and refuses every change with AccessDeniedException.
 */
package app.fs;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Serves the drive's root, which is read-only.
 */
public class RootRef implements FileSystemRef {
	private final RootContent root;

	public RootRef(RootContent root) {
		this.root = root;
	}

	@Override
	public NodeItem getItem(FsPath path) {
		// Any other path yields null here, whereas getNode throws FileNotFoundException for it.
		return path.isRoot() ? root : null;
	}

	@Override
	public ContentNode getNode(FsPath path) throws FileNotFoundException {
		if (!path.isRoot())
			throw new FileNotFoundException(path.toString());
		return root;
	}

	@Override
	public void addNode(ContentNode node) {
		// the root is never released
	}

	@Override
	public void createFile(FsPath path) throws IOException {
		throw new AccessDeniedException();
	}

	@Override
	public void createFolder(FsPath path) throws IOException {
		throw new AccessDeniedException();
	}

	@Override
	public void moveOrCopy(FsPath from, FsPath to, boolean move, FsRequest request) throws IOException {
		throw new AccessDeniedException();
	}

	@Override
	public void delete(FsPath path) throws IOException {
		throw new AccessDeniedException();
	}

	@Override
	public void addEntry(OpenFile file) throws IOException {
		// the root holds no files
	}

	/**
	 * Nothing to forget, since addEntry records no files.
	 */
	@Override
	public void removeEntry(OpenFile file) {
	}
}
