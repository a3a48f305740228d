package app.fs;

/**
 * Request for a move or copy; by default an existing target is replaced, as rename(2) does.
 */
public class DefaultFsRequest implements FsRequest {
	private final boolean replace;

	public DefaultFsRequest() {
		this(true);
	}

	public DefaultFsRequest(boolean replace) {
		this.replace = replace;
	}

	@Override
	public boolean isReplace() {
		return replace;
	}
}
