package app.fs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

/**
 * The Linux colours: the system's list colours, white for the light theme.
 */
public class ThemeColors implements ThemeColorProvider {

  @Override
  public Color getBackground(Display display, Theme theme) {
    return display.getSystemColor(theme == Theme.DARK ? SWT.COLOR_WIDGET_DARK_SHADOW : SWT.COLOR_LIST_BACKGROUND);
  }
}
