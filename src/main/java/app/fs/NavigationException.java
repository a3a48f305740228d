package app.fs;

/**
 * A path to show could not be found.
 */
public class NavigationException extends Exception {

  public NavigationException(String message) {
    super(message);
  }
}
