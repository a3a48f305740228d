/*
 * Tests FileStatusManager and the two path stores. A watched backup gets its StatusCallback
 * through watch, and events fed into that callback change the statuses of paths, their parents and
 * lookups by absolute path. Events are applied on a dispatcher thread, so await polls until the
 * expected value appears. The second test adds a platform and an all-safe backup, where status
 * comes from the files on disk and the manager's watcher thread must end on dispose.
 */
package app.fs;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileStatusManagerTest {

  /** a local backup of dir, as the backup engine hands it in */
  static class Backup implements BackupInfo {
    /**
     * The directory path serves as the backup's name, its root name and its source location.
     */
    final String dir;
    final boolean allSafe;

    Backup(File dir, boolean allSafe) {
      this.dir = dir.getPath();
      this.allSafe = allSafe;
    }

    public String getName() { return dir; }
    public String getRootName() { return dir; }
    public IAppLocation getSourceLocation() { return new FileLocation(dir); }
    public IAppLocation getTargetLocation() { return null; }
    public LocationSource getSource() { return null; }
    public LocationSource getTarget() { return null; }
    public int getSyncType() { return 1; }
    public boolean isRunning() { return true; }
    public boolean isValid() { return true; }
    public boolean isAllSafe() { return allSafe; }
    public String getProblem() { return null; }
  }

  /** the dispatcher applies the events on its own thread */
  static void await(Object expected, Supplier<Object> actual) throws InterruptedException {
    // Polls up to 200 times every 10 ms, about 2 s. The != identity check works for enum constants
    // and for the same Backup instance, and the final assertEquals reports any mismatch.
    for (int i = 0; i < 200 && actual.get() != expected; i++) {
      Thread.sleep(10);
    }
    assertEquals(expected, actual.get());
  }

  static StatusCallback watch(FileStatusManager m, BackupInfo b) {
    List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
    // get(0) assumes that watch passes its callback to the consumer before it returns.
    m.watch(callbacks::add, b);
    return callbacks.get(0);
  }

  @Test
  void statusOfWatchedPathsFollowsTheEvents(@TempDir File dir) throws Exception {
    ServiceLocator.getInstance().setRunning(true);
    FileStatusManager m = new FileStatusManager(null);
    Backup b = new Backup(dir, false);
    List<String> changed = Collections.synchronizedList(new ArrayList<String>());
    List<BackupInfo> updated = Collections.synchronizedList(new ArrayList<BackupInfo>());
    m.addListener(new StatusListener() {
      public void onPathChanged(FsPath path, BackupInfo backupInfo) { changed.add(path.toString()); }
      public void onPathUpdated(BackupInfo backupInfo) { updated.add(backupInfo); }
      public void onRefreshAll() { }
      public boolean isActive() { return true; }
    });
    FsPath file = new FsPath("docs/a.txt"), docs = new FsPath("docs");
    // Before watch is called no status is known, so the result is NONE.
    assertEquals(FileStatus.NONE, m.getStatus(file, b));
    StatusCallback events = watch(m, b);

    events.onStatusChanged(() -> file, FileStatus.MODIFIED);
    await(FileStatus.MODIFIED, () -> m.getStatus(file, b));
    // A file's MODIFIED status also shows on its parent folder.
    assertEquals(FileStatus.MODIFIED, m.getStatus(docs, b));
    assertEquals(FileStatus.MODIFIED, m.getStatusByPath(dir + "/docs/a.txt"));
    assertEquals(FileStatus.NONE, m.getStatusByPath(dir + "/other"));
    // The listener is told about the file, then its parent, then the root "".
    assertEquals(List.of("docs/a.txt", "docs", ""), changed);

    // An update on the folder docs reaches its child file, which then reads IN_PROGRESS.
    events.onStatusUpdated(() -> docs, FileStatus.IN_PROGRESS);
    await(FileStatus.IN_PROGRESS, () -> m.getStatus(file, b));

    events.onStatusChanged(() -> docs, FileStatus.OK);
    events.onStatusChanged(() -> file, FileStatus.OK);
    await(FileStatus.OK, () -> m.getStatus(file, b));
    assertEquals(FileStatus.OK, m.getStatusByPath(dir + "/docs"));

    FsPath tmp = new FsPath("tmp");
    // A refresh on tmp marks everything beneath it, for example tmp/x/y, as FILTERED.
    events.onStatusRefreshed(() -> tmp, FileStatus.FILTERED);
    await(FileStatus.FILTERED, () -> m.getStatusByPath(dir + "/tmp/x/y"));
    m.clearAll();
    // clearAll takes effect at once, without waiting for the dispatcher.
    assertEquals(FileStatus.NONE, m.getStatusByPath(dir + "/tmp/x/y"));

    events.onFinished();
    // After onFinished the status reads NONE at once, while the listener's onPathUpdated for the
    // backup arrives later.
    assertEquals(FileStatus.NONE, m.getStatus(file, b));
    await(b, () -> updated.isEmpty() ? null : updated.get(0));
    m.dispose();
  }

  @Test
  void allSafeBackupAsksTheDiskAndPathStatusesMerge(@TempDir File dir) throws Exception {
    ServiceLocator.getInstance().setRunning(true);
    new File(dir, "a.txt").createNewFile();
    // A snapshot of the existing threads, so the StatusWatcher thread started by the constructor
    // can be told apart.
    Set<Thread> before = Thread.getAllStackTraces().keySet();
    FileStatusManager m = new FileStatusManager(new LinuxPlatform());
    Thread watcher = Thread.getAllStackTraces().keySet().stream()
        .filter(t -> !before.contains(t) && t.getName().equals("StatusWatcher")).findFirst().get();
    Backup safe = new Backup(dir, true), other = new Backup(dir, false);
    watch(m, safe);
    StatusCallback events = watch(m, other);
    FsPath a = new FsPath("a.txt");

    // For the all-safe backup the status comes from disk: the existing file reads OK and the
    // missing one reads UNKNOWN.
    assertEquals(FileStatus.OK, m.getStatus(a, safe));
    assertEquals(FileStatus.UNKNOWN, m.getStatus(new FsPath("gone.txt"), safe));
    // Looked up by absolute path, the missing file still reads OK.
    assertEquals(FileStatus.OK, m.getStatusByPath(dir + "/gone.txt"));

    // An event from the other backup on the same directory overrides the OK from disk when looked
    // up by path.
    events.onStatusChanged(() -> a, FileStatus.MODIFIED);
    await(FileStatus.MODIFIED, () -> m.getStatusByPath(dir + "/a.txt"));
    m.dispose();
    // Waits up to one second for the watcher thread to end after dispose.
    watcher.join(1000);
    assertFalse(watcher.isAlive(), "the watcher ends with its manager");
  }

  @Test
  void pathStores() throws Exception {
    MarkedPathStore marked = new MarkedPathStore("root");
    marked.addPath(new FsPath("a/b/c"));
    marked.addPath(new FsPath("a/d"));
    // A marked path makes its ancestors count as contained, while a sibling such as a/x does not.
    assertTrue(marked.containsPath(new FsPath("a")));
    assertFalse(marked.containsPath(new FsPath("a/x")));
    assertEquals(2, marked.countChildren(new FsPath("a")));
    assertEquals(List.of(new FsPath("b/c"), new FsPath("d")), sorted(marked.getChildren(new FsPath("a"))));
    // Removing a/b/c without the flag also drops a/b, while a keeps its child d.
    marked.removePath(new FsPath("a/b/c"), false);
    assertFalse(marked.containsPath(new FsPath("a/b")));
    assertTrue(marked.hasChildren(new FsPath("a")));
    // Removing a with true removes its whole subtree, which leaves the store empty.
    marked.removePath(new FsPath("a"), true);
    assertTrue(marked.isEmpty());

    PathTreeStore tree = new PathTreeStore("root");
    tree.addPath(new FsPath("a/b"));
    tree.addPath(new FsPath("a/b/c"));
    assertTrue(tree.containsPath(new FsPath("a/b")));
    // The tree store contains only the paths added, not their ancestors. findNode finds a/b/x
    // below the added a/b but returns null for a/x.
    assertFalse(tree.containsPath(new FsPath("a")));
    assertNotNull(tree.findNode("a/b/x"));
    assertNull(tree.findNode("a/x"));
    // Here true removes only a/b itself and keeps a/b/c.
    tree.removePath(new FsPath("a/b"), true);
    assertFalse(tree.containsPath(new FsPath("a/b")));
    assertTrue(tree.containsPath(new FsPath("a/b/c")));
    tree.removePath(new FsPath("a/b/c"), false);
    assertTrue(tree.isEmpty());
  }

  static List<FsPath> sorted(List<FsPath> paths) {
    // Sorts the list in place by string form, so the comparison above does not depend on the order
    // getChildren returns.
    paths.sort((x, y) -> x.toString().compareTo(y.toString()));
    return paths;
  }
}
