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
	 * Shows the sink's content as a top-level folder of the given name.
	 */
	void register(FsContainer name, EventSink sink);

	/**
	 * Logout: removes every account folder from the drive.
	 */
	void syncAll();

	/**
	 * Login: shows the account's folders; payload is the logged-in EventPayload.
	 */
	void fire(FsEventType account, Object payload);
}
