package app.fs;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Looks at the watched backups every few seconds and lets the listeners update
 * a backup that became valid or invalid since the last look.
 */
class StatusWatcher extends Thread {

  static final long INTERVAL_MS = 5000;

  private final FileStatusManager manager;

  private final Map<BackupInfo, Boolean> lastValid = new HashMap<BackupInfo, Boolean>();

  StatusWatcher(FileStatusManager manager) {
    super("StatusWatcher");
    setDaemon(true);
    this.manager = manager;
  }

  @Override
  public void run() {
    try {
      while (!isInterrupted()) {
        Thread.sleep(INTERVAL_MS);
        check();
      }
    } catch (InterruptedException e) {
      // stopped
    }
  }

  void check() {
    BackupInfo[] backups;
    synchronized (manager.watchedPaths) {
      backups = manager.watchedPaths.toArray(new BackupInfo[0]);
    }
    lastValid.keySet().retainAll(Arrays.asList(backups));
    for (BackupInfo backup : backups) {
      boolean valid;
      try {
        valid = backup.isValid();
      } catch (BackupException e) {
        valid = false;
      }
      Boolean before = lastValid.put(backup, valid);
      if (before != null && before != valid) {
        manager.notifyUpdate(backup);
      }
    }
  }
}
