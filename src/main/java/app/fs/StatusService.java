/*
 * Lazily created singleton that follows backup and sync runs through event bus events, job manager
 * events and sync-info model changes, and turns them into status items for the UI. Handlers only
 * update the tracking sets and set the statusDirty or listDirty flags; the constructor starts a
 * daemon StatusUpdateThread that is given this service. The package-visible fields are shared with
 * helpers such as SyncErrorItem, which adds to ignoredSyncInfos. getStatusItems builds its list on
 * demand: error items for failed runs that are not ignored, then one item per pending
 * notification.
 */
package app.fs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Singleton service that takes care of creating the data needed to display the current status of the app.
 * <p/>
 * "The current status" consists of:
 * <ul>
 * <li>if syncs are running</li>
 * <li>if sync errors have occurred</li>
 * <li>what notifications are pending</li>
 * </ul>
 */
public final class StatusService implements EventBusListener, JobListener, ModelChangeListener, StatusRefreshListener {

  /**
   * Package-visible so helper classes such as SyncErrorItem log through it.
   */
  static Logger log = LoggerFactory.getLogger(StatusService.class);

  private static StatusService instance;

  /**
   * Initializes this singleton and registers it for the events it tracks.
   */
  public static void initialize() {
    // Only the first call constructs the service; getInstance calls this, so the first use of
    // either method creates it.
    if (instance == null) {
      instance = new StatusService(ServiceLocator.getEventBus());
    }
  }

  /**
   * Returns the instance.
   *
   * @return an instance of this class
   * @see #initialize()
   */
  public static StatusService getInstance() {
    initialize();
    return instance;
  }

  final EventBus eventBus;

  /**
   * In this class only onEvent synchronizes on this lock.
   */
  final Object lock = new Object();

  /**
   * A set to store syncs that are active
   */
  final Set<BackupInfo> backupActive;

  /**
   * Syncs added on SYNC_STARTED and removed on SYNC_FINISHED, SYNC_FAILED, an invalid info or
   * logout.
   */
  private final Set<BackupInfo> syncActive_or_backupActive_insideSync;

  /**
   * Syncs whose last event was SYNC_FAILED; a new SYNC_STARTED for the same info removes it.
   */
  final Set<BackupInfo> syncFailed_or_backupFailed_insideSync;

  /**
   * A set to store syncs that failed
   */
  final Set<BackupInfo> backupFailed;

  /**
   * Runs the user chose to ignore through an error item's ignore link; this class never removes
   * entries, and logout does not clear it.
   */
  final Set<BackupInfo> ignoredSyncInfos;

  /**
   * This class only reads it: collectStatusItems returns error items only when it is WARNING.
   */
  AlertLevel currentLevel = AlertLevel.NORMAL;

  /**
   * Filled by addNotification and read in insertion order by buildNotificationItems.
   */
  final List<Notification> pendingNotifications;

  final AtomicBoolean syncPaused;

  private final StatusUpdateThread statusUpdateThread;

  /**
   * Set on nearly every tracked event; listDirty is set only for failures, job changes and login.
   */
  final AtomicBoolean statusDirty;

  final AtomicBoolean listDirty;

  private StatusService(EventBus eventBus) {
    this.eventBus = eventBus;

    // Sets backed by ConcurrentHashMap keep iterators weakly consistent, so loops such as
    // anySyncActive do not throw ConcurrentModificationException while events change the sets.
    backupActive = Collections.newSetFromMap(new ConcurrentHashMap<BackupInfo, Boolean>());
    syncActive_or_backupActive_insideSync = Collections.newSetFromMap(new ConcurrentHashMap<BackupInfo, Boolean>());
    syncFailed_or_backupFailed_insideSync = Collections.newSetFromMap(new ConcurrentHashMap<BackupInfo, Boolean>());
    backupFailed = Collections.newSetFromMap(new ConcurrentHashMap<BackupInfo, Boolean>());
    ignoredSyncInfos = Collections.newSetFromMap(new ConcurrentHashMap<BackupInfo, Boolean>());
    pendingNotifications = new ArrayList<Notification>(0);
    syncPaused = new AtomicBoolean();
    statusDirty = new AtomicBoolean();
    listDirty = new AtomicBoolean();

    CoreServices.getInstance().getJobManager().addListener(this);

    // A daemon thread does not keep the JVM alive on exit.
    statusUpdateThread = new StatusUpdateThread(this);
    statusUpdateThread.setDaemon(true);
    statusUpdateThread.setName("StatusUpdateThread");
    statusUpdateThread.start();

    // Only these event types reach onEvent; one of them arriving with a BackupInfo argument but no
    // case in the first switch hits its throwing default.
    eventBus.addListener(this, new EventType[] {
        EventType.NOTIFICATIONS_CHANGED, EventType.BACKUP_STARTED, EventType.BACKUP_FINISHED, EventType.BACKUP_FAILED, EventType.SYNC_STARTED,
        EventType.SYNC_FAILED, EventType.SYNC_FINISHED, EventType.USER_LOGGED_OUT, EventType.USER_LOGGED_IN, EventType.DOWNLOAD_STATE_CHANGED,
        EventType.UPLOAD_STATE_CHANGED, EventType.SYNC_PAUSED, EventType.SYNC_UNPAUSED });

    log.debug("StatusService initialized");
  }

  @Override
  public void onEvent(EventType event, Object sender, Object... info) {
    synchronized(lock) {
      // Events whose first argument is a BackupInfo update the tracking sets; all others go to the
      // flag switch below.
      if (info.length > 0 && info[0] instanceof BackupInfo) {
        BackupInfo si = (BackupInfo) info[0];
        boolean ok = false;
        try {
          // An invalid modeled info throws BackupException here, and the catch then removes it
          // from every tracking set.
          if (si instanceof ModeledSyncInfo) {
            ((ModeledSyncInfo) si).checkValid();
          }
          switch(event) {
            case BACKUP_STARTED:
              // A start clears an earlier failure, so a retried run that then succeeds leaves no
              // error item.
              backupActive.add(si);
              backupFailed.remove(si);
              break;
            case BACKUP_FINISHED:
              backupActive.remove(si);
              backupFailed.remove(si);
              break;
            case BACKUP_FAILED:
              backupActive.remove(si);
              backupFailed.add(si);
              // Only failures set ok, e.g. BACKUP_FAILED moves the info from backupActive to
              // backupFailed and marks both flags dirty.
              ok = true;
              break;
            case SYNC_STARTED:
              syncActive_or_backupActive_insideSync.add(si);
              syncFailed_or_backupFailed_insideSync.remove(si);
              break;
            case SYNC_FINISHED:
              syncActive_or_backupActive_insideSync.remove(si);
              syncFailed_or_backupFailed_insideSync.remove(si);
              break;
            case SYNC_FAILED:
              syncActive_or_backupActive_insideSync.remove(si);
              syncFailed_or_backupFailed_insideSync.add(si);
              ok = true;
              break;
            default: {
              // E.g. NOTIFICATIONS_CHANGED carrying a BackupInfo lands here; the finally block
              // still sets statusDirty before the exception leaves onEvent.
              throw new RuntimeException("unexpected event");
            }
          }
        }
        catch(BackupException e) {
          syncActive_or_backupActive_insideSync.remove(si);
          backupActive.remove(si);
          syncFailed_or_backupFailed_insideSync.remove(si);
          backupFailed.remove(si);
        }
        finally {
          if (ok) {
            listDirty.set(true);
          }
          statusDirty.set(true);
        }
      }
      else {
        // Without a BackupInfo argument, events without a case here, such as SYNC_STARTED, are
        // silently ignored.
        switch(event) {
          case SYNC_PAUSED:
            syncPaused.set(true);
            statusDirty.set(true);
            break;
          case SYNC_UNPAUSED:
            syncPaused.set(false);
            statusDirty.set(true);
            break;
          case NOTIFICATIONS_CHANGED:
          case DOWNLOAD_STATE_CHANGED:
          case UPLOAD_STATE_CHANGED:
            statusDirty.set(true);
            break;
          case USER_LOGGED_OUT:
            syncPaused.set(false);
            // STATUS_CHANGED with NORMAL is fired before the sets are cleared; ignored infos and
            // pending notifications are kept.
            eventBus.fireEvent(EventType.STATUS_CHANGED, this, AlertLevel.NORMAL);
            backupActive.clear();
            backupFailed.clear();
            syncActive_or_backupActive_insideSync.clear();
            syncFailed_or_backupFailed_insideSync.clear();
            break;
          case USER_LOGGED_IN:
            syncPaused.set(false);
            // Login marks only the list dirty, not the status.
            listDirty.set(true);
            break;
        }
      }
    }
  }

  /**
   * Looks only at sync entries and returns true as soon as one still reports isRunning.
   */
  final boolean anySyncActive() {
    for (BackupInfo si : syncActive_or_backupActive_insideSync) {
      if (si.isRunning()) {  // ok for backups too ?
        return true;
      }
    }
    return false;
  }

  final void removeInactiveBackups() {
    // Iterator removal works on these sets and drops backups that no longer run.
    for (Iterator<BackupInfo> it = backupActive.iterator(); it.hasNext();) {
      if (!it.next().isRunning()) {
        it.remove();
      }
    }
  }



  @Override
  public void onJobCreated(FileEntry jobPath, JobResource resource, JobOrigin origin) {
    // The guard skips building the message when debug logging is off.
    if (log.isDebugEnabled()) {
      log.debug("notifyJobCreated " + origin.toString());
    }
    listDirty.set(true);
  }

  @Override
  public void onJobDisposed(FileEntry jobPath, JobOrigin origin) {
    if (log.isDebugEnabled()) {
      log.debug("notifyJobDisposed " + origin.toString());
    }
    listDirty.set(true);
  }

  @Override
  public void onItemCreated(JobItem item, JobResource resource, JobOrigin origin) {
    // ignore
  }

  @Override
  public void onItemChanged(JobItem item, JobResource resource, JobOrigin origin) {
    // ignore
  }

  @Override
  public void refreshSyncStatus() {
    try {
      // Registers this service as a change listener on every sync info of the selected directory,
      // so onSyncInfoChanged can mark the status dirty later.
      RemoteDirectory selectedRemoteDirectory = Application.getBrowser().getSelectedDirectory();
      if (selectedRemoteDirectory != null) {
        List<SyncInfoModel> syncInfos = selectedRemoteDirectory.getSyncInfos();

        for (SyncInfoModel syncInfo : syncInfos) {
          syncInfo.addChangeListener(this);
        }
      }
    }
    catch(ItemAccessException e) {
      // ignore
    }
    // Set even when no directory is selected or access failed.
    statusDirty.set(true);
  }

  @Override
  public void onSyncInfoChanged(ModelItem item, ChangeType changeType, Object value) {
    if (item instanceof SyncInfoModel) {
      statusDirty.set(true);
    }
  }

  /**
   * Collects all error items to display.
   *
   * @return a list
   */
  private List<StatusItem> collectStatusItems() {
    List<StatusItem> tempStatusItems = new ArrayList<StatusItem>();

    // Works on copies so that removing ignored entries leaves the tracked sets unchanged.
    Set<BackupInfo> tmpBackupFailed = new HashSet<BackupInfo>(backupFailed);
    for (Iterator<BackupInfo> i = tmpBackupFailed.iterator(); i.hasNext();) {
      BackupInfo currSyncInfo = i.next();
      if (ignoredSyncInfos.contains(currSyncInfo)) {
        i.remove();
      }
    }

    Set<BackupInfo> tmpSyncFailed = new HashSet<BackupInfo>(syncFailed_or_backupFailed_insideSync);
    for (Iterator<BackupInfo> i = tmpSyncFailed.iterator(); i.hasNext();) {
      BackupInfo currSyncInfo = i.next();
      if (ignoredSyncInfos.contains(currSyncInfo)) {
        i.remove();
      }
    }

    // if we are in warning only show if we really have some warnings
    if (currentLevel == AlertLevel.WARNING && (!tmpSyncFailed.isEmpty() || !tmpBackupFailed.isEmpty())) {
      // Backup errors come before sync errors; infos for which buildErrorItem returns null are
      // left out. With currentLevel NORMAL the list stays empty even when runs failed.
      if (tmpBackupFailed.size() >= 1) {
        for (BackupInfo currSyncInfo : tmpBackupFailed) {
          StatusItem item = buildErrorItem(currSyncInfo);
          if (item != null) {
            tempStatusItems.add(item);
          }
        }
      }
      if (tmpSyncFailed.size() >= 1) {
        for (BackupInfo currSyncInfo : tmpSyncFailed) {
          StatusItem item = buildErrorItem(currSyncInfo);
          if (item != null) {
            tempStatusItems.add(item);
          }
        }
      }
    }
    return tempStatusItems;
  }

  private StatusItem buildErrorItem(BackupInfo currSyncInfo) {
    String message = null;

    try {
      // Only ModeledSyncInfo can be resolved to a remote path, so other infos give no item.
      if (!(currSyncInfo instanceof ModeledSyncInfo)) {
        return null;
      }

      // Sync type 1 selects the backup text, any other value the sync text.
      switch(currSyncInfo.getSyncType()) {
        case 1: // backup
          message = Messages.getString("StatusService.backupFailed");
          break;
        default:
          message = Messages.getString("StatusService.syncFailed");
      }

      message += "\n " + buildSyncMessage(currSyncInfo);
    }
    catch(BackupException | InterruptedException ex) {
      log.error("can't get message for backupInfo: " + currSyncInfo, ex);
      return null;
    }
    // The item keeps this service and the info so its ignore link can add the info to
    // ignoredSyncInfos.
    return new SyncErrorItem(this, message, true, new IconResource("misc/warning32.png"), new IconResource("misc/warning16.png"), currSyncInfo);
  }

  /**
   * Collects the status items to display: the failed syncs and backups followed by the pending notifications.
   *
   * @param currentView
   *          the view the notification items are created for
   * @return a list of status items
   */
  public List<StatusItem> getStatusItems(ContentView currentView) {
    List<StatusItem> statusItems = new ArrayList<StatusItem>();
    statusItems.addAll(collectStatusItems());
    statusItems.addAll(buildNotificationItems(currentView));
    return statusItems;
  }

  private List<StatusItem> buildNotificationItems(final ContentView view) {
    List<StatusItem> notificationItems = new ArrayList<StatusItem>();
    for (final Notification not : pendingNotifications) {
      // Each message ends with a "run" link and, for ignorable notifications, an "ignore" link.
      String msg = not.getMessage() + "\n <a class=\"int\" href=\"run\">" + not.getActionText() + "</a>";
      if (not.isIgnorable()) {
        msg += "  (<a class=\"int\" href=\"ignore\">" + Messages.getString("StatusService.ignore") + "</a>)"; //$NON-NLS-1$
      }

      IconResource icon = null;
      if (not.getLargeIcon() != null) {
        icon = not.getLargeIcon();
      }
      else {
        // Without a large icon, a warning notification gets the 32-pixel warning icon and any
        // other the information icon; the small icon below falls back in the same way.
        icon = not.isWarning() ? new IconResource("misc/warning32.png") : new IconResource("misc/information32.png");
      }

      IconResource smallIcon = null;
      if (not.getSmallIcon() != null) {
        smallIcon = not.getSmallIcon();
      }
      else {
        smallIcon = not.isWarning() ? new IconResource("misc/warning16.png") : new IconResource("misc/information16.png");
      }

      notificationItems.add(new NotificationItem(this, msg, not.isGeneral(), icon, smallIcon, not, view));
    }
    return notificationItems;
  }



  private String buildSyncMessage(BackupInfo si) throws BackupException, InterruptedException {
    String target = null;
    assert si instanceof ModeledSyncInfo : "not modeled sync infos not supported";

    FileEntry remoteTarget = getRemoteLocation(si);
    // The link's href is the resolved remote item's path, which SyncErrorItem later navigates to.
    RemoteItemBase remoteItem = ((ModeledSyncInfo) si).getItemResolver().resolve(remoteTarget);
    target = remoteItem.getPath().toString();

    return "<a class=\"int\" href=\"" + target + "\">" + si.getName() + "</a> (<a class=\"int\" href=\"ignore\">" + Messages.getString("StatusService.ignore") + "</a>)";
  }

  private FileEntry getRemoteLocation(BackupInfo si) {
    // The source is tried before the target; if neither is a RemoteLocation a RuntimeException is
    // thrown.
    LocationSource source = si.getSource();
    if (source instanceof RemoteLocation) {
      return ((RemoteLocation) source).getEntry();
    }
    LocationSource target = si.getTarget();
    if (target instanceof RemoteLocation) {
      return ((RemoteLocation) target).getEntry();
    }

    throw new RuntimeException("Sync with targets other than Skyvault is not yet supported");
  }

  /**
   * Make sure the current view knows that we possibly have another number of items in the "get-info-here".
   */
  final void updateStatusView() {
    // Nothing is scheduled when there is no active view; otherwise the update runs later on the UI
    // thread.
    if (Application.getMainWindow().getActiveView() != null) {
      // run the update on the UI thread
      Application.asyncExec(new StatusViewUpdater(this));
    }
  }

  /**
   * Adds a notification.
   *
   * @param notification
   *          the notification to add
   */
  public void addNotification(Notification notification) {
    this.pendingNotifications.add(notification);
    // The view is refreshed right after each addition.
    updateStatusView();
  }
}
