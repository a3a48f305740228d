package app.fs;

/**
 * The origin of a status event: a path within a backup.
 */
public interface StatusSource {

  /** the path relative to the backup root */
  FsPath getPath();
}
