package app.fs;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An item of the UI model that tells its listeners about changes.
 */
public abstract class ModelItem {

  private final List<ModelChangeListener> listeners = new CopyOnWriteArrayList<ModelChangeListener>();

  /** A listener added twice is told once. */
  public void addChangeListener(ModelChangeListener listener) {
    if (!listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  protected void fireChanged(ChangeType type, Object value) {
    for (ModelChangeListener l : listeners) {
      l.onSyncInfoChanged(this, type, value);
    }
  }
}
