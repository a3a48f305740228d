/*
 * Adapts a ResultCallback to a CompletionCallback: a result counts as completion, and a
 * ServiceException is turned into an ErrorDetail before it is passed on.
 */
package app.fs;

class ForwardingVoidCallback implements ResultCallback {

  final ServiceClient owner;
  
  private final CompletionCallback target;
  
  ForwardingVoidCallback(ServiceClient owner, CompletionCallback target) {
    this.owner = owner;
    this.target = target;
  }

  public void onSuccess(Void result) {
    this.target.onCompleted();
  }

  @Override
  public void onError(ServiceException e) {
    this.target.onErrorDetail(ErrorDetail.from(e));
  }

  @Override
  public void onResult(Object result) {
    // The cast succeeds only for null or a Void, so any other result object throws
    // ClassCastException.
    onSuccess((Void) result);
  }
  
}
