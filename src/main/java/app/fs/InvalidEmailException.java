package app.fs;

/**
 * The e-mail address entered is not one.
 */
public class InvalidEmailException extends UserError {

  public InvalidEmailException(boolean warning, String email) {
    super(Messages.getString("InvalidEmailException.message", email), null, warning);
  }
}
