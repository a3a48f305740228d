package app.fs;

/**
 * An error the user caused and can correct; its message is shown to the user.
 */
public class UserError extends Exception {

  public UserError(String message) {
    this(message, null, false);
  }

  public UserError(Throwable cause, boolean warning) {
    this(cause.getMessage() != null ? cause.getMessage() : cause.toString(), cause, warning);
  }

  public UserError(String message, Throwable cause, boolean warning) {
    super(message, cause);
  }
}
