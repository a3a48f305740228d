package app.fs;

/**
 * Maps the paths the FUSE layer gives to drive paths and back.
 */
public interface PathResolver {
	/**
	 * "/alice/Docs" gives the drive path alice/Docs.
	 */
	FsPath toPath(String fusePath) throws RelativePathException;

	/**
	 * The name a drive entry has in the local file system; Linux takes names as they are.
	 */
	default String toFuseName(String name) {
		return name;
	}

	/**
	 * The remote path of the item at a drive path, e.g. a path below the account's folder gives the
	 * same path; BackupException when there is no such item.
	 */
	static FsPath resolve(FsPath drivePath) throws BackupException {
		return ServiceRegistry.getCurrent().getSession().resolvePath(drivePath);
	}
}
