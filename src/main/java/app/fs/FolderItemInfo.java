package app.fs;

/**
 * File information for a directory which is currently openable in a file system.
 */
public interface FolderItemInfo extends FolderInfo, NodeItem {
	// nothing additional here.
}
