package app.fs;

/**
 * The services of the drive's account mounts; their account is the one logged in, if any.
 */
public class ServiceRegistry {
	private static volatile ServiceRegistry current;

	private final FileSystemContext session;

	private ServiceRegistry(FileSystemContext session) {
		this.session = session;
	}

	/**
	 * The registry of the drive's account mounts; null before the drive is made.
	 */
	public static ServiceRegistry getCurrent() {
		return current;
	}

	static void setCurrent(FileSystemContext session) {
		current = new ServiceRegistry(session);
	}

	public FileSystemContext getSession() {
		return session;
	}
}
