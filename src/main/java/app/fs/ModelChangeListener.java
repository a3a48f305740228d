package app.fs;

/**
 * Told when a model item changes.
 */
public interface ModelChangeListener {

  void onSyncInfoChanged(ModelItem item, ChangeType changeType, Object value);
}
