package app.fs;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps the modified, safe, filtered and in-progress paths of different
 * backups and notifies listeners about status changes. Status events are
 * queued and applied by a dispatcher thread.
 */
public class FileStatusManager implements PathStatusHandler {

  private final static Logger log = LoggerFactory.getLogger(FileStatusManager.class);

  /* notify about singular updated path */
  private final Set<StatusListener> listeners = new CopyOnWriteArraySet<StatusListener>();

  private final StatusWatcher watcher;

  /*
   * queue of status events, consumed by the dispatcher
   */
  final LinkedBlockingQueue<StatusEvent> eventQueue;

  /**
   * These per-backup stores are plain HashMaps. The synchronized mark and status methods read and
   * write them under this manager's monitor.
   */
  final Map<BackupInfo, MarkedPathStore> modifiedStore = new HashMap<BackupInfo, MarkedPathStore>();

  final Map<BackupInfo, MarkedPathStore> safeStore = new HashMap<BackupInfo, MarkedPathStore>();

  final Map<BackupInfo, PathTreeStore> filteredStore = new HashMap<BackupInfo, PathTreeStore>();

  /**
   * A stored in-progress path also makes every path it covers report IN_PROGRESS (see
   * computeStatus).
   */
  private final Map<BackupInfo, Set<FsPath>> inProgressPaths = new HashMap<BackupInfo, Set<FsPath>>();

  /* dispatches the queued events */
  private final EventDispatcher dispatcher;

  /* map out which listeners should be notified about which backups */
  private final MultiValueMap<BackupInfo, StatusListener> listenersByBackup = new MultiValueMap<BackupInfo, StatusListener>();

  /*
   * remember all backups whose events are watched, they are removed once the
   * backup has finished
   */
  final Set<BackupInfo> watchedPaths = Collections.synchronizedSet(new HashSet<BackupInfo>());

  private final Random rand = new Random();

  /**
   * creates a new StatusManager and starts the watcher-thread if the config
   * source enables it.
   * 
   * @param configSource
   *          a config source to check whether watching is enabled, may be null
   */
  public FileStatusManager(final ConfigSource configSource) {
    this.eventQueue = new LinkedBlockingQueue<StatusEvent>();
    this.watcher = new StatusWatcher(this);

    // A null config source leaves the watcher unstarted, but the dispatcher below is started in
    // every case.
    if (configSource != null && configSource.isWatcherEnabled()) {
      this.watcher.start();
    }
    // The dispatcher is given this same queue, which StatusEventForwarder fills through
    // eventQueue.
    this.dispatcher = new EventDispatcher(this.eventQueue);
    this.dispatcher.start();
  }

  /**
   * adds a new listener which will be notifed about every changed path. A
   * listener that was already added is not added twice.
   * 
   * @param listener
   *          new listener
   */
  public void addListener(final StatusListener listener) {
    this.listeners.add(listener);
  }

  /**
   * removes a given listener from all paths.
   * 
   * @param listener
   *          listener to remove
   */
  public void removeListenerFromPaths(final StatusListener listener) {
    // A listener can be registered for several backups, so every entry is visited. Entries left
    // with no listeners are dropped.
    final Iterator<Map.Entry<BackupInfo, Collection<StatusListener>>> iter = listenersByBackup.iterator();
    while (iter.hasNext()) {
      // remove listener for all paths
      final Map.Entry<BackupInfo, Collection<StatusListener>> entry = iter.next();
      if (entry.getValue().remove(listener)) {
        log.debug("Removed listener: " + listener.getClass().toString());
      }
      if (entry.getValue().isEmpty()) {
        // remove empty set of listeners
        iter.remove();
      }
    }
  }

  /**
   * removes the given listener
   * 
   * @param listener
   *          listener to remove
   */
  public void removeListener(final StatusListener listener) {
    // Only the plain registration is removed here. Registrations for single backups stay until
    // removeListenerFromPaths.
    if (this.listeners.remove(listener)) {
      log.debug("Removed listener: " + listener.getClass().toString());
    }
  }

  /**
   * adds a new listener which will only be notifyed if a contained path changes
   * within the given backupInfo. Just like regular listeners, the same listener
   * can be added for multiple backups.
   * 
   * @param listener
   *          new listener
   * @param key
   *          backup to watch. no updates will be propagated for other paths
   */
  public void addPathListener(final StatusListener listener, final BackupInfo key) {
    if (this.listenersByBackup.put(key, listener)) {
      log.debug("Added listener : " + listener.getClass().toString());
    }
  }

  /**
   * informs listeners that everything has been updated.
   */
  private void notifyAllUpdated() {
    log.debug("notify listeners: update all");
    // Listeners are collected into a set, so one registered both plainly and for backups gets
    // onRefreshAll only once.
    final Collection<StatusListener> allListener = new HashSet<StatusListener>();
    // add all listener to backups mapping
    for (final Iterator<Map.Entry<BackupInfo, Collection<StatusListener>>> mapIter = this.listenersByBackup
        .iterator(); mapIter.hasNext();) {
      final Map.Entry<BackupInfo, Collection<StatusListener>> entry = mapIter.next();
      allListener.addAll(entry.getValue());
    }
    // add all plain listeners
    for (final Iterator<StatusListener> listIter = this.listeners.iterator(); listIter.hasNext();) {
      allListener.add(listIter.next());
    }
    for (final StatusListener listener : allListener) {
      listener.onRefreshAll();
    }
  }

  /**
   * clears all pending events and stores and lets all listeners refresh.
   */
  public synchronized void clearAll() {
    // Events still waiting in the queue are discarded rather than applied to the emptied stores.
    this.eventQueue.clear();
    this.modifiedStore.clear();
    this.inProgressPaths.clear();
    this.safeStore.clear();
    this.filteredStore.clear();
    notifyAllUpdated();
  }

  /**
   * removes manager (incl. thread) from existance.
   * 
   * <p>
   * informs all active listeners about shutdown.
   */
  public void dispose() {
    // Pending events are discarded before the dispatcher and the watcher are interrupted.
    this.eventQueue.clear();
    this.dispatcher.interrupt();
    this.watcher.interrupt();

    log.debug("notify listeners about Shutdown");
    final Collection<StatusListener> allListener = new HashSet<StatusListener>();
    // add all listener to backups mapping
    for (final Iterator<Map.Entry<BackupInfo, Collection<StatusListener>>> mapIter = this.listenersByBackup
        .iterator(); mapIter.hasNext();) {
      final Map.Entry<BackupInfo, Collection<StatusListener>> entry = mapIter.next();
      allListener.addAll(entry.getValue());
    }
    // add all plain listeners
    for (final Iterator<StatusListener> listIter = this.listeners.iterator(); listIter.hasNext();) {
      allListener.add(listIter.next());
    }
    for (final StatusListener listener : allListener) {
      // Unlike clearAll, this only refreshes listeners that still report isActive.
      if (listener.isActive()) {
        listener.onRefreshAll();
      }
    }
  }

  /**
   * informs the listeners that the status of a whole backup was updated.
   * 
   * @param backupInfo
   *          the updated backup
   */
  public void notifyUpdate(final BackupInfo backupInfo) {
    // A backup that treats every path as safe keeps no safe store. Dropping it here lets
    // computeStatus answer from its all-safe branch.
    if (backupInfo.isAllSafe()) {
      this.safeStore.remove(backupInfo);
    }
    if (log.isDebugEnabled()) {
      try {
        final String backupPath = backupInfo.getSourceLocation().toString();
        log.debug("notify listeners: update " + backupPath);
      } catch (final BackupException e) {
        // ignore backup not found
      }
    }
    // Backup listeners are called first. A plain listener also registered for this backup is
    // skipped below, so each listener gets one onPathUpdated.
    final Collection<StatusListener> pathListener = this.listenersByBackup.getValues(backupInfo);
    if (pathListener != null) {
      for (final StatusListener listener : pathListener) {
        listener.onPathUpdated(backupInfo);
      }
    }
    final Collection<StatusListener> singleListener = this.listeners;
    if (singleListener != null) {
      for (final StatusListener listener : singleListener) {
        if (pathListener != null && pathListener.contains(listener)) {
          // skip double-notification
          continue;
        }
        listener.onPathUpdated(backupInfo);
      }
    }
  }

  /**
   * updates the status of a single path and notifies parent listeners about the
   * change
   * 
   * @param path
   *          the path which has an updated status.
   */
  private synchronized void markDirty(final FsPath path, final BackupInfo backupInfo, final boolean notify) {

    if (log.isDebugEnabled()) {
      try {
        final String backupPath = backupInfo.getSourceLocation().toString();
        if (this.isTracing()) {
          log.debug("markDirty (notify==" + notify + "): " + backupPath + "/" + path);
        }
      } catch (final BackupException e) {
        // ignore backup not found
      }
    }

    // Events for backups that are no longer watched, for example after onFinished, leave every
    // store untouched.
    if (!isTracked(backupInfo)) {
      return;
    }
    FileStatus updatedStatus;
    try {
      // A failed lookup yields UNKNOWN, which differs from MODIFIED, so the path is still marked
      // below.
      updatedStatus = computeStatus(path, backupInfo, false);
    } catch (BackupException e) {
      updatedStatus = FileStatus.UNKNOWN;
    }
    /*
     * if status hasn't changed, we won't notice a gui-update
     */
    final FileStatus status = FileStatus.MODIFIED;
    // Only a change to MODIFIED does any work. A path that is already modified is neither notified
    // again nor stored again.
    if (updatedStatus != status) {
      // `path` is no longer filtered, in progress, or safe
      clearInProgress(path, backupInfo);
      clearSafe(path, backupInfo);
      clearFiltered(path, backupInfo);
      if (notify) {
        notifyParents(path, backupInfo, status);
      }

      MarkedPathStore modifiedStoreForBackup = modifiedStore.get(backupInfo);
      if (modifiedStoreForBackup == null) {
        try {
          /*
           * remember modified path, other parameters don't add much
           */
          // The store is created on the first modified path of a backup. If the root name can't be
          // read, the path goes unrecorded, although the stores were already cleared and listeners
          // notified.
          modifiedStoreForBackup = new MarkedPathStore(backupInfo.getRootName());
          modifiedStore.put(backupInfo, modifiedStoreForBackup);
        } catch (final BackupException e) {
          // Deleted backups end up here without a warning.
          if (!e.isDeleted()) {
            String message = "could not mark file dirty: " + path + ". For IBackupInfo: " + backupInfo;
            log.warn(message, e);
          }
          return;
        }
      }
      modifiedStoreForBackup.addPath(path);

    } /* end if */
    else {
      /*
       * DEBUG: check backup path
       */
      if (log.isDebugEnabled()) {
        try {
          final String backupPath = backupInfo.getSourceLocation().toString();
          if (this.isTracing()) {
            log.debug("Ignored markDirty for " + backupPath + "/" + path + " because file status didn't change");
          }
        } catch (final BackupException e) {
          // ignore backup not found
        }
      }
    }

  }

  /**
   * This is true from watch until the backup's onFinished. computeStatus reports NONE for every
   * other backup.
   */
  public boolean isTracked(BackupInfo backupInfo) {
    return watchedPaths.contains(backupInfo);
  }

  /**
   * notifies the listeners about the given path and all of its parents whose
   * status differs from the new status.
   * 
   * @param path
   *          the updated path, null for the root
   * @param backupInfo
   *          the backup to work with
   * @param status
   *          the new status of the path
   */
  private void notifyParents(final FsPath path, final BackupInfo backupInfo, final FileStatus status) {

    try {
      FsPath currentPath;
      // A null path stands for the backup root.
      if (path == null) {
        currentPath = new FsPath();
      } else {
        currentPath = path;
      }

      // direct notification up to root
      notifyListeners(currentPath, backupInfo);

      /*
       * no call needed to top most root
       */
      if (currentPath.isRoot()) {
        return;
      }

      /*
       * climb up from leaf to root path
       */
      while (true) {
        // Each level's status is recomputed from the stores, and in all-safe mode this also checks
        // the file on disk. The climb continues to the root even when a level is not notified.
        FsPath parent = currentPath.getParent();
        FileStatus parentStatus = computeStatus(parent, backupInfo, false);

        /*
         * do not notify if status didn't change
         */
        boolean statusChanged = status != parentStatus
            /*
             * a modified parent only gets notified about a safe child if it
             * still has modified children
             */
            && (status != FileStatus.OK /* new status */|| parentStatus != FileStatus.MODIFIED /* old status */
            || hasModifiedFile(parent, backupInfo));
        /*
         * a parent without status is not notified about a safe child, unless
         * the backup treats all paths as safe
         */
        boolean parentWithoutStatus = parentStatus == FileStatus.NONE;
        boolean safeChild = status == FileStatus.OK;
        // Example: status IN_PROGRESS over a parent with NONE notifies, because only OK is held
        // back for a parent without status. Status OK over a parent that is already OK notifies
        // nobody.
        boolean notify = statusChanged && !(parentWithoutStatus && safeChild && !backupInfo.isAllSafe());

        if (notify) {
          /*
           * notify listeners about changed status of parent
           */
          notifyListeners(parent, backupInfo);
        }

        if (parent.isRoot()) {
          return;
        }
        /*
         * continue to next level up
         */
        currentPath = parent;
      } // while
    } catch (BackupException e) {
      // A failing status lookup ends the climb, so the levels above are not notified. Errors for
      // deleted backups are not logged.
      if (!e.isDeleted()) {
        log.warn("Could not notify listeners.", e);
      }
      return;
    }
  }

  /**
   * does the actual notification of appropriate listeners. two sets are used to
   * suppress double-notification.
   * 
   * @param updatedPath
   *          then path to notifiy about.
   * @param backupInfo
   *          the backup the path belongs to
   */
  private void notifyListeners(final FsPath updatedPath, final BackupInfo backupInfo) {
    if (log.isDebugEnabled()) {
      try {
        final String backupPath = backupInfo.getSourceLocation().toString();
        if (this.isTracing()) {
          log.debug("notify listeners: " + backupPath + "/" + updatedPath);
        }
      } catch (final BackupException e) {
        // ignore backup not found
      }

    }
    Collection<StatusListener> singleListener = null;
    // have any listener for the given backup
    final Collection<StatusListener> pathListener = this.listenersByBackup.getValues(backupInfo);
    // Listeners run synchronously on the calling thread. During markDirty, markSafe and
    // markInProgress that thread holds this manager's monitor.
    if (pathListener != null) {
      for (final StatusListener listener : pathListener) {
        listener.onPathChanged(updatedPath, backupInfo);
      }
    }
    // notify the plain listeners that were not notified already
    singleListener = this.listeners;
    if (singleListener != null) {
      for (final StatusListener listener : singleListener) {
        if (pathListener != null && pathListener.contains(listener)) {
          // skip double-notification
          continue;
        } else {
          listener.onPathChanged(updatedPath, backupInfo);
        }
      }
    }
  }

  /**
   * checks if a given path has any children that are flagged as modified.
   * 
   * @param path
   *          folder to search children for.
   * @param backupInfo
   *          the backup to use
   * @return true if path has modified children. false otherwise and for files.
   */
  private boolean hasModifiedFile(FsPath path, BackupInfo backupInfo) {
    final MarkedPathStore pathStore = this.modifiedStore.get(backupInfo);
    if (pathStore == null) {
      return false;
    }
    return pathStore.hasChildren(path);
  }

  /**
   * Updates the status of a single path and notifies parent listeners about the
   * change.
   * 
   * @param path
   *          the path which has an updated status, null when the backup
   *          finished.
   * @param backupInfo
   *          backup to work with
   * @param status
   *          the new status, one of OK, NONE or FILTERED.
   */
  private synchronized void markSafe(FsPath path, BackupInfo backupInfo, FileStatus status) {

    if (log.isDebugEnabled()) {
      try {
        String backupPath = backupInfo.getSourceLocation().toString();
        if (this.isTracing()) {
          log.debug("markSafe: " + backupPath + "/" + path);
        }
      } catch (final BackupException e) {
        // ignore backup not found
      }
    }
    // A null path is the finish event queued by StatusEventForwarder.onFinished. The modified,
    // in-progress and filtered stores of the backup are dropped, and notifyUpdate drops the safe
    // store only for all-safe backups.
    if (path == null) {
      /*
       * the whole backup is done: drop its stores and update the listeners
       */
      this.modifiedStore.remove(backupInfo);
      this.inProgressPaths.remove(backupInfo);
      this.filteredStore.remove(backupInfo);
      notifyUpdate(backupInfo);
      return;
    }
    // get the current file status
    FileStatus currentStatus;
    try {
      currentStatus = computeStatus(path, backupInfo, false);

    } catch (final BackupException e) {
      // if backupInfo can't be found: treat as "unknown"
      currentStatus = FileStatus.UNKNOWN;
    }

    // if there are children in modifiedPaths the listeners have to be
    // notified about them as well
    if (hasModifiedChildren(path, backupInfo)) {
      // Modified children are notified with the new status before clearModified below runs for
      // path. The stored children are joined with path to form the full paths.
      final List<FsPath> unmarkedPaths = getModifiedChildren(path, backupInfo);
      for (final FsPath unmarkedPath : unmarkedPaths) {
        final FsPath realPath = new FsPath(path, unmarkedPath);
        notifyParents(realPath, backupInfo, status);
      }
    } // if
    // The safe and filtered stores only change when the status changes. The modified and
    // in-progress marks are cleared in every case.
    if (currentStatus != status) {
      notifyParents(path, backupInfo, status);

      // add the ok paths to the safe list
      if (!backupInfo.isAllSafe()) {
        // The safe store is created as a PathTreeStore, so its finished marks decide containsPath.
        MarkedPathStore safeStoreForBackup = safeStore.get(backupInfo);
        if (safeStoreForBackup == null) {
          try {
            safeStoreForBackup = new PathTreeStore(backupInfo.getRootName());
            safeStore.put(backupInfo, safeStoreForBackup);
          } catch (final BackupException e) {
            String message = "could not mark safe: " + path + ". For IBackupInfo: " + backupInfo;
            log.warn(message, e);
            // Without a root name the path stays unrecorded, and its modified and in-progress
            // marks are kept because the clearing below is skipped.
            return;
          }
        }
        safeStoreForBackup.addPath(path);
      } else {
        this.safeStore.remove(backupInfo);
      }

      // add filtered path to filtered store or clear path from filtered store
      if (status.equals(FileStatus.FILTERED)) {
        if (filteredStore.get(backupInfo) == null) {
          try {
            filteredStore.put(backupInfo, new PathTreeStore(backupInfo.getRootName()));
          } catch (final BackupException e) {
            String message = "could not mark safe: " + path + ". For IBackupInfo: " + backupInfo;
            log.warn(message, e);
            return;
          }
        }
        filteredStore.get(backupInfo).addPath(path);
      } else {
        // Any status other than FILTERED lifts a filter on this path.
        clearFiltered(path, backupInfo);
      }
    } // end if
    clearModified(path, backupInfo);
    clearInProgress(path, backupInfo);
  }

  /**
   * retrieves the modified paths below the given path.
   * 
   * @param path
   *          path to check children for.
   * @return a list of modified paths. returns an empty list if there were none.
   */
  private List<FsPath> getModifiedChildren(FsPath path, BackupInfo backupInfo) {
    final MarkedPathStore modifiedStoreForBackup = this.modifiedStore.get(backupInfo);
    if (modifiedStoreForBackup != null) {
      return modifiedStoreForBackup.getChildren(path);
    }
    return new ArrayList<FsPath>(0);

  }

  /**
   * checks if a given path has any children that are flagged as modified.
   * 
   * @param path
   *          folder to search children for.
   * @return true if path has modified children. false otherwise and for files.
   */
  private boolean hasModifiedChildren(FsPath path, BackupInfo backupInfo) {
    if (countModifiedChildren(path, backupInfo) > 0) {
      return true;
    }
    return false;
  }

  /**
   * Counts the children that are flagged as modified below a given path.
   * 
   * @param path
   *          the parent path.
   * @param backupInfo
   *          the backup to use
   * @return how many children are modified.
   */
  private int countModifiedChildren(final FsPath path, final BackupInfo backupInfo) {
    final MarkedPathStore modifiedStoreForBackup = this.modifiedStore.get(backupInfo);
    if (modifiedStoreForBackup != null) {
      return modifiedStoreForBackup.countChildren(path);

    }
    return 0;
  }

  /**
   * ensures that path is no longer flagged as inprogress
   */
  private void clearInProgress(FsPath path, BackupInfo backupInfo) {
    Set<FsPath> inProgressForBackup = this.inProgressPaths.get(backupInfo);
    if (inProgressForBackup != null) {
      inProgressForBackup.remove(path);
    }
  }

  /**
   * ensures that path is no longer flagged as modified and drops the store of
   * the backup once it is empty
   */
  private void clearModified(FsPath path, BackupInfo backupInfo) {
    MarkedPathStore modifiedStoreForBackup = this.modifiedStore.get(backupInfo);
    if (modifiedStoreForBackup != null) {
      modifiedStoreForBackup.removePath(path, true);
      // Empty stores are removed, so a null from get means the backup has no such paths.
      if (modifiedStoreForBackup.isEmpty()) {
        this.modifiedStore.remove(backupInfo);
      }
    }

  }

  /**
   * ensures path is no longer flagged as safe
   */
  private void clearSafe(FsPath path, BackupInfo backupInfo) {
    if (backupInfo.isAllSafe()) {
      /*
       * safe paths are only stored if the backup doesn't treat all paths as
       * safe
       */
      this.safeStore.remove(backupInfo);
    } else {
      MarkedPathStore safeStoreForBackup = this.safeStore.get(backupInfo);
      if (safeStoreForBackup != null) {
        /*
         * delete any existance of this path - and all parents that have no other
         * children
         */
        safeStoreForBackup.removePath(path, true);
        if (safeStoreForBackup.isEmpty()) {
          this.safeStore.remove(backupInfo);
        }
      }
    } // end if
  }

  /**
   * ensures path is no longer flagged as filtered
   */
  private void clearFiltered(FsPath path, BackupInfo backupInfo) {
    PathTreeStore filteredStoreForBackup = this.filteredStore.get(backupInfo);
    if (filteredStoreForBackup != null) {
      /*
       * delete any existance of this path - and all parents that have no other
       * children
       */
      filteredStoreForBackup.removePath(path, true);
      if (filteredStoreForBackup.isEmpty()) {
        this.filteredStore.remove(backupInfo);
      }
    }
  }

  /**
   * adds the given path to the inProgressPaths and notifies parents about the
   * change
   * 
   * @param path
   *          the path to handle
   */
  private synchronized void markInProgress(FsPath path, BackupInfo backupInfo) {
    if (log.isDebugEnabled()) {
      try {
        String backupPath = backupInfo.getSourceLocation().toString();
        log.debug("markInProgress: " + backupPath + "/" + path);
      } catch (final BackupException e) {
        // ignore backup not found
      }
    }
    FileStatus updatedStatus;
    try {
      updatedStatus = computeStatus(path, backupInfo, false);
    } catch (BackupException e) {
      updatedStatus = FileStatus.UNKNOWN;
    }
    /*
     * if status hasn't changed, we won't notice a gui-update
     */
    final FileStatus status = FileStatus.IN_PROGRESS;
    // Only a change to IN_PROGRESS does any work. Unlike markDirty, the path is stored before
    // notifyParents, so the recomputed statuses already see it in progress.
    if (updatedStatus != status) {
      // path is no longer safe, filtered, or dirty
      clearModified(path, backupInfo);
      clearSafe(path, backupInfo);
      clearFiltered(path, backupInfo);

      Set<FsPath> inProgressPathsForBackup = this.inProgressPaths.get(backupInfo);
      if (inProgressPathsForBackup == null) {
        inProgressPathsForBackup = new HashSet<FsPath>(1);
        this.inProgressPaths.put(backupInfo, inProgressPathsForBackup);
      }
      inProgressPathsForBackup.add(path);
      notifyParents(path, backupInfo, status);
    } /* end if */
  }

  /**
   * Checks the status of an event and determines how to update the stores.
   * 
   * @param path
   *          the path with a new status
   * @param backupInfo
   *          the backup the path belongs to
   * @param status
   *          the new status
   */
  public void setStatus(final FsPath path, final BackupInfo backupInfo, final FileStatus status) {
    // OK, FILTERED and NONE share markSafe, which tells them apart by the status argument. Any
    // other status changes nothing.
    switch (status) {
    case IN_PROGRESS:
      markInProgress(path, backupInfo);
      break;
    case MODIFIED:
      markDirty(path, backupInfo, true);
      break;
    case OK:
    case FILTERED:
    case NONE:
      markSafe(path, backupInfo, status);
      break;
    default:
      // other statuses are ignored
      break;
    }
  }

  @Override
  public void onPathsAdded(List<BackupInfo> backups) {
  }

  @Override
  public void onPathsRemoved(List<BackupInfo> backups) {
  }

  @Override
  public void onConnectionChanged(boolean connectionChanged) {
    notifyAllUpdated();
  }

  public void watch(EventRegistry events, BackupInfo backup) {
    // The forwarder is bound before the backup is added to watchedPaths. An event applied before
    // that point is ignored by markDirty and reads as NONE in computeStatus.
    StatusCallback eventForwarder = new StatusEventForwarder(this, backup);
    events.addCallback(eventForwarder);
    /*
     * add path to watched paths as soon as any events are bound. will be handled by
     * the forwarder upon backup-finished event
     */
    watchedPaths.add(backup);
  }

  private boolean isTracing() {
    // This always returns false, so the tracing debug lines in markDirty, markSafe and
    // notifyListeners are never written.
    return false;
  }

  public synchronized FileStatus getStatus(FsPath path, BackupInfo backupInfo) {
    // With false, an all-safe backup also checks that the file exists on disk.
    return computeStatus(path, backupInfo, false);
  }
  
  /**
   * retrieves the combined status of a path over all watched backups.
   * 
   * @param path
   *          the path to have status for.
   * @return the status. backups whose status could not be retrieved are
   *         skipped.
   */
  public synchronized FileStatus getStatusByPath(String path) {
    // NONE is the neutral start. Each backup containing the path merges its status in, and a
    // backup that fails is left out.
    FileStatus result = FileStatus.NONE;

    ArrayList<PendingPathCheck> pathChecks = findBackupInfos(path);
    FileStatus backupStatus;

    for (PendingPathCheck pathCheck : pathChecks) {

      try {
        // Passing true skips the disk check, so only the stores decide.
        backupStatus = computeStatus(pathCheck.getPath(), pathCheck.getBackupInfo(), true);
        result = FileStatus.merge(result, backupStatus);

      } catch (BackupException e) {
        log.error("could not get status for: " + path, e);
      }
    }

    return result;
  }

  /**
   * Finds the watched backups that contain the given path.
   * 
   * @return a check for each backup that path belongs to, with the path
   *         relative to the backup root. backups that cause errors are logged
   *         and skipped.
   */
  private ArrayList<PendingPathCheck> findBackupInfos(String path) {
    ArrayList<PendingPathCheck> pathChecks = new ArrayList<PendingPathCheck>();
    for (BackupInfo backupInfo : watchedPaths.toArray(new BackupInfo[0])) {

      try {
        // Only file locations give a root. The source wins over the target, and a backup with
        // neither is skipped.
        String root;

        // get root from the source or the target location
        if (backupInfo.getSourceLocation() instanceof FileLocation) {
          root = ((FileLocation) backupInfo.getSourceLocation()).getFilePath();
        } else if (backupInfo.getTargetLocation() instanceof FileLocation) {
          root = ((FileLocation) backupInfo.getTargetLocation()).getFilePath();
        } else {
          continue;
        }

        // add seperator to roots that aren't browsed-to with seperator
        if (root.endsWith(File.separator) == false) {
          // Both sides end in a separator, so the prefix match respects element bounds. Example:
          // root /data becomes /data/, and /database/ no longer starts with it while /data/x/
          // does.
          root += File.separator;
        }

        // the same for given path
        if (path.endsWith(File.separator) == false) {
          // path is reused across iterations. After the first backup it already ends in a
          // separator and is left as is.
          path += File.separator;
        }

        // double-check: path starts within root
        if (backupInfo.isValid() && path.startsWith(root.trim())) {
          FsPath relativePath;
          // A path equal to the root, ignoring case, maps to the empty relative path.
          if (root.equalsIgnoreCase(path)) {
            relativePath = new FsPath();
          } else {
            relativePath = new FsPath(path.substring(root.trim().length()));
          }
          pathChecks.add(new PendingPathCheck(this, backupInfo, relativePath));
        }
      } catch (BackupException e) {
        log.warn("could not get backup info for: " + path, e);

      } catch (RelativePathException e) {
        log.warn("could not get realtive path for: " + path, e);
      }
    }

    return pathChecks;
  }

  /**
   * Computes the status of a path.
   * 
   * @param skipDiskCheck
   *          true to skip the check whether the file exists
   */
  private synchronized FileStatus computeStatus(FsPath path, BackupInfo backupInfo, boolean skipDiskCheck) {
    // first check the infrastructure is actually running...
    if (!ServiceLocator.getInstance().isRunning() || !AppConfig.getInstance().isStatusEnabled()) {
      // This is checked first, so a stopped service or disabled status display hides every store.
      return FileStatus.NONE;

    } else if (isTracked(backupInfo) == false) {
      return FileStatus.NONE;

    } else if (!backupInfo.isValid()) {
      // backup/path has gone invalid
      return FileStatus.NONE;

    } else if (filteredStore.get(backupInfo) != null
        && filteredStore.get(backupInfo).findNode(path.toString('/')) != null) {
      // Filtered lookups use '/'-joined paths, matching PathTreeStore.addPath. A filter outranks a
      // backup problem and every later check.
      return FileStatus.FILTERED;

    } else if (backupInfo.getProblem() != null) {
      return FileStatus.UNKNOWN;

    } else {
      // check if path is progress
      Set<FsPath> inProgressPathsForBackup = inProgressPaths.get(backupInfo);
      if (inProgressPathsForBackup != null && inProgressPathsForBackup.size() > 0) {
        for (FsPath progPath : inProgressPathsForBackup) {
          // A stored in-progress path also marks every path it covers.
          if (progPath.covers(path)) {
            return FileStatus.IN_PROGRESS;
          }
        }
      }

      // check if path is modified
      MarkedPathStore modifiedStoreForPath = modifiedStore.get(backupInfo);
      if (modifiedStoreForPath != null && ("".equals(path) || modifiedStoreForPath.containsPath(path))) {
        return FileStatus.MODIFIED;

      } else {
        if (!backupInfo.isAllSafe()) {
          // check if path is safe
          final MarkedPathStore safeStoreForBackup = this.safeStore.get(backupInfo);
          if (safeStoreForBackup != null && safeStoreForBackup.containsPath(path)) {
            return FileStatus.OK;
          } else {
            return FileStatus.NONE;
          }
        } else {
          // no safe store is kept when all paths are safe
          this.safeStore.remove(backupInfo);

          // only check the file on disk if requested
          if (!skipDiskCheck) {
            // The source root is tried first and the target root second, as in findBackupInfos.
            // The disk path uses the platform separator, while the stores use '/'.
            IAppLocation rootLocation = backupInfo.getSourceLocation();
            if (!(rootLocation instanceof FileLocation)) {
              rootLocation = backupInfo.getTargetLocation();
              if (!(rootLocation instanceof FileLocation)) {
                return FileStatus.UNKNOWN;
              }
            }
            final File file = new File(((FileLocation) rootLocation).getFilePath(), path.toString(File.separatorChar));
            if (!file.exists()) {
              // A path missing on disk under an all-safe backup reports UNKNOWN rather than OK.
              return FileStatus.UNKNOWN;
            }
          }
          return FileStatus.OK;
        }
      }
    }
  }

}
