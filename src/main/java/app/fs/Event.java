package app.fs;

/**
 * An account event, known by its kind.
 */
public class Event {
	private final byte kind;

	public Event(byte kind) {
		this.kind = kind;
	}

	@Override
	public String toString() {
		return "Event(" + kind + ")";
	}
}
