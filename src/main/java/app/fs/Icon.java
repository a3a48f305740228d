package app.fs;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Display;

/**
 * A loaded image, made into an SWT image on demand.
 */
public class Icon {

  private final ImageData data;

  public Icon(ImageData data) {
    this.data = data;
  }

  /** The caller disposes the image. */
  public Image createImage(Display display) {
    return new Image(display, data);
  }
}
