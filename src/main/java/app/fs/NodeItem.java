package app.fs;

import java.io.IOException;

/**
 * File information with a parent container and an item type.
 */
public interface NodeItem extends FileInfo {

	FsContainer getParent() throws IOException;

	ItemType getType();

}
