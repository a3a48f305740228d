package app.fs;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts per item; an entry is removed when its count reaches zero.
 */
public class ReferenceCounter<T> {
	private final Map<T, Integer> counts = new HashMap<>();

	/**
	 * Increments count for the given item.
	 * 
	 * @param item
	 *            to be incremented
	 * @return <code>true</code> if the item was already counted before
	 */
	public boolean increment(T item) {
		Integer count = counts.get(item);
		counts.put(item, (count == null) ? 1 : count + 1);
		// True only if the item already had a count.
		return count != null;
	}

	/**
	 * Decrements count for the given item.
	 * 
	 * @param item
	 *            to be decremented
	 * @return <code>true</code> if decremented to zero
	 */
	public boolean decrement(T item) {
		Integer count = counts.remove(item);
		// With assertions off, an uncounted item throws NullPointerException when unboxed.
		assert count != null;
		if (count == 1) {
			return true;
		}
		counts.put(item, count - 1);
		return false;
	}

	/**
	 * Returns <code>true</code> if a non-zero count is stored for the given
	 * item.
	 */
	public boolean contains(T item) {
		return counts.containsKey(item);
	}

	/**
	 * Null items count as zero.
	 */
	public int getCount(T item) {
		if (item == null)
			return 0;
		Integer count = counts.get(item);
		return (count == null) ? 0 : count;
	}
}
