package app.fs;

/**
 * A name or address could not be formatted into an e-mail address.
 */
public class EmailParseException extends RuntimeException {

  public EmailParseException(String message) {
    super(message);
  }
}
