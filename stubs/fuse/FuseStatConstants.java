package fuse;

/**
 * Stand-in for the fuse-j library's FuseStatConstants: the file type bits of st_mode.
 */
public interface FuseStatConstants {
	int S_IFDIR = 0040000;
	int S_IFREG = 0100000;
	int S_IFLNK = 0120000;
}
