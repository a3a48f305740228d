package app.fs;

/**
 * Compares permission bits.
 */
public final class PermissionChecker {
	private PermissionChecker() {
	}

	/**
	 * True when the permission bits (07777) of mode are exactly the given ones.
	 */
	public static boolean hasBits(int mode, int permission) {
		return (mode & 07777) == (permission & 07777);
	}
}
