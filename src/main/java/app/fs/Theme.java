package app.fs;

/**
 * Colour scheme of the windows.
 */
public enum Theme {
  LIGHT, DARK
}
