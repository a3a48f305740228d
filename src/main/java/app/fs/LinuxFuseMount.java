/*
 * Linux variant of MountController. It chooses the mount directory, supplies arguments that mount
 * in the foreground, and builds a lazy, quiet fusermount unmount command.
 */
package app.fs;

import java.io.File;

import org.slf4j.Logger;

public class LinuxFuseMount extends MountController {

	public LinuxFuseMount(VfsFuseAdapter handler, String mountPoint, String mountDirectory, Logger log) {
		super(handler, mountPoint, mountDirectory, log);
	}

	@Override
	protected String[] getMountArgs() {
		return new String[] {getMountPoint(), "-f"};
	}

	@Override
	protected void configure(String mountPoint, String mountDirectory) {
		// A null or empty directory selects LanladexDrive under the base path, so /home/u gives
		// /home/u/LanladexDrive. unmount(false) is then called for the chosen point.
		if (mountDirectory == null || mountDirectory.length() == 0) {
			setMountPoint(mountPoint + "/LanladexDrive");
		} else {
			setMountPoint(mountDirectory);
		}

		unmount(false);
	}

	@Override
	protected String[] getUnmountArgs(File base) {
		// Only the last name component of base is passed to fusermount.
		return new String[] {"fusermount", "-u", "-z", "-q", base.getName()};
	}

}
