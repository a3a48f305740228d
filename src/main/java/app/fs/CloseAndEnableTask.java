package app.fs;

class CloseAndEnableTask implements Runnable {
	final OwnerDialog owner;
	private final DialogCloser closeable;
	private final UserError callback;

	CloseAndEnableTask(OwnerDialog owner, DialogCloser closeable, UserError callback) {
		this.owner = owner;
		this.closeable = closeable;
		this.callback = callback;
	}

	@Override
	public void run() {
		// Once the host shell is disposed, nothing is closed or re-enabled.
		if (!owner.host.getShell().isDisposed()) {
			closeable.close();
			// The button is re-enabled only when a callback is given.
			if (callback != null) {
				owner.host.handleCallback(callback);
				owner.host.button.setEnabled(true);
			}
		}
	}
}
