package fuse;

/**
 * Stand-in for the fuse-j library's FuseSizeSetter: receives the size of an extended attribute.
 */
public interface FuseSizeSetter {
	void setSize(int size);
}
