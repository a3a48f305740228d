package app.fs;

/**
 * What an account event is about, e.g. the name of a new friend or group.
 */
public class EventDetails {
	private final String subject;

	public EventDetails(String subject) {
		this.subject = subject;
	}

	@Override
	public String toString() {
		return subject;
	}
}
