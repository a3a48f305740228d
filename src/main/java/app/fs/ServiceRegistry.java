package app.fs;

/**
 * The services of the account currently mounted in the drive.
 */
public class ServiceRegistry {
	private static volatile ServiceRegistry current;

	private final FileSystemContext session;

	private ServiceRegistry(FileSystemContext session) {
		this.session = session;
	}

	/**
	 * Null while no account is mounted.
	 */
	public static ServiceRegistry getCurrent() {
		return current;
	}

	static void setCurrent(FileSystemContext session) {
		current = session == null ? null : new ServiceRegistry(session);
	}

	public FileSystemContext getSession() {
		return session;
	}
}
