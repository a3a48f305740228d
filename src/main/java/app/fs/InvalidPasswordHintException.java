package app.fs;

/**
 * The hint given to unlock an account (its activation code) does not fit.
 */
public class InvalidPasswordHintException extends Exception {

  public InvalidPasswordHintException(String message) {
    super(message);
  }
}
