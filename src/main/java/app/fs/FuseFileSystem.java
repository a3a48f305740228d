/*
 * Front end for a FUSE-mounted drive on Linux. It owns a LinuxFuseMount built around a
 * VfsFuseAdapter and passes status, open-file and pending-write queries, provider registration and
 * events to it. start must succeed before the mount serves anything: it loads the native library,
 * hands over the task, and then enables and starts the mount. Paths convert between their local
 * form and FsPath by adding or removing the mount point prefix.
 */
package app.fs;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FuseFileSystem implements FuseFileSystemApi {
	/**
	 * Logger.
	 */
	static final Logger log = LoggerFactory.getLogger(FuseFileSystem.class);
	private final MountController mount;
	private static final MessageBundle messages = new MessageBundle(FuseFileSystem.class.getName(), "FSILevel");

	public FuseFileSystem(String homeDirectory, String mountPoint) {
		// The arguments go to LinuxFuseMount in order, so the home directory arrives as its
		// mountPoint parameter and the mount point as its mountDirectory parameter.
		mount = new LinuxFuseMount(new VfsFuseAdapter((byte) 2), homeDirectory, mountPoint, log);
	}

	@Override
	public String localize(Boolean nostyle, String key) {
		// nostyle is unboxed, so a null value throws. true selects the plain text, and false
		// selects the styled text.
		if (nostyle)
			return messages.getPlainText(key);
		else
			return messages.getText(key);
	}

	@Override
	public int countOpenFiles() {
		return mount.getAdapter().countOpenFiles();
	}

	@Override
	public boolean hasPendingWrites() {
		return mount.getAdapter().hasPendingWrites();
	}

	@Override
	public boolean isRunning() {
		return isStarted();
	}

	public boolean isStarted() {
		return mount.isStarted();
	}

	public boolean isReady() {
		return mount.isReady();
	}

	/**
	 * Loads native libraries, mounts the file system and runs it.
	 */
	@Override
	public void start(Runnable task) throws FuseLoadException {
		// The order matters. The library loads before the mount is touched, and the session
		// listener is registered only after a successful start. If the link fails, the mount is
		// disabled and the error is thrown again as FuseLoadException.
		try {
			loadLibrary();
			mount.setTask(task);
			mount.setEnabled(true);
			mount.start();
			SessionMountListener.listen(this);
		} catch (UnsatisfiedLinkError e) {
			log.info("Could not load Fuse", e);
			mount.setEnabled(false);
			throw new FuseLoadException(e);
		}
	}

	@Override
	public void stop() {
		mount.unmount(true);
	}

	@Override
	public SelfTest getSelfTest() {
		return new FuseSelfTest(this);
	}

	@Override
	public String toLocalPath(FsPath path) {
		// Plain string concatenation: a mount point of /m and a path string of /a/b give /m/a/b.
		return mount.getMountPoint() + path.getPathString();
	}

	@Override
	public boolean isUnderMountPoint(String fileName) {
		// A plain string prefix test, with no normalization of either path.
		return fileName.startsWith(mount.getMountPoint());
	}

	public String getMountPoint() {
		return mount.getMountPoint();
	}

	@Override
	public FsType getType() {
		return FsType.LINUXFUSE;
	}

	public static BaseFuseFs createFallback() {
		// null means fusermount ran; otherwise an UnavailableFuse that does nothing is returned.
		return FuseSelfTest.isFuseInstalled() ? null : new UnavailableFuse();
	}

	/**
	 * Loads the native wualafs library, falling back to the 64-bit and ARM
	 * variants.
	 */
	private static void loadLibrary() {
		// Tries the three library names in turn. If all of them fail, the first error is thrown
		// again, and start turns it into FuseLoadException.
		try {
			System.loadLibrary("wualafs");
		} catch (UnsatisfiedLinkError e) {
			try {
				System.loadLibrary("wualafs64");
			} catch (UnsatisfiedLinkError e1) {
				try {
					System.loadLibrary("wualafsARM");
				} catch (UnsatisfiedLinkError e2) {
					// throw the original exception
					throw e;
				}
			}
		}
	}

	@Override
	public FsPath toFsPath(String localPath) throws IOException {
		// Paths outside the mount are rejected first. Then the prefix is cut off, so /m/a/b
		// becomes /a/b before it is resolved. A BackupException from resolving becomes the cause
		// of an IOException.
		if (!isUnderMountPoint(localPath)) {
			throw new PathOutsideMount(localPath);
		}
		try {
			return PathResolver.resolve(new FsPath(localPath.substring(mount.getMountPoint().length())));
		} catch (BackupException e) {
			throw (IOException) new IOException().initCause(e);
		}
	}

	@Override
	public Logger getLogger() {
		return log;
	}

	@Override
	public void register(FsContainer name, ContentProvider provider) {
		// The provider is registered in the adapter's store under the given name.
		mount.getAdapter().getStore().mount(name, provider);
	}

	@Override
	public void unmountAll() {
		mount.unmountAll();
	}

	@Override
	public void fire(AccountId account, Object payload) {
		// payload must be an AccountClient, or the cast throws ClassCastException.
		mount.fireEvent(account, (AccountClient) payload);
	}

}
