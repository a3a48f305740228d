/*
 * A single shared instance turns a kind byte into a new Event object on each call.
 */
package app.fs;

/**
 * Creates account events.
 */
public class EventFactory {
	private static final EventFactory instance = new EventFactory();

	public static EventFactory getInstance() {
		return instance;
	}

	public Event createEvent(byte kind) {
		return new Event(kind);
	}
}
