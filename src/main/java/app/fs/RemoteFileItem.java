/*
 * NodeItem of type FILE over a remote file, taking its length from the remote size and its
 * metadata from RemoteItem.
 */
package app.fs;

import java.io.IOException;

public class RemoteFileItem extends RemoteItem<RemoteFile> implements SizedFileItem {

	protected RemoteFileItem(FileSystemContext fileSystem, RemoteFile remoteFile) {
		super(fileSystem, remoteFile);
	}

	@Override
	public long getLength() throws IOException {
		// A BackupException from reading the size reaches callers as the cause of an IOException.
		try {
			return getItem().getSize();
		} catch (BackupException e) {
			throw toIOException(e);
		}
	}

	@Override
	public ItemType getType() {
		return ItemType.FILE;
	}
}
