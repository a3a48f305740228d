package app.fs;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * What a ModelDialog shows: title, message and image.
 */
public class DialogModel {

  private final String title;

  private final String message;

  private final IconResource icon;

  private Image image;

  public DialogModel(String title, String message, IconResource icon) {
    this.title = title;
    this.message = message;
    this.icon = icon;
  }

  public String getTitle() {
    return title;
  }

  public String getMessage() {
    return message;
  }

  /** Made on the UI thread's display at the first call. */
  public Image getImage() {
    if (image == null || image.isDisposed()) {
      image = icon.createImage(Display.getCurrent());
    }
    return image;
  }
}
