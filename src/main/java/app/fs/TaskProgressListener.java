package app.fs;

/**
 * Told on the UI thread when a ProgressTask advanced or finished.
 */
public interface TaskProgressListener {

  void updateProgress();
}
