package app.fs;

/**
 * Read-only state of remote items; implemented by open remote files.
 */
public interface AttributeFlags {
	/**
	 * Friends' and groups' folders and shared items are read-only.
	 */
	static boolean isReadOnly(RemoteItemBase item) throws BackupException {
		return item instanceof SharedRemoteItem || item.isShared();
	}
}
