package app.fs;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Serves the drive paths below one top-level entry. Nodes taken with getNode are handed back with
 * addNode; addEntry stores an open file's changes and removeEntry closes it.
 */
public interface FileSystemRef {
	/**
	 * Null when there is no such item.
	 */
	NodeItem getItem(FsPath path);

	ContentNode getNode(FsPath path) throws FileNotFoundException;

	void addNode(ContentNode node);

	void createFile(FsPath path) throws IOException, RelativePathException;

	void createFolder(FsPath path) throws IOException, RelativePathException;

	void moveOrCopy(FsPath from, FsPath to, boolean move, FsRequest request)
			throws IOException, RelativePathException;

	void delete(FsPath path) throws IOException;

	void addEntry(OpenFile file) throws IOException;

	void removeEntry(OpenFile file);
}
