package app.fs;

import java.util.EventObject;

/**
 * A new status of a path (null: the whole backup finished), applied to the
 * manager by the EventDispatcher.
 */
class StatusEvent extends EventObject {

  private static final long serialVersionUID = 1L;

  private final FsPath path;
  private final BackupInfo backupInfo;
  private final FileStatus status;
  private final transient FileStatusManager manager;

  StatusEvent(Object source, FsPath path, BackupInfo backupInfo, FileStatus status, FileStatusManager manager) {
    super(source);
    this.path = path;
    this.backupInfo = backupInfo;
    this.status = status;
    this.manager = manager;
  }

  void apply() {
    manager.setStatus(path, backupInfo, status);
  }
}
