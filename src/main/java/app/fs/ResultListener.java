package app.fs;

/**
 * Told how a call ended.
 */
public interface ResultListener {

  void onDone();

  void onFailure(FailureInfo error);

  void onError(ErrorDetail error);
}
