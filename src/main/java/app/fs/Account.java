package app.fs;

/**
 * An account (or group) root and its space. The logged-in account reads its quota and use from the
 * service each time; the service keeps no space for groups, so theirs is 0.
 */
public class Account implements SharedRoot {
	private final String name;
	private final RemoteFilesystem fs;

	/**
	 * @param fs
	 *            the account's items, or null for a group
	 */
	public Account(String name, RemoteFilesystem fs) {
		this.name = name;
		this.fs = fs;
	}

	public AccountKey getAccountKey() {
		return new AccountKey(name);
	}

	@Override
	public Account getStorage() {
		return this;
	}

	@Override
	public SpaceProvider getAccount() {
		return this;
	}

	public long getTotalSpace() {
		return fs == null ? 0 : account().quota();
	}

	public long getFreeSpace() {
		if (fs == null)
			return 0;
		StorageService.Account a = account();
		return a.quota() - a.used();
	}

	private StorageService.Account account() {
		try {
			return fs.getAccount();
		} catch (AccessException e) {
			throw new BackupException(e);
		}
	}
}
