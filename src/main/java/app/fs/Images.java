package app.fs;

/**
 * Images shared by the pages.
 */
public final class Images {

  private Images() {
  }

  public static IconResource forButton() {
    return new IconResource("misc/information16.png");
  }
}
