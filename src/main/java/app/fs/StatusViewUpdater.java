package app.fs;

/**
 * Runs on the UI thread: refreshes the status panel of the active view.
 */
class StatusViewUpdater implements Runnable {

  StatusViewUpdater(StatusService owner) {
  }

  @Override
  public void run() {
    BrowserView view = Application.getMainWindow().getActiveView();
    if (view != null) {
      view.getStatusPanel().refresh();
    }
  }
}
