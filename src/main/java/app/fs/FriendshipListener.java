package app.fs;

/**
 * GUI listener for changes on the group or friend list.
 * 
 * The actual work is done in {@link FriendshipChangedTask} but the event
 * dispatch is done here directly.
 */
class FriendshipListener implements EventObserver {
	private final AccountClient account;
	final MountManager manager;

	FriendshipListener(MountManager manager, AccountClient account) {
		this.manager = manager;
		this.account = account;
	}

	@Override
	public void onChanged() {
		// The refresh is not run on the notifying thread; it is posted to the account's event bus.
		account.getEventBus().post(new FriendshipChangedTask(this));
	}

	@Override
	public void notifyAdded(Event newEvent, EventDetails nodeDetails) {
		// Added events are only logged.
		MountManager.log.debug(new StringBuilder(
				"Got notifyAdded event.").append(newEvent).append("; ")
				.append(nodeDetails).toString());
	}

}
