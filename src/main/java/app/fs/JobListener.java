package app.fs;

/**
 * Told by the job manager about jobs and their items.
 */
public interface JobListener {

  void onJobCreated(FileEntry jobPath, JobResource resource, JobOrigin origin);

  void onJobDisposed(FileEntry jobPath, JobOrigin origin);

  void onItemCreated(JobItem item, JobResource resource, JobOrigin origin);

  void onItemChanged(JobItem item, JobResource resource, JobOrigin origin);
}
