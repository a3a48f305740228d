package fuse;

/**
 * Stand-in for the fuse-j library's FuseDirFiller: receives one directory entry per call.
 */
public interface FuseDirFiller {
	void add(String name, long inode, int mode);
}
