package app.fs;

/**
 * A remote item could not be read.
 */
public class ItemAccessException extends Exception {

  public ItemAccessException(String message, Throwable cause) {
    super(message, cause);
  }
}
