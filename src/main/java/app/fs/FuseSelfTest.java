/*
 * Runs three numbered checks on a FUSE file system: whether fusermount is installed, whether the
 * mount is ready, and whether the My Files folder exists under the mount point. Each name from
 * getTestNames matches the same index in runTest.
 */
package app.fs;

import java.io.File;
import java.io.IOException;

public class FuseSelfTest implements SelfTest {
	private FuseFileSystem fuseFs;

	public FuseSelfTest(FuseFileSystem fuseFs) {
		this.fuseFs = fuseFs;
	}

	@Override
	public String[] getTestNames() {
		return new String[] {Messages.getString("FuseFunctionTest.fuseInstalled"),
				Messages.getString("FuseFunctionTest.jniLoaded"),
				Messages.getString("FuseFunctionTest.readMyFiles")};
	}

	@Override
	public boolean runTest(int number) {
		// Numbers outside 0 to 2 fall through and report failure.
		switch (number) {
			case 0 :
				return isFuseInstalled();
			case 1 :
				return fuseFs.isReady();
			case 2 :
				File folder = new File(fuseFs.getMountPoint(), SpecialFolder.MY_FILES.getLocation().getName());
				return folder.isDirectory();
		}
		return false;
	}

	public static boolean isFuseInstalled() {
		try {
			// Any IOException from running fusermount -V counts as not installed. An interrupt
			// restores the thread's interrupt flag and also reports false.
			ProcessRunner.run(new File("."), new String[] {"fusermount", "-V"});
			return true;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return false;
		} catch (IOException e) {
			return false;
		}
	}

}
