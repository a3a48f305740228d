package fuse;

/**
 * Stand-in for the fuse-j library's FuseOpenSetter: receives the handle of an opened file.
 */
public interface FuseOpenSetter {
	void setFh(Object fh);
}
