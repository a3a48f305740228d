package app.fs;

/**
 * Which buttons a dialog's footer has.
 */
public enum FooterStyle {
  PRIMARY, PRIMARY_CANCEL
}
