package app.fs;

/**
 * A path to check within one backup, relative to the backup root.
 */
class PendingPathCheck {

  private final BackupInfo backupInfo;
  private final FsPath path;

  PendingPathCheck(FileStatusManager manager, BackupInfo backupInfo, FsPath path) {
    this.backupInfo = backupInfo;
    this.path = path;
  }

  BackupInfo getBackupInfo() {
    return backupInfo;
  }

  FsPath getPath() {
    return path;
  }
}
