package app.fs;

/**
 * One entry of the status panel: a text with links, and its icons.
 */
public abstract class StatusItem {

  private final String text;

  private final IconResource smallIcon;

  protected StatusItem(String text, boolean general, IconResource largeIcon, IconResource smallIcon) {
    this.text = text;
    this.smallIcon = smallIcon;
  }

  /** Markup: lines and <a href="...">links</a>. */
  public String getText() {
    return text;
  }

  public IconResource getSmallIcon() {
    return smallIcon;
  }

  /** Called with the href of the link the user chose. */
  public abstract void onLinkActivated(String linkPath);
}
