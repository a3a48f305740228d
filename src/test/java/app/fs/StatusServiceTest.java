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
    assertTrue(s.anySyncActive());
    waitFor(levels, AlertLevel.ACTIVE);
    bus.fireEvent(EventType.SYNC_FAILED, this, ok);
    assertFalse(s.anySyncActive());
    assertTrue(s.syncFailed_or_backupFailed_insideSync.contains(ok));
    waitFor(levels, AlertLevel.WARNING);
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
    bus.fireEvent(EventType.UPLOAD_STATE_CHANGED, this);
    waitFor(levels, AlertLevel.NORMAL);
    s.ignoredSyncInfos.remove(ok);
    bus.fireEvent(EventType.SYNC_PAUSED, this);
    waitFor(levels, AlertLevel.WARNING);
    bus.fireEvent(EventType.USER_LOGGED_OUT, this);
    assertTrue(s.backupFailed.isEmpty() && s.backupActive.isEmpty() && s.syncFailed_or_backupFailed_insideSync.isEmpty());
    assertFalse(s.syncPaused.get());
    assertEquals(AlertLevel.NORMAL, levels.get(levels.size() - 1));
  }

  @Test
  void failedSyncGivesErrorItemUnlessIgnored() throws Exception {
    String name = "st" + System.nanoTime();
    Environment.current().getService().createAccount(name, "secret1", null, name + "@example.org");
    RemoteFilesystem fs = new EventPayload(Environment.current(), Preferences.instance(),
        new LoginInfo(new UserName(name, false), "secret1", false, false)).getFilesystem();
    fs.getAccountRoot().createFolder(new FsContainer("Docs"));
    ModeledSyncInfo info = new ModeledSyncInfo("Docs", 0, "/tmp/docs", new FileEntry(name + "/Docs"), ItemResolver.of(fs));
    List<Object> levels = new CopyOnWriteArrayList<Object>();
    bus.addListener((e, sender, i) -> levels.add(i[0]), new EventType[] {EventType.STATUS_CHANGED});
    bus.fireEvent(EventType.SYNC_FAILED, this, info);
    waitFor(levels, AlertLevel.WARNING);
    List<StatusItem> items = s.getStatusItems(null);
    assertEquals(1, items.size());
    assertTrue(items.get(0).getText().contains("href=\"" + name + "/Docs\">Docs</a>"), items.get(0).getText());
    s.ignoredSyncInfos.add(info);
    assertTrue(s.getStatusItems(null).isEmpty());
    bus.fireEvent(EventType.USER_LOGGED_OUT, this);
  }
}
