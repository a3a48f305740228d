package app.fs;

import java.io.IOException;

import org.slf4j.Logger;

/**
 * The mounted drive as the platform hands it out: start and stop, path mapping, login events.
 */
public interface FuseFileSystemApi {
	String localize(Boolean nostyle, String key);

	int countOpenFiles();

	boolean hasPendingWrites();

	boolean isRunning();

	/**
	 * Mounts the drive; the task runs once it is mounted.
	 */
	void start(Runnable task) throws FuseLoadException;

	/**
	 * Unmounts the drive.
	 */
	void stop();

	SelfTest getSelfTest();

	String toLocalPath(FsPath path);

	boolean isUnderMountPoint(String fileName);

	FsType getType();

	FsPath toFsPath(String localPath) throws IOException;

	Logger getLogger();

	/**
	 * Shows the provider's content as a top-level folder of the given name.
	 */
	void register(FsContainer name, ContentProvider provider);

	/**
	 * Logout: removes every account folder from the drive.
	 */
	void unmountAll();

	/**
	 * Login: shows the account's folders; payload is the logged-in AccountClient.
	 */
	void fire(AccountId account, Object payload);
}
