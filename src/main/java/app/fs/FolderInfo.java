package app.fs;

/**
 * File information for a directory in a file system.
 */
public interface FolderInfo extends FileInfo {

}
