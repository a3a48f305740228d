/*
 * Rule that rejects excluded, ignored and skipped remote items and accepts all others; ALL accepts
 * every item.
 */
package app.fs;

public class ItemFilter implements ItemFilterRule {

	/** Accepts every item. */
	public static final ItemFilterRule ALL = new ItemFilterRule() {
		@Override
		public boolean accepts(RemoteItemBase item) {
			return true;
		}
	};

	@Override
	public boolean accepts(RemoteItemBase item) {
		return !((item instanceof ExcludedRemoteItem) || (item instanceof IgnoredRemoteItem) || (item instanceof SkippedRemoteItem));
	}

}
