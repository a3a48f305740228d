package app.fs;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.swt.widgets.Display;

/**
 * Progress of a job, reported through its monitor and passed to listeners on the display thread
 * of the task's creator; the reporting thread waits for them.
 *
 * @param <T> what the job works on
 */
public class ProgressTask<T> {

  private final ComponentJob job;

  private final Display display = Display.getCurrent();

  private final List<TaskProgressListener> listeners = new CopyOnWriteArrayList<TaskProgressListener>();

  private final Monitor monitor = new Monitor();

  private volatile int worked;

  private volatile boolean finished;

  /** name and description are for people; the job gives the number of steps. */
  public ProgressTask(String name, String description, ComponentJob job) {
    this.job = job;
  }

  public void addListener(TaskProgressListener listener) {
    listeners.add(listener);
  }

  public Monitor getMonitor() {
    return monitor;
  }

  /** Percent of the steps done; 0 before the first step. */
  public int getProgress() {
    return job.getSteps() == 0 ? 0 : worked * 100 / job.getSteps();
  }

  public boolean isFinished() {
    return finished;
  }

  private void fire() {
    for (TaskProgressListener l : listeners) {
      if (display == null || display.getThread() == Thread.currentThread()) {
        l.updateProgress();
      }
      else if (!display.isDisposed()) {
        // waits, so the listener sees every step in order
        display.syncExec(l::updateProgress);
      }
    }
  }

  /**
   * Where the job reports its steps.
   */
  public final class Monitor {

    public void worked(int steps) {
      worked += steps;
      fire();
    }

    /** Ends the task; further calls do nothing. */
    public void done() {
      if (!finished) {
        finished = true;
        fire();
      }
    }
  }
}
