package fuse;

/**
 * Stand-in for the fuse-j library's XattrSupport: the setxattr flags.
 */
public interface XattrSupport {
	int XATTR_CREATE = 1;
	int XATTR_REPLACE = 2;
}
