package app.fs;

/**
 * A view of the main window that has a status panel.
 */
public interface ContentView {

  StatusPanel getStatusPanel();

  /** Brings the view to the front and gives it the focus. */
  void activate();
}
