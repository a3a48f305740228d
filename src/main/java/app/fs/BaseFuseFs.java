package app.fs;

/**
 * Description of a file system integration that the platform offers in place of the drive.
 */
public abstract class BaseFuseFs {
	protected BaseFuseFs(String name) {
	}

	public abstract void handle(FsRequest request);

	public abstract FsType getType();

	protected abstract String getErrorMessage();

	public abstract long getTotalSpace();
}
