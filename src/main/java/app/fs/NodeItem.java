package app.fs;

import java.io.IOException;

/**
 * File information with a name and an item type.
 */
public interface NodeItem extends FileInfo {

	FsContainer getName() throws IOException;

	ItemType getType();

}
