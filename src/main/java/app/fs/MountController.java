package app.fs;

import fuse.FuseMount;

import java.io.File;
import java.io.IOException;

import org.slf4j.Logger;

/**
 * Mounts a VfsFuseAdapter at a mount point and runs it on its own thread. Subclasses give the
 * mount point and the mount and unmount commands.
 */
public abstract class MountController {
	private final VfsFuseAdapter adapter;
	protected final Logger log;
	private String mountPoint;
	private Runnable task;
	private boolean enabled;
	private volatile boolean ready;
	private volatile FuseMount fuse;
	private Thread thread;

	protected MountController(VfsFuseAdapter adapter, String mountPoint, String mountDirectory, Logger log) {
		this.adapter = adapter;
		this.log = log;
		configure(mountPoint, mountDirectory);
	}

	/**
	 * Sets the mount point from the base directory or the configured mount directory.
	 */
	protected abstract void configure(String mountPoint, String mountDirectory);

	protected abstract String[] getMountArgs();

	/**
	 * The unmount command, run in the parent directory of base.
	 */
	protected abstract String[] getUnmountArgs(File base);

	public String getMountPoint() {
		return mountPoint;
	}

	public void setMountPoint(String mountPoint) {
		this.mountPoint = mountPoint;
	}

	public VfsFuseAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Run once the drive is mounted.
	 */
	public void setTask(Runnable task) {
		this.task = task;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public synchronized boolean isStarted() {
		return thread != null && thread.isAlive();
	}

	/**
	 * True once the kernel has the drive mounted, until it is unmounted.
	 */
	public boolean isReady() {
		return ready && isStarted();
	}

	/**
	 * Creates the mount point and mounts the drive on a new thread, which serves it until it is
	 * unmounted. Does nothing unless enabled.
	 */
	public synchronized void start() {
		if (!enabled || isStarted())
			return;
		new File(mountPoint).mkdirs();
		final FuseMount mount = new FuseMount(adapter, () -> {
			ready = true;
			log.info("Drive mounted at {}", mountPoint);
			if (task != null)
				task.run();
		});
		fuse = mount;
		thread = new Thread(() -> {
			try {
				mount.mount(getMountArgs());
			} catch (RuntimeException e) {
				log.error("Could not mount the drive at " + mountPoint, e);
			} finally {
				ready = false;
			}
		}, "fuse");
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * Unmounts the drive. With stopServing the file system this process serves is ended as well;
	 * otherwise only a mount left at the mount point (e.g. by an earlier run) is removed.
	 */
	public void unmount(boolean stopServing) {
		FuseMount mount = fuse;
		if (stopServing && mount != null && mount.isMounted()) {
			mount.umount();
			fuse = null;
		}
		File base = new File(mountPoint);
		File dir = base.getAbsoluteFile().getParentFile();
		if (dir == null || !dir.isDirectory())
			return;
		try {
			ProcessRunner.run(dir, getUnmountArgs(base));
		} catch (IOException e) {
			log.debug("unmount failed", e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Login: shows the account's folders in the drive.
	 */
	public void fireEvent(AccountId account, AccountClient payload) {
		adapter.mountAccount(new FsContainer(account.getName()), payload);
	}

	/**
	 * Logout: removes the account's folders.
	 */
	public void unmountAll() {
		adapter.unmountAll();
	}
}
