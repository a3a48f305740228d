/*
 * Named item for a folder node that reports type FOLDER and takes all other metadata from
 * BaseItem.
 */
package app.fs;

public class FolderItem extends BaseItem<FolderNode> implements FolderItemInfo {

	public FolderItem(FsContainer name, FolderNode folder) {
		super(name, folder);
	}

	@Override
	public ItemType getType() {
		return ItemType.FOLDER;
	}

}
