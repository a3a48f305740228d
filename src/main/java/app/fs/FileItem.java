/*
 * Named item for an open file: it reports type FILE and takes its length from the wrapped handle,
 * while other metadata comes through BaseItem.
 */
package app.fs;

import java.io.IOException;

public class FileItem extends BaseItem<OpenFile> implements SizedFileItem {

	public FileItem(FsContainer name, OpenFile file) {
		super(name, file);
	}

	@Override
	public long getLength() throws IOException {
		return getDelegate().getLength();
	}

	@Override
	public ItemType getType() {
		return ItemType.FILE;
	}
}
