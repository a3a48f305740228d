package app.fs;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The client's core services; holds the job manager.
 */
public final class CoreServices {

  private static final CoreServices instance = new CoreServices();

  private final JobManager jobManager = new JobManager();

  public static CoreServices getInstance() {
    return instance;
  }

  public JobManager getJobManager() {
    return jobManager;
  }

  /**
   * Keeps the listeners told about transfer jobs.
   */
  public static final class JobManager {

    final List<JobListener> listeners = new CopyOnWriteArrayList<JobListener>();

    public void addListener(JobListener listener) {
      listeners.add(listener);
    }
  }
}
