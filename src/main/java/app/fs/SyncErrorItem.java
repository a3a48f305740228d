/*
 * Status item for a failed sync or backup that handles its own HTML links. A link path starting
 * with "ignore" adds the info to the service's ignored set and refreshes the active view's status
 * panel, so later item lists leave it out. Any other path is opened in the active view, and
 * navigation failures are logged.
 */
package app.fs;

class SyncErrorItem extends StatusItem {

  final StatusService owner;
  
  private final BackupInfo syncInfo;

  SyncErrorItem(StatusService statusService, String text, boolean general, IconResource largeIcon, IconResource smallIcon, BackupInfo syncInfo) {
    super(text, general, largeIcon, smallIcon);
    this.owner = statusService;
    this.syncInfo = syncInfo;
  }

  @Override
  public void onLinkActivated(String linkPath) {
    if (linkPath.startsWith("ignore")) {
      this.owner.ignoredSyncInfos.add(this.syncInfo);
      BrowserView view = Application.getMainWindow().getActiveView();
      view.getStatusPanel().refresh();
    }
    else {
      BrowserView view = Application.getMainWindow().getActiveView();
      try {
        view.getNavigator().navigateTo(linkPath);
        view.activate();
      }
      catch(OperationException e) {
        StatusService.log.error("could not open path", e);
      }
      catch(NavigationException e) {
        StatusService.log.error("could not open path", e);
      }
    }
  }

}
