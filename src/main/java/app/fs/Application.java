package app.fs;

import org.eclipse.swt.widgets.Display;

/**
 * The SWT user interface: one main window on one display.
 */
public final class Application {

  private static final MainWindow mainWindow = new MainWindow();

  private static volatile Display display;

  private Application() {
  }

  /**
   * Opens the main window for the session (logged in or not) and runs the UI until the window is
   * closed.
   */
  public static void run(Session session) {
    open(session);
    while (!mainWindow.getShell().isDisposed()) {
      if (!display.readAndDispatch()) {
        display.sleep();
      }
    }
  }

  /** Opens the main window; the caller runs the event loop. */
  static void open(Session session) {
    display = Display.getDefault();
    mainWindow.open(display, session);
  }

  public static MainWindow getMainWindow() {
    return mainWindow;
  }

  /** The view showing the account's folders; null while nobody is logged in. */
  public static BrowserView getBrowser() {
    return mainWindow.getActiveView();
  }

  /** Runs r on the UI thread; dropped when there is no UI. */
  public static void asyncExec(Runnable r) {
    Display d = display;
    if (d != null && !d.isDisposed()) {
      d.asyncExec(r);
    }
  }
}
