/*
 * Wraps the selected RemoteFolder and finds the syncs whose remote entry path equals the folder's
 * path as a string. Failures reading the path become ItemAccessException.
 */
package app.fs;

import java.util.ArrayList;
import java.util.List;

/**
 * The folder selected in the browser.
 */
public class RemoteDirectory {

  private final RemoteFolder folder;

  public RemoteDirectory(RemoteFolder folder) {
    this.folder = folder;
  }

  /** The syncs bound to this folder. */
  public List<SyncInfoModel> getSyncInfos() throws ItemAccessException {
    String path;
    try {
      path = folder.getPath().toString();
    }
    catch(BackupException e) {
      throw new ItemAccessException("cannot read " + folder, e);
    }
    catch(InterruptedException e) {
      // Restores the interrupt flag so callers further up still see the interrupt.
      Thread.currentThread().interrupt();
      throw new ItemAccessException("interrupted reading " + folder, e);
    }
    List<SyncInfoModel> syncInfos = new ArrayList<SyncInfoModel>();
    for (SyncInfoModel si : SyncInfoModel.ALL) {
      // Exact string match, so syncs on subfolders are not included.
      if (si.getRemoteEntry().getPath().equals(path)) {
        syncInfos.add(si);
      }
    }
    return syncInfos;
  }
}
