package app.fs;

/**
 * GUI task for dispatching the actual refresh of the groups and contacts list.
 */
class FriendshipChangedTask implements Runnable {
	final FriendshipListener parent;

	FriendshipChangedTask(FriendshipListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		MountManager.log.debug("Got friendship changed event.");
		// Recounts friends and groups and updates the root folders.
		parent.manager.refreshFriendsAndGroups();
	}

}
