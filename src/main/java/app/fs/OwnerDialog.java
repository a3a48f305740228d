package app.fs;

import org.eclipse.swt.widgets.Display;

/**
 * Runs a page's operation off the UI thread for its dialog. At the end the wait indicator is
 * closed; a UserError is shown and the button enabled again, success finishes the dialog.
 */
class OwnerDialog extends Thread {

  /** The page's operation. */
  interface Operation {
    void run() throws UserError, InterruptedException;
  }

  final PageDialog host;

  private final DialogCloser closer;

  private final Operation operation;

  private final Display display;

  OwnerDialog(PageDialog host, DialogCloser closer, Operation operation) {
    super("PageOperation");
    setDaemon(true);
    this.host = host;
    this.closer = closer;
    this.operation = operation;
    this.display = host.getShell().getDisplay();
  }

  @Override
  public void run() {
    UserError error = null;
    try {
      operation.run();
    }
    catch(UserError e) {
      error = e;
    }
    catch(InterruptedException | RuntimeException e) {
      error = new UserError(e, false);
    }
    display.asyncExec(new CloseAndEnableTask(this, closer, error));
    if (error == null) {
      display.asyncExec(host::finish);
    }
  }
}
