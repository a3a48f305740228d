/*
 * Returns the dialog button labels, looked up through Messages by key on every call. The private
 * constructor prevents instances.
 */
package app.fs;

/**
 * Labels of the dialogs' buttons.
 */
public final class DialogTexts {

  private DialogTexts() {
  }

  public static String okLabel() {
    return Messages.getString("DialogTexts.ok");
  }

  public static String cancelLabel() {
    return Messages.getString("DialogTexts.cancel");
  }

  public static String closeLabel() {
    return Messages.getString("DialogTexts.close");
  }
}
