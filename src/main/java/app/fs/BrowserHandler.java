package app.fs;

import org.eclipse.swt.widgets.Display;

/**
 * Opens links for the pages. The platform's BrowserSupport is the one implementation.
 */
public interface BrowserHandler {

  /** Opens a web address; without urlNeedsScheme, "http://" is added where the address has none. */
  void open(Display display, String url, boolean urlNeedsScheme);

  /** Hands the address as it is to the system's browser. */
  void openExternal(Display display, String url);
}
