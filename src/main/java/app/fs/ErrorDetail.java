package app.fs;

/**
 * An error reported by a remote service, with the exception it came from as
 * cause.
 */
public class ErrorDetail extends Exception {

  private static final long serialVersionUID = 1L;

  public ErrorDetail(String message, Throwable cause) {
    super(message, cause);
  }

  public static ErrorDetail from(ServiceException e) {
    return new ErrorDetail(e.getMessage(), e);
  }
}
