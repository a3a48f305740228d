package app.fs;

/**
 * Receives the result of a call or its error.
 */
public interface ResultCallback {

  void onResult(Object result);

  void onError(ServiceException e);
}
