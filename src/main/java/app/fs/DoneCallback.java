package app.fs;

/**
 * Receives the completion of a request without result.
 */
public interface DoneCallback extends Callback {

  void onDone();
}
