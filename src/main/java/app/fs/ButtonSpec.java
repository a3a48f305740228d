package app.fs;

/**
 * The button of a wizard page: its text and image.
 */
public class ButtonSpec {

  private final String text;

  private final IconResource image;

  public ButtonSpec(String text, IconResource image, String link) {
    this.text = text;
    this.image = image;
  }

  public String getText() {
    return text;
  }

  public IconResource getImage() {
    return image;
  }
}
