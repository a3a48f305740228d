package app.fs;

/**
 * The button of a wizard page: its text, image and the link it follows.
 */
public class ButtonSpec {

  private final String text;

  private final IconResource image;

  private final String link;

  public ButtonSpec(String text, IconResource image, String link) {
    this.text = text;
    this.image = image;
    this.link = link;
  }

  public String getText() {
    return text;
  }

  public IconResource getImage() {
    return image;
  }

  public String getLink() {
    return link;
  }
}
