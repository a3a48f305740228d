package app.fs;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * Names an image in the resources; loaded when it is drawn.
 */
public class IconResource {

  private final String path;

  public IconResource(String path) {
    this.path = path;
  }

  /** The caller disposes the image. */
  public Image createImage(Display display) {
    return new IconLoader(path).load().createImage(display);
  }

  @Override
  public String toString() {
    return path;
  }
}
