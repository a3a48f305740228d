package app.fs;

/**
 * used to update status of folder-contents.
 */
public interface StatusListener {

  /**
   * Called after the status of one path changed.
   * 
   * @param path
   *          The changed path.
   * @param backupInfo
   *          The respective backupInfo (origin of change).
   */
  void onPathChanged(FsPath path, BackupInfo backupInfo);

  /**
   * Called after the status of a whole backup was updated.
   * 
   * @param backupInfo
   *          The respective backupInfo (origin of change).
   */
  public void onPathUpdated(final BackupInfo backupInfo);

  /**
   * refreshes all icons.
   */
  void onRefreshAll();

  /**
   * @return true as long as the listener is alive.
   */
  boolean isActive();

}
