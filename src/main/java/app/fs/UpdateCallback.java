package app.fs;

/**
 * Receives the completion of an update.
 */
public interface UpdateCallback extends Callback {

  void onUpdated();
}
