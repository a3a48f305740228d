package app.fs;

import org.eclipse.swt.widgets.Display;

/**
 * What the pages reach of the UI: the display and the platform's handlers.
 */
public final class UiContext {

  private UiContext() {
  }

  /** BrowserHandler is served by the platform's BrowserSupport. */
  public static <T> T handlerFor(Class<T> type) {
    Class<?> component = type == BrowserHandler.class ? BrowserSupport.class : type;
    return type.cast(AppConfig.getInstance().getRegistry().get(component));
  }

  public static Display getDisplay() {
    return Display.getDefault();
  }
}
