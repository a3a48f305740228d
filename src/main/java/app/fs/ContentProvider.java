package app.fs;

import java.util.Collection;
import java.util.Map;

/**
 * Content mounted as an extra top-level folder of the drive: its entries by name and the storages
 * whose space counts for the drive.
 */
public interface ContentProvider {
	Map<FsContainer, ContentNode> getContent();

	Collection<? extends SpaceProvider> getStorages();
}
