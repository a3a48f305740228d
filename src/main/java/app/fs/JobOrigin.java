package app.fs;

/**
 * What started a job.
 */
public enum JobOrigin {
  USER, SYNC, BACKUP
}
