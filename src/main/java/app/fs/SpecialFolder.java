package app.fs;

import java.io.File;

/**
 * The top-level folders of the drive: the account's own files (named after the account) and the
 * friends and groups folders.
 */
public enum SpecialFolder {
	MY_FILES(null), MY_FRIENDS("Friends"), MY_GROUPS("Groups");

	private final String name;

	SpecialFolder(String name) {
		this.name = name;
	}

	/**
	 * The folder's name in the drive; MY_FILES takes the logged-in account's name (null when nobody
	 * is logged in).
	 */
	public FsContainer getContainer() {
		if (name != null)
			return new FsContainer(name);
		try {
			return ServiceRegistry.getCurrent().getSession().getAccountName();
		} catch (BackupException e) {
			return null;
		}
	}

	/**
	 * The folder relative to the mount point; while nobody is logged in, a name that no file can
	 * have ("\0"), so nothing is found there.
	 */
	public File getLocation() {
		FsContainer c = getContainer();
		return new File(c == null ? "\0" : c.getName());
	}
}
