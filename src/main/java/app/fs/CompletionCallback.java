package app.fs;

/**
 * Told how a call without result ended.
 */
public interface CompletionCallback {

  void onCompleted();

  void onFailure(FailureInfo error);

  void onErrorDetail(ErrorDetail error);
}
