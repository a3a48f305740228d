package fuse;

/**
 * Stand-in for the fuse-j library's FuseGetattrSetter: receives the attributes of a path.
 */
public interface FuseGetattrSetter {
	void set(long inode, int mode, int nlink, int uid, int gid, int rdev, long size, long blocks, int atime,
			int mtime, int ctime, int crtime);
}
