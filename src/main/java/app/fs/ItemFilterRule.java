package app.fs;

/**
 * Decides which remote items the drive shows and which it lets be changed.
 */
public interface ItemFilterRule {
	boolean accepts(RemoteItemBase item);

	/**
	 * False when the item refuses writes.
	 */
	default boolean isWritable(RemoteItemBase item) {
		return true;
	}
}
