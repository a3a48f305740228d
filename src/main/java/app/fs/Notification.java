package app.fs;

/**
 * A message for the user with an action that its "run" link starts.
 */
public class Notification {

  private final String message;

  private final String actionText;

  private final boolean ignorable;

  private final boolean warning;

  private final Runnable action;

  public Notification(String message, String actionText, boolean ignorable, boolean warning, Runnable action) {
    this.message = message;
    this.actionText = actionText;
    this.ignorable = ignorable;
    this.warning = warning;
    this.action = action;
  }

  public String getMessage() {
    return message;
  }

  public String getActionText() {
    return actionText;
  }

  public boolean isIgnorable() {
    return ignorable;
  }

  public boolean isWarning() {
    return warning;
  }

  /** Notifications concern the whole account, not one folder. */
  public boolean isGeneral() {
    return true;
  }

  /** Null: StatusService picks the warning or information icon. */
  public IconResource getLargeIcon() {
    return null;
  }

  public IconResource getSmallIcon() {
    return null;
  }

  public void run() {
    action.run();
  }
}
