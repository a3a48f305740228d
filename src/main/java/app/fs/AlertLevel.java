package app.fs;

/**
 * Overall state shown for the application, sent with STATUS_CHANGED.
 */
public enum AlertLevel {
  /** nothing running, nothing failed */
  NORMAL,
  /** syncs or backups running */
  ACTIVE,
  /** syncing paused */
  PAUSED,
  /** a sync or backup failed and is not ignored */
  WARNING
}
