package app.fs;

import java.io.IOException;

/**
 * Metadata shared by files and folders; each getter may fail with IOException.
 */
public interface FileInfo {

	/**
	 * Gets flag indicating whether a file is read-only.
	 * 
	 * @return true, if such a file can be accessed for reading only.
	 * @throws IOException
	 */
	boolean isReadOnly() throws IOException;

	boolean isHidden() throws IOException;

	long getLastModified() throws IOException;

	long getCreationTime() throws IOException;

	/**
	 * Gets the remote path outside the mounted drive.
	 */
	FsPath getPath();
}
