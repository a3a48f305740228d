package app.fs;

/**
 * One item of a job.
 */
public interface JobItem {
}
