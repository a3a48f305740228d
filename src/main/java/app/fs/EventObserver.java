package app.fs;

/**
 * Hears about changes to an account's friends and groups.
 */
public interface EventObserver {
	/**
	 * The friends or groups changed.
	 */
	void onChanged();

	void notifyAdded(Event newEvent, EventDetails nodeDetails);
}
