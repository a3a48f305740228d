package fuse;

/**
 * Stand-in for the fuse-j library's Errno: the Linux errno values the file system returns.
 */
public interface Errno {
	int ENOENT = 2;
	int EIO = 5;
	int EBADF = 9;
	int EACCES = 13;
	int EFAULT = 14;
	int EEXIST = 17;
	int ENOTDIR = 20;
	int EISDIR = 21;
	int EINVAL = 22;
	int EMFILE = 24;
	int EFBIG = 27;
	int ENOSPC = 28;
	int ERANGE = 34;
	int ENAMETOOLONG = 36;
	int ENOTEMPTY = 39;
	int ENODATA = 61;
	int EOPNOTSUPP = 95;
}
