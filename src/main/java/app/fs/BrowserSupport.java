package app.fs;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * The platform's way of opening web addresses and files (LinuxPlatform hands out SystemBrowser).
 */
public interface BrowserSupport extends BrowserHandler {

  boolean canOpenUrl(String url);

  void openUrl(Display disp, String url, boolean urlNeedsScheme);

  boolean canOpenFile(String file);

  void open(Display disp, String file);

  void openAsync(Display disp, String url);

  /** The icon of the program that opens aUrl, or null. */
  Image createImage(Display disp, String aUrl, int id);

  void onReset();

  void notifyUser(String title, String text, String yesName, String noName);

  @Override
  default void open(Display display, String url, boolean urlNeedsScheme) {
    openUrl(display, url, urlNeedsScheme);
  }

  @Override
  default void openExternal(Display display, String url) {
    openAsync(display, url);
  }
}
