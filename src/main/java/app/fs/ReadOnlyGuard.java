package app.fs;

/**
 * Shows every item, but makes private items (those the configured private filter accepts) and
 * shared ones refuse writes.
 */
public class ReadOnlyGuard implements ItemFilterRule {
	@Override
	public boolean accepts(RemoteItemBase item) {
		return true;
	}

	@Override
	public boolean isWritable(RemoteItemBase item) {
		return !ItemNode.isPrivate(item);
	}
}
