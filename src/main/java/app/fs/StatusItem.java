package app.fs;

/**
 * One entry of the status panel: a text with links, and its icons.
 */
public abstract class StatusItem {

  private final String text;

  private final boolean general;

  private final IconResource largeIcon;

  private final IconResource smallIcon;

  protected StatusItem(String text, boolean general, IconResource largeIcon, IconResource smallIcon) {
    this.text = text;
    this.general = general;
    this.largeIcon = largeIcon;
    this.smallIcon = smallIcon;
  }

  /** Markup: lines and <a href="...">links</a>. */
  public String getText() {
    return text;
  }

  /** General items are shown whichever folder is selected. */
  public boolean isGeneral() {
    return general;
  }

  public IconResource getLargeIcon() {
    return largeIcon;
  }

  public IconResource getSmallIcon() {
    return smallIcon;
  }

  /** Called with the href of the link the user chose. */
  public abstract void onLinkActivated(String linkPath);
}
