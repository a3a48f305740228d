package app.fs;

import fuse.FuseStatConstants;

import java.io.IOException;

/**
 * Holds meta data of every file of the remote file system.
 */
public class FileStat implements FuseStatConstants {

	static {
		// Defaults used when the id or umask output cannot be run or parsed.
		int uid = 1000;
		int gid = 1000;
		int fmode = 0666;
		int dmode = 0777;
		try {
			String ids = ProcessRunner.execute("/bin/sh", "-c", "id");
			String umask = ProcessRunner.execute("/bin/sh", "-c", "umask");
			try {
				// A parse failure keeps the values already assigned and the defaults for the rest.
				uid = parseIdValue(ids, "uid=");
				gid = parseIdValue(ids, "gid=");
				int mask = parseOctal(umask);
				// Clears the umask bits, e.g. 0666 & ~027 = 0640 and 0777 & ~027 = 0750.
				fmode = Integer.parseInt("0666", 8) & ~mask;
				dmode = Integer.parseInt("0777", 8) & ~mask;
			} catch (RuntimeException e) {
				// ignore errors while parsing
			}
		} catch (IOException e) {
			// ignore if not available
		} catch (InterruptedException e) {
			// Keeps the interrupt flag set; the defaults stay in place.
			Thread.currentThread().interrupt();
		}
		defaultUid = uid;
		defaultGid = gid;
		defaultFileMode = fmode;
		defaultDirMode = dmode;
	}

	/**
	 * Checks against the process-wide default modes; ROOT and LINK always pass.
	 */
	public static boolean hasPermission(NodeItem item, int permission) {
		switch (item.getType()) {
			case FILE :
				return PermissionChecker.hasBits(defaultFileMode, permission);
			case FOLDER :
				return PermissionChecker.hasBits(defaultDirMode, permission);
			default :
		}
		return true;
	}

	/**
	 * Reads the digits after the keyword, e.g. "uid=1000(...)" gives 1000; a missing keyword or
	 * empty digit run throws.
	 */
	private static int parseIdValue(String uids, String keyword) {
		String ids = uids.toLowerCase();
		int index = ids.indexOf(keyword);
		if (index == -1) {
			throw new RuntimeException(keyword + " not found in " + uids);
		}
		int start = index + keyword.length();
		int end = start;
		while (Character.isDigit(uids.charAt(end))) {
			end++;
		}
		return Integer.parseInt(uids.substring(start, end));
	}

	/**
	 * Reads the leading octal digits, e.g. "0022\n" gives 18.
	 */
	private static int parseOctal(String umask) {
		int start = 0;
		int end = start;
		while (Character.isDigit(umask.charAt(end))) {
			end++;
		}
		return Integer.parseInt(umask.substring(start, end), 8);
	}

	/**
	 * These have no initializers, so the values set in the static block above are not overwritten.
	 */
	protected static int defaultUid;

	protected static int defaultGid;

	protected static int defaultFileMode;

	protected static int defaultDirMode;

	/**
	 * Mode bits used for the root folder.
	 */
	protected static int defaultLinkMode = 0774;

	/**
	 * Computes the st_mode field in getattr function for Fuse.
	 * 
	 * @param type
	 *            item type of the node to stat
	 * @param readOnly
	 *            <code>true</code> if no writing operation is allowed.
	 * @return mode field computed from the attributes.
	 */
	public static int computeMode(ItemType type, boolean readOnly) {
		// & binds tighter than |, so only the default mode is masked to permission bits. Read-only
		// clears the owner write bit only, e.g. 0644 becomes 0444; ROOT ignores the flag.
		int mode = 0;
		switch (type) {
			case ROOT :
				mode = S_IFDIR | defaultLinkMode & (07777);
				break;
			case FILE :
				mode = S_IFREG | defaultFileMode & (07777);
				if (readOnly) {
					mode &= ~(0200);
				}
				break;
			case FOLDER :
				mode = S_IFDIR | defaultDirMode & (07777);
				if (readOnly) {
					mode &= ~(0200);
				}
				break;
			case LINK :
				mode = S_IFLNK | defaultFileMode & (07777);
				if (readOnly) {
					mode &= ~(0200);
				}
				break;
		}
		return mode;
	}

	/**
	 * Current mode of the file (type and rights).
	 */
	protected int mode;

	/**
	 * Current user id.
	 */
	protected int uid;

	/**
	 * Current group id.
	 */
	protected int gid;

	/**
	 * All items get the same process uid and gid.
	 */
	public FileStat(NodeItem item) throws IOException {
		mode = computeMode(item.getType(), item.isReadOnly());
		uid = defaultUid;
		gid = defaultGid;
	}

	public int getMode() {
		return mode;
	}

	/**
	 * Keeps only the permission bits of the given mode; the type bits always follow the item type.
	 */
	public void setMode(NodeItem item, int mode) {
		switch (item.getType()) {
			case FOLDER :
				this.mode = S_IFDIR | (mode & 07777);
				break;
			case FILE :
				this.mode = S_IFREG | (mode & 07777);
				break;
			case ROOT :
				this.mode = S_IFDIR | (mode & 07777);
				break;
			case LINK :
				this.mode = S_IFLNK | (mode & 07777);
				break;
		}
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getGid() {
		return gid;
	}

	public void setGid(int gid) {
		this.gid = gid;
	}

}
