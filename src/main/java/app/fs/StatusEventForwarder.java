/*
 * Turns the status callbacks of one backup into StatusEvent entries on the manager's eventQueue,
 * where the dispatcher applies them later; the changed, updated and refreshed callbacks all queue
 * the same kind of event.
 */
package app.fs;

/**
 * forwards the status events of one backup to the queue of the manager.
 */
class StatusEventForwarder implements StatusCallback {
  private final BackupInfo backupInfo;
  final FileStatusManager manager;

  StatusEventForwarder(FileStatusManager manager, BackupInfo backupInfo) {
    this.manager = manager;
    this.backupInfo = backupInfo;
  }

  @Override
  public void onStatusChanged(StatusSource source, FileStatus status) {
    StatusEvent event = new StatusEvent(this.manager, source.getPath(), backupInfo,
        status, this.manager);
    // offer does not block, so the callback returns at once.
    this.manager.eventQueue.offer(event);
  }

  @Override
  public void onStatusUpdated(StatusSource source, FileStatus status) {
    StatusEvent event = new StatusEvent(this.manager, source.getPath(), backupInfo,
        status, this.manager);
    this.manager.eventQueue.offer(event);
  }

  @Override
  public void onStatusRefreshed(StatusSource source, FileStatus status) {
    StatusEvent event = new StatusEvent(this.manager, source.getPath(), backupInfo,
        status, this.manager);
    this.manager.eventQueue.offer(event);
  }

  /**
   * queues a final event for the whole backup and stops watching it.
   */
  @Override
  public void onFinished() {
    // The null path stands for the whole backup.
    StatusEvent event = new StatusEvent(this.manager, null, backupInfo,
        FileStatus.OK, this.manager);
    this.manager.eventQueue.offer(event);
    // Once removed, isTracked fails for this backup, so computeStatus then reports NONE for its
    // paths.
    this.manager.watchedPaths.remove(backupInfo);
  }

}
