/*
 * Fallback returned by createFallback when fusermount cannot run. It ignores requests and reports
 * zero total space and an empty error message.
 */
package app.fs;

public class UnavailableFuse extends BaseFuseFs {

	public UnavailableFuse() {
		super("Fuse");
	}

	@Override
	public void handle(FsRequest request) {
	}

	@Override
	public FsType getType() {
		return FsType.LINUXFUSE;
	}

	@Override
	protected String getErrorMessage() {
		return "";
	}

	@Override
	public long getTotalSpace() {
		return 0;
	}

}
