/*
 * Combines a length with a name and an item type; FileItem and RemoteFileItem implement it.
 */
package app.fs;

public interface SizedFileItem extends SizedFileInfo, NodeItem {

}
