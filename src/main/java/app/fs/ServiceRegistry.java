package app.fs;

/**
 * The services of the drive's account mounts; their account is the one logged in, if any.
 */
public class ServiceRegistry {
	private static volatile ServiceRegistry current;

	private final FileSystemContext context;

	private ServiceRegistry(FileSystemContext context) {
		this.context = context;
	}

	/**
	 * The registry of the drive's account mounts; null before the drive is made.
	 */
	public static ServiceRegistry getCurrent() {
		return current;
	}

	static void setCurrent(FileSystemContext context) {
		current = new ServiceRegistry(context);
	}

	public FileSystemContext getSession() {
		return context;
	}
}
