/*
 * Connection listener that ignores close and failure notifications and logs only error details,
 * through PeerConnection's logger with an empty message.
 */
package app.fs;

class ErrorOnlyListener implements ConnectionListener {

  final PeerConnection owner;
  
  ErrorOnlyListener(PeerConnection peerConnection) {
    this.owner = peerConnection;
  }

  @Override
  public void onClosed() {
    // do nothing
  }

  @Override
  public void onFailure(FailureInfo error) {
    // do nothing
  }

  @Override
  public void onError(ErrorDetail error) {
    PeerConnection.log.error("", error);
  }

}
