package app.fs;

/**
 * Backup status of a path. Later constants outrank earlier ones when the
 * statuses of several backups are merged.
 */
public enum FileStatus {
  NONE, FILTERED, OK, UNKNOWN, MODIFIED, IN_PROGRESS;

  /**
   * @return the higher ranked of the two statuses.
   */
  public static FileStatus merge(FileStatus a, FileStatus b) {
    return a.compareTo(b) >= 0 ? a : b;
  }
}
