/*
 * Reads image data from the class path at the stored path and wraps it in an Icon on each load
 * call. A missing resource gives IllegalArgumentException; a read failure gives
 * IllegalStateException.
 */
package app.fs;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.swt.graphics.ImageData;

/**
 * Reads an image from the resources, e.g. "misc/warning16.png".
 */
public class IconLoader {

  private final String path;

  public IconLoader(String path) {
    this.path = path;
  }

  public Icon load() {
    // try-with-resources closes the stream once ImageData has read it, on success and on either
    // exception.
    try (InputStream in = IconLoader.class.getClassLoader().getResourceAsStream(path)) {
      if (in == null) {
        throw new IllegalArgumentException("no image " + path);
      }
      return new Icon(new ImageData(in));
    }
    catch(IOException e) {
      throw new IllegalStateException("cannot read image " + path, e);
    }
  }
}
