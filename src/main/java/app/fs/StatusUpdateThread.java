/*
 * Polls the owning StatusService every 200 ms until interrupted. A pass with either dirty flag set
 * prunes inactive backups and recomputes the alert level under the owner's lock. It then fires
 * STATUS_CHANGED outside the lock, and refreshes the view when the list was dirty or the level
 * changed.
 */
package app.fs;

/**
 * Polls StatusService's dirty flags. A dirty status recomputes the alert level and fires
 * STATUS_CHANGED; a dirty list or a changed level refreshes the status view.
 */
class StatusUpdateThread extends Thread {

  static final long INTERVAL_MS = 200;

  final StatusService owner;

  StatusUpdateThread(StatusService owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    try {
      while (true) {
        Thread.sleep(INTERVAL_MS);
        update();
      }
    }
    catch(InterruptedException e) {
      // ends the thread
    }
  }

  final void update() {
    boolean list = owner.listDirty.getAndSet(false);
    // Both flags are cleared on every pass, because statusDirty's getAndSet runs before the &&
    // looks at list.
    if (!owner.statusDirty.getAndSet(false) && !list) {
      return;
    }
    AlertLevel level;
    boolean changed;
    synchronized(owner.lock) {
      owner.removeInactiveBackups();
      level = computeLevel();
      changed = level != owner.currentLevel;
      owner.currentLevel = level;
    }
    owner.eventBus.fireEvent(EventType.STATUS_CHANGED, owner, level);
    if (list || changed) {
      owner.updateStatusView();
    }
  }

  /**
   * Checks in priority order, so an unignored failed backup gives WARNING even while sync is
   * paused or active.
   */
  private AlertLevel computeLevel() {
    for (BackupInfo si : owner.backupFailed) {
      if (!owner.ignoredSyncInfos.contains(si)) {
        return AlertLevel.WARNING;
      }
    }
    for (BackupInfo si : owner.syncFailed_or_backupFailed_insideSync) {
      if (!owner.ignoredSyncInfos.contains(si)) {
        return AlertLevel.WARNING;
      }
    }
    if (owner.syncPaused.get()) {
      return AlertLevel.PAUSED;
    }
    if (owner.anySyncActive() || !owner.backupActive.isEmpty()) {
      return AlertLevel.ACTIVE;
    }
    return AlertLevel.NORMAL;
  }
}
