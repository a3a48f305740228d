package app.fs;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Model of a sync or backup, as the browser shows it for a directory. Every one created is listed
 * in ALL, where RemoteDirectory finds those of its folder.
 */
public abstract class SyncInfoModel extends ModelItem {

  static final List<SyncInfoModel> ALL = new CopyOnWriteArrayList<SyncInfoModel>();

  protected SyncInfoModel() {
    ALL.add(this);
  }

  /** The remote entry the sync is bound to. */
  public abstract FileEntry getRemoteEntry();
}
