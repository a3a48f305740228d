package app.fs;

/**
 * An operation of the UI failed, e.g. reading the remote folders it shows.
 */
public class OperationException extends Exception {

  public OperationException(String message, Throwable cause) {
    super(message, cause);
  }
}
