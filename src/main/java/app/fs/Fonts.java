/*
 * Builds a bold headline font 1.3 times the display's system font height (height 10 gives 13) and
 * shares it as one instance.
 */
package app.fs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;

/**
 * Fonts of the UI, made once on the UI thread's display.
 */
public final class Fonts {

  private static Fonts instance;

  private final Font headline;

  private Fonts(Display display) {
    FontData fd = display.getSystemFont().getFontData()[0];
    headline = new Font(display, fd.getName(), Math.round(fd.getHeight() * 1.3f), SWT.BOLD);
  }

  public static synchronized Fonts getInstance() {
    // A disposed font, for example after its display was closed, is replaced by a fresh one on the
    // current display.
    if (instance == null || instance.headline.isDisposed()) {
      // Display.getCurrent returns null off the UI thread, so getInstance must be called there.
      instance = new Fonts(Display.getCurrent());
    }
    return instance;
  }

  public Font getHeadlineFont() {
    return headline;
  }
}
