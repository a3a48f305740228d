package app.fs;

/**
 * A sync (or backup) between a local folder and a remote folder, as the UI models it. It is valid
 * while its remote folder can be resolved.
 */
public class ModeledSyncInfo extends SyncInfoModel implements BackupInfo {

  private final String name;

  private final int syncType;

  private final String localPath;

  private final RemoteLocation remote;

  private final ItemResolver resolver;

  private volatile boolean running;

  private volatile String problem;

  /**
   * @param syncType 1 for a backup (local to remote), else a sync
   */
  public ModeledSyncInfo(String name, int syncType, String localPath, FileEntry remote, ItemResolver resolver) {
    this.name = name;
    this.syncType = syncType;
    this.localPath = localPath;
    this.remote = new RemoteLocation(remote);
    this.resolver = resolver;
  }

  /** @throws BackupException when the remote folder is gone */
  public void checkValid() {
    resolver.resolve(remote.getEntry());
  }

  public ItemResolver getItemResolver() {
    return resolver;
  }

  /** Sets the running state and the problem (null for none) and tells the listeners. */
  public void setState(boolean running, String problem) {
    this.running = running;
    this.problem = problem;
    fireChanged(ChangeType.MODIFIED, problem);
  }

  @Override
  public FileEntry getRemoteEntry() {
    return remote.getEntry();
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public String getRootName() {
    return name;
  }

  @Override
  public IAppLocation getSourceLocation() {
    return new FileLocation(localPath);
  }

  /** The remote side has no local file location. */
  @Override
  public IAppLocation getTargetLocation() {
    return null;
  }

  /** The local folder. */
  @Override
  public LocationSource getSource() {
    return () -> localPath;
  }

  @Override
  public LocationSource getTarget() {
    return remote;
  }

  @Override
  public int getSyncType() {
    return syncType;
  }

  @Override
  public boolean isRunning() {
    return running;
  }

  @Override
  public boolean isValid() {
    try {
      checkValid();
      return true;
    }
    catch(BackupException e) {
      return false;
    }
  }

  /** Syncs keep no store of safe paths. */
  @Override
  public boolean isAllSafe() {
    return true;
  }

  @Override
  public String getProblem() {
    return problem;
  }

  @Override
  public String toString() {
    return name + " (" + localPath + " - " + remote.describe() + ")";
  }
}
