package app.fs;

/**
 * A friend or group of the account, shown as a read-only folder in the friends or groups folder.
 * The service lists friends and groups by name only, so the folder has no children.
 */
public class SharedRemoteItem extends RemoteFolder {
	private final SpecialFolder folder;

	public SharedRemoteItem(RemoteFilesystem fs, SpecialFolder folder, String name) {
		super(fs, new StorageService.Item(folder.name() + ":" + name, null, name, true, 0, 0, 0, 0, null));
		this.folder = folder;
	}

	/**
	 * True at the top of the shared content, which has no parent.
	 */
	public boolean isSharedRoot() {
		return getParent() == null;
	}

	public SharedRoot getRoot() {
		return new Account(getNameString(), null);
	}

	@Override
	public void load(int timeout) {
		// nothing on the service to read again
	}

	@Override
	public FsPath getPath() {
		return new FsPath(new FsPath(new FsContainer[] {folder.getContainer()}), getItemName());
	}
}
