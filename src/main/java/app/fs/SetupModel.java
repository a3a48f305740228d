package app.fs;

import java.util.List;

/**
 * Components to install, one after the other on a thread of their own.
 */
public class SetupModel extends DialogModel {

  private final List<? extends Runnable> components;

  private volatile boolean cancelled;

  public SetupModel(String title, String message, IconResource icon, List<? extends Runnable> components) {
    super(title, message, icon);
    this.components = components;
  }

  public List<? extends Runnable> getComponents() {
    return components;
  }

  /** Runs the components in order, one step on the monitor each; done at the end or on cancel. */
  public void install(ProgressTask<?>.Monitor monitor) {
    Thread t = new Thread(() -> {
      try {
        for (Runnable c : components) {
          if (cancelled) {
            break;
          }
          c.run();
          monitor.worked(1);
        }
      }
      finally {
        monitor.done();
      }
    }, "ComponentSetup");
    t.setDaemon(true);
    t.start();
  }

  public void cancel() {
    cancelled = true;
  }
}
