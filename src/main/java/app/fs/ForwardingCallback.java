/*
 * Adapts a CompletionCallback to a ResultListener: onCompleted becomes onDone, and failure and
 * error-detail calls pass to the target unchanged.
 */
package app.fs;

class ForwardingCallback implements CompletionCallback {
  
  final ServiceClient owner;
  
  private final ResultListener target;
  
  ForwardingCallback(ServiceClient owner, ResultListener target) {
    this.owner = owner;
    this.target = target;
  }

  @Override
  public void onCompleted() {
    this.target.onDone();
  }

  @Override
  public void onFailure(FailureInfo error) {
    this.target.onFailure(error);
  }

  @Override
  public void onErrorDetail(ErrorDetail error) {
    this.target.onError(error);
  }

}
