/*
 * Runnable that closes a dialog through its closer and then reports any error on the owner's host.
 * It does nothing once the host shell is disposed.
 */
package app.fs;

class CloseAndEnableTask implements Runnable {
	final OwnerDialog owner;
	private final DialogCloser closeable;
	private final UserError error;

	CloseAndEnableTask(OwnerDialog owner, DialogCloser closeable, UserError error) {
		this.owner = owner;
		this.closeable = closeable;
		this.error = error;
	}

	@Override
	public void run() {
		if (!owner.host.getShell().isDisposed()) {
			closeable.close();
			// The button is re-enabled only when an error is given.
			if (error != null) {
				owner.host.showError(error);
				owner.host.button.setEnabled(true);
			}
		}
	}
}
