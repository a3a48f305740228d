package app.fs;

import java.io.IOException;

/**
 * A local path that does not lie below the mount point.
 */
public class PathOutsideMount extends IOException {
	public PathOutsideMount(String localPath) {
		super(localPath);
	}
}
