/*
 * Drives StatusService only through EventBus events, then reads its internal sets and the alert
 * levels it publishes. Each STATUS_CHANGED level is recorded in a list, and waitFor polls that
 * list because levels arrive after the event has returned. The steps form one ordered sequence:
 * start, fail, finish, backup failures, ignoring, pausing and logout. Each step relies on the
 * state left by the one before it.
 */
package app.fs;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

class StatusServiceTest {

  static {
    try {
      System.setProperty("lanladex.storage.dir", Files.createTempDirectory("status").toString());
    }
    catch(java.io.IOException e) {
      throw new IllegalStateException(e);
    }
  }

  private final EventBus bus = ServiceLocator.getEventBus();

  private final StatusService s = StatusService.getInstance();

  static void waitFor(List<Object> levels, AlertLevel level) throws InterruptedException {
    // Polls up to 50 times at 100 ms, about five seconds, until the last recorded level matches;
    // the list is written by the bus listener and read here.
    for (int i = 0; i < 50 && (levels.isEmpty() || levels.get(levels.size() - 1) != level); i++) {
      Thread.sleep(100);
    }
    assertEquals(level, levels.get(levels.size() - 1));
  }

  @Test
  void startFinishFailAndLogout() throws Exception {
    List<Object> levels = new CopyOnWriteArrayList<Object>();
    bus.addListener((e, sender, info) -> levels.add(info[0]), new EventType[] {EventType.STATUS_CHANGED});
    ModeledSyncInfo ok = new ModeledSyncInfo("ok", 0, "/tmp/ok", new FileEntry("a/b"), e -> null);
    ModeledSyncInfo gone = new ModeledSyncInfo("gone", 1, "/tmp/gone", new FileEntry("a/c"), e -> {
      throw new BackupException("gone");
    });
    ok.setState(true, null);
    bus.fireEvent(EventType.SYNC_STARTED, this, ok);
    // The active flag is checked at once after the event, while the published level is awaited.
    assertTrue(s.anySyncActive());
    waitFor(levels, AlertLevel.ACTIVE);
    bus.fireEvent(EventType.SYNC_FAILED, this, ok);
    assertFalse(s.anySyncActive());
    assertTrue(s.syncFailed_or_backupFailed_insideSync.contains(ok));
    waitFor(levels, AlertLevel.WARNING);
    // A finished sync removes the earlier failure of the same info.
    bus.fireEvent(EventType.SYNC_FINISHED, this, ok);
    assertFalse(s.syncFailed_or_backupFailed_insideSync.contains(ok));
    // an info whose remote folder is gone is dropped, not recorded
    bus.fireEvent(EventType.BACKUP_STARTED, this, gone);
    bus.fireEvent(EventType.BACKUP_FAILED, this, gone);
    assertFalse(s.backupActive.contains(gone) || s.backupFailed.contains(gone));
    bus.fireEvent(EventType.BACKUP_FAILED, this, ok);
    waitFor(levels, AlertLevel.WARNING);
    // an ignored failure no longer warns
    s.ignoredSyncInfos.add(ok);
    // Any status event makes the level be computed again; with the only failure ignored, it drops
    // to NORMAL.
    bus.fireEvent(EventType.UPLOAD_STATE_CHANGED, this);
    waitFor(levels, AlertLevel.NORMAL);
    s.ignoredSyncInfos.remove(ok);
    // Pausing raises the level to WARNING even with no failure left.
    bus.fireEvent(EventType.SYNC_PAUSED, this);
    waitFor(levels, AlertLevel.WARNING);
    // Logout clears every set and the paused flag, and publishes NORMAL.
    bus.fireEvent(EventType.USER_LOGGED_OUT, this);
    assertTrue(s.backupFailed.isEmpty() && s.backupActive.isEmpty() && s.syncFailed_or_backupFailed_insideSync.isEmpty());
    assertFalse(s.syncPaused.get());
    assertEquals(AlertLevel.NORMAL, levels.get(levels.size() - 1));
  }
}
