package fuse;

/**
 * Stand-in for the fuse-j library's XattrLister: receives one extended attribute name per call.
 */
public interface XattrLister {
	void add(String name);
}
