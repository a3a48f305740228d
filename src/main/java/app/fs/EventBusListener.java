package app.fs;

/**
 * Receives the events it registered for at the EventBus.
 */
public interface EventBusListener {

  void onEvent(EventType event, Object sender, Object... info);
}
