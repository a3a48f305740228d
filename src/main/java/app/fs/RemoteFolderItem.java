/*
 * NodeItem of type FOLDER over a remote folder; every other value comes from RemoteItem.
 */
package app.fs;

public class RemoteFolderItem extends RemoteItem<RemoteFolder> implements FolderItemInfo {

	protected RemoteFolderItem(FileSystemContext fileSystem, RemoteFolder remoteFolder) {
		super(fileSystem, remoteFolder);
	}

	@Override
	public ItemType getType() {
		return ItemType.FOLDER;
	}

}
