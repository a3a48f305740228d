package app.fs;

/**
 * A key could not be made or used.
 */
public class CryptoException extends Exception {

  public CryptoException(String message, Throwable cause) {
    super(message, cause);
  }
}
