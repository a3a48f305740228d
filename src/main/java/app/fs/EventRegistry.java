package app.fs;

/**
 * The status events of a backup, handed in by whoever runs the backup.
 */
public interface EventRegistry {

  void addCallback(StatusCallback callback);
}
