package app.fs;

import java.io.IOException;
import java.util.Collection;

/**
 * Folder node that lists its children and says whether they may be created or deleted.
 */
public interface FolderNode extends ContentNode, FolderInfo {

	/**
	 * Gets a collection of all the children of this folder.
	 */
	Collection<NodeItem> getChildren() throws IOException;

	boolean canCreateChildren();

	boolean canDeleteChildren();

}
