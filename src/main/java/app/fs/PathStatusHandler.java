package app.fs;

import java.util.List;

/**
 * Told about added and removed backups and connection changes.
 */
public interface PathStatusHandler {

  void onPathsAdded(List<BackupInfo> backups);

  void onPathsRemoved(List<BackupInfo> backups);

  void onConnectionChanged(boolean connectionChanged);
}
