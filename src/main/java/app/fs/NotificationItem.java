/*
 * Turns link clicks in the status panel into actions on a Notification. "run" runs its action;
 * "ignore" removes it from the owner's pending notifications and refreshes the panel.
 */
package app.fs;

/**
 * Status item of a pending notification: "run" runs it, "ignore" drops it.
 */
class NotificationItem extends StatusItem {

  final StatusService owner;

  private final Notification notification;

  private final ContentView view;

  NotificationItem(StatusService owner, String text, boolean general, IconResource largeIcon, IconResource smallIcon, Notification notification, ContentView view) {
    super(text, general, largeIcon, smallIcon);
    this.owner = owner;
    this.notification = notification;
    this.view = view;
  }

  @Override
  public void onLinkActivated(String linkPath) {
    // Links are matched by prefix; any other link path does nothing.
    if (linkPath.startsWith("run")) {
      notification.run();
    }
    else if (linkPath.startsWith("ignore")) {
      owner.pendingNotifications.remove(notification);
      view.getStatusPanel().refresh();
    }
  }
}
