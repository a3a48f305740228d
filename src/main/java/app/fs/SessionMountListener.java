package app.fs;

/**
 * Joins the session to the drive: a login shows the account's folders (FuseFileSystemApi.fire),
 * a logout removes them (unmountAll).
 */
public class SessionMountListener implements EventBusListener {
	private final FuseFileSystemApi drive;

	private SessionMountListener(FuseFileSystemApi drive) {
		this.drive = drive;
	}

	/**
	 * Registers the drive as the LocalPathResolver and listens to logins and logouts; an account
	 * already logged in is shown at once.
	 */
	public static void listen(FuseFileSystemApi drive) {
		AppConfig.getInstance().getRegistry().register(LocalPathResolver.class, new LocalPathResolver(drive));
		SessionMountListener listener = new SessionMountListener(drive);
		ServiceLocator.getEventBus().addListener(listener,
				new EventType[] {EventType.USER_LOGGED_IN, EventType.USER_LOGGED_OUT});
		AppContext context = AppContext.get();
		if (context != null && context.getStore() != null && context.getStore().isLoggedIn())
			listener.onEvent(EventType.USER_LOGGED_IN, context.getStore());
	}

	@Override
	public void onEvent(EventType event, Object sender, Object... info) {
		if (event == EventType.USER_LOGGED_OUT) {
			drive.unmountAll();
			return;
		}
		AccountClient client = ((Session) sender).getClient();
		try {
			String name = client.getFilesystem().getAccountRoot().getUserName();
			drive.fire(new AccountId(name), client);
		} catch (AccessException | BackupException e) {
			FuseFileSystem.log.warn("Could not show the account in the drive", e);
		}
	}
}
