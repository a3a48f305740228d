package app.fs;

/**
 * Receives the status events of one backup.
 */
public interface StatusCallback {

  void onStatusChanged(StatusSource source, FileStatus status);

  void onStatusUpdated(StatusSource source, FileStatus status);

  void onStatusRefreshed(StatusSource source, FileStatus status);

  /** the backup has finished */
  void onFinished();
}
