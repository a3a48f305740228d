package app.fs;

/**
 * A call to a remote service failed.
 */
public class ServiceException extends Exception {

  private static final long serialVersionUID = 1L;

  public ServiceException(String message) {
    super(message);
  }
}
