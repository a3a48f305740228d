package app.fs;

/**
 * Sends a request on and reports its outcome to the callback, on any thread.
 */
public interface Dispatcher {

  void dispatch(Object request, Callback callback);
}
