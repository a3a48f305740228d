package app.fs;

/**
 * Told when the browser selects another directory, so its sync states are watched.
 */
public interface StatusRefreshListener {

  void refreshSyncStatus();
}
