package fuse;

/**
 * Stand-in for the fuse-j library's FuseStatfsSetter: receives the file system statistics.
 */
public interface FuseStatfsSetter {
	void set(int blockSize, long blocks, long blocksFree, long blocksAvail, long files, long filesFree, int namelen);
}
