package app.fs;

/**
 * Told when a model item changes.
 */
public interface ModelChangeListener {

  void onSyncInfoChanged(ModelItem item, ChangeType xtypeChange, Object value);
}
