package app.fs;

/**
 * A path to check within one backup, relative to the backup root.
 */
class PendingPathCheck {

  final FileStatusManager manager;
  private final BackupInfo backupInfo;
  private final FsPath path;

  PendingPathCheck(FileStatusManager manager, BackupInfo backupInfo, FsPath path) {
    this.manager = manager;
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
