package app.fs;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Delivers events to the listeners registered for their type, synchronously on the firing thread.
 */
public class EventBus {

  private final Map<EventType, List<EventBusListener>> listeners = new ConcurrentHashMap<EventType, List<EventBusListener>>();

  public void addListener(EventBusListener listener, EventType[] types) {
    for (EventType type : types) {
      listeners.computeIfAbsent(type, t -> new CopyOnWriteArrayList<EventBusListener>()).add(listener);
    }
  }

  public void removeListener(EventBusListener listener) {
    for (List<EventBusListener> l : listeners.values()) {
      l.remove(listener);
    }
  }

  public void fireEvent(EventType type, Object sender, Object... info) {
    List<EventBusListener> l = listeners.get(type);
    if (l != null) {
      for (EventBusListener listener : l) {
        listener.onEvent(type, sender, info);
      }
    }
  }

  /** Runs the task later on the bus's own thread, in the order posted. */
  public void post(Runnable task) {
    tasks.execute(task);
  }

  private final java.util.concurrent.ExecutorService tasks = java.util.concurrent.Executors.newSingleThreadExecutor(r -> {
    Thread t = new Thread(r, "event-bus");
    t.setDaemon(true);
    return t;
  });
}
