package app.fs;

/**
 * A change to a folder's children that the folder must allow.
 */
public enum AccessMode {
	ADD_FILE, ADD_FOLDER, DELETE;

	/**
	 * Only folders allow changes to their children.
	 */
	public boolean allows(ContentNode node) {
		if (!(node instanceof FolderNode))
			return false;
		FolderNode folder = (FolderNode) node;
		return this == DELETE ? folder.canDeleteChildren() : folder.canCreateChildren();
	}
}
