package app.fs;

/**
 * Told about the end and the problems of a connection.
 */
public interface ConnectionListener {

  void onClosed();

  void onFailure(FailureInfo error);

  void onError(ErrorDetail error);
}
