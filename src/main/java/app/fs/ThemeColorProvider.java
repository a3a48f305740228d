package app.fs;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

/**
 * Colours the windows use for a theme.
 */
public interface ThemeColorProvider {

  Color getBackground(Display display, Theme theme);
}
