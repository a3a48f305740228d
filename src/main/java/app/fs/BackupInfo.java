package app.fs;

/**
 * A backup or sync whose paths get a status. The getters may throw
 * BackupException once the backup is gone.
 */
public interface BackupInfo {

  String getName();

  /** the name of the root of the backup's stores */
  String getRootName();

  IAppLocation getSourceLocation();

  IAppLocation getTargetLocation();

  /** the source as the gui's status panel sees it */
  LocationSource getSource();

  LocationSource getTarget();

  /** 1 for a backup, any other value for a sync */
  int getSyncType();

  boolean isRunning();

  boolean isValid();

  /** true if every path of the backup counts as safe (no safe store is kept) */
  boolean isAllSafe();

  /** @return a description of the backup's current problem, null if there is none */
  String getProblem();
}
