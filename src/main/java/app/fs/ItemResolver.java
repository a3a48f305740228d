package app.fs;

/**
 * Finds the remote item an entry names.
 */
public interface ItemResolver {

  /** @throws BackupException when the item is gone or cannot be read */
  RemoteItemBase resolve(FileEntry entry);

  /** Resolves entry paths ("alice/Docs") in the account's filesystem. */
  static ItemResolver of(RemoteFilesystem fs) {
    return entry -> {
      try {
        return fs.resolve(new FsPath(entry.getPath()), false);
      }
      catch(NotFoundException | AccessException | RelativePathException e) {
        throw new BackupException(entry + " cannot be resolved", e);
      }
    };
  }
}
