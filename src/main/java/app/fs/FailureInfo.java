package app.fs;

/**
 * Why a call or connection failed.
 */
public class FailureInfo {

  private final String reason;

  public FailureInfo(String reason) {
    this.reason = reason;
  }

  @Override
  public String toString() {
    return reason;
  }
}
